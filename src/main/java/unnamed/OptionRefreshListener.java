package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionRefreshListener implements ActionListener
{

    private ViewConfigDialog panel;

    OptionRefreshListener(ViewConfigDialog panel)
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
