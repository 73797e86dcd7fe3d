package unnamed;

public final class SimConfig {

    /**
     * This symbol is passed with every event the book sends.
     */
    public String symbol = "R";
    public double volatility = 0.1;
    public double basePrice = 100.0;
    /**
     * Price of one book level: the book's prices are in hundredths. tickSize is the engine's P&L scale.
     */
    public double levelPrice = 0.01;
    public double priceScale = 1.0;

    public SimConfig() {

    }
}
