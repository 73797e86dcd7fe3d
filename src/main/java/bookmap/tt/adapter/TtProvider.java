/*
 * Exposes a CLR-side TT_Provider object to Java through jni4net: each native method is bound by
 * its @ClrMethod signature and forwards the call to the CLR object behind the proxy handle. The
 * public constructor creates that CLR object with a TT_Listener, and the CLR Type is held
 * statically once InitJNI supplies it.
 */
package bookmap.tt.adapter;

import net.sf.jni4net.attributes.ClrConstructor;
import net.sf.jni4net.attributes.ClrMethod;
import net.sf.jni4net.attributes.ClrType;
import net.sf.jni4net.inj.IClrProxy;
import net.sf.jni4net.inj.INJEnv;

import system.Type;

import tt_interface.TT_Listener;
import tt_interface.TT_Provider;

@ClrType
public class TtProvider extends system.Object
  implements TT_Provider
{
  /**
   * Wraps a CLR object that already exists, identified by the given environment and handle,
   * without creating a new one.
   */
  protected TtProvider(INJEnv __env, long __handle)
  {
    super(__env, __handle);
  }

  private static Type staticType;

  @ClrConstructor("(Ltt_interface/TT_Listener;)V")
  public TtProvider(TT_Listener listener)
  {
    // Starts with no environment and a zero handle; the native constructor call below creates the
    // CLR object and binds it to this proxy.
    super((INJEnv)null, 0L);
    __ctorTtProvider0(this, listener);
  }

  @ClrMethod("(Ltt_interface/TT_Listener;)V")
  private static native void __ctorTtProvider0(IClrProxy thiz, TT_Listener listener);

  @ClrMethod("()V")
  public native void fini();

  @ClrMethod("(Ljava/lang/String;)V")
  public native void close_positions(String alias);

  @ClrMethod("(Ljava/lang/String;Ljava/lang/String;)V")
  public native void cancel_order(String alias, String orderId);

  @ClrMethod("(Ljava/lang/String;)V")
  public native void cancel_all(String alias);

  @ClrMethod("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")
  public native void subscribe(String symbol, String exchange, String type);

  @ClrMethod("(Ljava/lang/String;)V")
  public native void unsubscribe(String alias);

  @ClrMethod("(Ljava/lang/String;D)Ljava/lang/String;")
  public native String format_price(String alias, double price);

  @ClrMethod("(I)V")
  public native void drag_and_drop(int window_handle);

  @ClrMethod("()V")
  public native void shut_down();

  @ClrMethod("(Ljava/lang/String;ZDDI)V")
  public native void send_order(String alias, boolean isBuy, double price, double stopPrice, int size);

  @ClrMethod("(LSystem/String;LSystem/String;LSystem/String;)V")
  public native void ApiSubscribe(String symbol, String exchange, String type);

  @ClrMethod("(LSystem/String;)V")
  public native void ApiUnsubscribe(String alias);

  @ClrMethod("()V")
  public native void Dispose();

  public static Type typeof()
  {
    // Null until InitJNI has stored the type.
    return staticType;
  }

  private static void InitJNI(INJEnv env, Type staticType)
  {
    TtProvider.staticType = staticType;
  }
}
