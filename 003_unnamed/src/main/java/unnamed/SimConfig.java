package unnamed;

public final class SimConfig {

    /**
     * This symbol is passed with every event the book sends.
     */
    public String symbol = "R";
    public double volatility = 0.1;
    public double basePrice = 100.0;

    public SimConfig() {

    }
}
