/*
 * Connects a TT_Provider feed to the book-map controller and records the feed to a file. Depth,
 * quote and trade callbacks find the TradeEngine by alias and update it. Each one then appends a
 * comma-separated line, tagged by one letter, to feedWriter while holding feedLock. Order
 * callbacks act only when AppConfig.realTrading is set; they update engine order state under the
 * inherited lock and map the provider's string order ids to integer ids through orderIds. GUI
 * actions go to the provider in real trading and to orderSender or inherited methods otherwise.
 * add_listener must run before subscribe, setWindowHandle, fini or any real-trading order call,
 * because those use provider without a null check.
 */
package velox.ib;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import tt_interface.TT_Listener;
import tt_interface.TT_Provider;

import unnamed.AppConfig;
import unnamed.BookMapController;
import unnamed.BookUtils;
import unnamed.Constants;
import unnamed.Dialogs;
import unnamed.Execution;
import unnamed.Log;
import unnamed.MainFrame;
import unnamed.SubmittedOrder;
import unnamed.OrderAction;
import unnamed.OrderBookTable;
import unnamed.OrderData;
import unnamed.OrderState;
import unnamed.OverrideTradeEngine;
import unnamed.PositionSnapshot;
import unnamed.PriceAdjustment;
import unnamed.PricedOrder;
import unnamed.TradeEngine;
import unnamed.OrderClick;
import unnamed.TtBookMap;
import unnamed.UnsubscribeTask;

/**
 * Feeds TT_Listener callbacks into the book map and records them as comma-separated lines in the
 * feed file. When AppConfig.realTrading is set, orders are routed through the provider;
 * otherwise they go through the OrderManager.
 */
public abstract class Book_Trader_TT extends BookMapController implements TT_Listener
{
    /**
     * Set only by add_listener and read without a null check by subscribe, setWindowHandle, fini
     * and the real-trading paths.
     */
    public TT_Provider provider;
    
    /**
     * Closes feedWriter whether or not super.finalize throws; the catch branch closes it and
     * returns, so the later close runs only when no exception occurred.
     */
    @Override
    public void finalize()
    {
        try{super.finalize();}catch(Throwable ex){            
            if(feedWriter != null) feedWriter.close();
            return;
        }
        if(feedWriter != null) feedWriter.close();
    }
    
    /**
     * Serializes every append to feedWriter so that lines from concurrent callbacks cannot
     * interleave, and guards the lazy opening of the file in add_instrument.
     */
    private final Object feedLock = new Object();
    
    public void add_listener(TT_Provider p)
    {
        Log.info("add_listener");
        provider = p;
    }
    
    /**
     * The alias is the key under which instruments are registered, and every callback passes it
     * back to look up the engine.
     */
    protected abstract String buildAlias(String symbol, String exchange_name);
    protected abstract String getAccount();
    
    /**
     * Registers a new engine under the alias, configures its tick settings, starts its book, and
     * shows it in the main frame; it then writes the feed header if needed and a 'c' line for the
     * instrument.
     */
    public void add_instrument(final String sym_name, final String exchange, final String sec_type,
            final double min_tick, final double instr_tick_size)
    {
        final String alias = buildAlias(sym_name, exchange);
                
        // Re-adding a known alias removes the old engine first, so the alias gets a fresh id and
        // only one engine remains.
        if(instrumentIds.contains(alias))
            removeInstrument(alias);
        int id = instrumentIds.register(alias);
        final OverrideTradeEngine instr = new OverrideTradeEngine(sym_name, id, exchange, "FUT", alias);
        
        registerInstrument(instr);
        
        BookUtils utils = new BookUtils();
        // The tick size comes from min_tick and the price scale from instr_tick_size; the
        // multiplier is fixed at 1.
        utils.tickSize = min_tick; utils.multiplier = 1; instr.priceScale = instr_tick_size;
        instr.settings = utils;        
        instr.startBook();
        
        Log.info("contractDetails", instr.id, instr.name, min_tick, instr_tick_size);
        mainFrame.addInstrument(instr.name);
                
        instruments.put(id, instr);
        
        long time = System.currentTimeMillis();
        // The first instrument opens the feed file and writes the 'f' header with the time, its
        // own id and the account. Later instruments skip the header. If opening fails, the method
        // returns before the 'c' line, but the instrument stays registered and on screen.
        synchronized(feedLock)
        {            
            if(feedWriter == null)
            {
                openFeedFile();
                if(feedWriter==null)
                    return;
                
                feedWriter.append('f').append( ',' ).append(time).append( ',' ).append(id).append( ',' ).append(getAccount()).append(lineSeparator);
            }
            
            if(feedWriter==null)
                return;

            // A 'c' line per instrument gives time, id, symbol, display name, exchange, min tick
            // and tick size.
            feedWriter.append('c').append(',').append(System.currentTimeMillis()).append( ',' ).append(id).append(',')
                .append(instr.symbol).append(',').append(instr.name).append(',').append(instr.exchange).append(',').append(utils.tickSize).append(',')
                .append(instr_tick_size).append(lineSeparator);
        }
    }
    
    /**
     * Clears the connecting state and picks one popup. A null or empty msg gives the generic
     * not-found text, "duplicate" in any case gives the already-subscribed notice, and any other
     * msg is shown inside the not-found text.
     */
    public void instrument_not_found(final String sym_name, final String exchange, final String sec_type,
            final String msg)
    {
        Log.info("instrument_not_found");
        
        ((TtBookMap) mainFrame).setConnecting(false);
    
        if(msg == null || msg.isEmpty())
        {
            String warn_msg = String.format("<html>%s<br>Contract: %s<br>Exchange: %s<br>Type: %s"
                    + "<br><br><i>Hint: Expired contract?</i></html>",
                "Instrument not found!", sym_name, exchange, sec_type);
            showMessageLater(warn_msg);
            return;
        }
        
        if(msg.equalsIgnoreCase("duplicate"))
        {
            showMessageLater("Already subscribed for "+sym_name+".");
            return;
        }
            
        String warn_msg = String.format("<html>%s<br>Contract: %s<br>Exchange: %s<br>Type: %s"
                + "<br>error message: %s<br><br><i>Hint: Expired contract?</i></html>",
            "Instrument not found!", sym_name, exchange, sec_type, msg);
        
        showMessageLater(warn_msg);
    }
    
    /**
     * Always logs the warning and shows it as a popup only when asked.
     */
    public void on_warn(String msg, boolean show_popup)
    {
        Log.warn(msg);
        
        if(show_popup)
            showMessageLater(msg);
    }
    
    /**
     * Applies an incremental depth update to the engine and logs it as a 'j' line. price and size
     * are parallel arrays; the loop indexes size by price.length, so size must be at least as long
     * as price. For example, bUpDir false with price {100,101} and size {5,7} writes
     * "j,time,id,0,100,5,101,7". Any exception is logged and not rethrown.
     */
    public void on_depth_incr(final String alias, 
                              final boolean bUpDir,
                              final int[] price,
                              final int[] size)
    {
        try{
            TradeEngine instr = findInstrument(alias);
            if(instr == null){
                Log.warn("on_depth(): instr "+alias+" not found");
                return;
            }
            
            final long time = System.currentTimeMillis();
            instr.updateLevels(time, bUpDir, price, size);
        
            // The null check runs outside feedLock, so updates go to the engine even when no feed
            // file is open.
            if(feedWriter==null)
                return;
        
            synchronized(feedLock)
            {
                // The direction field is Constants.BACKLOG when bUpDir is set and 0 otherwise.
                feedWriter.append('j').append(',').append(time).append(',').append(instr.id).append(',')
                        .append(bUpDir ? Constants.BACKLOG : 0);
            
                for(int i = 0; i < price.length ; i++)
                {
                    feedWriter.append(',').append(price[i]).append(',').append(size[i]);
                }
                feedWriter.append(lineSeparator);
            }
        }catch(Throwable ex){
            Log.warn("on_depth_incr error", ex);
        }
    }
    
    /**
     * Loads a full depth snapshot given as one string into the engine and writes that string
     * verbatim in a 'd' line. The id in the line comes from instrumentIds rather than the engine.
     */
    public void on_depth(final String alias, final String levels)
    {
        try{
            TradeEngine instr = findInstrument(alias);
            if(instr == null){
                Log.warn("on_depth(): instr "+alias+" not found");
                return;
            }
            
            final long time = System.currentTimeMillis();
            instr.loadLevels(time, levels);
            
            Log.trace("on_depth", instr.name, "data: ", levels);
            
            // The id is read before the feed check, so an unknown alias here would surface inside
            // the try and only be logged.
            int contract_id = instrumentIds.idOf(alias);
        
            if(feedWriter==null)
                return;
        
            synchronized(feedLock)
            {
                feedWriter.append('d').append(',').append(time).append(',').append(contract_id).append(',').append(levels).append(lineSeparator);
            }
        }catch(Throwable ex){
            Log.warn("error: alias = "+alias+"; data: "+levels, ex);
        }
    }
    
    /**
     * Compares each side with the stored quote and updates only a side whose price or size
     * changed, calling onQuote with true for the bid and false for the ask. For example, if the
     * bid is unchanged and the ask moves from 101.50 to 101.75, only onQuote(time, false, 101.75,
     * size) runs. A 'q' line is written when either side changed.
     */
    public void on_snapshot(final String alias, double bid, int bidSize, double ask, int askSize)
    {
        TradeEngine instr = findInstrument(alias);
        if(instr == null){
            Log.warn("on_snapshot(): instr "+alias+" not found");
            return;
        }
                
        boolean changed = false;
        long time = System.currentTimeMillis();
        if(instr.quote.bid != bid || instr.quote.bidSize != bidSize)
        {
            changed = true;
            
            instr.quote.time = time;
            instr.quote.bid = bid;
            instr.quote.bidSize = bidSize;
            
            instr.onQuote(instr.quote.time, true, bid, bidSize);
        }
        
        if(instr.quote.ask != ask || instr.quote.askSize != askSize)
        {
            changed = true;
            
            instr.quote.time = time;
            instr.quote.ask = ask;
            instr.quote.askSize = askSize;
    
            instr.onQuote(instr.quote.time, false, ask, askSize);
        }
        
        write_quote(changed, instr);
    }
    
    /**
     * Restamps quote.time under feedLock even when no feed is open, so the stored time can be
     * later than the time passed to onQuote. The line always carries both sides.
     */
    private void write_quote(boolean changed, final TradeEngine instr)
    {
        if(changed)
        {
            synchronized(feedLock)
            {
                instr.quote.time = System.currentTimeMillis();
        
                if(feedWriter==null)
                    return;
        
                feedWriter
                    .append('q').append(',').append(instr.quote.time).append(',')
                    .append(instr.id).append(',')
                    .append(instr.quote.bid).append(',').append(instr.quote.bidSize).append(',')
                    .append(instr.quote.ask).append(',').append(instr.quote.askSize)
                    .append(lineSeparator);
            }
        }
    }

    /**
     * A nonzero OTC flag drops the trade before lookup, so neither the engine nor the feed sees
     * it. Otherwise the 't' line holds the write time, the contract id, the receive time, the
     * price, the size, the side and the OTC flag, which is always 0 here.
     */
    public void on_trade(final String alias, final double price, final int size,
                         final int side,final int OTC)
    {
        // skip OTC trades
        if(OTC != 0){
            Log.debug("skipping OTC order", alias, price, size, side, OTC);
            return;
        }
        
        TradeEngine instr = findInstrument(alias);
        if(instr == null){
            Log.warn("on_trade(): instr "+alias+" not found");
            return;
        }
        
        long time = System.currentTimeMillis();
        instr.onTrade(time, price, size, side);
        
        int contract_id = instrumentIds.idOf(alias);
        
        long receive_time = System.currentTimeMillis();
        
        if(feedWriter==null)
            return;

        synchronized(feedLock)
        {
            feedWriter.append('t').append(',').append(System.currentTimeMillis())
                .append(',').append(contract_id).append(',').append(receive_time).append(',').append(price)
                .append(',').append(size).append(',').append(side).append(',').append(OTC).append(lineSeparator);
        }
    }


    /**
     * Routes provider text by prefix. Note that String.replace removes every occurrence of the
     * prefix text, not only the leading one. The exact message "dropped" switches the window back
     * to connecting, any other text is logged at info level, and null is ignored.
     */
    public void on_aux(String msg)
    {
        if(msg == null){
            return;
        }
        
        if(msg.startsWith("tt_instr"))
        {
            msg = msg.replace("tt_instr", "");
            Log.debug(msg);
        }
        else
        if(msg.startsWith("debug "))
        {
            msg = msg.replace("debug ", "");
            Log.debug(msg);
        }
        else
        if(msg.startsWith("info "))
        {
            msg = msg.replace("info ", "");
            Log.info(msg);
        }
        else
        if(msg.equals("dropped"))
        {
            ((TtBookMap) mainFrame).setConnecting(true);
        }
        else
            Log.info("on_aux: "+msg);        
    }
    
    /**
     * Takes the alias array first, then unsubscribes each alias. Each unsubscribe starts an
     * UnsubscribeTask thread and removes the instrument. After that it stops the provider and
     * closes the feed file, ignoring any close error.
     */
    @Override
    public void fini()
    {
        Log.info("fini");
        
        // unsubscribe all instruments
        String[] aliases = instrumentIds.names();
        for(int i = 0; i < aliases.length; i++)
            unsubscribe(aliases[i]);
        
        provider.fini();
        
        try{
            if(feedWriter!=null)
                feedWriter.close();
        }catch(Throwable x){}
    }
    
    protected abstract void placeOrder(String alias, boolean is_buy, double lmt_price, double stop_price, int qty);
    
    /**
     * The log call is wrapped so that a logging failure cannot keep System.exit from running.
     */
    @Override
    public final void shutdown()
    {
        try{Log.info("shut_down");}catch(Throwable ex){};
        System.exit(0);
    }

    @Override
    public final void connect(JFrame bookmap_frame)
    {
        Log.info("connect button inactive");
    }

    @Override
    public final void subscribe(String sym_name, String exchange, String sec_type)
    {
        Log.info("subscribe", sym_name, exchange, sec_type);
        provider.subscribe(sym_name, exchange, sec_type);
    }
    
    /**
     * The window handle is narrowed to int before it is passed to the provider.
     */
    @Override
    public final void setWindowHandle(long handle)
    {
        provider.drag_and_drop((int)handle);
    }
    
    /**
     * In real trading the provider drives the order state, so the inherited refresh is skipped.
     */
    @Override
    protected final void refreshInstrument(TradeEngine instr)
    {        
        if(AppConfig.realTrading)
            return;
        
        super.refreshInstrument(instr);
    }

    @Override
    public final void disconnect()
    {
        Log.info("disconnect: Not supported yet.");
    }

    @Override
    public final void unsubscribe(final String alias)
    {
        Log.info("unsubscribe: "+alias);

        TradeEngine instr = findInstrument(alias);
        if(instr == null){
            Log.warn("showBookMap(): instr "+alias+" not found");
            return;
        }
    
        closeBook(instr);
    }
    
    /**
     * Starts the unsubscribe on its own thread and removes the instrument right away, without
     * waiting for the task to finish.
     */
    private void closeBook(TradeEngine book)
    {
        new Thread(new UnsubscribeTask(this, book)).start();
        removeInstrument(book.name);
    }
    
    /**
     * After the inherited attach, the feed is marked not ready and the buttons are enabled. The
     * cast window is null-checked in case no frame is attached.
     */
    @Override
    public void attach(MainFrame frame)
    {
        super.attach(frame);
        
        TtBookMap window = (TtBookMap) mainFrame;
        if(window != null){
            window.setFeedReady(false);
            window.setButtonsEnabled(true);
        }
    }
    
    /**
     * Turns a chart click into a new limit order or into cancels at the clicked price. Unknown
     * books are ignored.
     */
    @Override
    public final void onOrderClick(OrderClick click)
    {        
        TradeEngine instr = findInstrument(click.bookName);
        if(instr == null){
            Log.debug("onMouseClick(): instr id", click.bookName, "does not exist.");
            return;
        }
        
        // A zero quantity click only flashes the settings button.
        if(click.quantity == 0){
            instr.toolBar.settingsButton.flash();
            return;
        }
        
        Log.debug(instr.name, click.instrumentId, click.action, click.limitPrice);
        
        OrderData order = new OrderData();

        // action 1 sells, -1 buys, and 0 cancels orders at limitPrice. Any other value is
        // rejected.
        switch(click.action){
            case 1:
                order.action = "SELL";break;
            case -1:
                order.action = "BUY";break;
            
            case 0:
            {
                ArrayList<SubmittedOrder> orders = new ArrayList<>();
                // Orders are looked up under the lock but cancelled outside it. A cancel-all click
                // cancels every order at the price; otherwise only one is cancelled.
                synchronized(lock){                
                    Log.info("canceling orders");    

                    if(click.cancelAll){
                        orders = Dialogs.findOrdersAt(instr.ordersById, click.limitPrice, instr.settings.tickSize);
                    }else{
                        SubmittedOrder o = Dialogs.findOrderAt(instr.ordersById, click.limitPrice, instr.settings.tickSize);
                        if(o != null)
                            orders.add(o);
                    }
                }
                
                Log.info("num orders:", instr.ordersById.size(), "num to cancel:", orders.size());
                for(SubmittedOrder o : orders)
                {
                    // In real trading, the local source id is mapped back to the provider's order
                    // name; if the name is missing, the order is skipped and the loop moves on to
                    // the next one.
                    if(AppConfig.realTrading){
                        String orderName = (String) orderIds.idToName.get(o.sourceId);
                        if(orderName == null){
                            Log.debug("can't find order", o.sourceId);
                            continue;
                        }
                        
                        provider.cancel_order(instr.name, orderName);
                        Log.debug("canceling order", orderName);
                    }
                    else{                    
                        orderSender.cancelOrder(o.sourceId);
                    }
                }
                
                // A warning is logged when nothing was found at the clicked price.
                if(orders.isEmpty())
                    Log.warn("no orders of "+instr.name+" at "+click.limitPrice);
                
                return;
            }
            default:
                Log.warn("onMouseClick(): only left and right clicks supported");
                return;
        }   
                
        // A new order is always a limit order at the click's price and quantity. A source id is
        // allocated even in real trading, where placeOrder does not receive it; the provider's own
        // id is registered later by on_order_submitted.
        order.quantity = click.quantity;
        order.orderTypeCode = "LMT";
        order.price = click.limitPrice;
        order.sourceId = orderIds.allocate();

        if(AppConfig.realTrading){
            // The stop price is passed as NaN.
            placeOrder(instr.name, order.action.equals("BUY"), order.price, Double.NaN, order.quantity);
            return;
        }
        
        orderSender.submitOrder(order.sourceId, instr, new SubmittedOrder(order));
    }

    @Override
    public final void pause()
    {
        Log.info("pause: Not supported.");
    }

    @Override
    public final void resume()
    {
        Log.info("resume: Not supported.");
    }

    @Override
    public final void speedUp()
    {
        Log.info("speed_up: Not supported.");
    }

    @Override
    public final void slowDown()
    {
        Log.info("speed_down: Not supported.");
    }
    
    /**
     * Cancels all orders of the alias. This happens through the provider in real trading and
     * through the inherited cancelOrders(TradeEngine) otherwise. The strategy is cast to
     * OrderBookTable, so it must be one.
     */
    @Override
    public final void cancelOrders(String alias)
    {
        TradeEngine instr = findInstrument(alias);
        if(instr == null){
            Log.debug("gui_cancel_orders(): instr ", alias, "does not exist.");
            return;
        }
        
        // While chart trading is off, cancelling only flashes the settings button.
        if(!((OrderBookTable)(instr.strategy)).isChartTrading()){
            instr.toolBar.settingsButton.flash();
            return;
        }
        
        if(AppConfig.realTrading){
            provider.cancel_all(alias);
            return;
        }

        cancelOrders(instr);
    }
    
    /**
     * An alias that is not registered is ignored. Otherwise positions are closed by the provider
     * in real trading or by the inherited closePosition.
     */
    @Override
    public final void closePositions(String alias)
    {
        if(!instrumentIds.contains(alias))
            return;
        
        if(AppConfig.realTrading){
            provider.close_positions(alias);
            return;
        }
        
        closePosition(findInstrument(alias));
    }
    
    @Override
    public final void reportError(String alias, Throwable error)
    {
        handleError(alias, error);
    }
    
    /**
     * Each error raises the instrument's errorCount. Errors one through five are logged at info
     * level; the sixth closes the book, shows a warning dialog and logs it. The closed instrument
     * is removed, so later errors for that alias find no engine.
     */
    @Override
    public final void handleError(String alias, Throwable error)
    {
        // count errors of the instrument and close the book after too many
        TradeEngine instr = findInstrument(alias);
        if(instr == null){
            Log.debug("symbol", alias, "not found");
            return;
        }
        
        instr.errorCount++;
            
        if(instr.errorCount > 5){
            closeBook(instr);
            
            String warn_msg = "The data of "+alias+" is corrupt ("+
                    instr.errorCount+" errors). It needs to be closed.";
        
            Dialogs.showMessage(this.mainFrame, warn_msg, JOptionPane.WARNING_MESSAGE);
            
            Log.warn(warn_msg, error);
        }
        else
            Log.info("error #"+instr.errorCount, error);
    }
    
    /**
     * Real trading only. Copies the provider's pnl, position, working buy and sell sizes, and
     * trade count into snapshotOverride, creating it and the PriceAdjustment on first use, and
     * then publishes the position.
     */
    public void on_status(String instr_name, double pnl, int position, int buy_limit_size, int sell_limit_size, int num_trades)
    {
        if(!AppConfig.realTrading)
            return;
        
        TradeEngine instr = findInstrument(instr_name);
        if(instr == null){
            return;
        }
        
        if(instr.adjustment == null)
            instr.adjustment = new PriceAdjustment();
        
        if(instr.snapshotOverride == null)
            instr.snapshotOverride = new PositionSnapshot();
        
        instr.snapshotOverride.pnl = pnl;
        instr.snapshotOverride.position = position;
        instr.snapshotOverride.sellSize = sell_limit_size;
        instr.snapshotOverride.buySize = buy_limit_size;
        instr.snapshotOverride.volume = num_trades;
        
        instr.publishPosition();
    }
    
    /**
     * A rejection is handled as a deletion with the NONE state and NONE action ordinals;
     * error_code travels in the size argument, which on_order_deleted only logs.
     */
    public void on_order_rejected(String instr_name, String orderId, boolean is_buy, double limit_price, int error_code)
    {
        if(!AppConfig.realTrading)
            return;
        
        Log.info("on_order_rejected: ", instr_name, orderId, limit_price, error_code);
        
        on_order_deleted(instr_name, orderId, OrderState.ORD_STATE_NONE.ordinal(), 
                         OrderAction.ORD_ACTION_NONE.ordinal(), error_code);
    }
    
    /**
     * Registers the provider's order id the first time it is seen and submits a PricedOrder with
     * no stop price (NaN) to the engine, so the order shows on the book. Runs under lock; any
     * exception is logged and not rethrown.
     */
    public void on_order_submitted(String instr_name, String orderId, boolean is_buy, int side, int size,
            double limit_price, String market, String decision)
    {
        if(!AppConfig.realTrading)
            return;

        try
        {
            synchronized(lock)
            {

            Log.debug("on_order_submitted: ", instr_name, orderId, side, size, limit_price, market, decision);
        
            TradeEngine instr = findInstrument(instr_name);
            if(instr == null){
                Log.debug("symbol", instr_name, "not found");
                return;
            }

            Integer oid = orderIds.idOf(orderId);
            if(oid == null)
                oid = orderIds.register(orderId);

            PricedOrder o = new PricedOrder(oid, is_buy, limit_price, Double.NaN, size);
            o.book = instr;
            o.orderState = null;

            instr.submitOrder(o, System.currentTimeMillis());

            if(instr.adjustment == null)
                instr.adjustment = new PriceAdjustment();

            }
        }
        catch(Throwable ex)
        {
            Log.info("on_order_submitted error:", ex);
        }
    }
    
    /**
     * Updates a known order's price and size. Order ids that were never registered, or that are
     * missing from the engine, are ignored.
     */
    public void on_order_updated(String instr_name, String orderId, int state, int side, int size,
            double limit_price, String market, String decision)
    {
        if(!AppConfig.realTrading)
            return;

        try
        {
            synchronized(lock)
            {

            Log.debug("on_order_updated: ", instr_name, orderId, state, side, size, limit_price, market, decision);
        
            TradeEngine instr = findInstrument(instr_name);
            if(instr == null){
                Log.debug("symbol", instr_name, "not found");
                return;
            }
            
            Integer oid = orderIds.idOf(orderId);
            if(oid == null)
            {
                return;
            }

            SubmittedOrder o = (SubmittedOrder) instr.ordersById.get(oid);
            if(o == null)
            {
                Log.debug("order", orderId, oid, "not found");
                return;
            }
        
            double price;
            // A limit price that is NaN or within 0.000001 of zero keeps the stored priceLevel.
            // For example, an update carrying 0.0 for an order at 4500.25 keeps 4500.25, while
            // 4500.50 replaces the stored price.
            if(Math.abs(limit_price) < 0.000001 || Double.isNaN(limit_price))
                price = ((PricedOrder)o).priceLevel;
            else
                price = ((PricedOrder)o).priceLevel = limit_price;

            instr.updateOrder(o, System.currentTimeMillis(), price, size);

            // Any state other than WORKING ends the order through on_order_deleted; lock is
            // reentrant, so this nested call does not block.
            if(state != OrderState.ORD_STATE_WORKING.ordinal())
                on_order_deleted(instr_name, orderId, state, side, size);
        
            } // synchronized
        }
        catch(Throwable ex)
        {
            Log.info("on_order_updated error:", ex);
        }
        
    }
    
    /**
     * Records a fill in the engine. When exec_id equals instr_name, the fill is applied to the
     * order's own id, which is registered if unseen. Otherwise a derived id is registered, the
     * fill is recorded against it (creating a PricedOrder if none exists), and that order is
     * marked Filled and deactivated. For example, orderId "A7" with nanoTime ending in 123456
     * becomes "A7-Impl-456".
     */
    public void on_execution(String instr_name, String orderId, String exec_id, int qty, double price, boolean is_buy)
    {
        if(!AppConfig.realTrading)
            return;
        
        try
        {
            synchronized(lock)
            {

            Log.debug("on_execution: ", instr_name, orderId, exec_id, qty, price, is_buy);
            
            TradeEngine instr = findInstrument(instr_name);
            if(instr == null){
                Log.debug("symbol", instr_name, "not found");
                return;
            }
                        
            Integer oid = orderIds.idOf(orderId);
            if(!instr_name.equals(exec_id))
            {
                orderId = orderId + "-Impl-" + System.nanoTime()%1000L;
                oid = orderIds.register(orderId);
            }
            
            if(oid == null)
                oid = orderIds.register(orderId);
            
            Execution exec = new Execution();
            exec.price = price;
            // Shares are stored as an absolute value; the direction comes only from is_buy ("BOT"
            // or "SLD").
            exec.shares = Math.abs(qty);
            exec.orderId = oid;
            exec.side = is_buy ? "BOT" : "SLD";
            // execId joins the order id and the count of pending fills, for example "A7-2" when
            // two fills are pending.
            exec.execId = orderId+"-"+instr.pendingFills.size();
            
            if(instr_name.equals(exec_id))
            {
                instr.onExecution(oid, exec, System.currentTimeMillis());
            }
            else
            {
                SubmittedOrder o = (SubmittedOrder) instr.ordersById.get(oid);
                long ts = System.currentTimeMillis();
                
                if(o == null)
                {
                    o = new PricedOrder(oid, is_buy, price, Double.NaN, qty);
                    o.book = instr;
                    o.orderState = null;
                    instr.submitOrder(o, ts);
                    
                    if(instr.adjustment == null)
                        instr.adjustment = new PriceAdjustment();                    
                }

                instr.onExecution(oid, exec, ts);

                o.orderStatus = "Filled";
                instr.deactivateOrder(o);
            }
            
            } // synchronized
        }
        catch(Throwable ex)
        {
            Log.info("on_execution error:", ex);
        }
    }
    
    /**
     * A WORKING state means the order is still live, so the call returns without change. Any other
     * state marks the known order Filled and deactivates it.
     */
    public void on_order_filled(String instr_name, String orderId, int state, int side, int size)
    {
        if(!AppConfig.realTrading)
            return;

        try
        {
            synchronized(lock)
            {

            Log.debug("on_order_filled: ", instr_name, orderId, state, side, size);
        
            TradeEngine instr = findInstrument(instr_name);
            if(instr == null){
                Log.debug("symbol", instr_name, "not found");
                return;
            }

            Integer oid = orderIds.idOf(orderId);
            if(oid == null){
                return;
            }            
        
            SubmittedOrder o = (SubmittedOrder) instr.ordersById.get(oid);
            if(o == null)
            {
                Log.debug("order", orderId, oid, "not found");
                return;
            }
            
            if(state == OrderState.ORD_STATE_WORKING.ordinal())
                return;
            
            o.orderStatus = "Filled";
            
            long time = System.currentTimeMillis();
            
            instr.deactivateOrder(o);
            
            } // synchronized
        }
        catch(Throwable ex)
        {
            Log.info("on_order_filled error:", ex);
        }
    }
    
    /**
     * Marks a known order Cancelled and cancels it in the engine whatever state is passed. state,
     * side and size are only logged. The rejected, held and non-working update paths all end here.
     */
    public void on_order_deleted(String instr_name, String orderId, int state, int side, int size)
    {
        if(!AppConfig.realTrading)
            return;

        try
        {
            synchronized(lock)
            {
            
            Log.debug("on_order_deleted: ", orderId, state, side, size);
        
            TradeEngine instr = findInstrument(instr_name);
            if(instr == null){
                Log.debug("symbol", instr_name, "not found");
                return;
            }            
            
            Integer oid = orderIds.idOf(orderId);
            if(oid == null){
                return;
            }            
            
            SubmittedOrder o = (SubmittedOrder) instr.ordersById.get(oid);
            if(o == null)
            {
                Log.debug("order", orderId, oid, "not found");
                return;
            }
        
            o.orderStatus = "Cancelled";
            
            long time = System.currentTimeMillis();
            
            instr.cancelOrder(o, time);
            
            } // synchronized
        }
        catch(Throwable ex)
        {
            Log.info("on_order_deleted error:", ex);
        }
    }
    
    /**
     * A held order is removed from the book as if it were deleted, with the HOLD state ordinal
     * passed along.
     */
    public void on_order_held(String instr_name, String orderId, boolean is_buy, int side, double limit_price, int size)
    {
        if(!AppConfig.realTrading)
            return;
        
        Log.debug("on_order_held: ", orderId, is_buy, side, limit_price, size);
        
        on_order_deleted(instr_name, orderId, OrderState.ORD_STATE_HOLD.ordinal(), 
                         side, size);
    }

}
