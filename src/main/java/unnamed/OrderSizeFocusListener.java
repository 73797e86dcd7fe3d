/*
 * Validates the order size whenever its field loses focus, resetting bad input to 0 and turning
 * one-click off.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class OrderSizeFocusListener extends FocusAdapter
{
    private ViewConfigDialog owner;

    OrderSizeFocusListener (ViewConfigDialog dialog)
    {
        owner = dialog;
    }

    public final void focusLost (FocusEvent e)
    {
        owner.validateOrderSize();
    }
}
