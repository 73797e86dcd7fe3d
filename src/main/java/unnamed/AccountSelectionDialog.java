/*
 * Modal account picker built over a caller-supplied array of account names. The constructor builds
 * a single-selection list, preselects the first entry and wires the OK and Cancel listeners.
 * Because the dialog is modal, setVisible(true) blocks until one of those listeners hides it.
 * After that, selectedIndex holds the result: OK copies the list's selection into it, while Cancel
 * or closing the window leaves it at -1.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public final class AccountSelectionDialog
    extends JDialog {

    /**
     * -1 means no choice was confirmed; only ConfirmAccountListener overwrites it, with the list's
     * selected index.
     */
    public int selectedIndex = -1;
    private JButton cancelButton;
    private JButton okButton;
    private JLabel promptLabel;
    private JScrollPane scrollPane;
    /**
     * Package-private so ConfirmAccountListener can read the selection.
     */
    JList accountList;

    public AccountSelectionDialog(Frame parent, String accounts[]) {
        super(parent, true);

        scrollPane = new JScrollPane();
        accountList = new JList();
        promptLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window leaves selectedIndex at -1.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // A five-item sample model used while the layout is built and packed; it is replaced by
        // the real accounts after pack() has sized the window.
        accountList.setModel(new DefaultAccountListModel(this));

        scrollPane.setViewportView(accountList);

        promptLabel.setText("Please select an account:");

        okButton.setText("OK");

        cancelButton.setText("Cancel");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the prompt and list span the width, with the list at a preferred 376 px
        // that can stretch. OK sits at the left and Cancel at the right, both 133 px, with a
        // stretchable gap between them.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(scrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE).addComponent(promptLabel, GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(okButton, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 110, Short.MAX_VALUE).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // Vertically: a 15 px top gap, the prompt, the list fixed at 96 px tall, then a
        // stretchable gap (preferred 62 px) and the two buttons on a shared baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(15, 15, 15).addComponent(promptLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 62, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)).addContainerGap()));
        pack();

        this.setResizable(false);
        this.setTitle("MarketView for CQG");
        // Done after pack() so centring uses the final window size.
        this.setLocationRelativeTo(parent);

        // Stores the caller's array as the model. An empty array leaves nothing to select, so
        // setSelectedIndex(0) does nothing and OK would store -1.
        accountList.setModel(new StringListModel(this, accounts));
        accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        accountList.setSelectedIndex(0);

        cancelButton.addActionListener(new CancelAccountListener(this));
        okButton.addActionListener(new ConfirmAccountListener(this));
    }
}
