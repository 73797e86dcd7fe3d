/*
 * Modal dialog that asks for an exchange and a symbol through editable combo boxes filled from
 * Settings histories that saveHistory stores as comma-joined strings. showDialog reloads the
 * lists, clears confirmed and blocks in setVisible until Ok or Cancel hides the dialog; callers
 * then read confirmed, symbol, exchange and securityType. Choosing an exchange swaps in that
 * exchange's symbol history through ExchangeComboListener. saveSubscription keeps both histories
 * ordered with the latest entry first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

public class SubscribeDialog extends JDialog {
    JComboBox symbolBox = new JComboBox();
    JComboBox exchangeBox = new JComboBox();
    JButton okButton = new JButton("Ok");
    private JButton cancelButton = new JButton("Cancel");

    public String symbol = "";
    public String exchange = "";
    /**
     * Defaults to futures; onOk overwrites it based on the exchange.
     */
    public String securityType = "FUT";
    public boolean confirmed = false;
    private Frame owner;

    public SubscribeDialog(java.awt.Frame owner) {
        // modal dialog
        super(owner, true);
        this.owner = owner;

        exchangeBox.setEditable(true);
        exchangeBox.setMaximumRowCount(7);
        symbolBox.setEditable(true);
        symbolBox.setMaximumRowCount(7);

        JPanel controls = new JPanel();
        controls.setLayout(new GridLayout(1, 2, 5, 5));
        controls.setBorder(new EmptyBorder(5, 5, 5, 5));
        controls.add(okButton);
        controls.add(cancelButton);
        okButton.setPreferredSize(new Dimension(90, 25));
        cancelButton.setPreferredSize(new Dimension(90, 25));
        okButton.addActionListener(new SubscribeOkListener(this));
        cancelButton.addActionListener(new SubscribeCancelListener(this));
        exchangeBox.addActionListener(new ExchangeComboListener(this));

        JPanel inputs = createInputPanel();

        // These delays live in the shared ToolTipManager, so they change tooltips across the whole
        // application, not just in this dialog.
        ToolTipManager.sharedInstance().setDismissDelay(5000); // 5sec
        ToolTipManager.sharedInstance().setInitialDelay(100); // 0.1sec

        getContentPane().add(inputs, BorderLayout.CENTER);
        getContentPane().add(controls, BorderLayout.SOUTH);

        setTitle("Subscribe");
        pack();
    }

    protected JPanel createInputPanel() {
        JPanel res = new JPanel();
        res.setLayout(new GridLayout(2, 2, 5, 5));
        res.setBorder(new EmptyBorder(10, 5, 10, 5));
        res.add(new JLabel("Exchange"));
        res.add(exchangeBox);
        JLabel symbolLabel = new JLabel("Symbol");
        symbolLabel.setToolTipText("Use Symbol name as it appears in Contract Info -> Description. Example: ESH4");
        res.add(symbolLabel);
        res.add(symbolBox);
        return res;
    }

    public static void saveSubscription(String exchange, String symbol) {
        saveHistory("Subscribe." + exchange, symbol);
        saveHistory("Subscribe.exchanges", exchange);
    }

    /**
     * Puts value first and keeps the older entries after it, dropping the first earlier copy of
     * value. Example: stored NQ,ES,CL with value ES gives ES,NQ,CL.
     */
    private static void saveHistory(String settingsId, String value) {
        String[] existing = Settings.getList(settingsId);
        ArrayList data = new ArrayList();
        if (existing != null) {
            data.addAll(Arrays.asList(existing));
            data.remove(value);
        }
        for (Object item : data) {
            value += ("," + item);
        }

        Settings.set(settingsId, value);
    }

    protected void loadModels() {
        // Empty models are set first, so a previous list does not linger when nothing is saved.
        exchangeBox.setModel(new DefaultComboBoxModel());
        symbolBox.setModel(new DefaultComboBoxModel());

        String[] values;
        values = Settings.getList("Subscribe.exchanges");
        if (values != null) {
            exchangeBox.setModel(new DefaultComboBoxModel(values));
            String[] symbols;
            // The symbols shown at first belong to the first stored exchange, which saveHistory
            // keeps as the one used most recently.
            symbols = Settings.getList("Subscribe." + values[0]);
            if (symbols != null) {
                symbolBox.setModel(new DefaultComboBoxModel(symbols));
            }
        }
    }

    public final void showDialog() {
        // show the dialog
        loadModels();

        confirmed = false;

        addWindowListener(
                new FocusOnActivateListener(this));
        setLocationRelativeTo(owner);
        // The dialog is modal, so this call returns only after onOk or onCancel hides it.
        setVisible(true);
    }

    void onOk() {
        confirmed = false;

        try {
            // An empty selection makes toString throw; the catch then shows a message and leaves
            // the dialog open with confirmed false. Both values are upper-cased before sanitising.
            symbol = Dialogs.sanitize(symbolBox.getSelectedItem().toString().toUpperCase());
            exchange = Dialogs.sanitize(exchangeBox.getSelectedItem().toString().toUpperCase());
            // getSecurityType reads the exchange field, so it must run after exchange is set.
            securityType = getSecurityType();
        } catch (Exception e) {
            Log.warning("SubscribeDlg#onOk error:", e);
            Dialogs.showMessage(this, "Invalid Exchange or Instrument");
            return;
        }

        confirmed = true;
        setVisible(false);
    }

    protected String getSecurityType() {
        String res = "FUT";
        // ARCA and ISLAND, in any letter case, mean stocks; every other exchange yields futures.
        if (exchange.equalsIgnoreCase("ARCA") || exchange.equalsIgnoreCase("ISLAND")) {
            res = "STK";
        }
        return res;
    }

    final void onCancel() {
        confirmed = false;
        setVisible(false);
    }

}
