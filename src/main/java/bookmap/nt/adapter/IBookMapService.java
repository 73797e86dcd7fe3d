/*
 * Java side of a .NET interface bridged by jni4net. It lists the callbacks that deliver instrument
 * lists, quotes, depth, trades, order events, connection state and warnings. Each method's
 * ClrMethod string names the CLR signature that the bridge binds it to. NtProvider implements the
 * interface with native methods, and __IBookMapService serves as the proxy for other CLR objects
 * that implement it.
 */
package bookmap.nt.adapter;

/**
 *  IBookMapService Java Interface
 *
 */
@net.sf.jni4net.attributes.ClrInterface
public interface IBookMapService {
    
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;Z)V")
    void OnWarning(String symbol, boolean isExternal);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;DDLSystem/String;LSystem/String;)V")
    void AddInstrument(String symbol, String alias, String exchange, double tick_size, double point_value, String type, String descr);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;)V")
    void DelInstrument(String symbol, String exchange);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;LSystem/String;)V")
    void InstrumentNotFound(String symbol, String exchange, String alias, String descr);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    void OnTrade(String symbol, double price, long volume);

    @net.sf.jni4net.attributes.ClrMethod("(II)V")
    void OnConnectionStatus(int status, int connectionIndex);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    void OnBid(String symbol, double price, long size);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DJ)V")
    void OnAsk(String symbol, double price, long size);

    /**
     * Traced, (LSystem/String;IIIDJ)V gives symbol, three ints for level, command and side, then a
     * double price and a long size; the descriptor has to stay in step with the Java parameter
     * list whenever either changes.
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;IIIDJ)V")
    void OnDepthData(String symbol, int level, int command, int side, double price, long size);

    /**
     * Unlike OnBid and OnAsk, size here is I, a 32-bit int, and bid, ask and volume are ints as
     * well.
     */
    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;DIIII)V")
    void OnStatus(String symbol, double price, int size, int bid, int ask, int volume);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;DILSystem/String;)V")
    void OnExecution(String symbol, String orderId, double price, int quantity, String direction);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;ZDILSystem/String;)V")
    void OnNewOrder(String symbol, String orderId, boolean isStop, double price, int quantity, String direction);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;LSystem/String;)V")
    void OnOrderCancelled(String symbol, String orderId, String direction);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;LSystem/String;DILSystem/String;)V")
    void OnOrderUpdated(String symbol, String orderId, double price, int quantity, String direction);

    @net.sf.jni4net.attributes.ClrMethod("(LSystem/String;)V")
    void OnOrderBookReset(String symbol);
}
