/*
 * Row of replay controls: a Feed text button, Slower and Faster icon buttons around a bold speed
 * label showing "x1", and a blank spaceButton. Slower, Faster and spaceButton start disabled. No
 * action listeners are added here. A SpaceKeyDispatcher is registered on the global focus manager,
 * so pressing Space in any window clicks spaceButton.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ReplayControls extends JPanel {
    public JButton feedButton;
    public JButton slowerButton;
    public JLabel speedLabel;
    public JButton fasterButton;
    public JButton spaceButton;

    ReplayControls() {
        feedButton = createButton(null, "Open file for replay", "Feed");
        slowerButton = createButton(
                "resources/icons/replay/1376865913_controls_fast_backward.png",
                "Slower", "Slower"
        );
        slowerButton.setEnabled(false);
        // Feed keeps its text width but takes the icon button's height, so all buttons in the row
        // are the same height.
        feedButton.setPreferredSize(new Dimension(
                feedButton.getPreferredSize().width,
                slowerButton.getPreferredSize().height
        ));
        speedLabel = new JLabel("x1", JLabel.CENTER);
        speedLabel.setFont(speedLabel.getFont().deriveFont(
                Font.BOLD, 14
        ));
        // Fixed at 40 pixels wide and as tall as the icon buttons.
        speedLabel.setPreferredSize(new Dimension(
                40, slowerButton.getPreferredSize().height
        ));
        speedLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        fasterButton = createButton(
                "resources/icons/replay/1376865913_controls_fast_forward.png",
                "Faster", "Faster"
        );
        fasterButton.setEnabled(false);
        spaceButton = new JButton();
        spaceButton.setEnabled(false);
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Registered globally, so it sees key presses from every window, not just this panel's.
        focusManager.addKeyEventDispatcher(new SpaceKeyDispatcher(this));
        add(feedButton);
        add(slowerButton);
        add(speedLabel);
        add(fasterButton);
        add(spaceButton);
    }

    /**
     * Loads the icon from the class path when a path is given and shows it instead of the text.
     * With a null or empty path, the text is used. The tooltip is set in both cases.
     */
    private JButton createButton(String iconPath, String tip, String text) {
        ImageIcon image = null;
        JButton button;
        if (iconPath != null && !iconPath.isEmpty()) {
            image = new ImageIcon(
                    getClass().getClassLoader().getResource(iconPath)
            );
        }
        button = new JButton();
        button.setToolTipText(tip);
        button.setBorderPainted(true);
        if (image != null) {
            button.setIcon(image);
        } else {
            button.setText(text);
        }
        return button;
    }
}
