/*
 * Connects the trading front end inherited from Book_Trader_TT to a .NET market and order provider
 * through the jni4net bridge. The static block starts the bridge when the class loads, and the
 * constructor then loads two wrapper assemblies and creates the provider adapter. The listener
 * callbacks turn provider events into the parent's instrument, trade and order handlers, filling
 * fixed zeros or empty strings for fields the provider does not pass. Outgoing orders go to the
 * inherited provider, cast to CQG_Provider.
 */
package velox.ib;

import bookmap.cqg.adapter.CqgProvider;

import cqg_interface.CQG_Listener;
import cqg_interface.CQG_Provider;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import net.sf.jni4net.Bridge;

import unnamed.AccountSelectionDialog;
import unnamed.Dialogs;
import unnamed.CqgSubscribeDlg;

public class Book_Trader_CQG extends Book_Trader_TT implements CQG_Listener{
    
    // start the jni4net bridge to the .NET runtime
    static {
        // The bridge must run before the constructor loads any assembly; if it fails to start, the
        // process exits with status 1.
        try {
            Bridge.setClrVersion("V20");
            Bridge.setVerbose(true);
            Bridge.setDebug(true);
            Bridge.init();
        } catch (IOException ex) {
            System.exit(1);
        }
    }
    
    public Book_Trader_CQG() {
        String dir = Dialogs.getInstallDir(getClass());
        // Paths come from plain concatenation with Windows separators, so dir must already end
        // with a separator.
        Bridge.LoadAndRegisterAssemblyFrom(new File(dir + "lib\\ZalveDor.j4n.dll"));
        Bridge.LoadAndRegisterAssemblyFrom(new File(dir + "lib\\BookMapCQG.j4n.dll"));
        cqgProvider = new CqgProvider(this);
    }
    
    @Override
    public final String getName() { return "CQG"; }
    
    @Override
    protected final String getAccount() { return getName(); }
    
    @Override
    protected final String buildAlias(final String root, final String exchange) {
        // The exchange is ignored, so the alias is just the root symbol.
        return root;
    }
    
    @Override
    protected final void placeOrder(final String symbol,
                              final boolean isBid,
                              final double price, final double stopPrice,
                              final int    volume) {
        ((CQG_Provider)provider).send_order(symbol, isBid, price, stopPrice, volume);
    }   
    
    public void add_listener(CQG_Provider prov) {
        super.add_listener(prov);
    }
    
    @Override
    public void on_warn(final String desc, final boolean critical) {
        // Only a critical warning starting with this exact text shuts the application down; every
        // other warning goes to the parent unchanged.
        if (!critical || !desc.startsWith("Make sure CQG is running and API is enabled before launching BookMap.")) {
            super.on_warn(desc, critical);
            return;
        }
        // Any failure while finishing is swallowed, so the error dialog and shutdown still run.
        try {
            fini();
        } catch (Throwable th) {}
        JOptionPane.showMessageDialog(mainFrame, desc, "Error", JOptionPane.ERROR_MESSAGE);
        shutdown();
    }
    
    public synchronized void add_instrument(final String      symbol,
                                         final String cqg_symbol,
                                         final double     tick_size,
                                         final double     tick_value   ) {
        super.add_instrument(symbol, getName(), "FUTURE", tick_size, tick_value);
        CqgSubscribeDlg.rememberInstrument(cqg_symbol);
    }
    public void instrument_not_found(String symbol, String exchange_code) {
        super.instrument_not_found(symbol, getName(), "FUTURE", exchange_code);
    }
    
    @Override
    public void on_trade(String aSymbol, double aTrPrice, int aTrSize,
            int aAgressor, int flags) {
        // Sizes below 1 are raised to 1, and flags are replaced by 0; a trade of size 0 is
        // reported as size 1.
        super.on_trade(aSymbol, aTrPrice, Math.max(aTrSize, 1), aAgressor, 0);
    }
// error on order
    public void on_order_rejected(String aSymbol, String aOrderId,
            boolean isBuy, double aPrice, int aQty,
            String aMessage) {
        // A rejection is reported to the parent as a deletion; side, price, quantity and message
        // are dropped.
        super.on_order_deleted(aSymbol, aOrderId, 0, 0,0);
    }
    
    public void on_order_submitted(String instrument, String orderKey,
            boolean isBid, double price, int size) {
        super.on_order_submitted(instrument, orderKey, isBid, 0, size, price, "","");
    }
    
    public void on_order_updated(String ticker, String aOrderId, double aPrice, int aQty) {
        // Every update is passed as the working state, identified by that enum constant's ordinal.
        super.on_order_updated(ticker, aOrderId, unnamed.OrderState.ORD_STATE_WORKING.ordinal(),0, aQty, aPrice,"","");
    }
    
    public void on_execution(String aSymbol, String aOrderId, double aPrice, int aQty) {
        // aSymbol is passed both as the symbol and as the third argument.
        super.on_execution(aSymbol,aOrderId, aSymbol, aQty, aPrice, true);
    }
    
    public void on_order_canceled(String aSymbol, String aOrderId) {
        super.on_order_deleted(aSymbol, aOrderId, 0,0,0);
    }
    
    public void on_order_filled(String aSymbol, String aOrderId) {
        // Fills are reported with the completed state's ordinal and zeros for the other numeric
        // fields.
        super.on_order_filled(aSymbol, aOrderId, unnamed.OrderState.ORD_STATE_COMPLETED.ordinal(), 0,0);
    }
    
    public int select_account(final String account_list) {
        // The list is split on commas without trimming, so spaces after commas stay in the names
        // shown.
        String[] accounts = account_list.split(",");
        AccountSelectionDialog dlg = new AccountSelectionDialog(mainFrame, accounts);
        dlg.setVisible(true);
        
        // The result is the index the dialog holds once setVisible returns, a position in the
        // split array.
        return dlg.selectedIndex;
    }
    
    @Override
    protected final String formatPrice(final String symbol,
                                       final double    price, final int multiplier) {
        // The multiplier is ignored; formatting is delegated per symbol to the provider adapter.
        return cqgProvider.format_price(symbol, price);
    }

    
    private final CqgProvider cqgProvider;
}
