// Stand-in for the TWS API connection (EClientSocket) to Interactive Brokers' Trader Workstation,
// which no registry serves and which can't run here. It opens no socket: connect() starts a TWS
// session simulated on this machine, with a small moving market per contract, its own working
// orders and one account's positions, and it answers through the TradeListener on its own thread,
// as TWS's reader thread would. Only the members IbBrokerFeed calls are here.
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TwsClient {

    private static final int ROWS = 20;

    private final TradeListener listener;
    private ScheduledExecutorService session;   // the session thread; all state below lives on it
    private volatile boolean connected;
    private int clientId;
    private String account;
    private int nextOrderId = 1;
    private int nextExecId = 1;
    private boolean accountUpdates;
    private final HashMap<String, Market> markets = new HashMap<>();        // by localSymbol
    private final HashMap<Integer, Ticker> data = new HashMap<>();          // market data by ticker id
    private final HashMap<Integer, Ticker> depth = new HashMap<>();         // depth by ticker id
    private final HashMap<Integer, Working> orders = new HashMap<>();       // working orders by id
    private final Random random = new Random();

    private static final class Market {
        Instrument contract;
        double tick;
        String multiplier;
        int bid;                                  // best bid in ticks; the ask is one tick above
        int[] bidSizes = new int[ROWS];
        int[] askSizes = new int[ROWS];
        double last = Double.NaN;
        int lastSize;
        int volume;
        double turnover;
        int position;
        double avgPrice;
        double realized;
    }

    private static final class Ticker {
        Market market;
        boolean rtVolume;
        int rows;
    }

    private static final class Working {
        int id;
        Market market;
        OrderData order;
        boolean triggered;
    }

    public TwsClient(TradeListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    // Serves only this machine: another host, or a port below 1, fails as a TWS that isn't there.
    public synchronized void connect(String host, int port, int clientId) {
        // A second connect on a live session returns without a word here, while TWS's own client
        // reports error 501, already connected.
        if (connected) {
            return;
        }
        // Any other host fails here even if a TWS runs there, while the real connection opens a
        // socket to whatever host and port it is given.
        if (!(host.equals("localhost") || host.startsWith("127.") || host.equals("::1")) || port < 1) {
            listener.onError(-1, 502, "Couldn't connect to TWS at " + host + ":" + port + ".");
            return;
        }
        this.clientId = clientId;
        // The account is made up from the client id, while TWS names the accounts of the logged-in
        // user, whatever the client id.
        account = "DU" + (100000 + clientId);
        if (session == null) {
            session = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "TWS stand-in");
                t.setDaemon(true);
                return t;
            });
            session.scheduleAtFixedRate(() -> run(this::tick), 250, 250, TimeUnit.MILLISECONDS);
        }
        connected = true;
        post(() -> {
            listener.onNextValidId(nextOrderId);
            listener.onManagedAccounts(account);
        });
    }

    // Only a close from the TWS side reports onStart; this one is the caller's own.
    public synchronized void disconnect() {
        connected = false;
        if (session != null) {
            session.execute(() -> {
                data.clear();
                depth.clear();
                accountUpdates = false;
            });
        }
    }

    public void requestAccountUpdates(boolean subscribe, String acct) {
        post(() -> {
            accountUpdates = subscribe;
            if (!subscribe) {
                return;
            }
            // Only portfolio lines for markets with a position or realized P&L are sent, while TWS
            // also sends account values and the account time before the download end.
            for (Market m : markets.values()) {
                if (m.position != 0 || m.realized != 0) {
                    portfolio(m);
                }
            }
            listener.onAccountDownloadEnd();
        });
    }

    // Contract details, or error 200 for a symbol TWS would not know.
    public void subscribeInstrument(int reqId, Instrument contract) {
        Instrument c = copy(contract);
        post(() -> {
            Market m = market(reqId, c);
            if (m == null) {
                return;
            }
            BookUtils details = new BookUtils();
            details.contract = copy(c);
            details.contract.multiplier = m.multiplier;
            details.tickSize = m.tick;
            details.multiplier = 1;
            details.symbol = c.symbol != null ? c.symbol : c.localSymbol;
            listener.onContractDetails(reqId, details);
            listener.onContractDetailsEnd();
        });
    }

    public void requestMarketData(int tickerId, Instrument contract, String genericTicks, boolean snapshot) {
        Instrument c = copy(contract);
        post(() -> {
            Market m = market(tickerId, c);
            if (m == null) {
                return;
            }
            Ticker t = new Ticker();
            t.market = m;
            t.rtVolume = genericTicks != null && genericTicks.contains("233");
            data.put(tickerId, t);
            quotes(tickerId, m);
        });
    }

    public void requestMarketDepth(int tickerId, Instrument contract, int rows) {
        Instrument c = copy(contract);
        post(() -> {
            Market m = market(tickerId, c);
            if (m == null) {
                return;
            }
            Ticker t = new Ticker();
            t.market = m;
            t.rows = Math.min(rows, ROWS);
            depth.put(tickerId, t);
            rows(tickerId, t, 0);
        });
    }

    public void cancelMarketData(int tickerId) {
        post(() -> data.remove(tickerId));
    }

    public void cancelMarketDepth(int tickerId) {
        post(() -> depth.remove(tickerId));
    }

    // A new id opens an order, a known one modifies it; it fills when the market crosses its price.
    public void placeOrder(int orderId, Instrument contract, OrderData o) {
        Instrument c = copy(contract);
        OrderData order = new OrderData();
        order.sourceId = orderId;
        order.action = o.action;
        order.quantity = o.quantity;
        order.orderTypeCode = o.orderTypeCode;
        order.price = o.price;
        order.stopPrice = o.stopPrice;
        order.exchange = o.exchange;
        order.hidden = o.hidden;
        post(() -> {
            Market m = market(orderId, c);
            if (m == null) {
                return;
            }
            Working w = orders.get(orderId);
            if (w == null) {
                w = new Working();
                w.id = orderId;
                orders.put(orderId, w);
            }
            w.market = m;
            w.order = order;
            w.triggered = !"STP LMT".equals(order.orderTypeCode);
            nextOrderId = Math.max(nextOrderId, orderId + 1);
            open(w);
        });
    }

    public void cancelOrder(int orderId) {
        post(() -> {
            Working w = orders.remove(orderId);
            if (w == null) {
                listener.onError(orderId, 135, "Can't find order with id =" + orderId);
                return;
            }
            listener.onOrderStatus(orderId, "Cancelled", 0, w.order.quantity, 0, orderId, 0, clientId, "");
            listener.onError(orderId, 202, "Order Canceled - reason:");
        });
    }

    public void requestOpenOrders() {
        post(() -> {
            for (Working w : new ArrayList<>(orders.values())) {
                open(w);
            }
            listener.onOpenOrderEnd();
        });
    }

    // Binding TWS's manual orders to this client: the stand-in's TWS has none.
    public void setLiveUpdates(boolean bind) {
    }

    private void post(Runnable task) {
        if (session != null) {
            session.execute(() -> run(task));
        }
    }

    // As TWS's reader does, a failure in a callback is reported and the session goes on.
    private void run(Runnable task) {
        // Requests made while disconnected are dropped in silence, while the real client answers
        // them with error 504, not connected.
        if (!connected) {
            return;
        }
        try {
            task.run();
        } catch (Exception ex) {
            listener.onException(ex);
        }
    }

    // A known symbol starts with a letter and holds only capital letters, digits and dots.
    private Market market(int id, Instrument c) {
        // Any symbol of this shape is accepted and gets an invented market, while TWS looks the
        // contract up in its own database and rejects any it doesn't list.
        if (c.localSymbol == null || !c.localSymbol.matches("[A-Z][A-Z0-9.]*")) {
            listener.onError(id, 200, "No security definition has been found for the request");
            return null;
        }
        Market m = markets.get(c.localSymbol);
        if (m == null) {
            m = new Market();
            m.contract = c;
            // Tick size and multiplier come only from the security type, so every future here has
            // multiplier 50, while TWS reports each contract's own minimum tick and multiplier.
            m.tick = "STK".equals(c.securityType) ? 0.01 : "CASH".equals(c.securityType) ? 0.00005 : 0.25;
            m.multiplier = "FUT".equals(c.securityType) ? "50" : null;
            m.bid = 4000 + Math.floorMod(c.localSymbol.hashCode(), 4000);
            for (int i = 0; i < ROWS; i++) {
                m.bidSizes[i] = 1 + random.nextInt(50);
                m.askSizes[i] = 1 + random.nextInt(50);
            }
            markets.put(c.localSymbol, m);
        }
        return m;
    }

    private void tick() {
        for (Market m : markets.values()) {
            int step = random.nextInt(6);
            m.bid += step == 0 ? -1 : step == 5 ? 1 : 0;
            for (int i = 0; i < ROWS; i++) {
                m.bidSizes[i] = Math.max(1, m.bidSizes[i] + random.nextInt(7) - 3);
                m.askSizes[i] = Math.max(1, m.askSizes[i] + random.nextInt(7) - 3);
            }
            boolean traded = random.nextBoolean();
            if (traded) {
                m.last = price(m, random.nextBoolean() ? m.bid + 1 : m.bid);
                m.lastSize = 1 + random.nextInt(5);
                m.volume += m.lastSize;
                m.turnover += m.last * m.lastSize;
            }
            for (Working w : new ArrayList<>(orders.values())) {
                if (w.market == m) {
                    cross(w, traded);
                }
            }
        }
        for (Integer id : new ArrayList<>(data.keySet())) {
            Ticker t = data.get(id);
            quotes(id, t.market);
            Market m = t.market;
            if (!Double.isNaN(m.last)) {
                listener.onTickPrice(id, 4, m.last);
                listener.onTickSize(id, 5, m.lastSize);
                listener.onTickSize(id, 8, m.volume);
                if (t.rtVolume) {
                    listener.onTickString(id, 48, m.last + ";" + m.lastSize + ";" + System.currentTimeMillis()
                            + ";" + m.volume + ";" + (m.turnover / m.volume) + ";false");
                }
            }
        }
        for (Integer id : new ArrayList<>(depth.keySet())) {
            rows(id, depth.get(id), 1);
        }
    }

    private void quotes(int id, Market m) {
        listener.onTickPrice(id, 1, price(m, m.bid));
        listener.onTickSize(id, 0, m.bidSizes[0]);
        listener.onTickPrice(id, 2, price(m, m.bid + 1));
        listener.onTickSize(id, 3, m.askSizes[0]);
    }

    // operation 0 inserts the rows, 1 updates them; side 1 is the bid, 0 the ask
    private void rows(int id, Ticker t, int operation) {
        for (int i = 0; i < t.rows; i++) {
            listener.onDepthUpdate(id, i, operation, 1, price(t.market, t.market.bid - i), t.market.bidSizes[i]);
            listener.onDepthUpdate(id, i, operation, 0, price(t.market, t.market.bid + 1 + i), t.market.askSizes[i]);
        }
    }

    private static double price(Market m, int ticks) {
        return Math.round(ticks * m.tick * 1e6) / 1e6;
    }

    private void open(Working w) {
        listener.onOpenOrder(copy(w.market.contract), w.order, new PriceQuote());
        listener.onOrderStatus(w.id, "Submitted", 0, w.order.quantity, 0, w.id, 0, clientId, "");
    }

    private void cross(Working w, boolean traded) {
        Market m = w.market;
        boolean buy = "BUY".equalsIgnoreCase(w.order.action);
        if (!w.triggered) {
            w.triggered = traded && (buy ? m.last >= w.order.stopPrice : m.last <= w.order.stopPrice);
            return;
        }
        double bid = price(m, m.bid);
        double ask = price(m, m.bid + 1);
        boolean market = "MKT".equals(w.order.orderTypeCode);
        // Every type but MKT, a plain STP included, fills only when the book reaches order.price,
        // while in TWS a STP order becomes a market order once its stop price is hit.
        if (!market && (buy ? ask > w.order.price + m.tick / 2 : bid < w.order.price - m.tick / 2)) {
            return;
        }
        double fill = buy ? ask : bid;
        // The whole quantity fills at once at the top of the book, whatever size rests there,
        // while in TWS an order can fill in parts.
        int shares = w.order.quantity;
        orders.remove(w.id);
        position(m, buy ? shares : -shares, fill);

        Execution e = new Execution();
        e.orderId = w.id;
        e.execId = String.format("%08x.%d", clientId, nextExecId++);
        e.price = fill;
        e.shares = shares;
        e.side = buy ? "BOT" : "SLD";
        e.exchange = m.contract.exchange;
        e.account = account;
        e.time = new SimpleDateFormat("yyyyMMdd  HH:mm:ss").format(new Date());
        listener.onExecution(-1, copy(m.contract), e);
        listener.onExecDetailsEnd();
        listener.onOrderStatus(w.id, "Filled", shares, 0, fill, w.id, fill, clientId, "");
        if (accountUpdates) {
            portfolio(m);
        }
    }

    private static void position(Market m, int delta, double price) {
        int mult = m.multiplier == null ? 1 : Integer.parseInt(m.multiplier);
        if (m.position != 0 && Integer.signum(m.position) != Integer.signum(delta)) {
            int closed = Math.min(Math.abs(delta), Math.abs(m.position));
            m.realized += closed * (price - m.avgPrice) * Integer.signum(m.position) * mult;
            m.position += delta;
            if (Integer.signum(m.position) == Integer.signum(delta)) {
                m.avgPrice = price;
            }
        } else {
            m.avgPrice = (m.avgPrice * Math.abs(m.position) + price * Math.abs(delta)) / Math.abs(m.position + delta);
            m.position += delta;
        }
    }

    // updatePortfolio: position, average cost (price times multiplier) and realized P&L
    private void portfolio(Market m) {
        int mult = m.multiplier == null ? 1 : Integer.parseInt(m.multiplier);
        listener.onPortfolioUpdate(copy(m.contract), m.position, m.avgPrice * mult, m.realized);
    }

    private static Instrument copy(Instrument c) {
        Instrument i = new Instrument();
        i.symbol = c.symbol;
        i.localSymbol = c.localSymbol;
        i.securityType = c.securityType;
        i.exchange = c.exchange;
        i.currency = c.currency;
        return i;
    }
}
