/*
 * Paints a chart beside the order book table, drawing over a black area as wide as the table's
 * book column with horizontal grid lines. To its right is a gray strip labelled +0.5, 0 and -0.5.
 * Two curves are plotted per time slot through Polyline, each reading the table's book arrays from
 * slot 0 through currentSlot. The green curve is the signed square root of a bid/ask volume
 * imbalance taken from volumeGrid. The red curve is the running buy-minus-sell volume over total
 * volume.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public final class DepthChartPanel extends JPanel {

    private OrderBookTable table;

    public DepthChartPanel(OrderBookTable table) {
        this.table = table;
    }

    @Override
    public void paintComponent(Graphics g0) {
        int bookWidth = table.getBookColumnWidth();
        g0.setColor(Color.black);
        g0.fillRect(0, 0, bookWidth, getHeight());
        g0.setColor(Color.gray);
        // The gray strip starts one pixel right of the book area.
        g0.fillRect(bookWidth + 1, 0, getWidth(), getHeight());
        g0.setColor(new Color(255, 255, 255, 150));
        Graphics2D g = (Graphics2D)g0;
        g.setStroke(ChartStrokes.regularStroke);
        // h is one eighth of the height. Even multiples get regular-stroke lines and odd ones
        // hairlines, so at height 400 regular lines fall at y 0, 100, 200, 300 and hairlines at
        // 50, 150, 250, 350.
        double h = getHeight() / 8.0;
        for (int i = 0; i < 8; i += 2) {
            int y = (int)Math.round(i*h);
            g.drawLine(0, y, bookWidth, y);
        }
        g.setStroke(ChartStrokes.hairlineStroke);
        for (int i = 1; i < 8; i += 2) {
            int y = (int)Math.round(i*h);
            g.drawLine(0, y, bookWidth, y);
        }
        // The vertical separator at the book edge is drawn with the hairline stroke still set from
        // the loop above.
        g.drawLine(bookWidth, 0, bookWidth, getHeight());
        g.setStroke(ChartStrokes.thinStroke);
        double quarter = getHeight()*0.25;
        // Labels sit at the quarter lines shifted 5 pixels down; at height 400, "+0.5" is drawn at
        // y 105, "0" at 205 and "-0.5" at 305.
        g0.drawString("+0.5", bookWidth + 3, (int)Math.round(1.00*quarter) + 5);
        g0.drawString("  0", bookWidth + 3, (int)Math.round(2.00*quarter) + 5);
        g0.drawString("-0.5", bookWidth + 3, (int)Math.round(3.00*quarter) + 5);
        drawImbalanceCurve(g);
        drawDeltaCurve(g);
    }

    private void drawDeltaCurve(Graphics2D g) {
        int bookWidth = table.getBookColumnWidth();
        // xStep spreads timeSlots columns across the book width; for example, 600 pixels over 300
        // slots gives 2 pixels per slot.
        double xStep = ((double)bookWidth)/table.book.timeSlots;
        double height = getHeight();
        Polyline polyline = new Polyline(bookWidth, xStep, height, 0);
        // Both sums run over all columns up to currentSlot.
        double deltaBid = 0;
        double deltaAsk = 0;
        for (int t = 0; t <= table.book.currentSlot; ++t) {
            deltaBid += table.book.buyVolume[t];
            // A slot's sell volume is its total count minus its buy volume.
            deltaAsk += table.book.volumeCounts[t]-table.book.buyVolume[t];
            double delta = deltaBid - deltaAsk;
            // volumeCounts holds all the slot's volume, so deltaAsk is the sell volume and this is
            // the total volume plus one. The +1 keeps it nonzero, so with no volume the value is
            // 0/1 = 0.
            double total = deltaBid + deltaAsk + 1;
            // Example: after slots with 30 bought out of 50 traded, deltaBid is 30 and deltaAsk is
            // 20, so the value is 10/51, about 0.196.
            polyline.set(t, delta / total);
        }
        g.setColor(Color.RED);
        g.setStroke(ChartStrokes.mediumStroke);
        g.drawPolyline(polyline.xs, polyline.ys, polyline.count);
        // The 7-pixel dot, offset by 3, is centred on the last plotted point.
        g.fillOval(polyline.xs[polyline.count - 1] - 3, polyline.ys[polyline.count - 1] - 3, 7, 7);
    }

    private void drawImbalanceCurve(Graphics2D g) {
        int bookWidth = table.getBookColumnWidth();
        double xStep = ((double)bookWidth) / table.book.timeSlots;
        double height = getHeight();
        final Polyline polyline = new Polyline(bookWidth, xStep, height, 0);
        for (int t = 0; t <= table.book.currentSlot; ++t) {
            // The bid sum covers up to five grid rows going upward from centerIndex -
            // bidLevels[t], stopping before priceLevels.
            int l = table.book.centerIndex - table.book.bidLevels[t];
            int bids = 0;
            for (int i = l; i < table.book.priceLevels && i < (l + 5); ++i) {
                bids += table.book.volumeGrid[t][i];
            }
            // The ask sum covers up to five rows going downward from centerIndex - askLevels[t],
            // stopping at row 0.
            l = table.book.centerIndex - table.book.askLevels[t];
            int asks = 0;
            for (int i = l; i >= 0 && i > (l - 5); --i) {
                asks += table.book.volumeGrid[t][i];
            }
            double imbalance = bids - asks;
            imbalance /= bids + asks + 1;
            // Dividing by the total plus one makes an empty book give 0. For example, bids 40 and
            // asks 10 give 30/51, about 0.588, and the signed square root gives about 0.767, which
            // pushes small imbalances further from zero.
            imbalance = Math.sqrt(Math.abs(imbalance)) * Math.signum(imbalance);
            polyline.set(t, imbalance);
        }
        g.setColor(Color.GREEN);
        g.setStroke(ChartStrokes.mediumStroke);
        g.drawPolyline(polyline.xs, polyline.ys, polyline.count);
        g.fillOval(polyline.xs[polyline.count - 1] - 3, polyline.ys[polyline.count - 1] - 3, 7, 7);
    }
}
