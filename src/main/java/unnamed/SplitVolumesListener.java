/*
 * Action listener on the split-volume checkbox that redraws the view through applyChanges on each
 * toggle.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SplitVolumesListener implements ActionListener
{
    private ViewConfigDialog owner;

    SplitVolumesListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.applyChanges();
    }
}
