/*
 * Presents a CLR listener to Java code. jni4net builds this proxy around an existing CLR instance,
 * and each native call reaches .NET by matching the Java name and the JNI descriptor in its
 * ClrMethod annotation. Many callbacks appear twice with different parameter lists, so the
 * descriptor is what binds each overload to the right CLR method. All methods return void except
 * select_account, and add_listener accepts either a TT_Provider or a CQG_Provider.
 */
package cqg_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

/**
 * Java view of a CLR object that implements CQG_Listener. Every native method is forwarded to that
 * object through the handle held by system.Object.
 */
@ClrProxy
class __CQG_Listener extends system.Object implements cqg_interface.CQG_Listener {

    /**
     * Wraps a handle to an existing CLR instance rather than creating a new one.
     */
    protected __CQG_Listener(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        // Hands env and handle to system.Object, so the native methods below have a CLR target to
        // forward to.
        super(__env, __handle);
    }

    /**
     * The descriptor reads (String, String, String, double, double) returning void; the overload
     * further down drops the third String.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;DD)V")
    public native void add_instrument(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, double arg3, double arg4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZIIDLjava/lang/String;Ljava/lang/String;)V")
    public native void on_order_submitted(java.lang.String arg0, java.lang.String arg1, boolean arg2, int arg3, int arg4, double arg5, java.lang.String arg6, java.lang.String arg7);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;IIIDLjava/lang/String;Ljava/lang/String;)V")
    public native void on_order_updated(java.lang.String arg0, java.lang.String arg1, int arg2, int arg3, int arg4, double arg5, java.lang.String arg6, java.lang.String arg7);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDI)V")
    public native void on_order_rejected(java.lang.String arg0, java.lang.String arg1, boolean arg2, double arg3, int arg4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void instrument_not_found(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3);

    /**
     * Shares its descriptor with on_order_deleted, so only the method name tells the two apart on
     * the CLR side.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;III)V")
    public native void on_order_filled(java.lang.String arg0, java.lang.String arg1, int arg2, int arg3, int arg4);

    /**
     * The L...; form names a class by its slash path, so this overload takes a
     * tt_interface.TT_Provider, while the one further down takes a CQG_Provider.
     */
    @ClrMethod("(Ltt_interface/TT_Provider;)V")
    public native void add_listener(tt_interface.TT_Provider arg0);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IDZ)V")
    public native void on_execution(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, int arg3, double arg4, boolean arg5);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_depth(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Ljava/lang/String;Z[I[I)V")
    public native void on_depth_incr(java.lang.String arg0, boolean arg1, int[] arg2, int[] arg3);

    @ClrMethod("(Ljava/lang/String;DIDI)V")
    public native void on_snapshot(java.lang.String arg0, double arg1, int arg2, double arg3, int arg4);

    @ClrMethod("(Ljava/lang/String;DIII)V")
    public native void on_trade(java.lang.String arg0, double arg1, int arg2, int arg3, int arg4);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void on_aux(java.lang.String arg0);

    @ClrMethod("(Ljava/lang/String;Z)V")
    public native void on_warn(java.lang.String arg0, boolean arg1);

    @ClrMethod("(Ljava/lang/String;DIIII)V")
    public native void on_status(java.lang.String arg0, double arg1, int arg2, int arg3, int arg4, int arg5);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZIDI)V")
    public native void on_order_held(java.lang.String arg0, java.lang.String arg1, boolean arg2, int arg3, double arg4, int arg5);

    /**
     * ()V means the call takes no arguments and returns nothing.
     */
    @ClrMethod("()V")
    public native void fini();

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;III)V")
    public native void on_order_deleted(java.lang.String arg0, java.lang.String arg1, int arg2, int arg3, int arg4);

    /**
     * Overloads share a name, so the ClrMethod descriptor tells them apart. If the Java parameters
     * change, the descriptor must change with them.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DD)V")
    public native void add_instrument(java.lang.String arg0, java.lang.String arg1, double arg2, double arg3);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDI)V")
    public native void on_order_submitted(java.lang.String arg0, java.lang.String arg1, boolean arg2, double arg3, int arg4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DI)V")
    public native void on_order_updated(java.lang.String arg0, java.lang.String arg1, double arg2, int arg3);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDILjava/lang/String;)V")
    public native void on_order_rejected(java.lang.String arg0, java.lang.String arg1, boolean arg2, double arg3, int arg4, java.lang.String arg5);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void instrument_not_found(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_order_canceled(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_order_filled(java.lang.String arg0, java.lang.String arg1);

    @ClrMethod("(Lcqg_interface/CQG_Provider;)V")
    public native void add_listener(cqg_interface.CQG_Provider arg0);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DI)V")
    public native void on_execution(java.lang.String arg0, java.lang.String arg1, double arg2, int arg3);

    @ClrMethod("(Ljava/lang/String;)I")
    public native int select_account(java.lang.String arg0);
}
