/*
 * Extends the CQG book trader with a symbol list read from cgs.xml in the install directory. The
 * constructor makes one NameHolder per configured symbol. add_instrument then gives each holder
 * its display name, which addPanel matches against to schedule a ClickTask one second after a
 * panel appears. attach registers the trader as the frame's instrument listener and, when a
 * provider is set, schedules a subscription task after one second.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;

import velox.ib.Book_Trader_CQG;

public final class CqgBookTrader extends Book_Trader_CQG implements PanelRegistry {

	private Properties props;
	
	public CqgBookTrader() {
		props = new Properties();
		try {
			// If the config cannot be read, the process exits with code 1 before loadInstruments
			// reads the symbols and names properties.
			props.loadFromXML(new FileInputStream(new File(AppConfig.installDir, "cgs.xml")));
		} catch (Throwable t) {
			Log.error("cgs.xml not found.");
			System.exit(1);
		}
		loadInstruments();
	}
	
	
	/**
	 * The holder is looked up by local symbol and given the plain symbol as its name before the
	 * base class registers the instrument.
	 */
	@Override public final synchronized void add_instrument(String symbol, String localSymbol, double commRate, double tickSize) {
		NameHolder holder = holdersBySymbol.get(localSymbol);
		holder.name = symbol;
		super.add_instrument(symbol, localSymbol, commRate, tickSize);
	} 
	
	
	private void loadInstruments() {
		final String[] symbols = props.getProperty("symbols").split(",");
		final String[] names   = props.getProperty("names").split(",");
		
		// Makes one holder per entry of the comma-separated names property, keyed by the entry at
		// the same index of symbols.
		for (int i = 0; i < names.length; ++i) {
			NameHolder holder = new NameHolder(this);
			holdersBySymbol.put(symbols[i], holder);
		}
	}

	final HashMap<String, NameHolder> holdersBySymbol = new HashMap<String, NameHolder>();
	
	@Override public final void attach(MainFrame frame) {
		super.attach(frame);
		
		frame.setInstrumentListener(this);
		if (provider != null)
			new Timer(true).schedule(new SubscribeAllTask(this), 1000);		
	}
	
	
	@Override public final void addPanel(String symbol, TitleBarPanel panel) {
		for (NameHolder holder : holdersBySymbol.values()) {
			if (symbol.equals(holder.name)) {
				new Timer(true).schedule(new ClickTask(this, panel), 1000);
				break;
			}
		}
	}


	@Override
	public final void removePanel(String symbol) {
		for (NameHolder holder : holdersBySymbol.values())
			if (symbol.equals(holder.name))
				break;
	}

	// subscribes every configured symbol, pausing a second before each
	static void subscribeAll(CqgBookTrader trader) {
		// A one-second pause comes before each request, so n symbols take at least n seconds; each
		// is subscribed on exchange CQG as type FUTURE.
		for (String symbol : trader.holdersBySymbol.keySet()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			trader.provider.subscribe(symbol, "CQG", "FUTURE");
		}
	}

	
} // CqgBookTrader
