/*
 * Builds a modal dialog that shows a fixed critical-error notice, a row of three buttons and a
 * scrollable text area holding the given message. The constructor lays the three parts out top to
 * bottom with GroupLayout, fills in the message, and then calls toggleDetails once so the dialog
 * opens with the details collapsed. The details button calls toggleDetails again on each click.
 * The report and exit buttons are wired to listener objects that receive this dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Fatal error dialog. reportRequested tells the caller whether Report was chosen. Closing the
 * window leaves it false.
 */
public class ErrorDialog extends JDialog {
   /**
    * toggleDetails decides what to do from this flag alone, so it must match the details area's
    * real visibility, which is shown when the area is first built.
    */
   private boolean detailsShown = true;
   public boolean reportRequested = false;
   private JButton detailsButton;
   private JButton exitButton;
   private JButton reportButton;
   private JLabel messageLabel;
   private JPanel messagePanel;
   private JPanel buttonPanel;
   private JScrollPane detailsScroll;
   private JTextArea detailsArea;

   public ErrorDialog(Frame owner, boolean modal, String message) {
      super((Frame)null, true);
      this.messagePanel = new JPanel();
      this.messageLabel = new JLabel();
      this.buttonPanel = new JPanel();
      this.detailsButton = new JButton();
      this.reportButton = new JButton();
      this.exitButton = new JButton();
      this.detailsScroll = new JScrollPane();
      this.detailsArea = new JTextArea();
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.messagePanel.setBackground(new Color(255, 255, 255));
      // The leading slash resolves the icon from the classpath root, not from this class's
      // package.
      this.messageLabel.setIcon(new ImageIcon(this.getClass().getResource("/resources/icons/error_icon_small.png")));
      // The text is rendered as HTML, so the br tags make the line breaks and the newline
      // characters count only as spaces.
      this.messageLabel.setText("<html>A critical error has occurred. BookMap must close.\n<br>\n<br>\nPlease press \"Report error\" to report the details to our support team, or press \"Exit\".\n</html>");
      GroupLayout messagePanelLayout = new GroupLayout(this.messagePanel);
      this.messagePanel.setLayout(messagePanelLayout);
      // The label prefers 554 pixels wide and can grow without limit, with a container gap after
      // it.
      messagePanelLayout.setHorizontalGroup(messagePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(messagePanelLayout.createSequentialGroup().addComponent(this.messageLabel, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE).addContainerGap()));
      messagePanelLayout.setVerticalGroup(messagePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.messageLabel, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE));
      this.detailsButton.setText("View Details >>");
      this.reportButton.setText("Report error");
      this.exitButton.setText("Exit");
      GroupLayout buttonPanelLayout = new GroupLayout(this.buttonPanel);
      this.buttonPanel.setLayout(buttonPanelLayout);
      // The details button is fixed at 175 pixels and Exit at 105. The gap after Details prefers
      // 133 but can grow, so extra width goes there and pushes Report and Exit to the right edge.
      buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.detailsButton, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED, 133, Short.MAX_VALUE).addComponent(this.reportButton).addGap(26, 26, 26).addComponent(this.exitButton, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE).addContainerGap()));
      // The growing top gap keeps the buttons at the bottom of their panel, lined up on their text
      // baselines.
      buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.detailsButton).addComponent(this.exitButton).addComponent(this.reportButton)).addContainerGap()));
      // Uses the look-and-feel's button background color instead of the usual text-area
      // background.
      this.detailsArea.setBackground(UIManager.getDefaults().getColor("Button.background"));
      this.detailsArea.setColumns(20);
      this.detailsArea.setRows(10);
      this.detailsScroll.setViewportView(this.detailsArea);
      GroupLayout layout = new GroupLayout(this.getContentPane());
      this.getContentPane().setLayout(layout);
      // All three parts stretch to the full width. The details area's preferred 566 pixels sets
      // the dialog's preferred width.
      layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.detailsScroll, GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE));
      // The message and button panels stay at their preferred heights, so only the details area
      // (preferred 124 tall) takes any extra height.
      layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.messagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.detailsScroll, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)));
      // Packing first gives the dialog its real size, which the centering calls below need.
      this.pack();
      AboutDialogs.centerOnScreen(this);
      this.setTitle("BookMap error");
      // The area starts empty, so after this it holds exactly the message.
      this.detailsArea.append(message);
      // Scrolls the details to the start of the message.
      this.detailsArea.setCaretPosition(0);
      this.setLocationRelativeTo(null);
      // Starts with details hidden and flips the flag, so the first click shows them.
      this.toggleDetails();
      // The listeners are added after the first toggleDetails call, so only user clicks reach
      // them.
      this.detailsButton.addActionListener(new ToggleDetailsListener(this));
      this.exitButton.addActionListener(new ErrorExitListener(this));
      this.reportButton.addActionListener(new ErrorReportListener(this));
   }

   /**
    * detailsShown true means the next call hides. Pack runs after the change so the dialog
    * resizes to match.
    */
   final void toggleDetails() {
      // For example, the constructor's call finds true, hides the area and leaves false. The first
      // click then finds false, shows the area with the text Hide, and leaves true.
      if (this.detailsShown) {
         this.detailsScroll.setVisible(false);
         this.pack();
         this.detailsButton.setText("View Details >>");
      } else {
         this.detailsScroll.setVisible(true);
         this.detailsButton.setText("Hide >>");
         this.pack();
      }

      this.detailsShown = !this.detailsShown;
   }
}
