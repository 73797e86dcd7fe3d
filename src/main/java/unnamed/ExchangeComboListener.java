/*
 * When the exchange box fires any event other than an edit, loads that exchange's saved symbol
 * list into the symbol box; if nothing is saved, the old list stays.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

final class ExchangeComboListener implements ActionListener {
    ExchangeComboListener(final SubscribeDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        if (!e.getActionCommand().equals("comboBoxEdited")) {
            String exchange = (String) (dialog.exchangeBox.getSelectedItem());
            String[] symbols = Settings.getList("Subscribe" + "." + exchange);
            if (symbols != null) {
                dialog.symbolBox.setModel(new DefaultComboBoxModel(symbols));
            }
        }
    }

    private SubscribeDialog dialog;

}
