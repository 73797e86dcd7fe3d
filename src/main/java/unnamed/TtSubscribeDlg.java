/*
 * A subscribe dialog for futures with three label and field rows: exchange, a fixed FUTURE product
 * type, and instrument. onOk copies the selected instrument and exchange into the inherited
 * fields. It sets confirmed only when both are present; otherwise it logs, shows a message and
 * keeps the dialog open.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class TtSubscribeDlg extends SubscribeDialog {
	private JComboBox productType;
	
	public TtSubscribeDlg(Frame owner) {
		super(owner);
		// getSecurityType returns a constant, so calling it from the constructor depends on no
		// field of this class being set.
		this.securityType = getSecurityType();		
	}
	
	@Override
	protected final String getSecurityType() {
		return "FUTURE";
	}
	
	@SuppressWarnings({ "unchecked", "serial" })
	@Override
	protected final JPanel createInputPanel() {
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new GridLayout(3, 2, 0, 5));
		inputPanel.setBorder(new EmptyBorder(10, 5, 10, 5));
		
		inputPanel.add(new JLabel("Exchange"));
		inputPanel.add(this.exchangeBox);

		this.productType = new JComboBox<String>(new DefaultComboBoxModel(
				new String[]{"FUTURE"}));
		// The product box only displays FUTURE; onOk never reads it and takes the type from
		// getSecurityType.
		this.productType.setEditable(false);
		this.productType.setToolTipText("For other types use Drag&Drop method");
		inputPanel.add(new JLabel("Product Type"));
		inputPanel.add(this.productType);
		JLabel symbolLabel = new JLabel("Instrument");
		symbolLabel.setToolTipText("Use Instrument name as it appears in X_TRADER. Example: ES Mar14");
		inputPanel.add(symbolLabel);
		inputPanel.add(this.symbolBox);
		return inputPanel;
	}

	@Override
	final void onOk() {
		confirmed = false;
		try {
			this.symbol = this.symbolBox.getSelectedItem().toString();
			// A null selection in either box throws here, so both must be chosen before the dialog
			// closes.
			this.exchange = this.exchangeBox.getSelectedItem().toString();
			this.securityType = getSecurityType();
		} catch (Exception ex) {
			Log.error("SubscribeDlg_TT#onOk error:", ex);
			Dialogs.showMessage(this, "Invalid Exchange or Instrument");
			return;
		}
		confirmed = true;
		setVisible(false);
	}
}
