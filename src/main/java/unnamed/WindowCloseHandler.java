package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the owner's popup when the window is closed.
 */
final class WindowCloseHandler extends WindowAdapter
{
        /** The order book widget table that owns this handler. */
        private OrderBookTable owner;
        
        /**
         * Initializes a new instance of the {@code WindowCloseHandler} class.
         *
         * @param owner   Order book widget table that owns this handler.
         */
        WindowCloseHandler(OrderBookTable owner)
        {
                this.owner = owner;
        }
        
        @Override
        public final void windowClosed(WindowEvent e)
        {
                // This runs after the window has closed, not while it is closing, and expects
                // owner.popup to be set by then.
                this.owner.popup.dispose();
        }
}
