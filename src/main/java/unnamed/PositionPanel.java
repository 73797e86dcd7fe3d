/*
 * Shows a one-row, read-only table of position, buy size, sell size, volume and P&L. The figures
 * live in values, all "0" at start. PositionCellRenderer paints each column from that array, so
 * setValue changes what is shown only when the table next repaints. The header gives each column a
 * tooltip.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public final class PositionPanel extends JPanel {

    private JTable table;
    private static String[] columnNames = {
            "Position", "Buy", "Sell", "Volume", "P&L"
    };
    private static String[] columnTooltips = {
            "Accumulated position", "Total size of all active BUY orders",
            "Total size of all active SELL orders", "Number of traded contracts",
            "Total P&L",
    };
    /**
     * Indexed by PositionColumn ordinal; columnNames, columnTooltips and PositionColumn must stay
     * in the same order for labels and values to match.
     */
    String[] values = new String[columnNames.length];

    PositionPanel() {
        table = new JTable(1, columnNames.length);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Disabling the table keeps its cells from being selected or edited.
        table.setEnabled(false);
        Arrays.fill(values, "0");
        {
            PositionCellRenderer renderer = new PositionCellRenderer(this);
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            table.setDefaultRenderer(Object.class, renderer);
        }
        {
            ToolTipHeader header = new ToolTipHeader(table.getColumnModel(), columnNames, columnTooltips);
            header.setReorderingAllowed(false);
            table.setTableHeader(header);
        }
        setLayout(new BorderLayout());
        // The header is added by hand because the table is not inside a scroll pane, which would
        // otherwise show it.
        add(table.getTableHeader(), BorderLayout.PAGE_START);
        add(table, BorderLayout.CENTER);
        table.getColumnModel().getColumn(0).setPreferredWidth(35);
        table.getColumnModel().getColumn(1).setPreferredWidth(35);
        table.getColumnModel().getColumn(2).setPreferredWidth(35);
        table.getColumnModel().getColumn(3).setPreferredWidth(35);
        // Preferred widths of 35, 35, 35, 35 and 70 give P&L twice the share of each other column.
        table.getColumnModel().getColumn(4).setPreferredWidth(70);
        setPreferredSize(new Dimension(300, 40));
        setMaximumSize(new Dimension(300, 40));
    }

    public void setValue(PositionColumn column, String value) {
        values[column.ordinal()] = value;
    }
}
