/*
 * Java proxy for a .NET provider object that both takes commands (subscribe, unsubscribe, sending
 * and cancelling orders, closing positions, shutdown) and receives the IBookMapService callbacks.
 * Every method body is native, so jni4net forwards each call to the CLR object this proxy is bound
 * to. The public constructor builds a new CLR object from a Ninja_Listener and a parameter string,
 * while the protected one wraps an object that already exists. In their descriptors the
 * Ninja_Provider methods name java/lang/String and the IBookMapService methods name System/String.
 */
package bookmap.nt.adapter;

/**
 *      NtProvider Java class
 *
 */
@net.sf.jni4net.attributes.ClrType()
public  class NtProvider extends system.Object implements system.IDisposable, ninja_interface.Ninja_Provider, bookmap.nt.adapter.IBookMapService {

    /**
     * The descriptor uses CLR types (Ninja_Listener, System.String) to pick the matching .NET
     * constructor.
     */
    @net.sf.jni4net.attributes.ClrConstructor("(Lninja_interface/Ninja_Listener;LSystem/String;)V")
    public NtProvider(ninja_interface.Ninja_Listener listener, String parameter){
        // Java requires the superclass call first, so the proxy starts with a null environment and
        // a zero handle; the next line supplies the real binding.
        super((net.sf.jni4net.inj.INJEnv)null, 0);
        // Passes this as thiz so the native static constructor can create the CLR object and
        // attach its handle to this very proxy.
        bookmap.nt.adapter.NtProvider.__ctorNtProvider0(this, listener, parameter);
    }

    /**
     *      Dispose method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("()V")
    native public void Dispose();

    /**
     *      subscribe method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
    native public void subscribe(String symbol, String exchange, String type);

    /**
     *      unsubscribe method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    native public void unsubscribe(String symbol);

    /**
     *      shut_down method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("()V")
    native public void shut_down();

    /**
     *      send_order method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;ZLjava/lang/String;I)V")
    native public void send_order(String symbol, boolean isBuy, String orderType, int quantity);

    /**
     *      cancel_order method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
    native public void cancel_order(String symbol, String orderId);

    /**
     *      cancel_all method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    native public void cancel_all(String symbol);

    /**
     *      close_positions method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(Ljava/lang/String;)V")
    native public void close_positions(String symbol);

    /**
     *      OnWarning method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;Z)V")
    native public void OnWarning(String symbol, boolean isExternal);

    /**
     *      AddInstrument method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;DDLSystem/String;LSystem/String;)V")
    native public void AddInstrument(String symbol, String alias, String exchange, double tick_size, double point_value, String type, String descr);

    /**
     *      DelInstrument method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;)V")
    native public void DelInstrument(String symbol, String exchange);

    /**
     *      InstrumentNotFound method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;LSystem/String;)V")
    native public void InstrumentNotFound(String symbol, String exchange, String alias, String descr);

    /**
     *      OnTrade method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    native public void OnTrade(String symbol, double price, long volume);

    /**
     *      OnConnectionStatus method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(II)V")
    native public void OnConnectionStatus(int status, int connectionIndex);

    /**
     *      OnBid method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    native public void OnBid(String symbol, double price, long size);

    /**
     *      OnAsk method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    native public void OnAsk(String symbol, double price, long size);

    /**
     *      OnDepthData method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;IIIDJ)V")
    native public void OnDepthData(String symbol, int level, int command, int side, double price, long size);

    /**
     *      OnStatus method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DIIII)V")
    native public void OnStatus(String symbol, double price, int size, int bid, int ask, int volume);

    /**
     *      OnExecution method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;DILSystem/String;)V")
    native public void OnExecution(String symbol, String orderId, double price, int quantity, String direction);

    /**
     *      OnNewOrder method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;ZDILSystem/String;)V")
    native public void OnNewOrder(String symbol, String orderId, boolean isStop, double price, int quantity, String direction);

    /**
     *      OnOrderCancelled method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;)V")
    native public void OnOrderCancelled(String symbol, String orderId, String direction);

    /**
     *      OnOrderUpdated method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;DILSystem/String;)V")
    native public void OnOrderUpdated(String symbol, String orderId, double price, int quantity, String direction);

    /**
     *      OnOrderBookReset method
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;)V")
    native public void OnOrderBookReset(String symbol);
    
    /**
     * Wraps a CLR object that already exists, given its environment and handle, instead of
     * creating a new one as the public constructor does.
     */
    protected NtProvider(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    /**
     * Static rather than an instance method because the CLR object does not exist yet when it is
     * called; its descriptor names java/lang/String where the public constructor's names
     * System/String.
     */
    @net.sf.jni4net.attributes.ClrMethod("(Lninja_interface/Ninja_Listener;Ljava/lang/String;)V")
    native private static void __ctorNtProvider0(net.sf.jni4net.inj.IClrProxy thiz, ninja_interface.Ninja_Listener listener, String parameter);
	
    /**
     * CLR type of NtProvider, set only by InitJNI and null until that has run.
     */
    private static system.Type staticType;

    /**
     * Returns the stored CLR type as is, so a call made before InitJNI gets null.
     */
    public static system.Type typeof(){
        return staticType;
    }

    private static void InitJNI(net.sf.jni4net.inj.INJEnv __env, system.Type __type)
    {
        staticType = __type;
    }
}
