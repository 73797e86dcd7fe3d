package unnamed;

import java.util.TimerTask;

/**
 * Resets the loading state of the order book.
 */
final class ResetTimerTask extends TimerTask
{
        /** The order book widget table that owns the state being reset. */
        private OrderBookTable owner;
        
        /**
         * Initializes a new instance of the {@code ResetTimerTask} class.
         *
         * @param owner   Order book widget table that owns the state being reset.
         */
        ResetTimerTask(OrderBookTable owner)
        {
                this.owner = owner;
        }
        
        /** Sets the loading state of the table to false. */
        @Override
        public final void run()
        {
                // This runs on the Timer's own thread, not the event dispatch thread.
                this.owner.loading = false;
        }
}
