/*
 * Title bar with a LoadingButton showing the title and an icon-only close button, placed by
 * TitleBarLayout 10 pixels apart. No close action is attached here.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class TitleBarPanel extends JPanel {

    public LoadingButton titleLabel = new LoadingButton();
    protected JButton closeButton = new JButton();
    int gap = 10;

    protected TitleBarPanel(String title) {
        setLayout(new TitleBarLayout(this));
        titleLabel.setText(title);
        closeButton.setIcon(new ImageIcon(getClass().getResource("/resources/icons/cursors/1385009080__close.png")));
        add(titleLabel);
        add(closeButton);
    }
}
