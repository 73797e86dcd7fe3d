package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the order book's frame update.
 */
final class ActionHandler implements ActionListener
{
        /** The order book widget table that owns this handler. */
        private OrderBookTable owner;
        
        /**
         * Initializes a new instance of the {@code ActionHandler} class.
         *
         * @param table   Order book widget table that owns this handler.
         */
        ActionHandler(OrderBookTable table)
        {
                this.owner = table;
        }
        
        @Override
        public final void actionPerformed(ActionEvent e)
        {
                // The event's details are ignored; every event triggers the same frame update on
                // the owner.
                this.owner.updateFrame();
        }
}
