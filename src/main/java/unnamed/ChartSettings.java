/*
 * Package-visible, mutable chart defaults: a bar width and three ratios.
 */
package unnamed;

public final class ChartSettings
{
    int barWidth = 40;
    double ratio = 0.75;
    double minRatio = 0.1;
    double maxRatio = 0.13;

}
