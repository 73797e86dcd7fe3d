/*
 * Shows an introduction wizard in a dialog, where each page is a title, an image and a wrapped
 * description taken from parallel lists by the current step's ordinal. The Next button's listener
 * advances step and starts the ScreenTransition, which calls setupNextScreen to refill the labels
 * and rebuild the whole content pane through buildLayout. The newly built animated panel then
 * slides and fades in. Each rebuild also recreates the row of disabled radio buttons that marks
 * the current page. On the last step the button reads Finish, and the next click closes the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.transitions.EffectsManager;
import org.jdesktop.animation.transitions.ScreenTransition;
import org.jdesktop.animation.transitions.TransitionTarget;
import org.jdesktop.animation.transitions.effects.CompositeEffect;
import org.jdesktop.animation.transitions.effects.FadeIn;

public class GettingStartedDialog implements TransitionTarget {
    private final JDialog dialog;
    private JPanel contentPanel;
    private JLabel titleLabel;
    private JLabel iconLabel;
    private JTextArea descriptionArea;
    private JButton nextButton;
    /**
     * Shared with NextButtonListener, which stops it if it is still running before starting the
     * next transition.
     */
    Animator animator;
    ScreenTransition screenTransition;
    private CompositeEffect effect;
    private JPanel animatedPanel;
    /**
     * Current page; its ordinal indexes titles, icons, descriptions and radioButtons, so every
     * Step value reached needs an entry in all four.
     */
    Step step = Step.First;

    private static final ArrayList<String> titles =
            new ArrayList<>(Arrays.asList(
                    "General Orientation",
                    "Order Handling",
                    "Contrast Control",
                    "Enabling BookMap connection to Interactive Brokers TWS"));
    private static final ArrayList<String> icons =
            new ArrayList<>(Arrays.asList(
                    "get-started/Get Started A.png",
                    "get-started/Get Started B.png",
                    "get-started/Get Started C.png",
                    "get-started/04-API.png"));
    private static final ArrayList<String> descriptions =
            new ArrayList<>(Arrays.asList(
                    "Using a configurable color scheme BookMap chart presents the current and historical order book size. The brighter the color of a given price level the bigger the order size at that price level.",
                    "Instantaneously translate market analysis into trading action using BookMap one click trading. Left click for buy orders, right click for sell orders and mid click to cancel pending orders.",
                    "Configurable automatic contrast adjustment",
                    "Open TWS configuration and select the checkbox 'Enable ActiveX and Socket Clients'"));
    /**
     * Refilled on every layout rebuild, so it holds the buttons currently on screen; ButtonGroup
     * hands its buttons back in the order they were added, so index i is page i.
     */
    private final ArrayList<AbstractButton> radioButtons = new ArrayList<>();

    public GettingStartedDialog() {
        dialog = new JDialog();
        dialog.setTitle("Getting Started - " + titles.get(Step.First.ordinal()));

        titleLabel = new JLabel(titles.get(Step.First.ordinal()));
        Font font = titleLabel.getFont();
        // Title is drawn 4 points larger than the default label font, e.g. 12 becomes 16.
        titleLabel.setFont(font.deriveFont(font.getSize() + 4f));
        titleLabel.setBorder(new EmptyBorder(7, 11, 7, 11));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        ImageIcon icon = AboutDialogs.loadIcon(icons.get(Step.First.ordinal()));
        iconLabel = new JLabel(icon);

        descriptionArea = new JTextArea(descriptions.get(Step.First.ordinal()));
        descriptionArea.setRows(2);
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        // The 111-pixel side insets keep the wrapped text narrower than the dialog, and setRows(2)
        // sets its preferred height to two lines.
        descriptionArea.setBorder(new EmptyBorder(10, 111, 1, 111));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setFocusable(false);

        nextButton = new JButton("Next");
        buildLayout();

        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        nextButton.addActionListener(new NextButtonListener(this));
        // As the root pane's default button, Next also fires when Enter is pressed anywhere in the
        // dialog.
        dialog.getRootPane().setDefaultButton(nextButton);

        // buildLayout has just set contentPanel, and the ScreenTransition below needs it as the
        // container it animates.
        assert contentPanel != null;

        // A 600 ms transition that speeds up over the first 20% (120 ms) and slows down over the
        // last 40% (240 ms).
        animator = new Animator(600);
        animator.setAcceleration(.2f);
        animator.setDeceleration(.4f);

        screenTransition = new ScreenTransition(contentPanel, this, animator);
    }

    public final void show() {
        dialog.setResizable(false);
        // Packing after turning off resizing sizes the dialog to its final decorations; centering
        // needs the packed size, so it comes after.
        dialog.pack();
        AboutDialogs.centerOnScreen(dialog);
        dialog.setVisible(true);
    }

    public final void close() {
        dialog.setVisible(false);
        dialog.dispose();
    }

    public void setupNextScreen() {
        // Clears the old panels so that buildLayout can add fresh ones; without this, both old and
        // new panels would stay in the content pane.
        contentPanel.removeAll();
        titleLabel.setText(titles.get(step.ordinal()));
        dialog.setTitle("Getting Started - " + titles.get(step.ordinal()));
        iconLabel.setIcon(AboutDialogs.loadIcon(icons.get(step.ordinal())));
        descriptionArea.setText(descriptions.get(step.ordinal()));
        radioButtons.get(step.ordinal()).setSelected(true);

        if (Step.Last == step) {
            nextButton.setText("Finish");
        }

        buildLayout();
        // Returns keyboard focus to the button after the rebuild, so Enter or Space keeps
        // advancing.
        nextButton.requestFocusInWindow();
    }

    private void buildLayout() {
        dialog.setLayout(new BorderLayout());

        // content
        contentPanel = (JPanel) dialog.getContentPane();

        // animated panel
        animatedPanel = new JPanel(new BorderLayout());
        animatedPanel.add(iconLabel, BorderLayout.CENTER);
        animatedPanel.add(descriptionArea, BorderLayout.SOUTH);

        // The slide starts at x equal to the icon label's current width and y 0. For example, a
        // 400-pixel-wide icon moves from (400, 0) to its laid-out spot.
        LocationEffect locationEffect = new LocationEffect(this, iconLabel.getWidth(), 0);
        FadeIn fadeIn = new FadeIn();
        effect = new CompositeEffect(locationEffect);
        effect.addEffect(fadeIn);
        EffectsManager.setEffect(animatedPanel, effect, EffectsManager.TransitionType.APPEARING);

        contentPanel.add(animatedPanel, BorderLayout.CENTER);

        // bottom
        // next button and page selection widget goes here
        GridBagLayout buttonsLayout = new GridBagLayout();
        // Column 0 takes all spare width (weight 1.0) and centres the page markers. Column 1 keeps
        // the button at least 80 pixels wide, with no stretch.
        buttonsLayout.columnWidths = new int[]{80, 80};
        buttonsLayout.columnWeights = new double[]{1.0, 0.0};
        final JPanel buttonsPanel = new JPanel(buttonsLayout);
        buttonsPanel.setBorder(new EmptyBorder(11, 11, 11, 11));
        buttonsPanel.add(createRadioPanel(),
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 0), 0, 0));
        buttonsPanel.add(nextButton,
                         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
    }

    /**
     * Creates a panel with enabled = false JRadioButtons.
     */
    private JPanel createRadioPanel() {
        GridBagLayout layout = new GridBagLayout();
        // Column 0 stays empty, columns 1 to 4 hold the buttons, and the last column's tiny weight
        // soaks up any extra width.
        layout.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
        layout.rowHeights = new int[]{0, 0};
        layout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};
        layout.rowWeights = new double[]{0.0, 0.0001};
        JPanel panel = new JPanel(layout);
        ButtonGroup group = new ButtonGroup();
        // Always four markers, matching the four entries in each page list.
        for (int i = 0; i < 4; i++) {
            JRadioButton button = new JRadioButton();
            button.setBorder(new EmptyBorder(0, 5, 0, 5));
            button.setEnabled(false);
            panel.add(button, new GridBagConstraints(i + 1, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 5), 0, 0));
            group.add(button);
        }
        radioButtons.clear();
        radioButtons.addAll(Collections.list(group.getElements()));
        // Marks the current page on the freshly built buttons.
        radioButtons.get(step.ordinal()).setSelected(true);
        return panel;
    }
}
