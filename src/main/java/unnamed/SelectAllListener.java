package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener
{
    private  ViewConfigDialog panel;

    SelectAllListener(ViewConfigDialog panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        boolean state = panel.selectAllBox.isSelected();
        // Working orders stay selected while one-click is on. The executions box stays locked
        // while select-all is on.
        panel.workingOrdersBox.setSelected(state || panel.oneClickBox.isSelected());
        panel.cancelledOrdersBox.setSelected(state);
        panel.executedOrdersBox.setSelected(state);
        panel.executionsBox.setSelected(state);
        panel.executionsBox.setEnabled(!state);
        panel.ordersQueueBox.setSelected(state);
        panel.applyChanges();
    }
}
