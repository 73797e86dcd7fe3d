/*
 * Proxies calls from Java to a .NET object that implements S5_Listener. The constructor hands the
 * jni4net environment and the object's handle to system.Object. Each native method is bound to the
 * CLR member whose signature its @ClrMethod string gives.
 */
package s5_interface;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __S5_Listener extends system.Object implements s5_interface.S5_Listener {
    protected __S5_Listener(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;DD)V")
    public native void add_instrument(java.lang.String par0, double par1, double par2);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void on_depth(java.lang.String par0);

    @ClrMethod("(Ljava/lang/String;ZDI)V")
    public native void on_trade(java.lang.String par0, boolean par1, double par2, int par3);

    @ClrMethod("(Ljava/lang/String;ZDI)V")
    public native void on_quote(java.lang.String par0, boolean par1, double par2, int par3);
}
