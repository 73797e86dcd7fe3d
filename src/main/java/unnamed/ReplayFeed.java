/*
 * Plays back a recorded feed file as a data source whose clock is set by the file's timestamps
 * instead of the wall clock. connect lets the user pick a file, clears the earlier session through
 * fini and starts a ReplayRunnable thread. That thread reads and updates the fields at the end of
 * this class and advances replayTime. Order clicks become limit or stop-limit orders for
 * orderSender, or cancels under lock. Status, fill and error callbacks are applied to the
 * TradeEngine that owns the order or symbol, stamped with replayTime.
 */
package unnamed;

import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class ReplayFeed extends BookMapController {

	/**
	 * Starts stopped, at speed 1 and feed type IB. A replayTime of 0 means no record has set the
	 * clock yet.
	 */
	public ReplayFeed() {
		speed = 1.0;
		filePath = null;
		running = false;
		paused = false;
		replayTime = 0;
		feedType = "IB";
	}
	

	

	@Override public final void disconnect() {
		running = false;
	}
	
	@Override public final String getName() { return "Replay"; }
	
	@Override public final void unsubscribe(String symbol) {
		Log.debug("DepthView_Replay: unsubscribe unsupported");
	}
	

	/**
	 * Every time the controller asks for is the replay clock, so book and order timing follow the
	 * file rather than real time.
	 */
	@Override protected final long currentTimeMillis() {
		return replayTime;
	}
	
	/**
	 * When the dialog is cancelled, getFile gives null and nothing changes. A failure to resolve
	 * the Feeds directory is only logged.
	 */
	@Override public final void connect(JFrame jframe) {			
		FileDialog fileDialog = new FileDialog(mainFrame, "Select feed file...", FileDialog.LOAD);
				
		try {
			fileDialog.setDirectory(new File(AppConfig.getInstallDir(), "Feeds").getCanonicalPath());
			Log.info("feed_dir", fileDialog.getDirectory());
						
		} catch (IOException error) {
			Log.info("", error);
		}
		
		fileDialog.setFilenameFilter(new FeedFileFilter(this));		
		fileDialog.setFile("feed_*.txt");
		fileDialog.setVisible(true);
		
		String filename = fileDialog.getFile();		
		

		if (filename != null) {			
			filePath = fileDialog.getDirectory() + File.separator + filename;
			Log.info("filename: " + filePath);
			
			// fini clears running and removes the previous file's instruments before the clock is
			// reset. This way the old reader loop is told to stop before the new thread starts.
			this.fini();
			replayTime = 0;
			mainFrame.setFeedReady(true);
			((ReplayViewer) mainFrame).setFileOpen(true);
			new Thread(new ReplayRunnable(this)).start();
		}
	}
		
	@Override public final void shutdown() {
		System.exit(0);
	}
	

	/**
	 * Searches each engine's ordersById and stops at the first engine holding the id. The fields
	 * are copied, and then the status is compared ignoring case. Filled deactivates the order,
	 * Cancelled cancels it at the replay time, and any other status is only logged. An unknown id
	 * is logged and ignored.
	 */
	@Override public final void reportStatus(int id, String status, int filled, int remaining,
			double avgFillPrice, int permId, double lastFillPrice, int clientId, String whyHeld) {
		
		Log.debug(">>orderStatus", id, status);
		/* find trading engine */
		SubmittedOrder order = null;
		TradeEngine engine = null;
		{
			TradeEngine te;
			Iterator<TradeEngine> it = instruments.values().iterator();
			
			while (it.hasNext()) {
				te = it.next();
				order = (SubmittedOrder) te.ordersById.get(id);
				if (order != null) {
					engine = te;
					break;
				}
			}
		}		
		if (engine != null) {
			/* update order status */
			order.orderStatus = status;
			order.filledQuantity = filled;
			order.visibleQuantity = remaining;
			order.averagePrice = avgFillPrice;
			order.lastFillPrice = lastFillPrice;
			order.whyHeld = whyHeld;			
			long now = replayTime;
			
			if (order.orderStatus.equalsIgnoreCase("Filled")) {
				engine.deactivateOrder(order);
				Log.debug("Order Filled. id:", id, engine.symbol, order.action, order.quantity, "at", engine.priceFormat.format(order.price));
			} else if (order.orderStatus.equalsIgnoreCase("Cancelled")) {
				engine.cancelOrder(order, now);
				Log.info("Order Cancelled. id:", id, engine.symbol, order.action, order.quantity, "at",
						engine.priceFormat.format(order.price));
			} else {
				Log.debug("orderStatus id:", id, "status", order.orderStatus);
			}

		} else {
			Log.debug("orderStatus(): can't find order id = " + id);
		}
	}
	
	
	@Override public final void cancelOrders(String symbol) {
		cancelOrders(findInstrument(symbol));
	}
	
	@Override public final void closePositions(String symbol) {
		closePosition(findInstrument(symbol));
	}
	
	@Override public final void pause()  { paused = true; }
	@Override public final void resume() { paused = false; }
	/**
	 * Doubles the playback speed up to a cap of 16, e.g. 1, 2, 4, 8, 16, after which it stays at
	 * 16.
	 */
	@Override public final void speedUp() {
		speed = Math.min(2*speed, 16);
		mainFrame.showSpeed(speed);
	}
	/**
	 * Halves the speed down to a floor of 1/8, e.g. 1, 0.5, 0.25, 0.125. The reader divides each
	 * wait by this factor, so lower values replay slower.
	 */
	@Override public final void slowDown() {
		speed = Math.max(0.5*speed, 1.0/8);
		mainFrame.showSpeed(speed);
	}	
	

	

	
	@Override public final void onOrderClick(OrderClick event) {

		
		OrderData data;
		
		// Clicks are refused once the reader thread has cleared running, e.g. at end of file,
		// until a new file is opened.
		if (!running) {
			Log.info("DepthView Replay finished. Restart feed file to continue.");
			return;
		}
		
		/// get instrument
		TradeEngine te = instruments.get(event.instrumentId);
		
		if (te == null) {
			Log.debug("onMouseClick(): instr id", event.instrumentId, "does not exist.");
			return;
		}
		
		// A zero quantity only flashes the settings button and places no order.
		if (event.quantity == 0) {				
			te.toolBar.settingsButton.flash();
			
			return;
		}
		
		
		Log.debug(te.symbol, event.instrumentId, event.action, event.limitPrice);
		
		/// order action type
		data = new OrderData();
		boolean orderCancel = false;
		
		// action -1 buys, 1 sells and 0 cancels at the clicked price. Any other value is
		// rejected.
		switch(event.action) {
		case -1: data.action = "BUY"; break;
		case 1: data.action = "SELL"; break;
		
		case 0:
			// With cancelAll, every order near the price is cancelled; otherwise only the single
			// order found there. Cancelling happens under lock.
			synchronized (lock) {
				SubmittedOrder found = null;
				ArrayList<SubmittedOrder> list = new ArrayList<SubmittedOrder>();
				
				if (event.cancelAll) {
					list = Dialogs.findOrdersAt(te.ordersById, event.limitPrice, te.settings.tickSize);						
				} else {
					found = Dialogs.findOrderAt(te.ordersById, event.limitPrice, te.settings.tickSize);				
					if (found != null)
						list.add(found);
				}
				
				SubmittedOrder order;
				
				// Each matched order is cancelled through orderSender by its sourceId.
				for (Iterator<SubmittedOrder> i = list.iterator(); i.hasNext();) {
					order = i.next();
					orderSender.cancelOrder(order.sourceId);						
					Log.debug("canceling order", order.sourceId);
				}
				
				if (list.isEmpty())
					Log.error("no orders of " + te.symbol + " at " + event.limitPrice);
			}
			orderCancel = true;
			break;
			
		default:
			Log.error("onMouseClick(): only left and right clicks supported");
			return;
		}
		
		// Buy and sell clicks get a fresh source id from orderIds, which keys the submission to
		// orderSender.
		if (!orderCancel) {
			
			data.quantity = event.quantity;				
			data.orderTypeCode = "LMT";
			data.price = event.limitPrice;
			
			data.sourceId = orderIds.allocate();			
			
			// A NaN stopPrice gives a plain limit order. A number turns it into a stop-limit with
			// that stop price.
			if (!Double.isNaN(event.stopPrice)) {
				data.stopPrice = event.stopPrice;
				data.orderTypeCode = "STP LMT";
			}
			/// place order
			orderSender.submitOrder(data.sourceId, te, new SubmittedOrder(data));
		}
	}
	
	
	/**
	 * Clears the order's state and passes it to the book it carries, stamped with the replay
	 * clock.
	 */
	@Override
	public final void onOrderUpdate(int id, Instrument instrument, SubmittedOrder order,
			PriceQuote quote) {	
		/* submit the order to its book */
		order.orderState = null;
		order.book.submitOrder(order, replayTime);
	}
	
	@Override public final void subscribe(String symbol, String exchange, String type) {}
	
	@Override public final void reportError(String symbol, Throwable t) {
		handleError(symbol, t);
	}
	
	/**
	 * Counts errors per instrument. Errors one to five only log "error #n". When the count reaches
	 * 6, the frame is closed, the instrument is removed and the user is warned. An unknown symbol
	 * is logged and ignored.
	 */
	@Override public final void handleError(String symbol, Throwable t) {
					
		Integer id = instrumentIds.idOf(symbol);
		if (id == null) {
			Log.debug("symbol", symbol, "not found");
			return;
		}
		
		TradeEngine te = instruments.get(id);
		te.errorCount++;
		
		if (te.errorCount > 5) {
			if (te.getFrame() != null)
				try {
					te.getFrame().dispose();
				} catch (Throwable t2) {
					Log.debug("gui_critical_error(): failed to close", symbol);
				}
			
			removeInstrument(te.name);
			
			String desc = "The data of "+symbol+" is corrupt ("+te.errorCount+" errors). It needs to be closed.";
			Log.info(desc, t);
			Dialogs.showMessage(mainFrame, desc, JOptionPane.WARNING_MESSAGE);
			
		} else
			Log.info("error #" + te.errorCount, t);
	}
	
	/**
	 * Sets paused and clears running. The half-second sleep gives the reader thread time to leave
	 * its loop before every registered instrument is removed.
	 */
	@Override public final void fini() {
		paused = true;
		if (running) {
			Log.debug("replay fini");
			running = false;
			
			try {
				Thread.sleep(500);
			} catch (Throwable t) {
				Log.info("sleep error", t);
			}
		}
		
		for (String symbol : instrumentIds.names())
			removeInstrument(symbol);
	}
	
	
	@Override public final void onOrderFill(int orderId, Instrument instrument, Execution exec) {
		// The fill comes with the order's own engine; TT engines are named "exchange symbol",
		// so a lookup by localSymbol would miss them.
		TradeEngine te = (TradeEngine) instrument;
		Log.debug("Execution. Order id:", orderId, instrument.localSymbol,
				exec.execId, exec.time, "ex. shares:", exec.shares,
				"price:", te.priceFormat.format(exec.price), "cumQty:", exec.shares);
		// The execution is applied at the replay time, not the time carried in the execution.
		te.onExecution(exec.orderId, exec, replayTime);
	}

	@Override public final long getTimestamp() {
		return replayTime;	
	}

	@Override protected final String formatPrice(String symbol, double price, int ticksPerUnit) {
		return PriceFormatter.format(symbol, price, ticksPerUnit); 
	}

	/**
	 * getTimestamp, getReplayTimestamp and currentTimeMillis all return the same replay clock.
	 */
	@Override public final long getReplayTimestamp() {
		return replayTime;
	}
	
	
	/**
	 * These fields are shared with ReplayRunnable. It sets running, paused and feedType when it
	 * starts, changes feedType on f records and advances replayTime, and it reads speed to scale
	 * each wait.
	 */
	double speed;
	String filePath;
	boolean running;
	boolean paused;
	long replayTime;
	String feedType;
	
} // ReplayFeed
