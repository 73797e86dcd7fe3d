/*
 * Connects a book-display controller to a broker API client. It opens a connection through a
 * dialog and subscribes instruments for quotes, trades and depth. The client's callbacks are
 * routed to per-instrument TradeEngine objects, which are kept in the inherited instruments map
 * keyed by registered id. Quote, trade, depth and contract callbacks also append comma-separated
 * records to the inherited feedWriter when one is open. Order entry and cancelling go to the
 * client when AppConfig.realTrading is set and to orderSender or the inherited helpers otherwise,
 * and order, execution and portfolio callbacks return at once unless real trading is on.
 * Per-instrument errors are counted in handleError, while a closed connection or error 1100 runs
 * shutdown(String), which calls fini to disconnect and drop every instrument.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class IbBrokerFeed extends BookMapController implements TradeListener {

	/**
	 * Created once per feed; fini disconnects it but keeps the same instance, so a later connect
	 * reuses it.
	 */
	private TwsClient client = new TwsClient(this);
    /**
     * Holds the first entry of the list last given to onManagedAccounts.
     */
    private String accountId = "";
    /**
     * Cleared by fini and finalize so that openFeedFile runs again on the next connect.
     */
    private boolean	feedFileOpened = false;
    /**
     * Raw map from local symbol to the PriceAdjustment last reported by onPortfolioUpdate; entries
     * are replaced per symbol and never removed in this class, and onContractDetails reads them
     * when an instrument's book starts.
     */
    private HashMap portfolios = new HashMap();

	@Override
	public final String getName() {
		return "IB";
	}

	/**
	 * Runs the superclass finalizer first, swallowing anything it throws, so that feedWriter is
	 * still closed afterwards.
	 */
	@Override
	public final void finalize() {
        feedFileOpened = false;

	    try {
	        super.finalize();
	    } catch (Throwable ex) {
	        // ignored, the feed file is closed below
	    }
	    // extra insurance
	    if (feedWriter != null)
	        feedWriter.close();
	}

    /**
     * Writes one q record holding the instrument's whole current quote, so a change to either side
     * records both sides: q,time,id,bid,bidSize,ask,askSize.
     */
    private void logTick(TradeEngine entry) {
        // The quote is stamped even when no feed file is open. onTickSize passes this time on
        // to onQuote, so this call must come before that one.
        entry.quote.time = System.currentTimeMillis();
        // Without an open feed file only the timestamp is updated.
        if (feedWriter == null)
            return;

        feedWriter
            .append('q')
            .append(',')
            .append(entry.quote.time)
            .append(',')
            .append(entry.id)
            .append(',')
            .append(entry.quote.bid)
            .append(',')
            .append(entry.quote.bidSize)
            .append(',')
            .append(entry.quote.ask)
            .append(',')
            .append(entry.quote.askSize)
            .append(lineSeparator);
    }

	/**
	 * Tears down in order: disconnect the client, cancel data and remove every instrument, then
	 * close the feed file so the next connect reopens one.
	 */
	@Override
	public final void fini() {
		if( client.isConnected()) {
			client.disconnect();
		}

		// Copying the keys into an array lets the loop run over a snapshot rather than over the
		// map that removeInstrument may change.
		Integer [] ids = instruments.keySet().toArray( new Integer[0]);

		for( int i=0; i < ids.length; ++i) {
			Integer id;

			if( (id = ids[i]) != null) {
				removeInstrument( instruments.get( id));
			}
		}

		if( feedWriter != null) {
			feedWriter.close();
			feedWriter = null;
		}
		feedFileOpened = false;
	}

	/**
	 * Cancels the client's quote and depth subscriptions for the instrument's id, then hands its
	 * name to the inherited overload for removal.
	 */
	private void removeInstrument( TradeEngine entry) {
		client.cancelMarketData( entry.id);
		client.cancelMarketDepth( entry.id);
		removeInstrument( entry.name);
	}

	/**
	 * Delegates to handleError, so both paths share one error count per instrument.
	 */
	@Override
	public final void reportError( String instrument, Throwable ex) {
		handleError( instrument, ex);
	}

	/**
	 * Counts errors per instrument: while the count stays at 5 or below an error is only logged
	 * with its number; above that the instrument is removed, and the user is warned.
	 */
	@Override
	public final void handleError( String instrument, Throwable ex) {
		Integer id;

		// Names with no registered id are only logged and count toward nothing.
		if( (id=instrumentIds.idOf(instrument)) == null) {
			Log.debug( "symbol", instrument, "not found");
			return;
		}

		TradeEngine entry = instruments.get(id);

		// The pre-increment means the check sees the new count, for example errorCount 5 becomes 6
		// here, 6 > 5, so the instrument is removed.
		if( ++entry.errorCount > 5) {
			removeInstrument( entry);
            String message = "The data of " + instrument + " is corrupt (" +  entry.errorCount + " errors). It needs to be closed.";
    		Log.info(message, ex);
            Dialogs.showMessage(mainFrame, message, JOptionPane.WARNING_MESSAGE);
            return;
		}

		Log.info("error #" + entry.errorCount, ex);
	}

	/**
	 * Unknown symbols are ignored. In simulation the inherited cancelOrders(TradeEngine) does the
	 * work; with real trading a cancel request goes to the client for each active order of the
	 * instrument.
	 */
	@Override
	public final void cancelOrders( String instrument) {
		if( !instrumentIds.contains(instrument)) {
			return;	// unsubscribed instrument
		}

		if( !AppConfig.realTrading) {
			cancelOrders( findInstrument(instrument));
			return;
		}

		TradeEngine entry = findInstrument( instrument);

        // The inherited lock is held for the whole iteration over ordersById; this method changes
        // no order itself, and status changes come in later through onOrderStatus.
        synchronized (lock) {
            for( SubmittedOrder ord: (Collection<SubmittedOrder>)entry.ordersById.values())
        		if( ord.isActive()) {
    			    client.cancelOrder( ord.sourceId);
    		    }
        }
	}

	/**
	 * With real trading, cancels the instrument's active orders and then flattens its net position
	 * with one market order in the opposite direction; a flat position sends nothing after the
	 * cancels.
	 */
	@Override
	public final void closePositions( String instrument) {
		if( !instrumentIds.contains(instrument)) {
			return;	// unsubscribed instrument
		}

		if( !AppConfig.realTrading) {
			closePosition( findInstrument(instrument));
			return;
		}

		// Cancelling first means resting orders are not left open against the position being
		// flattened.
		cancelOrders( instrument);

		TradeEngine entry = findInstrument( instrument);
		int pos = entry.getNetPosition();

		if( pos == 0)
			return;

		OrderData order = new OrderData();

		// Example: a net position of -3 gives BUY with quantity 3 at MKT, and +2 gives SELL 2.
		order.action = pos > 0 ? "SELL" : "BUY";
		order.quantity = Math.abs( pos);
		order.orderTypeCode = "MKT";
		// Order ids come from orderIds, whose nextId onNextValidId raises to the value the client
		// reports.
		order.sourceId = orderIds.allocate();

		client.placeOrder( order.sourceId, entry, order);
	}

	@Override
	public final void connect( JFrame owner) {
        // The feed file is opened on the first call after start or after fini closed the last one
        // (so a reconnect records into a new file), even when the dialog is later cancelled or the
        // connection fails.
        if( !feedFileOpened){
            openFeedFile();
            feedFileOpened = true;
        }
		// A second connect only shows a notice and keeps the current connection.
		if( client.isConnected()) {
            Dialogs.showMessage(mainFrame, "already connected");
			return;
		}

		ConnectDialog dlg = new ConnectDialog(owner);
		dlg.setVisible(true);

		if( dlg.accepted) {
			// Host, port and client id are read from static fields of ConnectDialog rather than
			// from dlg.
			client.connect( ConnectDialog.host, ConnectDialog.port, ConnectDialog.clientId);

			// The frame is marked ready and account updates are requested only if the client
			// reports a connection right after connect returns; a failed or cancelled connect
			// leaves the feed not ready.
			if( client.isConnected()) {
			    mainFrame.setFeedReady( true);
			    // accountId stays empty until onManagedAccounts supplies the first managed account.
			    client.requestAccountUpdates( true, accountId);
			}
		}
	}

	/**
	 * Registers the symbol for an id, creates its TradeEngine and stores it, then calls
	 * subscribeInstrument, requestMarketData and requestMarketDepth in that order, all keyed by
	 * the id that the callbacks look up in instruments.
	 */
	@Override
	public final void subscribe( String symbol, String type, String exchange) {
		// A symbol already registered is rejected with a warning and keeps its existing id and
		// engine.
		if( instrumentIds.contains( symbol)) {
			Log.error( symbol, "Already subscribed.");
            Dialogs.showMessage(mainFrame, "Already subscribed to " + symbol + ".", JOptionPane.WARNING_MESSAGE);
			return;
		}

		Log.info( "subscribe: ", symbol, type, exchange);

		int id = instrumentIds.register( symbol);

		TradeEngine entry = new TradeEngine( symbol, id, type, exchange, symbol);

        registerInstrument( entry);
        instruments.put( id, entry);

		client.subscribeInstrument( entry.id, entry);

        String tickList = "233"; // generic tick list
        String savedExchange = entry.exchange;

        // For stocks the market data request goes out with exchange SMART and an extra generic
        // tick, and then the user's exchange is put back, so the depth request and the saved
        // subscription in onContractDetails use it.
        if( entry.securityType.equals("STK")) {	// is stock
            tickList += ",236";
            entry.exchange = "SMART";
        }

        client.requestMarketData( entry.id, entry, tickList, false);

        if( entry.securityType.equals("STK")) {	// is stock
            entry.exchange = savedExchange;
        }

        // A half-second pause separates the data request from the depth request; an interrupt is
        // only logged and the depth request still goes out.
        try {
            Thread.sleep(500);
        } catch (Throwable ex) {
            Log.error( "subscribe pause error", ex);
        }

        // Depth is requested with 20 rows.
        client.requestMarketDepth( entry.id, entry, 20);
	}

    @Override
    public final void onOrderClick(OrderClick click) {
        // instrumentId carries the instrument id here, and action selects buy (-1), cancel (0) or
        // sell (1).
        TradeEngine entry = instruments.get(click.instrumentId);

        if( entry == null) {
            Log.debug( "onMouseClick(): instr id", click.instrumentId, "does not exist.");
            return;
        }

        // A zero quantity only flashes the settings button and places nothing.
        if( click.quantity == 0) {
            entry.toolBar.settingsButton.flash();
            return;
        }
        Log.debug( entry.name, click.instrumentId, click.action, click.limitPrice);

        // The data is only filled in for buy and sell; the cancel case returns from inside the
        // switch without using it.
        OrderData order = new OrderData();
        switch (click.action)
		{
        case -1: // bid
			order.action = "BUY";
			break;
        case 0: // middle
	        // A match needs a price within 1e-6 of the click and an active order, for example an
	        // order at 100.25 matches a click at 100.2500004, since the gap is 4e-7.
	        for( SubmittedOrder ord: (Collection<SubmittedOrder>)entry.ordersById.values()) {
	        	if( Math.abs( ord.price - click.limitPrice) < 10e-7 && ord.isActive()) {
	        		Log.info( "canceling order", ord.sourceId);

	        		if( AppConfig.realTrading) {
	        			client.cancelOrder( ord.sourceId);
	        		} else {
	        			orderSender.cancelOrder( ord.sourceId);
	        		}

	        		if( !click.cancelAll)
	        			return;	// don't cancel more than one order unless the flag is set
	        	}
	        }
	        // With cancelAll off, reaching here means nothing matched, because a match returns
	        // early; with cancelAll on, nothing is logged even if no order matched.
	        if( !click.cancelAll) {
	        	Log.info( "no orders of " + entry.name + " at " + click.limitPrice);
	        }
	        return;
        case 1: // offer
			order.action = "SELL";
			break;
		// Any action other than -1, 0 or 1 is logged and places nothing.
		default:
			Log.error("Only left and right clicks supported");
			return ;
		}

        // Buy and sell become limit orders at the clicked price, with the click's quantity and a
        // fresh id from orderIds.
        order.quantity = click.quantity;
        order.orderTypeCode = "LMT";
        order.price = click.limitPrice;
        order.sourceId = orderIds.allocate();

        // A non-NaN stopPrice turns the limit order into a stop-limit with that stop. The exchange
        // field is set to "GTC" and the order is hidden.
        if( !Double.isNaN(click.stopPrice)) {
        	order.stopPrice = click.stopPrice;
        	order.orderTypeCode = "STP LMT";
        	order.exchange = "GTC";
        	order.hidden = true;
        }

        // With real trading nothing is added to the engine here, and onOpenOrder adds the orders
        // the client reports; in simulation orderSender receives a SubmittedOrder wrapping the
        // same data.
        if( AppConfig.realTrading) {
	        client.placeOrder( order.sourceId, entry, order);
        } else {
        	orderSender.submitOrder( order.sourceId, entry, new SubmittedOrder(order));
        }
        Log.info(	"sending order: id", order.sourceId,
        		entry.name, order.action,
        		entry.name, order.quantity, "at", entry.priceFormat.format(order.price)
        		);
    }

	/**
	 * Only disconnects the client; unlike fini, instruments and the feed file stay as they are.
	 */
	@Override
	public final void disconnect() {
		client.disconnect();
	}

	/**
	 * Unknown symbols are ignored; a known one has its data cancelled and is removed through
	 * removeInstrument.
	 */
	@Override
	public final void unsubscribe( String symbol) {
		TradeEngine entry;

		if( (entry = findInstrument( symbol)) != null) {
	        removeInstrument( entry);
		}
	}

	/**
	 * Only bid and ask change the quote; type 4 writes a q record with the quote unchanged, and
	 * other types are only logged without a record.
	 */
	@Override
	public final void onTickPrice( int id, int type, double value) {
		TradeEngine entry;

        if( (entry = instruments.get( id)) == null) {
    		Log.debug( "unknown instrument: ", id);
        	return;
        }

        switch( type) {
        case 1: // bid
    		entry.quote.bid = value;
    		break;
        case 2: // ask
    		entry.quote.ask = value;
    		break;
        case 4:
        	break;
        default:
            Log.debug( "tickPrice: ", id, type, value);
            return;
        }
		logTick( entry);
	}

	/**
	 * A bid or ask size updates the quote and then goes to entry.onQuote with the time logTick
	 * just stamped. For example, bid 100.5 and bid size 7 give onQuote(time, true, 100.5, 7).
	 */
	@Override
	public final void onTickSize( int id, int field, int size) {
		TradeEngine entry;

        if( (entry = instruments.get( id)) == null) {
    		Log.debug( "unknown instrument: ", id);
        	return;
        }
		double price = Double.NaN;
    	boolean bid = true;

        switch( field) {
        case 0: // bid size
			price = entry.quote.bid;
    		entry.quote.bidSize = size;
    		break;
        case 3: // ask size
			bid = false;
			price = entry.quote.ask;
    		entry.quote.askSize = size;
    		break;
        case 5:
        case 8:
        	break;
        default:
            Log.debug( "tickSize: ", id, field, size);
            return;
        }
		logTick( entry);

		// Nothing is forwarded while price is NaN, which always holds for fields 5 and 8 and holds
		// for a side whose quote price is NaN.
		if( !Double.isNaN(price))
		    entry.onQuote( entry.quote.time, bid, price, size);
	}

	@Override
	public final void onTickOptionComputation() {
		Log.debug( ">>tickOptionComputation");
	}

	/**
	 * Only checks that the id is known; the value is not used.
	 */
	@Override
	public final void onTickGeneric( int id, int field, double value) {
		Log.debug( ">>tickGeneric");
		TradeEngine entry;

        if( (entry = instruments.get( id)) == null) {
    		Log.debug( "unknown instrument: ", id);
        	return;
        }
	}

	@Override
	public final void onTickString( int id, int type, String value) {
		// 48 carries the RTVolume message: price;size;time
    	if( type != 48) {
    		switch( type) {
    		case 45:
    			break;
            default:
    			Log.debug( "tickString: ", id, type, value);
    		}
    		return;
    	}
    	try {
    		// Example: a value "RTVolume=101.5;3;..." gives a first token with the prefix stripped
    		// to price 101.5, and size 3 from the second token.
    		String [] tokens = value.split(";");

    		// An empty price token ends the call quietly; a missing token or a bad number throws
    		// and is logged by the catch below.
    		if( tokens[0].isEmpty()) {
    			Log.debug( "tickString() invalid message:", id, type, value);
    			return;
    		}
    		double price = Double.parseDouble( tokens[0].replace("RTVolume=", ""));
    		int size = Integer.parseInt( tokens[1]);
    		long time = Long.parseLong( tokens[2]);

    		// The parsed time is replaced by the local clock, so both time columns of the t record
    		// carry local times.
    		time = System.currentTimeMillis();
    		TradeEngine entry;

            if( (entry = instruments.get( id)) == null) {
    		    Log.debug("onTrade(): unknown instrument: ", id);
                return;
            }

            // skip the first update
            if( ++entry.updateCount < 2) {
                return;
            }

            entry.onTrade( time, price, size, 0);

            if( feedWriter == null) {
                return;
            }

            // Record layout: t,writeTime,id,tradeTime,price,size, written only after onTrade
            // returned normally.
            feedWriter
                .append('t')
                .append(',')
                .append(System.currentTimeMillis())
                .append(',')
                .append(id)
                .append(',')
                .append(time)
                .append(',')
                .append(price)
                .append(',')
                .append(size)
                .append(lineSeparator);
    	} catch(Throwable ex) {
    		Log.info("tickString() error: " + id + " " + type + " " + value, ex);
    	}
	}

	@Override
	public final void onTickEfp() {
		Log.debug( ">>tickEFP");
	}

	/**
	 * Finds the order by a linear search through every instrument's ordersById and copies the
	 * reported fields onto it. Filled deactivates it, while Cancelled or Inactive cancels it in
	 * the engine, with case ignored in all three comparisons.
	 */
	@Override
	public final void onOrderStatus(int orderId, String status, int filled, int remaining, double avgFillPrice, int permId, double lastFillPrice, int clientId, String whyHeld) {
		if( !AppConfig.realTrading)
			return;
		TradeEngine entry = null;
		SubmittedOrder ord = null;

		for( TradeEngine engine: instruments.values()) {
			if( (ord=(SubmittedOrder)engine.ordersById.get(orderId)) != null) {
				entry = engine;
				break;
			}
		}

		if( entry != null) {
			// The previous status decides logging: repeated identical reports are applied again
			// each time, but a fill or cancel is logged only when the status changes.
			String previousStatus = ord.orderStatus;

			ord.orderStatus = status;
			ord.filledQuantity = filled;
			ord.visibleQuantity = remaining;
			ord.averagePrice = avgFillPrice;
			ord.lastFillPrice = lastFillPrice;
			ord.whyHeld = whyHeld;
			long timestamp = System.currentTimeMillis();

			if( ord.orderStatus.equalsIgnoreCase("Filled")) {
				entry.deactivateOrder( ord);

				if( !previousStatus.equals(ord.orderStatus)) {
					Log.debug( "Order Filled. id:", orderId,
						entry.name, ord.action, ord.quantity, "at", entry.priceFormat.format(ord.price)
                    );
				}
			} else if( ord.orderStatus.equalsIgnoreCase("Cancelled")
					 || ord.orderStatus.equalsIgnoreCase("Inactive")
					 ) {
				entry.cancelOrder( ord, timestamp);

				if( !previousStatus.equals(ord.orderStatus)) {
					Log.info( "Order " + ord.orderStatus + ". id:", orderId,
						entry.name, ord.action, ord.quantity, "at", entry.priceFormat.format(ord.price)
					);
				}
			} else {
				Log.debug( "orderStatus id:", orderId, "status", ord.orderStatus );
			}
		} else {
			Log.debug( "orderStatus(): can't find order id = " + orderId);
		}
	}

	/**
	 * Scans every engine and returns the first whose localSymbol equals the instrument's, or null
	 * when none does.
	 */
	private TradeEngine findInstrument( Instrument instr) {
		for( TradeEngine entry: instruments.values()) {
			if( instr.localSymbol.equals( entry.localSymbol))
				return entry;
		}
		return null;
	}

	/**
	 * Real orders enter the engine here, with the reported state attached and a local timestamp.
	 * An instrument without an adjustment gets a new PriceAdjustment, and onPortfolioUpdate leaves
	 * that one in place afterwards.
	 */
	@Override
	public final void onOpenOrder( Instrument instr, OrderData order,
			PriceQuote orderState) {
		if( !AppConfig.realTrading)
			return;
		TradeEngine entry;

		if( (entry=findInstrument( instr)) == null) {	//safety check
			Log.debug( "openOrder: unsubscribed instrument: ", instr.localSymbol);
			return;
		}

		SubmittedOrder ord = new SubmittedOrder( order);

		ord.orderState = orderState;

		entry.submitOrder( ord, System.currentTimeMillis());

		if( entry.adjustment == null) {
			entry.adjustment = new PriceAdjustment();
		}
	}

	@Override
	public final void onOpenOrderEnd() {
		if( !AppConfig.realTrading)
			return;
		Log.debug( ">>openOrderEnd");
	}

	/**
	 * Stores position, market price and realized PnL as a PriceAdjustment under the local symbol,
	 * where onContractDetails picks it up for the matching instrument.
	 */
	@Override
	public final void onPortfolioUpdate( Instrument instr, int position, double marketPrice, double realizedPnl) {
		if( !AppConfig.realTrading)
			return;
		PriceAdjustment adj = new PriceAdjustment();

		adj.size = position;
		adj.price = marketPrice;
		adj.offset = realizedPnl;

		portfolios.put( instr.localSymbol, adj);

		Log.debug("updatePortfolio():", instr.localSymbol, "@", instr.exchange,
				"position:", position, "avg_price:", marketPrice, "realizedPNL:", realizedPnl);

		TradeEngine entry;

		if( (entry = findInstrument( instr)) != null) {
			// An existing adjustment is kept. A newer portfolio value only reaches the instrument
			// through the map when onContractDetails runs.
			if( entry.adjustment == null)
				entry.adjustment = adj;
		}
	}

	@Override
	public final void onAccountDownloadEnd() {
		Log.debug( ">>accountDownloadEnd");
	}

	@Override
	public final void onNextValidId( int nextOrderId) {
		if( !AppConfig.realTrading)
			return;

		// The allocator only moves forward: with nextId 12, a report of 10 keeps 12 and a report
		// of 15 sets 15.
		if( orderIds.nextId < nextOrderId) {
			orderIds.nextId = nextOrderId;
		}
		Log.debug( ">>nextValidId", nextOrderId);
	}

	@Override
	public final void onContractDetails( int id, BookUtils details) {
		TradeEngine entry;

		if( (entry = instruments.get( id)) == null) {
			Log.debug( "contractDetails: unknown instrument: ", id);
			return;
		}
		Log.info( "contractDetails", id, entry.localSymbol + " (" + details.symbol + ")");

		// The subscription is saved under the restored exchange and the local symbol before the
		// book starts.
		SubscribeDialog.saveSubscription( entry.exchange, entry.localSymbol);

		// The order matters: tickSize is scaled by the old multiplier before multiplier is replaced.
		// For example, tickSize 0.25 and multiplier 4 give tickSize 1.0; a contract multiplier of
		// "100" then gives multiplier 100 / 4 = 25. A null contract multiplier counts as 1, and a
		// non-numeric one throws NumberFormatException.
		details.tickSize = (details.tickSize * details.multiplier);
		details.multiplier = (details.contract.multiplier == null ? 1 : Integer.parseInt(details.contract.multiplier)) / details.multiplier;
		entry.settings = details;
		entry.startBook();
		// The adjustment is cleared and then replaced by the portfolio entry stored by
		// onPortfolioUpdate, if there is one.
		entry.adjustment = null;

		PriceAdjustment adj = (PriceAdjustment)portfolios.get( entry.localSymbol);

		if( adj != null) {
			entry.adjustment = adj;
		}
	    // Each contract-details callback adds the instrument to the frame, requests open orders
	    // and turns live updates on, even when the feed file is closed.
	    mainFrame.addInstrument( entry.name);
        client.requestOpenOrders();
	    client.setLiveUpdates( true);

        if( feedWriter == null) {
            return;
        }

        // Record layout: c,time,id,exchange,localSymbol,securityType,tickSize,multiplier, written
        // after the scaling above.
        feedWriter
                .append('c')
                .append(',')
                .append(System.currentTimeMillis())
                .append(',')
                .append(id)
                .append(',')
                .append(entry.exchange)
                .append(',')
                .append(entry.localSymbol)
                .append(',')
                .append(entry.securityType)
                .append(',')
                .append(details.tickSize)
				.append(',')
				.append(details.multiplier)
                .append(lineSeparator);
	}

	@Override
	public final void onBondContractDetails() {
		Log.debug( ">>bondContractDetails");
	}

	@Override
	public final void onContractDetailsEnd() {
		Log.debug( ">>contractDetailsEnd");
	}

	/**
	 * Executions are ignored unless real trading is on and the instrument is subscribed; the
	 * engine receives exec.orderId rather than the orderId parameter.
	 */
	@Override
	public final void onExecution(int orderId, Instrument instr, Execution exec) {
		if( !AppConfig.realTrading)
			return;
		TradeEngine entry;

		if( (entry=findInstrument( instr)) == null) {
			Log.debug( "execDetails: unsubscribed instrument: ", instr.localSymbol);
			return;
		}
		Log.debug( "Execution. Order id:", orderId, instr.localSymbol, exec.side,
			exec.exchange, "ex. shares:", exec.shares, "price:", entry.priceFormat.format(exec.price),
			"cumQty:", exec.shares);
		entry.onExecution( exec.orderId, exec, System.currentTimeMillis());
	}

	@Override
	public final void onExecDetailsEnd() { // execDetailsEnd
		Log.trace( ">>execDetailsEnd");
	}

	/**
	 * Applies one depth change to the engine. An update that throws becomes a counted error
	 * through handleError, carrying the raw values in its message, and the d record is still
	 * written afterwards.
	 */
	@Override
	public final void onDepthUpdate( int id, int position, int operation, int side, double price, int size) {
		TradeEngine entry;

        if( (entry=instruments.get( id)) == null) {
    		Log.trace( "updateMktDepth: unknown instrument: ", id);
            return;
        }

        long now = System.currentTimeMillis();
        // The diagnostic text is built on every call, before it is known whether the update fails.
        String diagnostic = ">>book erorr: " + id + " " + position + " " + operation + " " + side + " " + price + " " + size;

        try {
			entry.updateQuote( now, position, operation, side, price, size);
		} catch (Throwable ex) {
	        handleError( entry.name, new Exception(diagnostic));
		}

        if( feedWriter == null)
            return;

        // Record layout: d,time,id,position,operation,side,price,size.
        feedWriter
            .append('d')
            .append(',')
            .append(now)
            .append(',')
            .append(id)
            .append(',')
            .append(position)
            .append(',')
            .append(operation)
            .append(',')
            .append(side)
            .append(',')
            .append(price)
            .append(',')
            .append(size)
            .append(lineSeparator);
	}

	@Override
	public final void onDepthUpdateL2( int id, int position, String marketMaker, int operation, int side, double price, int size) {
		TradeEngine entry;

        if( (entry=instruments.get( id)) == null) {
    		Log.trace( "updateMktDepth2: unknown instrument: ", id);
            return;
        }

        // On ISLAND only rows from market maker NSDQ are applied; on any other exchange every row
        // goes on to onDepthUpdate, and the maker name is dropped.
        if( entry.exchange.equals( "ISLAND") && !marketMaker.equals("NSDQ")) {
        	Log.debug( ">>updateMktDepthL2", id, position, marketMaker, operation, side, price, size);
            return;
        }
        onDepthUpdate( id, position, operation, side, price, size);
	}

	@Override
	public final void onNewsBulletin() {
		Log.trace( ">>updateNewsBulletin");
	}

	@Override
	public final void onManagedAccounts(String accounts) {
		// Only the first comma-separated account is kept, and a list without commas is used whole.
		// If this arrives after connect, the account update request made there used the earlier
		// value.
		String [] tokens = accounts.split(",");

		accountId = tokens[0];

		Log.debug( ">>managedAccounts", accountId);
	}

	@Override
	public final void onReceiveFa() {
		Log.trace( ">>receiveFA");
	}

	@Override
	public final void onHistoricalData() {
		Log.trace( ">>historicalData");
	}

	@Override
	public final void onScannerParameters() {
		Log.trace( ">>scannerParameters");
	}

	@Override
	public final void onScannerData() {
		Log.trace( ">>scannerData");
	}

	@Override
	public final void onScannerDataEnd() {
		Log.trace( ">>scannerDataEnd");
	}

	@Override
	public final void onRealtimeBar() {
		Log.trace( ">>realtimeBar");
	}

	@Override
	public final void onCurrentTime() {
		Log.trace( ">>currentTime");
	}

	@Override
	public final void onFundamentalData() {
		Log.trace( ">>fundamentalData");
	}

	@Override
	public final void onDeltaNeutralValidation() {
		Log.trace( ">>deltaNeutralValidation");
	}

	public final void onMarketDepthEnd() {
	}

	public final void onSubscriptionEnd() {
	}

	public final void onNewsEnd() {
	}

	public final void onCompleted() {
	}

    @Override
    public final void onTickSnapshotEnd() {
        Log.trace( ">>tickSnapshotEnd");
    }

    @Override
    public final void onMarketDataType() {
        Log.trace( ">>marketDataType");
    }

    @Override
	public final void shutdown() {
		// Ends the process at once with status 0, unlike the private shutdown(String), which tears
		// the feed down but keeps running.
		System.exit(0);
	}

	@Override
	public final void onException(Exception ex) {
		Log.info( "TWS error", ex);
	}

	@Override
	public final void onMessage(String msg) {
		Log.error( "TWS error: " + msg);
	}

	@Override
	public final void onError( int id, int errorCode, String errorMsg) {
		// All codes except 202 are logged as errors after the switch; 317 with an unknown id
		// returns before that log.
		boolean logAsError = true;
		TradeEngine entry;

		switch( errorCode) {
		case 354:
		case 200:
			// For 354 and 200 the first report per instrument shows a dialog from a new thread and
			// sets active so later reports skip it. 354 then unsubscribes and cancels the data,
			// while 200 only drops the id from instruments and releases it.
			if( (entry = instruments.get( id)) != null) {
				if( !entry.active) {
					entry.active = true; // don't report the problem twice
					String msg = String.format("<html>%s:<br>%s @ %s<br>error code: %d; id: %d</html>",
							errorMsg, entry.name, entry.exchange, errorCode, id);
					new Thread( new MessageDialogTask( this, msg)).start();
				}
				if( errorCode == 354) {
					unsubscribe( entry.name);
				}
				else {
					instruments.remove( id);
					instrumentIds.release(id);
				}
			}
			break;
		case 502:
			Dialogs.showMessage( mainFrame, "<html>Cannot connect to TWS.<br>1) Make sure that Interactive Brokers TWS is running<br>" +
					"2) Confirm that \"Enable ActiveX and Socket Clients\" is enabled " +
					"on the TWS \"Configure->API\" menu</html>");
			break;
		case 317:
			if( (entry = instruments.get( id)) == null) {
				Log.debug( "error: unknown instrument: ", id);
				return;
			}
			// For 317 the instrument's book levels are reset and the subscription stays.
			entry.bookLevels.reset();
			break;
		case 202:
			logAsError = false;
			Log.debug( errorCode, id, errorMsg);
			break;
		case 1100:
			// Uses the private shutdown(String), which clears the feed but does not exit.
			shutdown( "Connectivity between IB and TWS has been lost.");
			break;
		default:
		}
		if( logAsError) {
			Log.error( "TWS error: ", id, errorCode, errorMsg);
		}
	}

	@Override
	public final void onConnectionClosed() {
		// Closing the connection tears the feed down through shutdown(String), not through the
		// exiting shutdown().
		shutdown( "TWS connection closed.");
	}

	private void shutdown(String msg) {
		// The main frame is marked disconnected before fini cancels data and removes instruments.
		mainFrame.setFeedReady( false);
		fini();
		Log.error( msg);
		// Because fini cleared feedFileOpened, the next connect opens a new feed file.
		Dialogs.showMessage( mainFrame, msg);
	}

	@Override
	protected final String formatPrice( String symbol, double price, int multiplier) {
		// Formatting is delegated entirely to PriceFormatter with the same arguments.
		return PriceFormatter.format( symbol, price, multiplier);
	}
}
