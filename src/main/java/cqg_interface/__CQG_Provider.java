/*
 * Exposes a CLR object to Java as a CQG_Provider. The constructor binds the proxy to a CLR handle,
 * and every method is native, so its work happens on the CLR side. Each ClrMethod string gives the
 * JNI descriptor of the arguments and the return type.
 */
package cqg_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __CQG_Provider extends system.Object implements cqg_interface.CQG_Provider {

    protected __CQG_Provider(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void subscribe(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void unsubscribe(java.lang.String arg0);

    /**
     * The descriptor is (String, double) returning String, and this is the only method here that
     * hands a value back.
     */
    @ClrMethod("(Ljava/lang/String;D)Ljava/lang/String;")
    public native java.lang.String format_price(java.lang.String arg0, double arg1);

    @ClrMethod("(I)V")
    public native void drag_and_drop(int arg0);

    @ClrMethod("()V")
    public native void fini();

    @ClrMethod("(Ljava/lang/String;)V")
    public native void close_positions(java.lang.String arg0);

    @ClrMethod("()V")
    public native void shut_down();

    /**
     * Arguments must keep the order String, boolean, double, double, int that the descriptor
     * states.
     */
    @ClrMethod("(Ljava/lang/String;ZDDI)V")
    public native void send_order(java.lang.String arg0, boolean arg1, double arg2, double arg3, int arg4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void cancel_order(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void cancel_all(java.lang.String arg0);
}
