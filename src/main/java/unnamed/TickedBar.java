package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Draws a {@code PercentBar}, but with markers and a grid.
 *
 */
public final class TickedBar extends PercentBar
{
        /** Color of the markers in the grid. */
        private Color markerColor = Color.white;
        
        /** List of {@code DoublePair}s specifying what markers to draw in the grid. */
        LinkedList markers = new LinkedList();
        
        /** The number of grid marks to include in the background grid. */
        private int tickCount = 1;
        
        /** Color of the background grid. */
        private Color gridColor = Color.black;
        
        /** Color of the marker for the current value. */
        private Color cursorColor = Color.red;
        
        /** The percentage fill for a marker that specifies the value at the cursor. */
        double cursorFraction = Double.NaN;
        
        @Override
        public final void paintComponent(Graphics g)
        {
                Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
                g.setColor(Palette.black);
                g.fillRect(0, 0, bounds.width, bounds.height);

                // Unlike PercentBar, a fraction above 1 is logged and only the black background is
                // drawn.
                if(this.fillColor == null || this.fraction > 1D) 
                { 
                	Log.error("CellBar: color:", this.fillColor, " perc = ", this.fraction);
                	return; 
                }
                
                g.setColor(this.fillColor);
                int width = 0;
                if((width = Math.min(bounds.width, (int)Math.round(this.fraction * bounds.width))) > 0)
                {
                        g.fill3DRect(0, 0, width, bounds.height, true);
                        if(this.tickCount > 1)
                        {
                                // Grid lines appear only when each division is over 3 pixels wide,
                                // so 4 ticks need a width above 12. With the default count of 1,
                                // no grid is drawn.
                                if(width > 3 * this.tickCount)
                                {
                                        g.setColor(this.gridColor);
                                        double inc = (double)width / this.tickCount;
                                        for(int j = 1; j < this.tickCount; ++j)
                                        {
                                                int dx = (int)Math.round(j * inc);
                                                g.drawLine(dx, 1, dx, bounds.height - 1);
                                        }
                                }
                        }
                        // Markers and the cursor are drawn only when the fill is wider than zero.
                        if(this.markers.size() > 0)
                        {
                                Iterator markerIter = markers.iterator();

                                while(markerIter.hasNext())
                                {
                                	DoublePair marker = (DoublePair)markerIter.next();
                                	if(Double.isNaN(marker.first)) { continue; }
                                	// first is the start fraction and second the width fraction,
                                	// drawn at least 2 pixels wide. A NaN start skips the marker.
                                	int markerX = (int)Math.max(0, Math.round(marker.first * bounds.width));
                                	int markerWidth = Math.max(2, (int)Math.max(0, Math.round(marker.second * bounds.width)));
                                	g.setColor(this.markerColor);
                                	g.fillRect(markerX, 1, markerWidth, bounds.height - 2);
                                }
                                // Markers are cleared after each paint, so they must be added
                                // again before every repaint.
                                this.markers.clear();
                        }
                        // NaN hides the 2-pixel cursor marker.
                        if(!Double.isNaN(this.cursorFraction))
                        {
                                int dx = (int)Math.max(0, Math.round(this.cursorFraction * bounds.width));
                                g.setColor(this.cursorColor);
                                g.fillRect(dx, 1, 2, bounds.height - 2);
                        }
                }
                // Markers are added again before every paint, so none outlive it, even on an empty row.
                this.markers.clear();
        }
}
