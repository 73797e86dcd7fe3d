package unnamed;

/**
 * Status of various order book functions.
 */
public enum TrackerStatus
{
        /**
         * The tracker is valid.
         *
         */
        VALID,
        
        /**
         * The order book timed out.
         *
         */
        TIME_OUT,
        
        /** The order book price is out of bounds. */
        PRICE_OUT,
        
        /** The order book has errored. */
        ERROR,
        
        /**
         * The lone semicolon ends the constant list; members could follow it.
         */
        ;
}
