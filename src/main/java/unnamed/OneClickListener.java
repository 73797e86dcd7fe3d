/*
 * Ties widgets to the one-click box. While it is on, the order size field is editable and working
 * orders is forced on and locked. Turning it off unlocks working orders but leaves it selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OneClickListener implements ActionListener
{
    private ViewConfigDialog owner;

    OneClickListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed (ActionEvent e)
    {
        owner.orderSizeField.setEditable(owner.oneClickBox.isSelected());
        if(owner.oneClickBox.isSelected())
        {
            owner.workingOrdersBox.setSelected(true);
            owner.workingOrdersBox.setEnabled(false);
        }
        else
        {
            owner.workingOrdersBox.setEnabled(true);
        }
    }
}
