/*
 * Panel with one Add Instrument button on the left; a label of spaces on the right pads the row.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class AddInstrumentPanel
    extends JPanel {

    public JButton addInstrumentButton;

    protected AddInstrumentPanel() {
        addInstrumentButton = new JButton("Add Instrument");

        // 5 px horizontal and 10 px vertical gaps between regions.
        setLayout(new BorderLayout(5, 10));

        add(addInstrumentButton, BorderLayout.WEST);
        add(new JLabel("                                   "), BorderLayout.EAST);
    }
}
