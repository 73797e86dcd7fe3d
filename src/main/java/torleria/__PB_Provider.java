/*
 * Proxies a .NET object implementing PB_Provider; the constructor passes the jni4net environment
 * and handle to system.Object, and each native method forwards its arguments to the CLR member
 * named by its @ClrMethod descriptor.
 */
package torleria;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __PB_Provider extends system.Object implements torleria.PB_Provider {
    protected __PB_Provider(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;)V")
    public native void subscribe(java.lang.String par0);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void unsubscribe(java.lang.String par0);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void close_positions(java.lang.String par0);

    /**
     * Arguments marshal as String, boolean, String, int in that order, returning nothing.
     */
    @ClrMethod("(Ljava/lang/String;ZLjava/lang/String;I)V")
    public native void send_order(java.lang.String par0, boolean par1, java.lang.String par2, int par3);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void cancel_order(java.lang.String par0, java.lang.String par1);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void cancel_all(java.lang.String par0);
}
