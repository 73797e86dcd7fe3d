package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws bid and ask values over a {@code DualBar}, highlighting recent changes.
 *
 */
public final class TallyCell extends DualBar
{
        /** The price for the bid. */
        int bidValue = 0;
        
        /** The price for the ask. */
        int askValue = 0;
        
        /** Whether or not to flag the bid cell as having changed. */
        boolean bidChanged = false;
        
        /** Whether or not to flag the ask cell as having changed. */
        boolean askChanged = false;
        
        /** The last timestamp that an ask flag occurred. */
        private long lastAskTime = 0;
        
        /** The last timestamp that a bid flag occurred. */
        private long lastBidTime = 0;


        @Override
        public final void paintComponent(Graphics g)
        {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D)g;
                Rectangle bounds = this.getBounds();
                // Rows under 10 pixels show only the bars, with no text.
                if(bounds.height < 10) { return; }
                final long now = System.currentTimeMillis();
                // The time is restamped on every paint while a flag stays true, so red lasts until
                // 200 ms after the flag clears. Times start at 0, so the first paint shows no
                // highlight.
                if(this.bidChanged) { this.lastBidTime = now; }
                if(this.askChanged) { this.lastAskTime = now; }
                long bidTimespan = now - this.lastBidTime;
                long askTimespan = now - this.lastAskTime;

                g.setFont(g.getFont().deriveFont(
                FontSizes.pickFontSize(bounds.height)));

                if(this.mirrored)
                {
                        g2.setColor((bidTimespan < 200) ? Palette.errorRed : Palette.white);
                        // The text baseline sits 5 pixels below the middle of the cell.
                        g2.drawString(this.bidValue + "", 0.05F * bounds.width,
                                (float)(0.5 * bounds.height + 5));
                        String askStr = this.askValue + "";
                        int width = g2.getFontMetrics().stringWidth(askStr);
                        g2.setColor((askTimespan < 200) ? Palette.errorRed : Palette.white);
                        // The ask is right-aligned to 95% of the width.
                        g2.drawString(askStr, 0.95F * bounds.width - width,
                                (float)(0.5 * bounds.height + 5));
                }
                else
                {
                        // Unmirrored cells show the sum, in red if either side changed within 200
                        // ms.
                        g2.setColor((bidTimespan >= 200 && askTimespan >= 200) ? Palette.white : Palette.errorRed);
                        g2.drawString((this.bidValue + this.askValue) + "", 0.05F * bounds.width,
                                (float)(0.5 * bounds.height + 5));
                }
        }
}
