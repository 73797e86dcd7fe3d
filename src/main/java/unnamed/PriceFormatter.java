package unnamed;

/**
 * Formats a price with the fewest decimals that show multiples of 1/ticksPerUnit exactly (4 gives
 * two decimals, 8 three), at most six and without grouping.
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    public static String format(final String symbol, final double price, final int ticksPerUnit) {
        int decimals = 0;
        if (ticksPerUnit > 1) {
            for (decimals = 1; decimals < 6; decimals++) {
                final double scaled = Math.pow(10, decimals) / ticksPerUnit;
                if (Math.abs(scaled - Math.rint(scaled)) < 1e-9) {
                    break;
                }
            }
        }
        return String.format(java.util.Locale.US, "%." + decimals + "f", price);
    }
}
