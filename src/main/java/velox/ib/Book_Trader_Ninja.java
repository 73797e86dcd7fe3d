/*
 * Connects a Ninja_Provider feed to the BookMapController through jni4net. The static block starts
 * the bridge once, and the constructor loads two assemblies and creates an NtProvider that calls
 * back into this object. Provider callbacks (add_instrument, on_depth_data, on_data, on_trade,
 * order_book_reset) find a TradeEngine by its full name and update its book or quotes; while
 * feedWriter is open, each also appends a comma-separated record tagged 'f', 'c', 'd', 'a', 'b' or
 * 't'. Controller calls such as subscribe, onOrderClick and unsubscribe go the other way, to the
 * provider or the order sender, and handleError closes an instrument after repeated errors.
 */
package velox.ib;

import bookmap.nt.adapter.NtProvider;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jni4net.Bridge;

import ninja_interface.Ninja_Listener;
import ninja_interface.Ninja_Provider;

import unnamed.BookLevel;
import unnamed.BookMapController;
import unnamed.BookUtils;
import unnamed.AppConfig;
import unnamed.Dialogs;
import unnamed.FixedRateTradeEngine;
import unnamed.Log;
import unnamed.OrderData;
import unnamed.SubmittedOrder;
import unnamed.PriceFormatter;
import unnamed.TradeEngine;
import unnamed.OrderClick;
import unnamed.UnsubscribeRunnable;

public class Book_Trader_Ninja
    extends BookMapController
    implements Ninja_Listener
{
	// ------------------------------------------------------------------------------------
	// provider
	private Ninja_Provider provider;                // the object responsible for connecting
	// to Ninja Trader data

	// ------------------------------------------------------------------------------------
	private int            tradingStatus = 0;
	/**
	 * Holds the last statuses passed to on_connection_status; the feed is marked ready only while
	 * both are 0.
	 */
	private int            dataStatus    = 0;

	// ------------------------------------------------------------------------------------
	static {                                             // initialize the jni4net bridge
		try {
			// The CLR version, verbosity and debug flags are set before Bridge.init, and this
			// block runs once when the class loads, before any constructor registers assemblies.
			Bridge.setClrVersion("V20");
			Bridge.setVerbose(false);
			Bridge.setDebug(false);
			Bridge.init();
		}
		catch (final IOException e) {
			// A bridge that fails to start ends the process with status 1, so no instance is ever
			// built without the bridge.
			System.exit(1);
		}
	}

	// ------------------------------------------------------------------------------------
	// constructor
	//
	public Book_Trader_Ninja(final String connectionString) {
		// The DLL paths are formed by plain string joining with "lib\\", so installDir has to end
		// with a path separator for the files to resolve.
		final String installDir = Dialogs.getInstallDir(getClass());
		final File dll_factory = new File(installDir + "lib\\" + "ZalveDor.j4n.dll");
		// Both assemblies are registered before NtProvider is created with this object as its
		// listener.
		Bridge.LoadAndRegisterAssemblyFrom(dll_factory);
		final File dll_ninja = new File(installDir + "lib\\" + "BookMapNT.j4n.dll");
		Bridge.LoadAndRegisterAssemblyFrom(dll_ninja);
		// add_listener can later replace this provider; subscribe, fini, shutdown and getProvider
		// use whichever one was set last.
		this.provider = new NtProvider(this, connectionString);
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final String getName() {
		return "Ninja";
	}

	// ------------------------------------------------------------------------------------
	@Override
	public void finalize() {
		// feedWriter is closed whether or not super.finalize throws; the early return in the catch
		// path keeps it from being closed a second time.
		try {
			super.finalize();
		}
		catch (final Throwable t) {
			if (this.feedWriter != null) {
				this.feedWriter.close();
			}
			return;
		}
		if (this.feedWriter != null) {
			this.feedWriter.close();
		}
	}

	// ------------------------------------------------------------------------------------
	private void closeBook(final TradeEngine instrument) {
		if (instrument == null) {
			return;
		}

		// Unsubscribing runs on a new thread, so closeBook returns without waiting for it, and
		// removeInstrument runs right away, possibly before the provider has finished
		// unsubscribing.
		new Thread(new UnsubscribeRunnable(this, instrument)).start();

		removeInstrument(instrument.name);
	}

	// ------------------------------------------------------------------------------------
	// ninja provider
	public void add_listener(final Ninja_Provider provider) {
		// Replaces the provider that the constructor created, so all later calls to the provider
		// go to this one.
		this.provider = provider;
	}

	// ------------------------------------------------------------------------------------
	public void on_connection_status(final int trading_status, final int data_status) {
		// Example: a status of (0, 0) enables the feed, while (0, 2) or (1, 0) disables it.
		Log.info("connection status: trading", trading_status, "data", data_status);
		this.tradingStatus = trading_status;
		this.dataStatus = data_status;
		// enabled only when both 'trading' and 'data' status are 0
		this.mainFrame.setFeedReady(
			(this.tradingStatus == 0) && (this.dataStatus == 0));

	}

	// ------------------------------------------------------------------------------------
	public void on_warn(final String msg, final boolean show_dialog) {
		// The message is always logged. A message that equals "shutdown", ignoring case, closes
		// the main window through a WINDOW_CLOSING event and shows no dialog even if show_dialog
		// is true; any other message shows a dialog only when show_dialog is set.
		Log.warn(msg, show_dialog);

		// 'shutdown' closes the main window
		if (msg.equalsIgnoreCase("shutdown")) {
			Log.info("closing logs");
			Log.info("closing GUI");
			this.mainFrame.dispatchEvent(new WindowEvent(this.mainFrame, WindowEvent.WINDOW_CLOSING));
		}
		else if (show_dialog) {
			showMessageLater(msg);
		}
	}

	// ------------------------------------------------------------------------------------
	@Override
	public void fini() {
		Log.info("fini");
		// Every registered instrument name is unsubscribed through the provider before the feed
		// file is closed. Errors while closing are swallowed, so the process still exits with
		// status 0.
		final String[] instruments = this.instrumentIds.names();
		for (int i = 0; i < instruments.length; i++) {
			this.provider.unsubscribe(instruments[i]);
		}
		try {
			if (this.feedWriter != null) {
				this.feedWriter.close();
			}
		}
		catch (final Throwable t) {
		}
		System.exit(0);
	}

	// ------------------------------------------------------------------------------------
	public void add_instrument(final String symbol_name, final String instrument_type_name,
		final String exchange_name, final double tick_size, final double tick_value,
		// ----------------------------------------------
		final String symbol_full_name, final String currency_name) {
		// an instrument that already exists is replaced
		if (this.instrumentIds.contains(symbol_full_name)) {
			// The old entry is removed before register, so the replacement gets a fresh id and no
			// stale engine stays under the name.
			removeInstrument(symbol_full_name);
		}

		// The returned id keys the instruments map and is written as the third field of every feed
		// record for this instrument.
		final int id = this.instrumentIds.register(symbol_full_name);

		// The security type passed here is always "FUT", whatever instrument_type_name says.
		final FixedRateTradeEngine instr =
			new FixedRateTradeEngine(symbol_name, id, instrument_type_name, "FUT");

		// The tick value is stored as priceScale, and it appears as the last field of the 'c'
		// record.
		instr.priceScale = tick_value;
		instr.name = symbol_full_name;

		// set tick size
		final BookUtils utils = new BookUtils();
		utils.tickSize = tick_size;
		// The tick size lives on the BookUtils object, and later code reads it through
		// instr.settings.
		utils.multiplier = 1;

		instr.settings = utils;

		// The book is started and registered before the name goes to the GUI and the engine goes
		// into instruments, so it is ready when callbacks begin to find it.
		instr.startBook();
		registerInstrument(instr);

		Log.info("contractDetails", instr.id, instr.name, tick_size, tick_value);

		this.mainFrame.addInstrument(instr.name);

		this.instruments.put(id, instr);

		final long now = System.currentTimeMillis();

		// The feed file is opened lazily, on the first instrument. The 'f' header line is written
		// only when the writer is created here, for example "f,<now>,3,NT" when the first
		// instrument gets id 3. If opening fails, the instrument stays registered but no record is
		// written for it.
		if (this.feedWriter == null) {
			openFeedFile();
			if (this.feedWriter == null) {
				return;
			}
			this.feedWriter.append('f').append(',').append(now).append(',').append(id).append(',').append("NT")
				.append(this.lineSeparator);
		}
		if (this.feedWriter == null) {
			return;
		}
		// The contract record layout is c,time,id,symbol,name,securityType,tickSize,priceScale.
		// For example, a tick of 0.25 with a tick value of 12.5 ends with ",0.25,12.5".
		this.feedWriter.append('c').append(',').append(System.currentTimeMillis()).append(',').append(id).append(',')
			.append(instr.symbol).append(',').append(instr.name).append(',').append(instr.securityType).append(',').append(utils.tickSize).append(',')
			.append(instr.priceScale).append(this.lineSeparator);
	}

	// ------------------------------------------------------------------------------------
	public void instrument_not_found(final String instrument_name,
		final String exchange_name, final String instrument_type_name, final String msg) {
		Log.info("instrument_not_found");
		// The HTML wrapper lets the dialog show each detail on its own line.
		final String err = String.format("<html>%s<br>Contract: %s<br>Exchange: %s<br>Type: %s<br>error message: %s</html>",
			"Instrument not found:", instrument_name, exchange_name, instrument_type_name, msg);
		showMessageLater(err);
	}

	// ------------------------------------------------------------------------------------
	public void remove_instrument(final String instrument_name, final String msg) {
		Log.info("remove_instrument() called", instrument_name, "message:", msg);
		// Only known names go on to unsubscribe, which closes the book through closeBook; unknown
		// names are only logged.
		if (this.instrumentIds.contains(instrument_name)) {
			unsubscribe(instrument_name);
		}
		else {
			Log.info("instrument", instrument_name, "does not exist");
		}
	}

	// ------------------------------------------------------------------------------------
	public void on_depth_data(final String instrument_id_name, final int side,
		final String position, final int operation, final int field_mask, final double price,
		final long size, final int source_id) {
		// Only updates with an empty position string are handled; any other update is dropped
		// without touching the book or the feed file.
		if (!position.isEmpty()) {
			return;
		}

		// ----------------------------------------------
		final TradeEngine instr = findInstrument(instrument_id_name);
		if (instr == null) {
			Log.info("on_depth_data: unknown instrument: ", instrument_id_name);
			return;
		}

		final long now = System.currentTimeMillis();

		// ------------------------------------------------------------------------------------
		int v_size = (int) size;

		// The level starts with the incoming price and size. If the book update throws, the 'd'
		// record still goes out with these raw values.
		BookLevel level = new BookLevel(price, v_size);

		// update the order book
		try {
			// The level returned by the engine replaces the raw one, and its price and size are
			// what get recorded.
			level = instr.updateQuoteLevel(now, operation, field_mask, side, price, v_size,
				true);
		}
		catch (final Throwable t) {
			// report the error; repeated errors close the instrument
			final String msg = "book erorr: " + instrument_id_name + " " +
				operation + " " + field_mask + " " + side + " " + price + " "
				+ v_size;
			// Book errors go to the per-instrument counter, so repeated failures on one instrument
			// end up closing it.
			handleError(instr.name, new Exception(msg));
		}

		if (this.feedWriter == null) {
			return;
		}
		// The depth record layout is d,time,id,operation,field_mask,side,price,size.
		this.feedWriter.append('d').append(',') // features index 0
			.append(now).append(',') // features index = 1 timestamp
			.append(instr.id).append(',') // features index 2
			.append(operation).append(',').append(field_mask).append(',').append(side).append(',').append(level.price)
			.append(',').append(level.size).append(this.lineSeparator);
	}

	// ------------------------------------------------------------------------------------
	public void order_book_reset(final String instrument_id_name) {
		final TradeEngine instr = findInstrument(instrument_id_name);
		if (instr == null) {
			Log.debug("order_book_reset: unknown instrument: ", instrument_id_name);
			return;
		}

		// Only the engine's levels are cleared; no feed record marks the reset.
		instr.bookLevels.reset();
	}

	// ------------------------------------------------------------------------------------
	public void on_data(final String instrument_id_name, final int field_id, final double price,
		final long size) {
		// ------------------------------------------------------------------------------------
		final TradeEngine instr = findInstrument(instrument_id_name);
		if (instr == null) {
			Log.debug("on_data: unknown instrument: ", instrument_id_name);
			return;
		}

		final long exchangeTime = System.currentTimeMillis();
		char mktDataFieldId = '0'; // '0' marks a field that is not recorded
		// Field 0 is recorded as 'a' and passed false, and field 1 is recorded as 'b' and passed
		// true. Any other field id updates nothing and is not recorded.
		switch (field_id) {
			case 0:
				mktDataFieldId = 'a';
				instr.onQuote(exchangeTime, false, price, (int) size);
				break;
			case 1:
				mktDataFieldId = 'b';
				instr.onQuote(exchangeTime, true, price, (int) size);
				break;
			default:
				break;
		}
		if (mktDataFieldId != '0') {
			if (this.feedWriter == null) {
				return;
			}
			// The timestamp comes from instr.quote.time, which onQuote has just set, rather than
			// straight from exchangeTime.
			this.feedWriter.append(mktDataFieldId).append(',') // features index 0
				.append(instr.quote.time).append(',') // features index 1 -- timestamp
				.append(instr.id).append(',') // features index 2
				.append(price).append(',') // features index 3
				.append(size) // features index 4
				.append(this.lineSeparator);
		}

	}

	// ------------------------------------------------------------------------------------
	public void on_trade(final String instr_id_name, final double trade_price,
		final int trade_size, final int trade_direction, final int field_mask) {
		final TradeEngine instr = findInstrument(instr_id_name);
		if (instr == null) {
			Log.debug("order_book_reset: unknown instrument: ", instr_id_name);
			return;
		}

		final long exchangeTime = System.currentTimeMillis();
		// ---------------------------------------------------------------------------
		instr.onTrade(exchangeTime, trade_price, trade_size, 0);
		if (this.feedWriter == null) {
			return;
		}
		// The trade record layout is t,time,id,price,size,direction,field_mask.
		this.feedWriter.append('t').append(',') // features index 0
			.append(exchangeTime).append(',') // features index 1 -- timestamp
			.append(instr.id).append(',') // features index 2
			.append(trade_price).append(',') // features index 3
			.append(trade_size).append(',') // features index 4
			.append(trade_direction).append(',') // features index 5
			.append(field_mask).append(this.lineSeparator);

	}

	// ------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------
	public void on_status(final String instr_id, final double qty_ordered, final int status,
		final int event, final int quantity_filled, final int slot_no) {
	}

	// ------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------
	public void on_new_order(final String invoice_no, final String instrument_id,
		final boolean is_ask, final double price, final int size, final String order_type_name) {
	}

	// ------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------
	public void on_order_updated(final String invoice_no, final String instrument_id,
		final double gtd_duration, final int nbr_of_trades, final String order_type_name) {
	}

	// ------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------
	public void on_order_cancelled(final String order_id, final String void_order_id,
		final String rejected_order_message) {
	}

	// ------------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------------
	public void on_execution(final String invoiceNumber, final String instr_id,
		final double price, final int size, final String msg) {
	}

	// ------------------------------------------------------------------------------------
	// book controller
	// ------------------------------------------------------------------------------------
	@Override
	public final void connect(final JFrame frame) {
		// This controller cannot open a connection itself; it always throws, and connection state
		// comes in through on_connection_status.
		throw new UnsupportedOperationException("connect not supported in BookMap for Ninja");
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void subscribe(final String instrument_name, final String exchange_name,
		final String instrument_type_name) {
		this.provider.subscribe(instrument_name, exchange_name, instrument_type_name);
	}

	// ------------------------------------------------------------------------------------
	@Override
	protected final void refreshInstrument(final TradeEngine instr) {
		// When realTrading is on, the base refresh is skipped.
		if (!AppConfig.realTrading) {
			super.refreshInstrument(instr);
		}
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void disconnect() {
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void unsubscribe(final String instrName) {
		final TradeEngine instr = findInstrument(instrName);
		// A null engine is ignored by closeBook.
		closeBook(instr);
	}

	// ------------------------------------------------------------------------------------
	// handles a mouse click on the book
	// ------------------------------------------------------------------------------------
	@Override
	public final void onOrderClick(final OrderClick click) {
		// The instrument is looked up by click.instrumentId; click.action is the click kind: -1 is
		// buy, 1 is sell and 0 is cancel.
		final TradeEngine instr = this.instruments.get(click.instrumentId);
		if (instr == null) {
			Log.debug("onMouseClick(): instr id", click.instrumentId, "does not exist.");
			return;
		}

		// A zero quantity only flashes the settings button; no cancel is sent to the order
		// manager.
		if (click.quantity == 0) {
			instr.toolBar.settingsButton.flash();
			return;
		}

		Log.debug(instr.name, click.instrumentId, click.action, click.limitPrice);

		final OrderData data = new OrderData();

		switch (click.action) {
			case -1: // buy limit
				data.action = "BUY";
				break;

			case 1: // sell limit
				data.action = "SELL";
				break;

			case 0: // cancel order(s)
				// Finding and cancelling orders happens under lock, so other holders of the
				// lock never see a partial cancel.
				synchronized (this.lock) {
					ArrayList<SubmittedOrder> ordersToCancel = new ArrayList<>();
					// A cancel-all click cancels every order within one tick of the price; otherwise
					// only one matching order is cancelled.
					if (click.cancelAll) {
						// Each order is cancelled by its sourceId, the same id that onOrderClick
						// allocated and passed to submitOrder.
						ordersToCancel =
							Dialogs.findOrdersAt(instr.ordersById, click.limitPrice, instr.settings.tickSize);
					}
					else {
						final SubmittedOrder order = Dialogs.findOrderAt(instr.ordersById, click.limitPrice, instr.settings.tickSize);
						if (order != null) {
							ordersToCancel.add(order);
						}
					}

					for (final SubmittedOrder o : ordersToCancel) {
						this.orderSender.cancelOrder(o.sourceId);
						Log.debug("canceling order", o.sourceId);
					}

					// A cancel click that matches nothing only logs a warning.
					if (ordersToCancel.isEmpty()) {
						Log.warn("no orders of " + instr.name + " at " + click.limitPrice);
					}
				}

				return;

			default:
				Log.warn("onMouseClick(): only left and right clicks supported");
				return;
		}

		// At this point the action is either BUY or SELL; the cancel and unknown cases have
		// already returned.
		data.quantity = click.quantity;
		// The order type is stored in data.symbol. It is "LMT" unless the click carries a stop
		// price, which makes it "STP LMT".
		data.orderTypeCode = "LMT";
		data.price = click.limitPrice;
		// The generated id is both stored on the order data and used as the key passed to
		// submitOrder.
		data.sourceId = this.orderIds.allocate();

		if (!Double.isNaN(click.stopPrice)) {
			data.stopPrice = click.stopPrice;
			data.orderTypeCode = "STP LMT";
		}
		// The SubmittedOrder is built from the finished OrderData, so a stop price and "STP LMT"
		// are included when present.
		this.orderSender.submitOrder(data.sourceId, instr, new SubmittedOrder(data));
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void cancelOrders(final String instrName) {
		// findInstrument may return null for an unknown name, and that null is passed on to
		// cancelOrders as it is.
		cancelOrders(findInstrument(instrName));
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void closePositions(final String instrName) {
		// As with cancelOrders, an unknown name passes null on to closePosition.
		closePosition(findInstrument(instrName));
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void pause() {
		throw new UnsupportedOperationException("pause not supported.");
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void resume() {
		throw new UnsupportedOperationException("resume not supported.");
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void speedUp() {
		throw new UnsupportedOperationException("speed_up not supported.");
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void slowDown() {
		throw new UnsupportedOperationException("speed_down not supported.");
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void reportError(final String instrId, final Throwable t) {
		// Errors reported from outside go to the same counter as book errors from on_depth_data.
		handleError(instrId, t);
	}

	// ------------------------------------------------------------------------------------
	@Override
	public final void shutdown() {
		Log.info("shut_down");
		// The provider is shut down before the process exits; shutdown never returns.
		this.provider.shut_down();
		System.exit(0);
	}

	// ------------------------------------------------------------------------------------
	// counts errors per instrument and closes it after more than five
	// ------------------------------------------------------------------------------------
	@Override
	public final void handleError(final String instrName, final Throwable cause) {
		// Errors for unknown names are logged at debug level and not counted.
		final TradeEngine instr = findInstrument(instrName);
		if (instr == null) {
			Log.debug("symbol", instrName, "not found");
			return;
		}
		// errorCount serves as this instrument's error counter: errors 1 to 5 are only logged,
		// and the sixth error closes the instrument and shows a warning dialog.
		instr.errorCount++;
		if (instr.errorCount > 5) {
			closeBook(instr);
			// The message carries the count that triggered the close, for example "(6 errors)".
			final String err = "The data of " + instrName + " is corrupt ("
				+ instr.errorCount + " errors). It needs to be closed.";
			Dialogs.showMessage(this.mainFrame, err, JOptionPane.WARNING_MESSAGE);
			Log.warn(err, cause);
		}
		else {
			Log.info("error #" + instr.errorCount, cause);
		}
	}

	// ------------------------------------------------------------------------------------
	// price formatting
	// ------------------------------------------------------------------------------------
	@Override
	protected final String formatPrice(final String symbolName, final double value, final int multiplier) {
		// The multiplier argument is passed straight to PriceFormatter; instruments built here set
		// their BookUtils multiplier to 1.
		return PriceFormatter.format(symbolName, value, multiplier);
	}

	/**
	 * Returns the provider currently held by the given instance, which is the one from the
	 * constructor or the one set by add_listener.
	 */
	public static Ninja_Provider getProvider(final Book_Trader_Ninja ninja) {
		return ninja.provider;
	}
}
