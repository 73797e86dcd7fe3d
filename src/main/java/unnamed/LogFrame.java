/*
 * Window showing the live log in a scrollable text area, titled with the log file name.
 */
package unnamed;

import javax.swing.JScrollPane;

public final class LogFrame extends BaseFrame {
    public LogFrame() {
        this.add(new JScrollPane(new LogTextArea()));
        this.pack();
        this.setTitle(" File: " + Log.getFileName());
    }
}
