/*
 * Groups integer codes as compile-time constants in nested classes: market-data types, book
 * operations and connection status.
 */
package ninja_interface;

public class Constants {

    public static class MD_Types {
        /**
         * Being static final ints, these values are inlined into callers, so changing one needs
         * every user recompiled.
         */
        public static final int Bid = 0;
        public static final int Ask = 1;
        public static final int Last = 2;
    }

    /**
     * Ninja_Listener.on_depth_data takes its operation as a String, so these ints don't match that
     * parameter type.
     */
    public static class Operation {
        public static final int Insert = 0;
        public static final int Update = 1;
        public static final int Remove = 2;
    }

    /**
     * Only OK is defined, as zero; no other status value has a named constant.
     */
    public static class Connection_Status{
        public static final int OK = 0;
    }
}
