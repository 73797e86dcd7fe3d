package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * In dashedStroke, a miter limit of 0 is accepted only because the join is not JOIN_MITER. One dash
 * entry gives 9 on, 9 off.
 */
public final class ChartStrokes
{

    // The field dashedStroke represents a dashed stroke used for drawing lines in the chart.
    public static final Stroke dashedStroke = new BasicStroke(1.5F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0F, new float[] {9}, 0.0f);
    // The field thinStroke represents a thin stroke with a width of 1.0f.
    public static final Stroke thinStroke = new BasicStroke(1.0F);
    // The field mediumStroke represents a stroke with a width of 2 pixels.
    public static final Stroke mediumStroke = new BasicStroke(2.0F);
    // The field thickStroke represents a stroke with a width of 3 pixels.
    public static final Stroke thickStroke = new BasicStroke(3.0F);
    // The field regularStroke represents a regular stroke with a width of 1.5 pixels.
    public static final Stroke regularStroke = new BasicStroke(1.5F);
    // The field hairlineStroke represents a very thin stroke used for drawing hairlines in the chart.
    public static final Stroke hairlineStroke = new BasicStroke(0.5F);
    // The bid and ask lines: a wide pass, then a narrow pass in the same colour.
    public static final Stroke wideStroke = thickStroke;
    public static final Stroke narrowStroke = regularStroke;

    /**
     * Mutable statics shared by every user.
     */
    public static boolean showGrid = false;
    public static boolean showLabels = false;
    public static boolean hideBidAsk = false;
}
