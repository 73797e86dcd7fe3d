package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Modal picker for one account. After it closes, selectedIndex holds the chosen position, or -1.
 */
public final class AccountSelectionDialog
    extends JDialog {

    /**
     * Stays -1 unless OK is pressed. Pressing OK with nothing selected also gives -1.
     */
    public int selectedIndex = -1;
    private JButton cancelButton;
    private JButton okButton;
    private JLabel promptLabel;
    private JScrollPane scrollPane;
    JList accountList;

    public AccountSelectionDialog(Frame parent, String accounts[]) {
        super(parent, true);

        scrollPane = new JScrollPane();
        accountList = new JList();
        promptLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();

        // 2 is DISPOSE_ON_CLOSE. Closing the window leaves selectedIndex at -1.
        setDefaultCloseOperation(2);
        // Sample content used only while the layout is packed. It is replaced by the real accounts
        // below.
        accountList.setModel(new DefaultAccountListModel(this));

        scrollPane.setViewportView(accountList);

        promptLabel.setText("Please select an account:");

        okButton.setText("OK");

        cancelButton.setText("Cancel");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(scrollPane, GroupLayout.Alignment.LEADING, -1, 376, 32767).addComponent(promptLabel, GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(okButton, -2, 133, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 110, 32767).addComponent(cancelButton, -2, 133, -2))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(15, 15, 15).addComponent(promptLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(scrollPane, -2, 96, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 62, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)).addContainerGap()));
        pack();

        this.setResizable(false);
        this.setTitle("MarketView for CQG");
        this.setLocationRelativeTo(parent);

        accountList.setModel(new StringListModel(this, accounts));
        // 0 is single selection.
        accountList.setSelectionMode(0);
        // Preselects the first account so OK works without a click. With an empty array nothing is
        // selected.
        accountList.setSelectedIndex(0);

        cancelButton.addActionListener(new CancelAccountListener(this));
        okButton.addActionListener(new ConfirmAccountListener(this));
    }
}
