package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRefreshListener implements ActionListener
{
    private ViewConfigDialog panel;

    ToggleRefreshListener(ViewConfigDialog panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Reapplies the dialog settings on every action.
        panel.applyChanges();
    }
}
