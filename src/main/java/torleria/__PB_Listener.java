/*
 * Proxies a .NET object implementing PB_Listener for Java callers. The jni4net environment and
 * native handle go to system.Object in the constructor. Every method below is native, so its
 * behaviour lives on the CLR side, and only the argument marshalling is set here, by the JNI-style
 * descriptor in @ClrMethod.
 */
package torleria;

import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrProxy;

@ClrProxy
class __PB_Listener extends system.Object implements torleria.PB_Listener {
    protected __PB_Listener(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    @ClrMethod("(Ljava/lang/String;DDI)V")
    public native void add_instrument(java.lang.String par0, double par1, double par2, int par3);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDI)V")
    public native void on_order_submitted(java.lang.String par0, java.lang.String par1, boolean par2, double par3, int par4);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DI)V")
    public native void on_order_updated(java.lang.String par0, java.lang.String par1, double par2, int par3);

    /**
     * The descriptor reads String, String, boolean (Z), double (D), int (I), String, returning
     * void (V); it must change together with the Java parameter list.
     */
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;ZDILjava/lang/String;)V")
    public native void on_order_rejected(java.lang.String par0, java.lang.String par1, boolean par2, double par3, int par4, java.lang.String par5);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void instrument_not_found(java.lang.String par0, java.lang.String par1);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_order_canceled(java.lang.String par0, java.lang.String par1);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void on_order_filled(java.lang.String par0, java.lang.String par1);

    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;DI)V")
    public native void on_execution(java.lang.String par0, java.lang.String par1, double par2, int par3);

    @ClrMethod("(Ljava/lang/String;DII)V")
    public native void on_trade(java.lang.String par0, double par1, int par2, int par3);

    /**
     * DIIII means one double followed by four ints.
     */
    @ClrMethod("(Ljava/lang/String;DIIII)V")
    public native void on_status(java.lang.String par0, double par1, int par2, int par3, int par4, int par5);

    @ClrMethod("(Ljava/lang/String;)V")
    public native void order_book_reset(java.lang.String par0);

    @ClrMethod("(Ljava/lang/String;IIDII)V")
    public native void on_depth_data(java.lang.String par0, int par1, int par2, double par3, int par4, int par5);

    /**
     * J marks the last argument as a 64-bit long, unlike the int that S5_Listener's on_quote takes
     * in the same position.
     */
    @ClrMethod("(Ljava/lang/String;ZDJ)V")
    public native void on_quote(java.lang.String par0, boolean par1, double par2, long par3);
}
