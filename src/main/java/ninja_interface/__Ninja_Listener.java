package ninja_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __Ninja_Listener extends system.Object implements ninja_interface.Ninja_Listener {

    protected __Ninja_Listener(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;DDLjava/lang/String;Ljava/lang/String;)V")
    public native void add_instrument(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, double arg3, double arg4, java.lang.String arg5, java.lang.String arg6);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DILjava/lang/String;)V")
    public native void on_order_updated(java.lang.String arg0, java.lang.String arg1, double arg2, int arg3, java.lang.String arg4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void instrument_not_found(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3);

    /**
     * This passes a Ninja_Provider object, not a primitive or a string, across to the CLR, so the
     * listener receives a provider reference.
     */
    @ClrMethod("(Lninja_interface/Ninja_Provider;)V")
    public native void add_listener(ninja_interface.Ninja_Provider arg0);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DILjava/lang/String;)V")
    public native void on_execution(java.lang.String arg0, java.lang.String arg1, double arg2, int arg3, java.lang.String arg4);

    @ClrMethod("(Ljava/lang/String;DIII)V")
    public native void on_trade(java.lang.String arg0, double arg1, int arg2, int arg3, int arg4);

    /**
     * Z marks arg1 as a boolean.
     */
    @ClrMethod("(Ljava/lang/String;Z)V")
    public native void on_warn(java.lang.String arg0, boolean arg1);

    /**
     * on_status carries four ints after its double, one more than on_trade does.
     */
    @ClrMethod("(Ljava/lang/String;DIIII)V")
    public native void on_status(java.lang.String arg0, double arg1, int arg2, int arg3, int arg4, int arg5);

    /**
     * Takes no arguments and returns nothing, as the ()V descriptor shows.
     */
    @ClrMethod("()V")
    public native void fini();

    @ClrMethod("(II)V")
    public native void on_connection_status(int arg0, int arg1);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void remove_instrument(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void order_book_reset(java.lang.String arg0);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_order_cancelled(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2);

    /**
     * There are eight arguments: String, int, String, int, int, double, long, int. arg6 is the
     * only long and must stay 64-bit to match J.
     */
    @ClrMethod("(Ljava/lang/String;ILjava/lang/String;IIDJI)V")
    public native void on_depth_data(java.lang.String arg0, int arg1, java.lang.String arg2, int arg3, int arg4, double arg5, long arg6, int arg7);

    /**
     * The descriptor after the String is IDJ: an int, then a double, then a long.
     */
    @ClrMethod("(Ljava/lang/String;IDJ)V")
    public native void on_data(java.lang.String arg0, int arg1, double arg2, long arg3);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDILjava/lang/String;)V")
    public native void on_new_order(java.lang.String arg0, java.lang.String arg1, boolean arg2, double arg3, int arg4, java.lang.String arg5);
}
