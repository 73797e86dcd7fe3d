/*
 * Refreshes the view through applyChanges whenever the price increment combo fires an action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PriceIncrementListener implements ActionListener
{
    private ViewConfigDialog owner;

    PriceIncrementListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.applyChanges();
    }
}
