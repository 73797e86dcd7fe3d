package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAndRefreshListener implements ActionListener
{
    private  ViewConfigDialog panel;

    ResetAndRefreshListener(ViewConfigDialog panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Execution state is updated before the changes are applied.
        panel.updateExecutionsState();
        panel.applyChanges();
    }
}
