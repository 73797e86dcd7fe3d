package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Removes the time and price indicators from the time/price scale
 * when the mouse cursor leaves the bounds of the order book widget.
 */
final class MouseExitHandler extends MouseAdapter
{
        /** The order book widget table that owns this handler. */
        private OrderBookTable owner;
        
        /**
         * Initializes a new instance of the {@code MouseExitHandler} class.
         *
         * @param table  Order book widget table that owns this handler.
         */
        MouseExitHandler(OrderBookTable table)
        {
                this.owner = table;
        }
        
        @Override
        public final void mouseExited(MouseEvent e)
        {
                // Null removes the indicator; MouseHoverHandler sets it again on the next move.
                this.owner.timeAxisPanel.setSelection(null);
        }
}
