/*
 * Static factory entry points, each delegating straight to a start method of velox.ib.Main and
 * returning what it yields.
 */
package zalvedor;

import cqg_interface.CQG_Listener;

import ninja_interface.Ninja_Listener;

import tt_interface.TT_Listener;

public class ZalveDor {
    public static TT_Listener create_tt() {
        return velox.ib.Main.start_tt();
    }

    public static CQG_Listener create_cqg() {
        return velox.ib.Main.start_cqg();
    }

    public static Ninja_Listener create_ninja() {
        return velox.ib.Main.start_ninja();
    }

    /**
     * Unlike the other three, this entry returns nothing, so callers get no handle from it.
     */
    public static void create_replay() { velox.ib.Main.start_replay(); }
}
