package unnamed;

/**
 *
 * Combines the error, data, chart and key listener interfaces.
 *
 */
public interface CompositeListener extends ErrorListener, DataListener, ChartActions, ArrowKeyHandler
{
        /** Actions to take when data is started. */
        void start();
        
        /** Actions to take when data is stopped. */
        void stop();
        
        /**
         * Sets the start and end timestamps of the data.
         *
         * @param start  The start time to set.
         * @param end   The end time to set.
         */
        void setRange(long start, long end);
}
