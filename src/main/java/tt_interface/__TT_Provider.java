/*
 * Proxies a .NET object implementing TT_Provider: the constructor gives the jni4net environment
 * and native handle to system.Object, and each native method is bound to the CLR member whose
 * descriptor its @ClrMethod string gives.
 */
package tt_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __TT_Provider extends system.Object implements tt_interface.TT_Provider {
    protected __TT_Provider(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void subscribe(java.lang.String par0, java.lang.String par1, java.lang.String par2);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void unsubscribe(java.lang.String par0);

    /**
     * The only method here with a result: the descriptor ends in Ljava/lang/String; so the CLR
     * return value comes back as a Java String.
     */
    @ClrMethod("(Ljava/lang/String;D)Ljava/lang/String;")
    public native java.lang.String format_price(java.lang.String par0, double par1);

    @ClrMethod("(I)V")
    public native void drag_and_drop(int par0);

    /**
     * Empty parentheses in ()V mean no arguments cross the bridge.
     */
    @ClrMethod("()V")
    public native void fini();

    @ClrMethod("(Ljava/lang/String;)V")
    public native void close_positions(java.lang.String par0);

    @ClrMethod("()V")
    public native void shut_down();

    /**
     * ZDDI: a boolean, two doubles and an int follow the String.
     */
    @ClrMethod("(Ljava/lang/String;ZDDI)V")
    public native void send_order(java.lang.String par0, boolean par1, double par2, double par3, int par4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void cancel_order(java.lang.String par0, java.lang.String par1);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void cancel_all(java.lang.String par0);
}
