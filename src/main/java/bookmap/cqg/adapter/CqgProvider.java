/*
 * Java-side jni4net proxy for a .NET object that implements the CQG and TT provider interfaces and
 * IDisposable. Each native method is dispatched to the CLR member matching the JNI signature in
 * its @ClrMethod annotation.
 */
package bookmap.cqg.adapter;

import cqg_interface.CQG_Listener;
import cqg_interface.CQG_Provider;

import net.sf.jni4net.attributes.ClrConstructor;
import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrType;
import net.sf.jni4net.inj.IClrProxy;
import net.sf.jni4net.inj.INJEnv;

import system.IDisposable;
import system.Type;

import tt_interface.TT_Provider;

@ClrType
public class CqgProvider extends system.Object implements CQG_Provider, TT_Provider, IDisposable {
    
    /**
     * Set only by InitJNI, so typeof returns null until that has run.
     */
    private static Type staticType;
    
    /**
     * Wraps a CLR object that already exists, identified by the given environment and handle.
     */
    protected CqgProvider(INJEnv __env, long __handle) {
        super(__env,__handle);
    }
    
    @ClrConstructor("(Lcqg_interface/CQG_Listener;)V")
    public CqgProvider(CQG_Listener listener)  {
        // Begins with no environment and a zero handle; the native constructor call on the next
        // line binds this proxy to a new CLR instance built with the listener.
        super((INJEnv) null, 0L);
        __ctorCqgProvider0(this, listener);
    }
    
    @ClrMethod("(Lcqg_interface/CQG_Listener;)V")
    private native static void __ctorCqgProvider0(IClrProxy thiz, CQG_Listener listener) ;
    
    @ClrMethod("()V")
    public native void fini() ;
    
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    public native void subscribe(String symbol, String contract, String interval) ;
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void unsubscribe(String symbol) ;
    
    @ClrMethod("(Ljava/lang/String;D)Ljava/lang/String;")
    public native String format_price(String symbol, double price) ;
    
    @ClrMethod("(I)V")
    public native void drag_and_drop(int window_handle) ;
    
    @ClrMethod("()V")
    public native void shut_down() ;
    
    @ClrMethod("(Ljava/lang/String;ZDDI)V")
    public native void send_order(String symbol, boolean isBuy, double price, double stop, int size) ;
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void close_positions(String symbol) ;
    
    @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    public native void cancel_order(String symbol, String orderId) ;
    
    @ClrMethod("(Ljava/lang/String;)V")
    public native void cancel_all(String symbol) ;
    
    @ClrMethod("()V")
    public native void Dispose() ;
    
    /**
     * This send_order overload passes the limit price as a string and takes no stop value; its
     * descriptor (String, boolean, String, int) tells it apart from the double-based overload.
     */
    @ClrMethod("(Ljava/lang/String;ZLjava/lang/String;I)V")
    public native void send_order(String symbol, boolean isBuy, String limitPrice, int size) ;
    
    public static Type typeof() {
        return staticType;
    }
    
    /**
     * Records the CLR type supplied during jni4net setup for later typeof calls.
     */
    private static void InitJNI(INJEnv __env, Type staticType) {
        CqgProvider.staticType = staticType;
    }
}
