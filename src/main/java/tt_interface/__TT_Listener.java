/*
 * Forwards each TT_Listener callback from Java to a CLR object that the proxy reaches through the
 * env and handle given at construction. Every method is native, with no Java body. Its ClrMethod
 * string is a JVM descriptor: the parameter codes sit inside the parentheses and the return code
 * follows them. Every method here returns void (V), so data only flows outward as arguments.
 * Changing a Java signature without changing its descriptor breaks the binding for that method.
 */
package tt_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

/**
 * Proxy onto a CLR listener; each ClrMethod descriptor must list the Java parameter types in the
 * same order.
 */
@ClrProxy
class __TT_Listener extends system.Object implements tt_interface.TT_Listener {
    /**
     * Protected, so the object is meant to be built by the bridge around an existing CLR handle
     * rather than by callers.
     */
    protected __TT_Listener(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    /**
     * DD after the three Strings makes par3 and par4 doubles.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;DD)V")
    public native void add_instrument(java.lang.String par0, java.lang.String par1, java.lang.String par2, double par3, double par4);

    /**
     * ZIID and then two Strings map par2 to boolean, par3 and par4 to int, and par5 to double.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZIIDLjava/lang/String;Ljava/lang/String;)V")
    public native void on_order_submitted(java.lang.String par0, java.lang.String par1, boolean par2, int par3, int par4, double par5, java.lang.String par6, java.lang.String par7);

    /**
     * Unlike on_order_submitted, par2 here is an int (III), not a boolean.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;IIIDLjava/lang/String;Ljava/lang/String;)V")
    public native void on_order_updated(java.lang.String par0, java.lang.String par1, int par2, int par3, int par4, double par5, java.lang.String par6, java.lang.String par7);

    /**
     * ZDI maps par2 to boolean, par3 to double and par4 to int.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDI)V")
    public native void on_order_rejected(java.lang.String par0, java.lang.String par1, boolean par2, double par3, int par4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void instrument_not_found(java.lang.String par0, java.lang.String par1, java.lang.String par2, java.lang.String par3);

    /**
     * III makes par2, par3 and par4 ints; on_order_deleted has the identical descriptor.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;III)V")
    public native void on_order_filled(java.lang.String par0, java.lang.String par1, int par2, int par3, int par4);

    /**
     * Takes a provider rather than a String, so the descriptor names tt_interface/TT_Provider;
     * renaming that interface means changing it here too.
     */
    @ClrMethod("(Ltt_interface/TT_Provider;)V")
    public native void add_listener(tt_interface.TT_Provider par0);

    /**
     * IDZ maps par3 to int, par4 to double and par5 to boolean, an order that differs from
     * on_order_held.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IDZ)V")
    public native void on_execution(java.lang.String par0, java.lang.String par1, java.lang.String par2, int par3, double par4, boolean par5);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_depth(java.lang.String par0, java.lang.String par1);

    @ClrMethod("(Ljava/lang/String;Z[I[I)V")
    public native void on_depth_incr(java.lang.String par0, boolean par1, int[] par2, int[] par3);

    /**
     * DIDI alternates types: par1 and par3 are doubles, par2 and par4 are ints.
     */
    @ClrMethod("(Ljava/lang/String;DIDI)V")
    public native void on_snapshot(java.lang.String par0, double par1, int par2, double par3, int par4);

    @ClrMethod("(Ljava/lang/String;DIII)V")
    public native void on_trade(java.lang.String par0, double par1, int par2, int par3, int par4);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void on_aux(java.lang.String par0);

    @ClrMethod("(Ljava/lang/String;Z)V")
    public native void on_warn(java.lang.String par0, boolean par1);

    /**
     * DIIII gives one double, par1, followed by four ints, par2 through par5.
     */
    @ClrMethod("(Ljava/lang/String;DIIII)V")
    public native void on_status(java.lang.String par0, double par1, int par2, int par3, int par4, int par5);

    /**
     * ZIDI maps par2 to boolean, par3 to int, par4 to double and par5 to int.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZIDI)V")
    public native void on_order_held(java.lang.String par0, java.lang.String par1, boolean par2, int par3, double par4, int par5);

    /**
     * ()V takes no arguments and returns nothing.
     */
    @ClrMethod("()V")
    public native void fini();

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;III)V")
    public native void on_order_deleted(java.lang.String par0, java.lang.String par1, int par2, int par3, int par4);
}
