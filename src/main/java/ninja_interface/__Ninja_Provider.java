/*
 * Forwards provider calls from Java to a CLR object whose handle the constructor binds. Each
 * method is native, typed by its ClrMethod descriptor, and returns nothing.
 */
package ninja_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __Ninja_Provider extends system.Object implements ninja_interface.Ninja_Provider {

    protected __Ninja_Provider(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void subscribe(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void unsubscribe(java.lang.String arg0);

    /**
     * close_positions and cancel_all share unsubscribe's single-String descriptor.
     */
    @ClrMethod("(Ljava/lang/String;)V")
    public native void close_positions(java.lang.String arg0);

    @ClrMethod("()V")
    public native void shut_down();

    /**
     * Unlike the CQG provider's send_order, this one takes String, boolean, String, int and has no
     * double arguments.
     */
    @ClrMethod("(Ljava/lang/String;ZLjava/lang/String;I)V")
    public native void send_order(java.lang.String arg0, boolean arg1, java.lang.String arg2, int arg3);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void cancel_order(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void cancel_all(java.lang.String arg0);
}
