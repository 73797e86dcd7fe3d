/*
 * Builds the right-click popup for the last column of an OrderBookTable, with two exclusive
 * accumulation kinds (session or chart range) and three exclusive counter modes (volume, trades,
 * quotes). Each item's listener writes its choice to Settings and to shared state, either
 * BookmapBuilder.sessionAccumulated or this menu's mode, then calls resetView on the chart.
 * loadSelection reads both back into the item selection, and the constructor calls it last, once
 * every item is in its group.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

public final class AccumulationMenu extends MouseAdapter {
	private OrderBookTable chart;
	private JPopupMenu popupMenu;
	private JRadioButtonMenuItem sessionItem;
	private JCheckBoxMenuItem volumeItem;
	private JCheckBoxMenuItem tradesItem;
	private JCheckBoxMenuItem quotesItem;
	/**
	 * Counter mode: 0 volume, 1 trades, 2 quotes; the three mode listeners in this package write
	 * it directly.
	 */
	int mode;
	/**
	 * Settings key under which the mode is stored as a decimal string.
	 */
	static String selectionKey = "column_selection";

	public AccumulationMenu(final OrderBookTable chart) {
		new Timer(true);
		new VolumeResetDialog(null, true);
		this.sessionItem = new JRadioButtonMenuItem("Session accumulated");
		this.volumeItem = new JCheckBoxMenuItem("Volume");
		this.tradesItem = new JCheckBoxMenuItem("Trades counter");
		this.quotesItem = new JCheckBoxMenuItem("Quotes counter");

		this.chart = chart;
		this.popupMenu = new JPopupMenu();
		ButtonGroup modeGroup = new ButtonGroup();

		// The accumulation kind saved by the Session*Listeners applies from the first load on.
		if (Settings.get("session_accumulated_volume") != null)
			BookmapBuilder.sessionAccumulated = Settings.get("session_accumulated_volume").equals("1");

		this.sessionItem.setSelected(BookmapBuilder.sessionAccumulated);
		modeGroup.add(this.sessionItem);
		this.sessionItem.addActionListener(new SessionAccumulatedOnListener(this, chart));
		this.popupMenu.add(this.sessionItem);

		final JRadioButtonMenuItem chartRangeItem = new JRadioButtonMenuItem("Chart range accumulated");
		modeGroup.add(chartRangeItem);
		chartRangeItem.addActionListener(new SessionAccumulatedOffListener(this, chart));
		chartRangeItem.setSelected(!BookmapBuilder.sessionAccumulated);
		this.popupMenu.add(chartRangeItem);

		ButtonGroup selectionGroup = new ButtonGroup();
		this.popupMenu.add(new JSeparator());

		// On first run this stores "0", so that the parseInt in loadSelection finds a number.
		if (Settings.get(selectionKey) == null) {
			this.mode = 0;
			Settings.put(selectionKey, "0");
		}

		// Putting the check boxes in one ButtonGroup makes them act as exclusive choices.
		selectionGroup.add(this.volumeItem);
		this.volumeItem.addActionListener(new VolumeModeListener(this, chart));
		this.popupMenu.add(this.volumeItem);
		selectionGroup.add(this.tradesItem);
		this.tradesItem.addActionListener(new TradesModeListener(this, chart));
		this.popupMenu.add(this.tradesItem);
		selectionGroup.add(this.quotesItem);
		this.quotesItem.addActionListener(new QuotesModeListener(this, chart));
		this.popupMenu.add(this.quotesItem);
		loadSelection();
	}

	public final int getMode() {
		return this.mode;
	}

	public final void loadSelection() {
		this.sessionItem.setSelected(BookmapBuilder.sessionAccumulated);
		// Any stored value other than 1 or 2 falls through to volume and resets mode to 0; for
		// example "5" selects Volume with mode 0. A non-numeric value makes parseInt throw
		// NumberFormatException.
		this.mode = Integer.parseInt(Settings.get(selectionKey));
		if (this.mode == 1)
			this.tradesItem.setSelected(true);
		else if (this.mode == 2)
			this.quotesItem.setSelected(true);
		else {
			this.volumeItem.setSelected(true);
			this.mode = 0;
		}
	}

	public final void mousePressed(MouseEvent e) {
		showPopupIfTrigger(e);
	}

	public final void mouseReleased(MouseEvent e) {
		showPopupIfTrigger(e);
	}

	private void showPopupIfTrigger(MouseEvent e) {
		Point point = e.getPoint();
		int column = this.chart.columnAtPoint(point);

		// The popup opens only over the last column and only for the platform's popup trigger;
		// checking on both press and release covers platforms that report the trigger on either
		// one.
		if ((column == this.chart.getColumnCount() - 1) && (e.isPopupTrigger()))
			this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
