package unnamed;

/**
 * Package-private fields with fixed defaults; nothing checks their ranges.
 */
public final class ChartSettings
{
    int defaultBarWidth = 40;
    double chartPaddingRatio = 0.75;
    double plotPaddingRatio = 0.1;
    double dataRangeRatio = 0.13;

}
