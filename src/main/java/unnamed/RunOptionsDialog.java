/*
 * Modal startup dialog where the user picks a run mode (replay, live simulated or live real), a
 * trading platform and whether to record live data. The constructor restores the last choices from
 * Settings, disables OK and live real, then starts StartupWorker; its done() copies license state
 * into AppConfig through loadAppState, enables the permitted modes, calls refreshControls and
 * enables OK. The listener classes call refreshControls on each mode change and write combo and
 * checkbox changes back to Settings. ConfirmAction and ConfirmListener set confirmed, save the
 * mode and hide the dialog.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Dialog class for selecting run options
 *
 */
public final class RunOptionsDialog extends javax.swing.JDialog {

    /** Flag, set to true if user pressed OK */
    public boolean confirmed = false;

    /** List of trading platforms. */
    private static final String[] platformNamesStandard = new String[] { "CQG Trader / QTrader / IC", "Interactive Brokers TWS" };

    /**
     * Used instead of the two-entry list when AppConfig.demoMode is true; its first two entries
     * match the standard list, so a stored index of 0 or 1 names the same platform in both.
     */
    private static final String[] platformNamesExtended = new String[] { "CQG Trader / QTrader / IC", "Interactive Brokers TWS", "X_TRADER" };

    /** OK button */
    javax.swing.JButton okButton;

    /** Recording options check box */
    javax.swing.JCheckBox recordCheckBox;

    /** Trading platform selector */
    javax.swing.JComboBox platformCombo;

    /** Combo box label */
    private javax.swing.JLabel platformLabel;

    /** Panel with mode controls */
    private javax.swing.JPanel modePanel;

    /** Radio button - replay/simulation. */
    javax.swing.JRadioButton replayRadio;

    /** Radio button - live/real trading. */
    javax.swing.JRadioButton liveRealRadio;

    /** Radio button - live/simulated trading. */
    javax.swing.JRadioButton liveSimRadio;

    /**
     * Construct dialog instance.
     */
    public RunOptionsDialog() {
        // Null owner and modal flag true: setVisible(true) blocks the caller until the dialog is
        // hidden, after which the caller can read confirmed and the selection getters.
        super((java.awt.Dialog) null, true);

        this.modePanel = new javax.swing.JPanel();
        this.replayRadio = new javax.swing.JRadioButton();
        this.liveSimRadio = new javax.swing.JRadioButton();
        this.liveRealRadio = new javax.swing.JRadioButton();
        this.platformCombo = new javax.swing.JComboBox();
        this.platformLabel = new javax.swing.JLabel();
        this.okButton = new javax.swing.JButton();
        this.recordCheckBox = new javax.swing.JCheckBox();

        // Closing the window disposes it with confirmed still false; unlike Escape, this does not
        // exit the application.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("OrderView run options");
        this.setResizable(false);

        this.modePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        this.replayRadio.setText("Replay data / Simulated trading ");

        this.liveSimRadio.setText("Live data / Simulated trading");

        this.liveRealRadio.setText("Live data / Real trading");

        // Built before StartupWorker has run loadAppState, so the list length follows whatever
        // AppConfig.demoMode holds at this point; refreshControls rebuilds it once done() runs.
        this.platformCombo.setModel(this.createPlatformModel());

        this.platformLabel.setText("Trading platform:");

        final javax.swing.GroupLayout modePanelLayout = new javax.swing.GroupLayout(this.modePanel);
        this.modePanel.setLayout(modePanelLayout);
        // Horizontal layout: the three radios share a left-aligned column with replayRadio
        // stretched to the widest, and below them the label and combo sit in a row, the combo
        // preferring 353 pixels and free to grow.
        modePanelLayout.setHorizontalGroup(modePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                modePanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                modePanelLayout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                modePanelLayout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(this.liveSimRadio).addComponent(this.liveRealRadio)
                                                        .addComponent(this.replayRadio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)).addGroup(
                                                modePanelLayout.createSequentialGroup().addComponent(this.platformLabel).addGap(18, 18, 18)
                                                        .addComponent(this.platformCombo, 0, 353, Short.MAX_VALUE))).addContainerGap()));
        // Vertical layout: an 18-pixel gap before each radio and before the baseline-aligned label
        // and combo row, then a trailing gap preferring 29 pixels.
        modePanelLayout.setVerticalGroup(modePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                modePanelLayout
                        .createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(this.replayRadio)
                        .addGap(18, 18, 18)
                        .addComponent(this.liveSimRadio)
                        .addGap(18, 18, 18)
                        .addComponent(this.liveRealRadio)
                        .addGap(18, 18, 18)
                        .addGroup(
                                modePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.platformLabel)
                                        .addComponent(this.platformCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(29, Short.MAX_VALUE)));

        this.okButton.setText("OK");

        this.recordCheckBox.setText("Record Live data");

        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The mode panel spans the full width, the checkbox sits at the left, and the 125-pixel OK
        // button is pushed right by a gap preferring 363 pixels.
        layout.setHorizontalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(this.modePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(
                        layout.createSequentialGroup().addContainerGap().addComponent(this.recordCheckBox).addContainerGap(369, Short.MAX_VALUE))
                .addGroup(
                        javax.swing.GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup().addContainerGap(363, Short.MAX_VALUE)
                                .addComponent(this.okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
        // Stacks mode panel, checkbox and OK button top to bottom with 18-pixel gaps.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addComponent(this.modePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.recordCheckBox).addGap(18, 18, 18)
                        .addComponent(this.okButton).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Sizes the dialog from the layouts above before it is centred.
        this.pack();
        AboutDialogs.centerOnScreen(this);

        // The group makes the radios mutually exclusive, so each setSelected(true) below deselects
        // the one selected before.
        final ButtonGroup bg = new ButtonGroup();
        bg.add(this.replayRadio);
        bg.add(this.liveSimRadio);
        bg.add(this.liveRealRadio);

        // Default choice, still in effect if the stored launchmode is anything other than 0, 1 or
        // 2, for example 5.
        this.liveSimRadio.setSelected(true);
        // Live real and recording stay disabled until StartupWorker.done() decides from the
        // license state whether they are allowed.
        this.liveRealRadio.setEnabled(false);

        this.recordCheckBox.setEnabled(false);
        // The saved recording flag is shown even while the box is disabled; refreshControls later
        // clears it in replay mode or reads it again otherwise.
        this.recordCheckBox.setSelected("1".equals(Settings.get("launchmode_data")));
        this.recordCheckBox.setToolTipText("Records data file for further usage with OrderView Replay");

        // Restores the mode saved on confirm: 0 replay, 1 live simulated, 2 live real; a missing
        // entry counts as 0, so a first run starts on replay.
        String oldMode = Settings.get("launchmode");
        if (oldMode == null) {
            oldMode = "0";
        }
        if (oldMode.equals("0")) {
            this.replayRadio.setSelected(true);
        } else if (oldMode.equals("1")) {
            this.liveSimRadio.setSelected(true);
        } else if (oldMode.equals("2")) {
            this.liveRealRadio.setSelected(true);
        }

        // Sets the combo for the restored mode before the worker runs: the placeholder when replay
        // is selected, otherwise the platform list at the stored index.
        this.updatePlatformCombo();

        // add handlers
        final InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape exits the whole application, not just the dialog.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE_PRESSED");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER_PRESSED");
        // Enter goes through ConfirmAction rather than the button, because a key binding fires
        // regardless of whether OK is enabled.
        this.getRootPane().getActionMap().put("ENTER_PRESSED", new ConfirmAction(this));
        this.getRootPane().getActionMap().put("ESCAPE_PRESSED", new ExitAction(this));

        // A disabled button fires no action events, so ConfirmListener needs no enabled check.
        this.okButton.addActionListener(new ConfirmListener(this));
        this.replayRadio.addActionListener(new ReplayRadioListener(this));
        this.liveRealRadio.addActionListener(new LiveRealRadioListener(this));
        this.liveSimRadio.addActionListener(new LiveSimRadioListener(this));
        this.recordCheckBox.addActionListener(new RecordCheckListener(this));
        // Added after the first updatePlatformCombo call, so that call's selection is not written
        // back to Settings; later combo rebuilds in refreshControls do reach this listener.
        this.platformCombo.addActionListener(new PlatformComboListener(this));

        this.okButton.setEnabled(false);
        this.okButton.requestFocusInWindow();

        // doInBackground runs off the event thread and done() on it; the dialog is passed twice,
        // as the dialog to update and as the parent window for any license dialog.
        new StartupWorker(this, this).execute();
    }

    /**
     * Copy license flags into the application configuration.
     */
    public static void loadAppState() {
        // realtradingEnabled becomes logEnabled, which StartupWorker.done() uses to enable the
        // live-real radio; ttEnabled becomes demoMode, which picks the three-entry platform list
        // and a default index of 2.
        AppConfig.logEnabled = LicenseManager.realtradingEnabled;
        // Set to true here, so once this has run, refreshControls clears and disables recording
        // only because replay is selected.
        AppConfig.showToolbar = true;
        AppConfig.demoMode = LicenseManager.ttEnabled;
    }

    /**
     * Check app features availability.
     *
     * @param parent parent window.
     */
    public static void checkLicense(final Window parent) {
        // Called from StartupWorker.doInBackground unless AppConfig.legacyMode is set, so it runs
        // off the event thread.
        LicenseManager.verifyGenuine();

        // Only in debug mode does a missing activation show ExpiryDialog; activation is checked
        // again after it returns, and the JVM exits if it is still missing.
        if (AppConfig.debugMode && !LicenseManager.isActivated()) {
            final ExpiryDialog d = new ExpiryDialog(parent, "0");
            d.setVisible(true);

            if (!LicenseManager.isActivated()) {
                System.exit(0);
            }
        }
    }

    /**
     * Update controls state.
     */
    final void refreshControls() {
        // Replay mode, or showToolbar false, turns recording off: the box is both cleared and
        // disabled, so confirming stores launchmode_data as 0.
        if (this.replayRadio.isSelected() || !AppConfig.showToolbar) {
            this.recordCheckBox.setSelected(false);
            this.recordCheckBox.setEnabled(false);

            // The one-entry placeholder keeps PlatformComboListener from storing anything, since
            // it saves only when the model has more than one entry.
            this.platformCombo.setModel(new DefaultComboBoxModel<>(new String[] { "<None>" }));
            this.platformCombo.setEnabled(false);
        } else {
            this.recordCheckBox.setEnabled(true);
            // Clearing the box above does not write Settings, so the last live-mode choice
            // returns; for example, with 1 saved, switching to replay and back checks the box
            // again.
            this.recordCheckBox.setSelected("1".equals(Settings.get("launchmode_data")));

            this.platformCombo.setModel(this.createPlatformModel());
            // setSelectedIndex fires the combo's action event, so PlatformComboListener writes the
            // index back to platform_index.
            this.platformCombo.setSelectedIndex(this.loadPlatformIndex());
            this.platformCombo.setEnabled(true);
        }

        // Rebuilds the combo again from replayRadio alone, so the combo's final model and enabled
        // state follow the replay choice.
        this.updatePlatformCombo();
    }

    /**
     * Update platform selection combo.
     */
    private void updatePlatformCombo() {
        // Each call installs a fresh model, so the stored selection is applied again right after
        // it.
        if (this.replayRadio.isSelected()) {
            this.platformCombo.setModel(new DefaultComboBoxModel<>(new String[] { "<None>" }));
            this.platformCombo.setEnabled(false);
        } else {
            this.platformCombo.setModel(this.createPlatformModel());
            this.platformCombo.setSelectedIndex(this.loadPlatformIndex());
            this.platformCombo.setEnabled(true);
        }
    }

    /**
     * @return selected index
     */
    public final int getSelectedPlatformIndex() {
        // Index into whatever list the combo shows; with the placeholder model its only entry is
        // selected, giving 0.
        return this.platformCombo.getSelectedIndex();
    }

    /** @return currently selected platform index */
    private int loadPlatformIndex() {
        // Fallback when nothing is stored: the third platform in demo mode, otherwise the first.
        int selectedIndex = AppConfig.demoMode ? 2 : 0;

        final String stored = Settings.get("platform_index");
        if (stored != null) {
            try {
                // A value that is not an integer throws NumberFormatException, which is caught
                // below, so the default is kept.
                selectedIndex = Integer.parseInt(stored);
                // A value at or past the end of the list becomes 0; for example, a stored 2 with
                // the two-entry standard list selects index 0.
                if (selectedIndex >= getPlatformNames().length) {
                    selectedIndex = 0;
                }
            } catch (final Throwable t) {
                // do nothing
            }
        }

        return selectedIndex;
    }

    /** @return array of platform names */
    private static String[] getPlatformNames() {
        // demoMode is read on every call, so a change made by loadAppState takes effect the next
        // time a model is built.
        if (AppConfig.demoMode) {
            return platformNamesExtended;
        } else {
            return platformNamesStandard;
        }
    }

    /**
     * @return if 'replay' selection mode selected
     */
    public final boolean isReplaySelected() {
        return this.replayRadio.isSelected();
    }

    /** @return if 'real trading' selection mode selected */
    public final boolean isLiveRealSelected() {
        return this.liveRealRadio.isSelected();
    }

    /** @return if recording series selected */
    public final boolean isRecordSelected() {
        return this.recordCheckBox.isSelected();
    }

    /**
     * Create combo model.
     *
     * @return combo model for trading platform
     */
    private DefaultComboBoxModel createPlatformModel() {
        // A new model on each call; DefaultComboBoxModel preselects its first entry, and callers
        // then apply the stored index with setSelectedIndex.
        return new DefaultComboBoxModel<>(RunOptionsDialog.getPlatformNames());
    }
}
