/*
 * Builds a modal, fixed-size dialog with a black banner at the top, a custom-painted main panel
 * holding an info pane and a BUY button, and a footer with Close and product-key buttons. The
 * constructor creates and styles every component and lays them out with nested GroupLayouts, one
 * per panel plus one for the content pane. It then packs the dialog, and only after that hides the
 * day-count part of the banner and writes the zero-padded count into it. Each button gets a
 * listener built with this dialog, so what a click does is defined in those listener classes.
 */
package unnamed;

import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public final class ExpiryDialog extends JDialog
{
  private javax.swing.JButton buyButton;
  private javax.swing.JButton closeButton;
  private javax.swing.JButton productKeyButton;
  private javax.swing.JEditorPane infoPane;
  private javax.swing.JLabel iconLabel;
  private javax.swing.JLabel daysLabel;
  private javax.swing.JLabel titleLabel;
  private javax.swing.JLabel alreadyPurchasedLabel;
  private javax.swing.JLabel countLabel;
  private javax.swing.JPanel footerPanel;
  private javax.swing.JPanel logoPanel;
  private javax.swing.JPanel buyPanel;

  /**
   * Declared as JPanel but built as a ChessPanel, so its painting comes from that subclass;
   * buyPanel sits on top of it with a transparent background.
   */
  private javax.swing.JPanel mainPanel;
  private javax.swing.JScrollPane infoScrollPane;
  private javax.swing.JSeparator separator;

  public ExpiryDialog(Window parent, String daysLeftString)
  {
    // APPLICATION_MODAL blocks input to every other window of the application while the dialog is
    // shown, and setVisible(true) does not return to its caller until the dialog closes.
    super(parent, ModalityType.APPLICATION_MODAL);

    logoPanel = new javax.swing.JPanel();
    countLabel = new javax.swing.JLabel();
    daysLabel = new javax.swing.JLabel();
    iconLabel = new javax.swing.JLabel();
    titleLabel = new javax.swing.JLabel();
    separator = new javax.swing.JSeparator();
    footerPanel = new javax.swing.JPanel();
    closeButton = new javax.swing.JButton();
    productKeyButton = new javax.swing.JButton();
    alreadyPurchasedLabel = new javax.swing.JLabel();
    mainPanel = new ChessPanel();
    buyPanel = new javax.swing.JPanel();
    buyButton = new javax.swing.JButton();
    infoScrollPane = new javax.swing.JScrollPane();
    // Built as a WelcomePane; nothing in this constructor sets its text, so what it shows comes
    // from that subclass.
    infoPane = new WelcomePane();

    // Closing from the title bar disposes the dialog and frees its native resources; the Close
    // button is handled by CloseDialogListener instead.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setResizable(false);

    logoPanel.setBackground(new java.awt.Color(0, 0, 0));
    logoPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    countLabel.setBackground(new java.awt.Color(0, 0, 0));
    countLabel.setFont(new java.awt.Font("Tahoma", 0, 40)); // NOI18N
    countLabel.setForeground(new java.awt.Color(51, 204, 0));
    countLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // This text is replaced at the end of the constructor by the padded day count; the label's
    // width comes from the fixed 65 px in the banner layout, not from this text.
    countLabel.setText("10");
    countLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    countLabel.setOpaque(true);

    daysLabel.setBackground(new java.awt.Color(0, 0, 0));
    daysLabel.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
    daysLabel.setForeground(new java.awt.Color(255, 255, 255));
    daysLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    daysLabel.setText("<html>DAYS<br>LEFT</html>");
    daysLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    daysLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    daysLabel.setOpaque(true);

    iconLabel.setForeground(new java.awt.Color(255, 255, 255));
    iconLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // getResource returns null when the image is not on the classpath, and ImageIcon then throws a
    // NullPointerException, so the dialog cannot be built without this resource.
    iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/icons/logos/bookmap-1.png"))); // NOI18N

    titleLabel.setForeground(new java.awt.Color(255, 255, 255));
    // HTML in a JLabel gives two lines with different sizes and colours, and the non-breaking
    // spaces indent the second line.
    titleLabel.setText("<html>\n" +
                    "<font color=\"white\" size=\"6\">" +
                      "TradeView" +
                    "</font>\n" +
                    "<br>&nbsp;&nbsp;&nbsp;\n" +
                    "<font color=#33CC00 size=\"3\"><b>Orderbook insights</b></font>\n" +
                  "</html>");

    separator.setOrientation(SwingConstants.VERTICAL);

    final GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
    logoPanel.setLayout(logoPanelLayout);
    // From left to right: a 59 px icon, a title that starts at 287 px and takes up any extra
    // width, a 7 px gap, the separator, a 65 px count and a 55 px days label, with the whole row
    // aligned to the right edge.
    logoPanelLayout.setHorizontalGroup(
      logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, logoPanelLayout.createSequentialGroup()
        .addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)
        .addGap(7, 7, 7)
        .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(countLabel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(daysLabel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE))
    );
    // All banner components share one row with a preferred height of 49 px, and each may grow to
    // the full panel height.
    logoPanelLayout.setVerticalGroup(
      logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(daysLabel, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
      .addComponent(iconLabel, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
      .addComponent(countLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
      .addComponent(separator, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
    );

    // Accessible names only change what assistive tools report, not what is drawn.
    daysLabel.getAccessibleContext().setAccessibleName("labal_text");
    titleLabel.getAccessibleContext().setAccessibleName("");

    closeButton.setText("Close");

    productKeyButton.setText("Enter your product key");

    alreadyPurchasedLabel.setText("Already purchased?");

    final GroupLayout footerPanelLayout = new GroupLayout(footerPanel);
    footerPanel.setLayout(footerPanelLayout);
    // Close sits at the left, and a gap of at least 125 px that can grow pushes the label and the
    // product-key button to the right, with 18 px between those two.
    footerPanelLayout.setHorizontalGroup(
      footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, footerPanelLayout.createSequentialGroup()
        .addComponent(closeButton)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 125, Short.MAX_VALUE)
        .addComponent(alreadyPurchasedLabel, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(productKeyButton)
    ));
    // The product-key button and its label share a baseline so their text lines up, while Close
    // may stretch to the height of the row.
    footerPanelLayout.setVerticalGroup(
      footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(footerPanelLayout.createSequentialGroup()
        .addGroup(footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(closeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(footerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(productKeyButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
          .addComponent(alreadyPurchasedLabel)))
        .addContainerGap())
    );

    // Alpha 0 makes the background fully transparent, so the main panel's painting shows behind
    // the info text and the button.
    buyPanel.setBackground(new java.awt.Color(255, 255, 255, 0));

    buyButton.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
    buyButton.setText("BUY");

    infoScrollPane.setBorder(null);
    // The scroll pane only serves as a borderless frame: both scroll bars are off and wheel
    // scrolling and focus are disabled, so text beyond the 243 by 200 px area cannot be reached.
    infoScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    infoScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    infoScrollPane.setFocusable(false);
    infoScrollPane.setHorizontalScrollBar(null);
    infoScrollPane.setOpaque(false);
    infoScrollPane.setRequestFocusEnabled(false);
    infoScrollPane.setWheelScrollingEnabled(false);

    infoPane.setBackground(new java.awt.Color(255, 255, 255, 0));
    infoPane.setBorder(null);
    infoPane.setEditable(false);
    infoScrollPane.setViewportView(infoPane);

    final GroupLayout buyPanelLayout = new GroupLayout(buyPanel);
    buyPanel.setLayout(buyPanelLayout);
    // The info pane is 243 px wide and aligned to the right; the BUY button is 94 px wide and
    // followed by a 65 px gap, which keeps it left of the pane's right edge.
    buyPanelLayout.setHorizontalGroup(
      buyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(infoScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 243, GroupLayout.PREFERRED_SIZE)
      .addGroup(GroupLayout.Alignment.TRAILING, buyPanelLayout.createSequentialGroup()
        .addComponent(buyButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
        .addGap(65, 65, 65))
    );
    // From top to bottom: a container gap, the 200 px info pane, a gap of at least 34 px that
    // takes any extra height, the 34 px BUY button, and then 21 px.
    buyPanelLayout.setVerticalGroup(
      buyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(buyPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(infoScrollPane, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
        .addComponent(buyButton, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
        .addGap(21, 21, 21))
    );

    GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
    mainPanel.setLayout(mainPanelLayout);
    // At least 250 px of empty space on the left pushes buyPanel to the right edge, leaving the
    // left part of the main panel's painting uncovered.
    mainPanelLayout.setHorizontalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
        .addContainerGap(250, Short.MAX_VALUE)
        .addComponent(buyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    mainPanelLayout.setVerticalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(buyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // The banner and the main panel span the full width, the footer gets container margins on both
    // sides, and vertically the three stack at their preferred heights.
    final GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
    getContentPane().setLayout(contentPaneLayout);
    contentPaneLayout.setHorizontalGroup(
      contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(logoPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(GroupLayout.Alignment.TRAILING, contentPaneLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(footerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    contentPaneLayout.setVerticalGroup(
      contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(contentPaneLayout.createSequentialGroup()
        .addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(footerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    ));

    // pack computes the window size while the separator and count labels are still visible; once
    // they are hidden below, GroupLayout leaves them out and the stretchable title label takes the
    // freed width.
    this.pack();

    separator.setVisible(false);
    countLabel.setVisible(false);
    daysLabel.setVisible(false);

    // A null argument makes the length check below throw a NullPointerException; "7" becomes "07",
    // while "12" or "123" is shown unchanged.
    final String daysLeft = daysLeftString;

    // single-digit counts get a leading zero
    String daysLeftToDisplay = (daysLeft.length() == 1 ? "0" : "") + daysLeft;

    // The count is written into a label that was just hidden, so it shows only if countLabel is
    // made visible again.
    countLabel.setText(daysLeftToDisplay);
    // A null reference centres the dialog on the screen rather than on its parent; this must come
    // after pack so that the final size is known.
    setLocationRelativeTo(null);

    buyButton.addActionListener(new OpenPricingListener(this));
    productKeyButton.addActionListener(new GetStartedListener(this));
    closeButton.addActionListener(new CloseDialogListener(this));
  }
}
