/*
 * Copies the dialog's select-all state onto the other display checkboxes and then applies the
 * changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener
{
    private  ViewConfigDialog dialog;

    SelectAllListener(ViewConfigDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        boolean state = dialog.selectAllBox.isSelected();
        // Working orders stay selected while one-click is on, even when select-all is cleared.
        dialog.workingOrdersBox.setSelected(state || dialog.oneClickBox.isSelected());
        dialog.cancelledOrdersBox.setSelected(state);
        dialog.executedOrdersBox.setSelected(state);
        dialog.executionsBox.setSelected(state);
        // The executions box is locked while select-all is on and editable once it is cleared.
        dialog.executionsBox.setEnabled(!state);
        dialog.ordersQueueBox.setSelected(state);
        dialog.applyChanges();
    }
}
