/*
 * Manual position adjustment; a NaN price means it is ignored.
 */
package unnamed;

public final class PriceAdjustment
{
    public double price = Double.NaN;
    public int size = 0;
    public double offset = 0;
    public int count = 0;
}
