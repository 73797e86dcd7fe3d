package unnamed;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;

import javax.swing.JDialog;

/**
 * Escape hides this dialog while it has focus.
 */
public class EscapeDialog extends JDialog {
    private EscapeKeyDispatcher dispatcher;

    public EscapeDialog(Frame owner, boolean modal) {
        super(owner, modal);
        dispatcher = new EscapeKeyDispatcher(this);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // The dispatcher is registered globally, so it sees Escape in every window. It is there
        // while the dialog is displayable: dispose takes it out, and showing the dialog again
        // puts it back.
        manager.addKeyEventDispatcher(dispatcher);
    }

    @Override
    public void removeNotify() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
        super.removeNotify();
    }
}
