/*
 * Panel that shows a logo label at its right edge.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

final class ToolbarPanel extends JPanel {
    ToolbarPanel() {
        setLayout(new BorderLayout());
        add(new LogoLabel(), BorderLayout.EAST);
    }
}
