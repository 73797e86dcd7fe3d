package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that shows the Add Instrument button and a drag-and-drop hint label.
 */
public final class InstrumentDropPanel extends JPanel {

    public JButton addButton = new JButton("Add Instrument");
    public JLabel hintLabel;

    protected InstrumentDropPanel() {
        hintLabel =  new JLabel("    Drag&Drop TT instrument here  ");
        // 5 pixels of horizontal gap and 10 of vertical.
        setLayout(new BorderLayout(5, 10));
        add(addButton, BorderLayout.WEST);
        add(hintLabel, BorderLayout.CENTER);
    }
}
