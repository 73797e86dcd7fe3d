/*
 * Panel row with a Connect button on the left and an Add Instrument button on the right, with 5 px
 * horizontal and 10 px vertical gaps.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class ConnectPanel extends JPanel {

    public JButton connectButton = new JButton("Connect");
    public JButton addInstrumentButton = new JButton("Add Instrument");

    ConnectPanel() {
        setLayout(new BorderLayout(5, 10));

        add(connectButton, BorderLayout.WEST);
        add(addInstrumentButton, BorderLayout.EAST);
    }
}
