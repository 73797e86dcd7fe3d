/*
 * Holds one order's settings and its latest market snapshot in public fields. It also defines when
 * two orders count as the same. The constructor sets sentinel defaults. equals then decides in
 * stages: same reference or same orderId, then the scalar fields, then the text fields, then the
 * history and children collections. Each stage returns false on the first mismatch, so the later,
 * costlier stages only run once the earlier ones agree. Callers read and write the fields
 * directly, with no accessors or locking.
 */
package unnamed;

import java.util.Vector;

public class OrderData {
    
    /**
     * New orders start active, with MAX_VALUE in the price, volume and index fields as the
     * not-yet-set value, and empty strings for memo, ticker, contract and status texts.
     */
    public OrderData() {
        // Field initializers run before this body, so complete_older, flags and stateCode already
        // hold their declared values. Fields not assigned here keep Java defaults: 0 for orderId,
        // quantity and price, false for hidden, and null for exchange, note, tag, history,
        // children and the other unlisted references.
        active = true;
        memo = "";
        // ListIndex starts at -1 rather than MAX_VALUE like the other indices.
        ListIndex = -1;
        volume = Integer.MAX_VALUE;
        targetPrice = Double.MAX_VALUE;
        minPrice = Double.MAX_VALUE;
        forceExecute = false;
        maxPrice = Double.MAX_VALUE;
        Bid = Double.MAX_VALUE;
        Ask = Double.MAX_VALUE;
        High = Double.MAX_VALUE;
        Low = Double.MAX_VALUE;
        Open = Double.MAX_VALUE;
        maxVolume = Integer.MAX_VALUE;
        ticker = "";
        Close = Double.MAX_VALUE;
        // totalSellQty is set to 0 here, while totalBuyQty relies on the int default, so both
        // start at zero.
        totalSellQty = 0;
        contract = "";
        instrumentStatus = "";
        statusText = "";
        lowIndex = Integer.MAX_VALUE;
        avgPrice = Double.MAX_VALUE;
        tickSize = Double.MAX_VALUE;
        highIndex = Integer.MAX_VALUE;
        _captionLeft = Integer.MAX_VALUE;
        _captionRight = Integer.MAX_VALUE;
        spread = Double.MAX_VALUE;
        executable_ = false;
        iceberg = false;
    }
    
    /**
     * Equal when it is the same reference, shares orderId, or matches on every listed scalar and
     * string field plus history and children.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other)
            return true;
        // instanceof fails for null, so a null argument returns false; it also admits subclass
        // instances.
        if (!(other instanceof OrderData))
            return false;
        // orderId is an int that the constructor never sets. Two objects whose ids were never
        // assigned therefore both hold 0 and are equal at the next check, whatever else differs.
        OrderData o = (OrderData)other;
        // same order id means same order
        if (this.orderId == o.orderId)
            return true;
        // Prices compare exactly, so two objects still holding the MAX_VALUE defaults match on
        // those fields.
        if (this.sourceId != o.sourceId || this.quantity != o.quantity ||
                this.status != o.status || this.price != o.price ||
                this.stopPrice != o.stopPrice || this.priority != o.priority ||
                this.active != o.active || this.depth != o.depth ||
                this.outsideRth != o.outsideRth || this.blocked != o.blocked ||
                this.lots != o.lots || this.fillCount != o.fillCount ||
                this.complete_older != o.complete_older || this.cancel_other != o.cancel_other ||
                this.ExecOrder != o.ExecOrder || this.volume != o.volume ||
                this.targetPrice != o.targetPrice || this.avgPrice != o.avgPrice ||
                this.flags != o.flags || this.trades != o.trades ||
                this.stopOffset != o.stopOffset || this.triggered != o.triggered ||
                this.partialFilled != o.partialFilled || this.minPrice != o.minPrice ||
                this.forceExecute != o.forceExecute || this.remainingEditLimit != o.remainingEditLimit ||
                this.maxPrice != o.maxPrice || this.Bid != o.Bid ||
                this.Ask != o.Ask || this.High != o.High ||
                this.Low != o.Low || this.Open != o.Open ||
                this.maxVolume != o.maxVolume || this.totalBuyQty != o.totalBuyQty ||
                this.lowIndex != o.lowIndex || this.Close != o.Close ||
                this.totalSellQty != o.totalSellQty || this.tickSize != o.tickSize ||
                this.highIndex != o.highIndex || this._captionLeft != o._captionLeft ||
                this._captionRight != o._captionRight || this.spread != o.spread ||
                this.executable_ != o.executable_ || this.iceberg != o.iceberg ||
                this.ListIndex != o.ListIndex) {
            // A single differing scalar ends the comparison here, before any string or collection
            // work is done.
            return false;
        }
        
        // Strings compare through BookUtils.compareStrings; any non-zero result makes the objects
        // unequal.
        if (BookUtils.compareStrings(orderTypeCode, o.orderTypeCode) != 0 ||
                BookUtils.compareStrings(exchange, o.exchange) != 0 ||
                BookUtils.compareStrings(action, o.action) != 0 ||
                BookUtils.compareStrings(orderType, o.orderType) != 0 ||
                BookUtils.compareStrings(note, o.note) != 0 ||
                BookUtils.compareStrings(tag, o.tag) != 0 ||
                BookUtils.compareStrings(label, o.label) != 0 ||
                BookUtils.compareStrings(venue, o.venue) != 0 ||
                BookUtils.compareStrings(route, o.route) != 0 ||
                BookUtils.compareStrings(description, o.description) != 0 ||
                BookUtils.compareStrings(comment, o.comment) != 0 ||
                BookUtils.compareStrings(currency, o.currency) != 0 ||
                BookUtils.compareStrings(stateCode, o.stateCode) != 0 ||
                BookUtils.compareStrings(memo, o.memo) != 0 ||
                BookUtils.compareStrings(ticker, o.ticker) != 0 ||
                BookUtils.compareStrings(contract, o.contract) != 0 ||
                BookUtils.compareStrings(instrumentStatus, o.instrumentStatus) != 0 ||
                BookUtils.compareStrings(statusText, o.statusText) != 0 ||
                BookUtils.compareStrings(feed, o.feed) != 0 ||
                BookUtils.compareStrings(sourceName, o.sourceName) != 0 ||
                BookUtils.compareStrings(userName, o.userName) != 0 ||
                BookUtils.compareStrings(server, o.server) != 0 ||
                BookUtils.compareStrings(region, o.region) != 0 ||
                BookUtils.compareStrings(version, o.version) != 0 ||
                BookUtils.compareStrings(clientTag, o.clientTag) != 0) {
            // This check only runs once every scalar field has matched.
            return false;
        }
        
        // history and children must hold the same elements, in any order.
        if (!BookUtils.equalsUnordered(history, o.history))
            return false;
        // Reached only when history already matched, so children is the last condition checked.
        if (!BookUtils.equalsUnordered(children, o.children))
            return false;
        // Every compared scalar, string and collection agreed, although the orderIds differ.
        return true;
    }
    
    public int sourceId;
    public int quantity;
    /**
     * Matching values here make equals return true at once, skipping every other field.
     */
    public int orderId;
    public String orderTypeCode;
    public int status;
    public String exchange;
    public double price;
    public double stopPrice;
    public String action;
    public String orderType;
    public int priority;
    public String note;
    public boolean active;
    public int depth;
    public boolean outsideRth;
    public boolean blocked;
    public int lots;
    public int fillCount;
    /**
     * Explicit false equals the boolean default; it is set before the constructor body runs.
     */
    public boolean complete_older = false;
    public boolean cancel_other;
    public String tag;
    public String label;
    public String venue;
    public boolean ExecOrder;
    public int volume;
    public double targetPrice;
    public double avgPrice;
    public String route;
    public String description;
    public String comment;
    public String currency;
    /**
     * stateCode starts as "O" instead of the empty string the constructor gives other text fields.
     */
    public String stateCode = "O";
    /**
     * Compared as a whole int in equals, so any differing bit makes two orders unequal.
     */
    public int flags = 0;
    public int trades;
    public String memo;
    /**
     * Defaults to -1, while lowIndex and highIndex default to Integer.MAX_VALUE.
     */
    public int ListIndex;
    public double stopOffset;
    public boolean triggered;
    public boolean partialFilled;
    public double minPrice;
    public boolean forceExecute;
    public int remainingEditLimit;
    public double maxPrice;
    public double Bid;
    public double Ask;
    public double High;
    public double Low;
    public double Open;
    public int maxVolume;
    public int totalBuyQty;
    /**
     * Stays Integer.MAX_VALUE until assigned, like highIndex and both caption fields.
     */
    public int lowIndex;
    public String ticker;
    public double Close;
    public int totalSellQty;
    public String contract;
    public String instrumentStatus;
    public String statusText;
    public double tickSize;
    public int highIndex;
    public int _captionLeft;
    public int _captionRight;
    public double spread;
    /**
     * feed through clientTag get no constructor value, so they start null and are compared through
     * BookUtils.compareStrings.
     */
    public String feed;
    public String sourceName;
    public String userName;
    public String server;
    public String region;
    public String version;
    public String clientTag;
    /**
     * history and children start null and are compared by content, without regard to order.
     */
    public Vector history;
    /**
     * executable_ and iceberg are set to false in the constructor and take part in equals.
     */
    public boolean executable_;
    public boolean iceberg;
    /**
     * hidden is left out of both comparison chains in equals, so two orders that differ only here
     * still compare equal.
     */
    public boolean hidden;
    public Vector children;
}
