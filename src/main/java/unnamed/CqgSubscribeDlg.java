/*
 * A subscribe dialog for CQG futures, with the security type and exchange fixed in the
 * constructor. The instrument is picked from a combo box whose items come from the comma-separated
 * CQG_instruments setting. rememberInstrument rewrites that setting with the given symbol moved to
 * the front, so it appears first the next time loadModels fills the box. onOk upper-cases the
 * selection and sets confirmed only on success.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class CqgSubscribeDlg extends SubscribeDialog {
	
	public CqgSubscribeDlg(Frame owner) {
		super(owner);
		this.securityType = "FUTURE";
		this.exchange = "CQG";
	}
	
	@Override
	protected final void loadModels() {
		this.exchangeBox.setModel(new DefaultComboBoxModel<String>());
		String cqgAssets;
		if ((cqgAssets=Settings.get("CQG_instruments")) == null) {
			this.symbolBox.setModel(new DefaultComboBoxModel<String>());
		} else {
			// split drops trailing empty strings, so a trailing comma adds no blank item.
			this.symbolBox.setModel(new DefaultComboBoxModel<String>(cqgAssets.split(",")));
		}
	}
	
	@SuppressWarnings({ "unchecked", "serial" })
	@Override
	protected final JPanel createInputPanel() {
		JPanel inputPanel = new JPanel();
		// One row of two cells holds the instrument label and the symbol box.
		inputPanel.setLayout(new GridLayout(1, 2, 0, 5));
		inputPanel.setBorder(new EmptyBorder(10, 5, 10, 5));
		
		JComboBox<String> productBox = new JComboBox<String>(new DefaultComboBoxModel(
				new String[]{"FUTURE"}));
		
		this.exchangeBox = new JComboBox<String>(new DefaultComboBoxModel(
				new String[]{"CQG"}));
		
		JLabel symbolLabel = new JLabel("Instrument");
		symbolLabel.setToolTipText("Enter Instrument name as it appears in CQG Trader. Example: 'EP' or 'EPM4'");
		inputPanel.add(symbolLabel);
		inputPanel.add(this.symbolBox);
		return inputPanel;
	}

	@Override
	final void onOk() {
		confirmed = false;
		try {
			// A null selection throws here; the catch leaves confirmed false and keeps the dialog
			// open.
			this.symbol = this.symbolBox.getSelectedItem().toString().toUpperCase();
		} catch (Exception ex) {
			Log.error("SubscribeDlg_CQG#onOk error:", ex);
			Dialogs.showMessage(this, "Invalid Instrument");
			return;
		}
		confirmed = true;
		setVisible(false);
	}
	
	/**
	 * Example: the stored "EP,NQ,ES" with "ES" gives list EP,NQ,ES, which becomes EP,NQ after
	 * removal, then "ES,EP,NQ" is stored.
	 */
	public static void rememberInstrument(String fullSymbol) {
		String cqgAssets;
		if ((cqgAssets=Settings.get("CQG_instruments")) == null) {
			// With no stored list, the symbol is removed and re-added, so it is stored alone.
			cqgAssets = fullSymbol;
		}
		String[] instrumentsArray = cqgAssets.split(",");
		ArrayList<String> instruments = new ArrayList<String>(Arrays.asList(instrumentsArray));
		// remove drops only the first exact, case-sensitive match.
		instruments.remove(fullSymbol);
		String instrumentNames = fullSymbol;
		Iterator<String> instrumentIterator = instruments.iterator(); 
		while (instrumentIterator.hasNext()) {
			instrumentNames += ("," + instrumentIterator.next());
		}
		Settings.set("CQG_instruments", instrumentNames);
	}
}
