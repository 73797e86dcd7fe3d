/*
 * Status strip with a data label on the left and a trading label on the right, 10 pixels apart;
 * both labels are fields, so their text can change later.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class StatusPanel extends JPanel {
    StatusPanel() {
        setLayout(new BorderLayout(10, 0));

        dataLabel.setBackground(java.awt.Color.GRAY);
        tradingLabel.setBackground(java.awt.Color.GRAY);

        add(dataLabel, BorderLayout.WEST);
        add(tradingLabel, BorderLayout.EAST);
    }

    JLabel dataLabel = new JLabel("Data: Replayed");
    JLabel tradingLabel = new JLabel("Trading: Simulated  ");
}
