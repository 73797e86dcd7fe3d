/*
 * Read-only log view, 10 rows by 50 columns, that registers itself with Log and receives each
 * message through appendText.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JTextArea;

final class LogTextArea extends JTextArea implements LogListener {
    LogTextArea() {
        super(10, 50);

        this.setEditable(false);
        this.setBackground(new Color(215, 220, 225));

        Log.addListener(this);
    }

    @Override
    public final void appendText(final String text) {
        this.append(" ");
        this.append(text);
        this.append(" ");
        // Moving the caret to the end scrolls the enclosing scroll pane to the newest text.
        this.setCaretPosition(this.getDocument().getLength());
    }
}
