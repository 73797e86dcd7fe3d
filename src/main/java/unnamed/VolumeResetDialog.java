/*
 * Modal, always-on-top dialog that asks for an automatic volume-reset interval as separate minute
 * and second spinners. The constructor creates the components, gives the spinners their ranges,
 * lays everything out with GroupLayout and packs. It then attaches the close, Ok and Cancel
 * listeners, each of which disposes the dialog. Because it is modal, setVisible(true) blocks the
 * caller until one of those listeners disposes it.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

public final class VolumeResetDialog extends JDialog {

    private JButton cancelButton;
    private JButton okButton;
    private JLabel resetLabel;
    private JLabel minutesLabel;
    private JLabel secondsLabel;
    private JSpinner minutesSpinner;
    private JSpinner secondsSpinner;

    public VolumeResetDialog(Frame parent, boolean modal) {

        // Creates the dialog with no owner frame and as modal from the start.
        super((Frame) null, true);

        resetLabel = new JLabel();
        minutesLabel = new JLabel();
        minutesSpinner = new JSpinner();
        secondsLabel = new JLabel();
        secondsSpinner = new JSpinner();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setTitle("");
        setModal(true);
        setResizable(false);

        resetLabel.setText("Reset volume automatically every:");

        minutesLabel.setText("Minutes");

        // Minutes start at 1, range from 0 to 60 and step by 1.
        minutesSpinner.setModel(new SpinnerNumberModel(1, 0, 60, 1));
        minutesSpinner.setAutoscrolls(true);

        secondsLabel.setText("Seconds");

        // Seconds start at 0, range from 0 to 59 and step by 1, so the longest interval is 60
        // minutes 59 seconds.
        secondsSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));

        okButton.setText("Ok");

        cancelButton.setText("Cancel");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label spans the full width (at least its preferred size, nominally 202 pixels).
        // Below it are two columns 18 pixels apart: the minutes label and a 41-pixel spinner sit
        // above Ok, and the seconds label and spinner sit above Cancel, which is nominally 94
        // pixels wide and may grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(resetLabel, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                .addComponent(minutesLabel)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(minutesSpinner, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(secondsLabel)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(secondsSpinner, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        // Vertically, the label is fixed at 29 pixels. Labels and spinners share one baseline row,
        // and a wider gap separates them from the button row. Only the bottom gap may grow.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(resetLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(minutesLabel)
                                        .addComponent(minutesSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(secondsLabel)
                                        .addComponent(secondsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(okButton)
                                        .addComponent(cancelButton))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Packing after both layout groups are set sizes the dialog to their preferred sizes, and
        // it must come before the dialog is shown.
        pack();

        addWindowListener(new DisposeOnCloseListener(this));

        cancelButton.addActionListener(new CancelActionListener(this));
        okButton.addActionListener(new OkActionListener(this));

        // Keeps the dialog above other windows, including ones from other applications where the
        // platform allows it.
        setAlwaysOnTop(true);
    }

    @Override
    public final void setVisible(boolean visible) {
        // Delegates to JDialog; with the dialog modal, a call with true returns only after it is
        // hidden or disposed.
        super.setVisible(visible);
    }
}
