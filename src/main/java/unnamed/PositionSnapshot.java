package unnamed;

/**
 * position, volume and pnl of a trade engine
 */
public final class PositionSnapshot
{
    /**
     * Position and volume sum fill shares; pnl comes rounded to one decimal.
     */
    public int position = 0;
    public double pnl = 0;
    public int volume = 0;
    public int buySize = 0;
    public int sellSize = 0;
}
