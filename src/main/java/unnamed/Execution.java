package unnamed;

/**
 * One fill of an order. side is "BOT" for a buy and "SLD" for a sell; exchange, account and time
 * are only logged.
 */
public final class Execution {
    public int orderId;
    public String execId;
    public double price;
    public int shares;
    public String side;
    public String exchange;
    public String account;
    public String time;
}
