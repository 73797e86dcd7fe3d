package unnamed;

import java.awt.Color;
import java.awt.Component;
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

/**
 * Fatal error dialog. reportRequested tells the caller whether Report was chosen. Closing the
 * window leaves it false.
 */
public class ErrorDialog extends JDialog {
   private boolean detailsHidden = true;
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
      // 2 is DISPOSE_ON_CLOSE.
      this.setDefaultCloseOperation(2);
      this.messagePanel.setBackground(new Color(255, 255, 255));
      this.messageLabel.setIcon(new ImageIcon(this.getClass().getResource("/resources/icons/error_icon_small.png")));
      this.messageLabel.setText("<html>A critical error has occurred. BookMap must close.\n<br>\n<br>\nPlease press \"Report error\" to report the details to our support team, or press \"Exit\".\n</html>");
      GroupLayout messagePanelLayout = new GroupLayout(this.messagePanel);
      this.messagePanel.setLayout(messagePanelLayout);
      // In these GroupLayout calls -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE, and 32767 is
      // Short.MAX_VALUE, meaning free to grow.
      messagePanelLayout.setHorizontalGroup(messagePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(messagePanelLayout.createSequentialGroup().addComponent(this.messageLabel, -1, 554, 32767).addContainerGap()));
      messagePanelLayout.setVerticalGroup(messagePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.messageLabel, -1, 101, 32767));
      this.detailsButton.setText("View Details >>");
      this.reportButton.setText("Report error");
      this.exitButton.setText("Exit");
      GroupLayout buttonPanelLayout = new GroupLayout(this.buttonPanel);
      this.buttonPanel.setLayout(buttonPanelLayout);
      buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.detailsButton, -2, 175, -2).addPreferredGap(ComponentPlacement.RELATED, 133, 32767).addComponent(this.reportButton).addGap(26, 26, 26).addComponent(this.exitButton, -2, 105, -2).addContainerGap()));
      buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(-1, 32767).addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.detailsButton).addComponent(this.exitButton).addComponent(this.reportButton)).addContainerGap()));
      this.detailsArea.setBackground(UIManager.getDefaults().getColor("Button.background"));
      this.detailsArea.setColumns(20);
      this.detailsArea.setRows(10);
      this.detailsScroll.setViewportView(this.detailsArea);
      GroupLayout layout = new GroupLayout(this.getContentPane());
      this.getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.messagePanel, -1, -1, 32767).addComponent(this.buttonPanel, -1, -1, 32767).addComponent(this.detailsScroll, -1, 566, 32767));
      layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.messagePanel, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.buttonPanel, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.detailsScroll, -1, 124, 32767)));
      this.pack();
      AboutDialogs.centerOnScreen(this);
      this.setTitle("BookMap error");
      this.detailsArea.append(message);
      // Scrolls the details to the start of the message.
      this.detailsArea.setCaretPosition(0);
      this.setLocationRelativeTo((Component)null);
      // Starts with details hidden and flips the flag, so the first click shows them.
      this.toggleDetails();
      this.detailsButton.addActionListener(new ToggleDetailsListener(this));
      this.exitButton.addActionListener(new ErrorExitListener(this));
      this.reportButton.addActionListener(new ErrorReportListener(this));
   }

   /**
    * detailsHidden true means the next call hides. Pack runs after the change so the dialog
    * resizes to match.
    */
   final void toggleDetails() {
      if (this.detailsHidden) {
         this.detailsScroll.setVisible(false);
         this.pack();
         this.detailsButton.setText("View Details >>");
      } else {
         this.detailsScroll.setVisible(true);
         this.detailsButton.setText("Hide >>");
         this.pack();
      }

      this.detailsHidden = !this.detailsHidden;
   }
}
