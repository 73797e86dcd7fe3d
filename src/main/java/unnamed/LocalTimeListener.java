/*
 * Action listener on the local-time checkbox that triggers a view refresh through applyChanges and
 * stores nothing itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LocalTimeListener implements ActionListener
{
    private ViewConfigDialog owner;

    LocalTimeListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.applyChanges();
    }
}
