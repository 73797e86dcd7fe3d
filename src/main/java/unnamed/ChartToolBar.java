/*
 * Builds a horizontal bar of chart buttons, a position panel, click-trading buttons and a toolbar
 * panel, and sends every button click through one actionPerformed that dispatches on the action
 * command to the ChartActions callbacks. The cancel-orders and close-positions buttons reach the
 * callbacks only while isChartTrading is true; otherwise they call flash() on the trade-settings
 * button. Pressing that button calls reset() and then onTradeConfigured. Capture saves a
 * screenshot and shows where it went until the user opts out through a setting. addFindWindowItem
 * can be called after construction to attach a right-click menu.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

@SuppressWarnings("serial")
public final class ChartToolBar extends JPanel implements ActionListener {
	public JToggleButton syncButton = null;
	public JToggleButton dragButton = null;
	public FlashButton settingsButton;
	public PositionPanel positionPanel;
	private ChartActions actions;
	
	public ChartToolBar(ChartActions actions) {
		this.actions = actions;
		// With BoxLayout the BorderLayout constants passed to add below are not used for
		// placement, so children appear left to right in the order they are added.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		JToolBar buttonsToolBar = new JToolBar();
		// Drag is a toggle because actionPerformed passes its selected state to setDragMode.
		this.dragButton = createToggleButton("resources/icons/cursors/1376609598_cursor_hand.png", "DRAG_MODE", "Move", "move");
		buttonsToolBar.add(this.dragButton);
		buttonsToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		buttonsToolBar.add(createButton("resources/icons/cursors/1376611670_zoom_in.png", "ZOOMIN", "Zoom in", "zoom in"));
		buttonsToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		buttonsToolBar.add(createButton("resources/icons/cursors/1376611667_zoom_out.png", "ZOOMOUT", "Zoom out", "zoom out"));
		buttonsToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		buttonsToolBar.add(createButton("resources/icons/cursors/1376612078_camera.png", "CAPTURE", "[Ctrl+S] Creates a screenshot", "capture"));
		buttonsToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		buttonsToolBar.add(createButton("resources/icons/1397866521_contrast-20.png", "CONTRAST", "Automatic contrast configuration", "contrast"));
		buttonsToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		// Sync is a toggle, but actionPerformed calls synchronizeCharts on every click, whether
		// the button is being selected or deselected.
		this.syncButton = createToggleButton("resources/icons/icon_59196-s3.png", "SYNC", "Synchronize charts", "sync");
		buttonsToolBar.add(this.syncButton);
		buttonsToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		// The null icon path makes this button show the text "configure" instead of an image.
		buttonsToolBar.add(createButton(null, "CONFIGURE", "Chart settings", "configure"));
		buttonsToolBar.setFloatable(false);
		this.positionPanel = new PositionPanel();
		// The bar takes its preferred height from the position panel, with a fixed preferred width
		// of 450.
		int height = this.positionPanel.getPreferredSize().height;
		this.setPreferredSize(new Dimension(450, height));
		this.add(buttonsToolBar, BorderLayout.PAGE_START);
		this.add(this.createSeparator());
		this.add(this.positionPanel);
		this.add(this.createSeparator());
		JToolBar orderToolBar = new JToolBar();
		orderToolBar.setFloatable(false);
		orderToolBar.add(createButton("resources/icons/cursors/1376613758_cancel.png",  "CANCEL_ORDERS", "Cancel all open orders", "cancel"));
		orderToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		orderToolBar.add(createButton("resources/icons/cursors/1376613592_exit.png",    "CLOSE_POSITIONS", "Close position", "close"));
		orderToolBar.add(new JSeparator(SwingConstants.VERTICAL));
		// The trade-settings button is wired by hand rather than through createButton because it
		// must be a FlashButton, which actionPerformed later flashes and resets.
		this.settingsButton = new FlashButton("resources/icons/cursors/settings_3.png");
		settingsButton.setActionCommand("CONFIGURE_TRADE");
		settingsButton.addActionListener(this);
		settingsButton.setToolTipText("Configure click-trading");
		orderToolBar.add(settingsButton);
		this.add(orderToolBar, BorderLayout.PAGE_END);
		this.add(this.createSeparator());
		ToolbarPanel toolbarPanel = new ToolbarPanel();
		this.add(toolbarPanel, BorderLayout.EAST);
		
		// These delays apply to the shared ToolTipManager, so they affect every tooltip in the
		// application: 5000 ms before hiding and 100 ms before showing.
		ToolTipManager.sharedInstance().setDismissDelay(5000);
		ToolTipManager.sharedInstance().setInitialDelay(100);
		
		this.revalidate();
	}
	
	/**
	 * Each call adds a new popup menu and mouse listener, so calling it twice would attach two
	 * menus.
	 */
	public final void addFindWindowItem(JFrame window) {
		final JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Find main window");
		menuItem.addActionListener(new FindWindowListener(this, window));
		popupMenu.add(menuItem);
		this.addMouseListener(new PopupTriggerListener(this, popupMenu));
	}
	
	private JSeparator createSeparator() {
		JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
		// Called from the constructor before layout, getHeight() is still 0 here, so only the
		// 15-pixel width constrains the separator.
		sep.setPreferredSize(new Dimension(15, getHeight()));
		// Capping the maximum width at 15 stops BoxLayout from widening the separator, while its
		// default maximum height lets it stretch vertically.
		sep.setMaximumSize(new Dimension(15, sep.getMaximumSize().height));
		return sep;
	}
	
	/**
	 * Builds a toggle button that reports action to this listener; fallbackText becomes its text
	 * when no icon path is given.
	 */
	private JToggleButton createToggleButton(String iconPath, String action, String toolTip, String fallbackText) {
		ImageIcon img = null;
		if (iconPath != null && !iconPath.isEmpty()) {
			// The text fallback below applies only when iconPath is null or empty.
			img = new ImageIcon(getClass().getClassLoader().getResource(iconPath));
		}
		JToggleButton button = new JToggleButton();
		button.setActionCommand(action);
		button.setToolTipText(toolTip);
		button.addActionListener(this);
		button.setBorderPainted(true);
		if (img != null) {
			// Icons are scaled to 20x20 with smooth scaling so every button has the same size
			// whatever the source image.
			img = new ImageIcon(img.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
			button.setIcon(img);
		} else {
			button.setText(fallbackText); // Text on button
		}
		return button;
	}
	
	/**
	 * Same as createToggleButton but returns a plain JButton for one-shot actions.
	 */
	private JButton createButton(String iconPath, String action, String toolTip, String fallbackText) {
		ImageIcon img = null;
		if (iconPath != null && !iconPath.isEmpty()) {
			img = new ImageIcon(getClass().getClassLoader().getResource(iconPath));
		}
		JButton button = new JButton();
		button.setActionCommand(action);
		button.setToolTipText(toolTip);
		button.addActionListener(this);
		button.setBorderPainted(true);
		if (img != null) {
			img = new ImageIcon(img.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
			button.setIcon(img);
		} else {
			button.setText(fallbackText);
		}
		return button;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		// The command strings compared here must match the action strings passed to createButton,
		// createToggleButton and setActionCommand in the constructor.
		String command = e.getActionCommand();
		if (command.equals("DRAG_MODE")) {
			// Only the drag toggle uses DRAG_MODE, so the source can be cast to JToggleButton.
			this.actions.setDragMode(((JToggleButton) e.getSource()).isSelected());
		}
		else if (command.equals("ZOOMIN")) {
			this.actions.zoomIn();
		}
		else if (command.equals("ZOOMOUT")) {
			this.actions.zoomOut();
		}
		else if (command.equals("CAPTURE")) {
			JComponent comp = (JComponent) e.getSource();
			// A null file name skips the notice entirely.
			String fileName = Dialogs.saveScreenshot(comp, null, this.actions.getBookName());
			if (fileName != null) {
				String property = "Screenshot.DontShow";
				File screenshot = new File(fileName);
				// The notice is shown only while the setting is unset; any stored value suppresses
				// it from then on.
				if (Settings.get(property) == null) {
					String message = "Screenshot saved in:\n" + screenshot.getParent() + "\nFilename:\n" + screenshot.getName() + "\n"+"\n";
					JCheckBox dontShowBox = new JCheckBox("Got it! Don't show again. Hint: [Ctrl+S]");
					dontShowBox.setSelected(false);
					Object[] params = {message, dontShowBox};
					// DEFAULT_OPTION shows a single OK button, whose result equals YES_OPTION
					// (both 0); closing the dialog returns CLOSED_OPTION, so the checkbox is
					// ignored then.
					int answer = JOptionPane.showConfirmDialog(comp.getTopLevelAncestor(), params, "", JOptionPane.DEFAULT_OPTION);
					if (answer == JOptionPane.YES_OPTION && dontShowBox.isSelected()) {
						Settings.set(property, "confirmed");
					}
				}
			}
		}
		else if (command.equals("CONFIGURE")) {
			this.actions.configure();
		}
		else if (command.equals("SYNC")) {
			this.actions.synchronizeCharts();
		}
		else if (command.equals("CONTRAST")) {
			this.actions.contrast();
		}
		else if (command.equals("CANCEL_ORDERS")) {
			// Without chart trading enabled, the click only calls flash() on the trade-settings
			// button.
			if (this.actions.isChartTrading()) {
				this.actions.cancelOrders();
			} else {
				this.settingsButton.flash();
			}
		}
		else if (command.equals("CLOSE_POSITIONS")) {
			if (this.actions.isChartTrading()) {
				this.actions.closePositions();
			} else {
				this.settingsButton.flash();
			}
		}
		else if (command.equals("CONFIGURE_TRADE")) {
			// reset() runs before onTradeConfigured is notified.
			settingsButton.reset();
			this.actions.onTradeConfigured();
		}
	}
}
