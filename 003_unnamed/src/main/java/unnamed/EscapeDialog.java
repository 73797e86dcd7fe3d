package unnamed;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;

import javax.swing.JDialog;

/**
 * Escape hides this dialog while it has focus.
 */
public class EscapeDialog extends JDialog {
    public EscapeDialog(Frame owner, boolean modal) {
        super(owner, modal);
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // The dispatcher is registered globally, so it sees Escape in every window.
        manager.addKeyEventDispatcher(new EscapeKeyDispatcher(this));
    }
}
