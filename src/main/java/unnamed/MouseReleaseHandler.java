package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** 
 * Listens for when the mouse is released from clicking and dragging on a column, to turn off pausing.
 * Used when a column is resized.
 */
final class MouseReleaseHandler extends MouseAdapter
{
        /** The order book widget table that owns this handler. */
        private OrderBookTable owner;
        
        /**
         * Initializes a new instance of the {@code MouseReleaseHandler} class.
         *
         * @param table   Order book widget table that owns this handler.
         */
        MouseReleaseHandler(OrderBookTable table)
        {
                this.owner = table;
        }
        
        @Override
        public final void mouseReleased(MouseEvent e)
        {
                // Ratios are saved only when a margin drag set columnResizing, so a plain click saves
                // nothing. Every release clears columnResizing.
                if(this.owner.columnResizing) { this.owner.saveColumnRatios(); }
                this.owner.columnResizing = false;
        }
}
