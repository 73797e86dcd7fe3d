package unnamed;

/**
 * Formats a price with the fewest decimals that show multiples of 1/k exactly (k = 4 gives two
 * decimals, k = 8 three), at most six and without grouping.
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    public static String format(final String symbol, final double price, final int k) {
        int decimals = 0;
        if (k > 1) {
            for (decimals = 1; decimals < 6; decimals++) {
                final double scaled = Math.pow(10, decimals) / k;
                if (Math.abs(scaled - Math.rint(scaled)) < 1e-9) {
                    break;
                }
            }
        }
        return String.format(java.util.Locale.US, "%." + decimals + "f", price);
    }
}
