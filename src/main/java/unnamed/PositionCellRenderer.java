/*
 * Renders every cell white on black in a 14-point font, taking the text from the owner's values by
 * column index, so the table's own cell values are never shown.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class PositionCellRenderer extends DefaultTableCellRenderer {

    private PositionPanel owner;

    PositionCellRenderer(PositionPanel owner) {
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setBackground(Color.black);
        setForeground(Color.white);
        setFont(c.getFont().deriveFont(14f));
        // The row is ignored; the panel's table has a single row.
        setText(owner.values[column]);
        return this;
    }
}
