/*
 * Connects the trader base class to a .NET provider through the jni4net bridge. The static block
 * starts the bridge once, before any instance exists, and ends the JVM if that fails. Each
 * constructor loads two assemblies from the install directory and creates the provider that
 * placeOrder and formatPrice forward to.
 */
package unnamed;

import bookmap.tt.adapter.TtProvider;

import java.io.File;
import java.io.IOException;

import net.sf.jni4net.Bridge;

import tt_interface.TT_Listener;

import velox.ib.Book_Trader_TT;

public final class TtTrader extends Book_Trader_TT implements TT_Listener
{
  static
  {
      try {
          Bridge.setClrVersion("V20");
          Bridge.setVerbose(true);
          Bridge.setDebug(true);
          Bridge.init();
      } catch (IOException e) {
          System.exit(1);
      }
    }

  public TtTrader()
  {
      String absolutePath = Dialogs.getInstallDir(getClass());
      // The path is joined by plain concatenation with backslashes, so the install directory
      // string must already end with a separator.
      Bridge.LoadAndRegisterAssemblyFrom(new File(absolutePath + "lib\\ZalveDor.j4n.dll"));
      Bridge.LoadAndRegisterAssemblyFrom(new File(absolutePath + "lib\\BookMapTT.j4n.dll"));

      provider = new TtProvider(this);
  }

  @Override
  public final String getName()
  {
    return "TT";
  }

  @Override
  protected final String getAccount()
  {
    return "TT";
  }

  @Override
  protected final String buildAlias(String symbol, String prefix)
  {
    return prefix + " " + symbol;
  }

  @Override
  protected final void placeOrder(String symbol, boolean isBuy, double price, double stopPrice, int quantity)
  {
    provider.send_order(symbol, isBuy, price, stopPrice, quantity);
  }

  @Override
  protected final String formatPrice(String symbol, double price, int multiplier)
  {
    // The provider decides the precision; multiplier is not passed on.
    return provider.format_price(symbol, price);
  }
}
