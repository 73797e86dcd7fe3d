/*
 * Panel with a trade description on the left and a data/trading mode indicator on the right. The
 * constructor fixes the mode texts and colors once. setSelection rewrites the left label for each
 * Trade, formatting its timestamp with one SimpleDateFormat whose time zone is switched per trade.
 */
package unnamed;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class StatusBar extends JPanel {
	private SimpleDateFormat timeFormat;
	private DecimalFormat priceFormat = new DecimalFormat();
	private BoldIconLabel infoLabel;
	private StatusPanel modePanel = new StatusPanel();
	
	public StatusBar(boolean isLive, boolean isRealTrading) {
		modePanel.dataLabel.setText("Data: " + (isLive ? "Live" : "Replayed"));
		modePanel.tradingLabel.setText("Trading: " + (isRealTrading ? "Real" : "Simulated") + "  ");
		// Green means live data or real trading; blue means replayed or simulated.
		modePanel.dataLabel.setForeground(isLive ? Palette.green : Palette.blue);
		modePanel.tradingLabel.setForeground(isRealTrading ? Palette.green : Palette.blue);

		ImageIcon icon = null;
		try {
			icon = new ImageIcon(this.getClass().getClassLoader().getResource("resources/icons/get_info_16.png"));
		} catch (Throwable ex) {
			Log.warn("can't load orders icons", ex);
		}
		
		// If the icon lookup throws, a warning is logged and the label is built with a null icon.
		infoLabel = new BoldIconLabel(icon);
		this.setLayout(new BorderLayout());
		add(infoLabel, BorderLayout.WEST);
		add(modePanel, BorderLayout.EAST);
		
		timeFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS (zzz)", Locale.ENGLISH);

		// With these settings 2.5 prints as "2.5" and 0.123456789 as "0.12345679", with no
		// thousands separators.
		priceFormat.setMinimumFractionDigits(0);
		priceFormat.setMaximumFractionDigits(8);
		priceFormat.setGroupingUsed(false);
	}
	
	/** Shows trade info in the status bar (clears it for null) */
	public final void setSelection(final Trade trade) {
		if (trade != null) {
			// The zone must be set before format below, or a previous trade's zone would be used.
			timeFormat.setTimeZone(trade.localTime ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
		}
		// The VWAP text appears only when volume is nonzero, so the default NaN vwap is not
		// printed.
		infoLabel.setText(trade == null ? "" : 
			timeFormat.format(trade.timestamp) + "     " 
			+ trade.side + " " + trade.quantity + " at " + trade.price
			+ (trade.volume != 0 ? "  VWAP: " + trade.volume + " at " + priceFormat.format(trade.vwap) : ""));
	}
}
