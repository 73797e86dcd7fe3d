/*
 * Keeps the four cell components of every row of the order book table, built once at construction
 * for a fixed row count. Columns 0 to 3 are, in order, an ImagePanel, a TextPanel, a TickedBar and
 * a TallyCell, and getValueAt hands back the component object itself as the cell value. No cell is
 * editable.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

/**
 * Table model holding the cell components of the OrderBook widget.
 */
public final class CellTableModel extends DefaultTableModel
{
  /**
   * Fixed at construction and returned by getRowCount, so the four arrays always match the table's
   * row count.
   */
  private final int rowCount;
  private ImagePanel[] percentBars;
  private TextPanel[] statusCells;
  private TickedBar[] tickBars;
  private TallyCell[] priceCells;
       /**
         * Creates a new model of the OrderBook table.
         * @param rowCount The number of rows in the table.
         * @param timeSlots Value passed to each {@code ImagePanel}.
         */
        CellTableModel(int rowCount, int timeSlots)
        {
                super();
                this.rowCount = rowCount;
                this.percentBars = new ImagePanel[this.rowCount];
                this.statusCells = new TextPanel[this.rowCount];
                this.tickBars = new TickedBar[this.rowCount];
                this.priceCells = new TallyCell[this.rowCount];
                // Each row gets its own component instances, so changing one row's bar or text
                // leaves the other rows untouched.
                for(int i = 0; i < this.rowCount; ++i)
                {
                        this.percentBars[i] = new ImagePanel(timeSlots);
                        this.statusCells[i] = new TextPanel();
                        this.tickBars[i] = new TickedBar();
                        this.priceCells[i] = new TallyCell();
                }
        }

        @Override
        public final int getRowCount() { return this.rowCount; }
        
        @Override
        public final int getColumnCount() { return 4; }
        
        @Override
        public final Object getValueAt(int row, int column)
        {
                // Any column other than 0 to 3 falls to the default branch and yields null; a row
                // outside 0 to rowCount - 1 throws an array index exception instead.
                JComponent cell = null;
                switch(column)
                {
                case 0: cell = this.percentBars[row]; break;
                case 1: cell = this.statusCells[row]; break;
                case 2: cell = this.tickBars[row]; break;
                case 3: cell = this.priceCells[row]; break;
                default: break;
                }
                return cell;
        }
        
        @Override
        public final boolean isCellEditable(int row, int column) { return false; }
}
