/*
 * Proxy that jni4net can use to present to Java a CLR object that implements IBookMapService but
 * has no Java class of its own, such as NtProvider. Every method is native and forwards the call
 * to the CLR object behind the handle, using the same ClrMethod descriptors as the interface. The
 * class is package-private, and its one constructor takes an existing environment and handle, so
 * it never creates a CLR object itself. Java code holding an IBookMapService reference may
 * therefore be working with one of these proxies.
 */
package bookmap.nt.adapter;

/**
 *  IBookMapService Java proxy
 *
 */
@net.sf.jni4net.attributes.ClrProxy
class __IBookMapService extends system.Object implements bookmap.nt.adapter.IBookMapService {
    /**
     * Binds this proxy to an existing CLR object; the environment and handle pass straight to
     * system.Object, which keeps them for the native calls. If a method is added to
     * IBookMapService, a native method with the same signature and descriptor must be added here
     * too, or this class no longer compiles as an implementer of the interface.
     */
    protected __IBookMapService(net.sf.jni4net.inj.INJEnv __env, long __handle) {
        super(__env, __handle);
    }

    /**
     *      OnWarning method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;Z)V")
    native public void OnWarning(String symbol, boolean isExternal);

    /**
     *      AddInstrument method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;DDLSystem/String;LSystem/String;)V")
    native public void AddInstrument(String symbol, String alias, String exchange, double tick_size, double point_value, String type, String descr);

    /**
     *      DelInstrument method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;)V")
    native public void DelInstrument(String symbol, String exchange);

    /**
     *      InstrumentNotFound method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;LSystem/String;)V")
    native public void InstrumentNotFound(String symbol, String exchange, String alias, String descr);

    /**
     *      OnTrade method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    native public void OnTrade(String symbol, double price, long volume);

    /**
     *      OnConnectionStatus method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(II)V")
    native public void OnConnectionStatus(int status, int connectionIndex);

    /**
     *      OnBid method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    native public void OnBid(String symbol, double price, long size);

    /**
     *      OnAsk method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    native public void OnAsk(String symbol, double price, long size);

    /**
     *      OnDepthData method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;IIIDJ)V")
    native public void OnDepthData(String symbol, int level, int command, int side, double price, long size);

    /**
     *      OnStatus method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DIIII)V")
    native public void OnStatus(String symbol, double price, int size, int bid, int ask, int volume);

    /**
     *      OnExecution method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;DILSystem/String;)V")
    native public void OnExecution(String symbol, String orderId, double price, int quantity, String direction);

    /**
     *      OnNewOrder method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;ZDILSystem/String;)V")
    native public void OnNewOrder(String symbol, String orderId, boolean isStop, double price, int quantity, String direction);

    /**
     *      OnOrderCancelled method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;)V")
    native public void OnOrderCancelled(String symbol, String orderId, String direction);

    /**
     *      OnOrderUpdated method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;DILSystem/String;)V")
    native public void OnOrderUpdated(String symbol, String orderId, double price, int quantity, String direction);

    /**
     *      OnOrderBookReset method proxy
     *
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;)V")
    native public void OnOrderBookReset(String symbol);
}
