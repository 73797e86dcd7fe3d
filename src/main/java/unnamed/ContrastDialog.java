/*
 * Lets the user configure automatic brightness adjustment for one OrderBookTable and keeps the
 * choices in Settings. The public constructor builds the widgets, sets defaults, overlays the
 * stored string, and only then attaches listeners, so loading fires no saves or timer restarts.
 * Adjustment is started by a ContrastRefreshTask on a java.util.Timer at the chosen interval, by
 * onRecenter, by icon clicks and at startup through runInBackground, and directly by slider
 * changes. Every control change writes all four settings back as one comma-separated string.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public final class ContrastDialog extends EscapeDialog implements Refreshable {
	private String settingsKey; /* for keeping this dialog persistent */
	private OrderBookTable chart; /* main chart */
	private Timer intervalTimer; /* for periodic adjustment */
	private JCheckBox autoRecenterBox;
	/**
	 * Package-visible so IntervalToggleListener can read the checkbox and enable the combo to
	 * match.
	 */
	JCheckBox intervalBox;
	JComboBox intervalCombo;
	private JLabel secondsLabel;
	private JLabel brightnessLabel;
	private JLabel zebraLabel;
	private JPanel mainPanel;
	private JPanel iconPanel;
	private JPanel optionsPanel;
	/**
	 * The default model range is 0 to 100; the extent of 5 set below caps the value at 95.
	 */
	private JSlider brightnessSlider;

	/**
	 * Creates new dialog
	 * 
	 * @param parent parent frame
	 * @param modal ignored, the dialog is always modal
	 * @param chart corresponding order book table
	 */
	public ContrastDialog(Frame parent, boolean modal, OrderBookTable chart) {
		this(parent, true);
		// The chart's book name is part of the key, so each chart keeps its own settings.
		settingsKey = "Auto_Contrast." + chart.getBookName();
		/* defaults*/
		autoRecenterBox.setSelected(true);
		intervalBox.setSelected(true);
		// Index 1 is "10", a ten-second interval.
		intervalCombo.setSelectedIndex(1);
		brightnessSlider.setValue(45);
		/* load persistent settings */
		String stored = Settings.get(settingsKey);
		if (stored != null) {
			try {
				// Expects four fields such as "1,0,2,60": two checkbox flags, the combo index and
				// the slider value. Too few fields, a non-number or a combo index out of range
				// throws; an out-of-range slider value is clamped by the slider instead.
				String[] fields = stored.split(",");
				autoRecenterBox.setSelected(fields[0].equals("1"));
				intervalBox.setSelected(fields[1].equals("1"));
				intervalCombo.setSelectedIndex(Integer.parseInt(fields[2]));
				brightnessSlider.setValue(Integer.parseInt(fields[3]));
			} catch (Throwable ex) {
				Log.warn("Error during parcing Auto_Contrast properties.\nUsing defauls instead", ex);
				// Fields parsed before the failure stay applied and the rest keep their defaults;
				// that mix replaces the unreadable string.
				saveSettings();
			}
		}
		/* wire up chart and listeners */
		this.chart = chart;
		// Stores this dialog in the chart's refreshListener field.
		this.chart.refreshListener = this;
		// Mirrors the loaded checkbox state, as IntervalToggleListener does on later toggles.
		intervalCombo.setEnabled(intervalBox.isSelected());
		// Listeners are attached after every value is set, so none of the setup calls above reach
		// them.
		zebraLabel.addMouseListener(new ZebraClickListener(this));
		autoRecenterBox.addActionListener(new AutoRecenterListener(this));
		intervalBox.addActionListener(new IntervalToggleListener(this));
		intervalCombo.addActionListener(new IntervalChangeListener(this));
		brightnessSlider.addChangeListener(new BrightnessListener(this));
		// Schedules the periodic task only when the interval box is checked.
		restartTimer();
		/* select recentering method */
		if (! intervalBox.isSelected()) onRecenter();
		/* apply immediately */
		runInBackground();
	}

	/**
	 * Builds and lays out the widgets only; the chart, key, settings and listeners come from the
	 * public constructor.
	 */
	private ContrastDialog(Frame parent, boolean modal) {
		super(parent, modal);
		mainPanel = new JPanel();
		iconPanel = new JPanel();
		zebraLabel = new JLabel();
		optionsPanel = new JPanel();
		autoRecenterBox = new JCheckBox();
		intervalBox = new JCheckBox();
		intervalCombo = new JComboBox();
		secondsLabel = new JLabel();
		brightnessLabel = new JLabel();
		brightnessSlider = new JSlider();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Contrast Configuration");
		setResizable(false);

		zebraLabel.setHorizontalAlignment(SwingConstants.CENTER);
		zebraLabel.setIcon(new ImageIcon(getClass().getResource("/resources/icons/zebra-3.png")));
		zebraLabel.setIconTextGap(0);
		zebraLabel.setPreferredSize(new Dimension(61, 108));

		GroupLayout iconPanelLayout = new GroupLayout(iconPanel);
		iconPanel.setLayout(iconPanelLayout);
		iconPanelLayout.setHorizontalGroup(iconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				iconPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(zebraLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		iconPanelLayout.setVerticalGroup(iconPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				iconPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(zebraLabel, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE).addContainerGap()));

		optionsPanel.setBorder(BorderFactory.createEtchedBorder());

		autoRecenterBox.setText("Adjust automatically on chart recentering");

		intervalBox.setText("Adjust automatically every");

		// Interval choices in seconds. restartTimer parses the selected string, while saveSettings
		// stores only its index, so reordering this list changes what stored indices mean.
		intervalCombo.setModel(new DefaultComboBoxModel(new String[] { "5", "10", "30", "120" }));

		secondsLabel.setText("sec.");

		brightnessLabel.setText("Brightness [%]  ");

		brightnessSlider.setMajorTickSpacing(25);
		brightnessSlider.setMinorTickSpacing(5);
		brightnessSlider.setPaintLabels(true);
		brightnessSlider.setPaintTicks(true);
		brightnessSlider.setValue(45);
		// With extent 5 the highest reachable value is 95, so applyBrightness never gets a factor
		// below 0.01 * 5 = 0.05.
		brightnessSlider.setExtent(5);

		GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
		optionsPanel.setLayout(optionsPanelLayout);
		optionsPanelLayout.setHorizontalGroup(optionsPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						optionsPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(
										optionsPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(autoRecenterBox)
												.addGroup(
														optionsPanelLayout.createSequentialGroup()
																.addComponent(intervalBox)
																.addGap(18, 18, 18)
																.addComponent(intervalCombo,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(5, 5, 5).addComponent(
																		secondsLabel))).addContainerGap(16,
										Short.MAX_VALUE))
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						optionsPanelLayout.createSequentialGroup().addContainerGap(14, Short.MAX_VALUE)
								.addComponent(brightnessLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(brightnessSlider, GroupLayout.PREFERRED_SIZE, 160,
										GroupLayout.PREFERRED_SIZE).addGap(25, 25, 25)));
		optionsPanelLayout
				.setVerticalGroup(optionsPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								optionsPanelLayout
										.createSequentialGroup().addContainerGap().addComponent(autoRecenterBox)
										.addGap(9, 9, 9)
										.addGroup(
												optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(intervalBox)
														.addComponent(intervalCombo, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(secondsLabel))
										.addGroup(
												optionsPanelLayout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(
																optionsPanelLayout.createSequentialGroup().addGap(28,
																		28, 28).addComponent(brightnessLabel))
														.addGroup(
																optionsPanelLayout.createSequentialGroup().addGap(18,
																		18, 18).addComponent(brightnessSlider,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)))
										.addGap(16, 16, 16)));

		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(mainPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						mainPanelLayout.createSequentialGroup().addComponent(iconPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(optionsPanel,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)));
		mainPanelLayout
				.setVerticalGroup(mainPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(iconPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(optionsPanel, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mainPanel,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mainPanel,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		// pack computes the window size from the layouts, and centerOnScreen then needs that size.
		pack();
		AboutDialogs.centerOnScreen(this);
	}

	/** (Re)starts the periodic adjustment timer */
	final void restartTimer() {
		/* cancel previous run */
		if (intervalTimer != null) intervalTimer.cancel();
		/* schedule new run */
		if (intervalBox.isSelected()) {
			// When the box is unchecked, the old timer stays cancelled and no new one is made; a
			// later cancel on it has no effect.
			ContrastRefreshTask task = new ContrastRefreshTask(this);
			// With "10" selected the period is 10000 ms, and the first run comes 1000 ms after
			// scheduling.
			long period = 1000L * Integer.parseInt((String) intervalCombo.getSelectedItem());
			// A new Timer is made each time, since a cancelled java.util.Timer accepts no more
			// tasks.
			intervalTimer = new Timer();
			intervalTimer.schedule(task, 1000, period);
		}
	}

	/** Cancels the periodic timer before closing */
	@Override
	public final void dispose() {
		// Without this, the timer's non-daemon thread would keep scheduling adjustments after the
		// window is gone, and would keep the JVM alive.
		if (intervalTimer != null) intervalTimer.cancel();
		super.dispose();
	}

	/** Called on chart recentering; adjusts contrast if that option is selected */
	@Override
	public final void onRecenter() {
		// Only the recentering checkbox gates this call; the work itself leaves the caller's
		// thread.
		if (autoRecenterBox.isSelected()) runInBackground();
	}

	/** Runs the adjustment on a new thread */
	final void runInBackground() {
		// Each call starts its own thread; overlapping runs wait on applyBrightness's monitor and
		// execute one after another.
		new Thread(new ApplyTask(this)).start();
	}

	/** Applies new contrast table. Synchronized as it is called from timer, worker and UI threads */
	final synchronized void applyBrightness() {
		/* load parameters */
		double brightness = 0.01 * (100 - brightnessSlider.getValue());
		/* build new contrast table */
		byte[] brightnessTable = BookUtils.buildBrightnessTable(chart.book.volumeGrid, chart.book.currentSlot + 1, 0.040000000000000036, brightness);
		// Slider 45 gives a factor of 0.01 * (100 - 45) = 0.55, so raising the slider lowers the
		// factor. The table is built from the book's volume grid with currentSlot + 1 and then
		// handed to the chart.
		chart.setVolumeData(brightnessTable);
	}

	/** Stores the current settings under this dialog's key */
	final void saveSettings() {
		// Writes the layout the constructor parses: recentering on, interval off, index 2 and
		// slider 60 give "1,0,2,60". The whole string is rewritten on every change.
		String settings = (autoRecenterBox.isSelected() ? "1" : "0") + "," + (intervalBox.isSelected() ? "1" : "0")
				+ "," + intervalCombo.getSelectedIndex() + "," + brightnessSlider.getValue();
		Settings.put(settingsKey, settings);
	}

}
