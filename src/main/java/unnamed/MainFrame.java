/*
 * Main window that lists instruments as title-bar rows and hosts the menu, log window and
 * notification banner. The constructor builds the layout under a lock, attaches itself to the
 * TradingEngine and schedules a one-shot notification check after ten seconds. Rows are added,
 * enabled and removed by name; enabled rows are mirrored to an optional PanelRegistry.
 * Notifications are fetched in the background and shown as a clickable banner chosen against a
 * stored key. Subclasses supply the top panel and subscribe dialog and fill several empty hooks.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class MainFrame extends BaseFrame implements MenuActions {
   private LogFrame logFrame = new LogFrame();
   protected TradingEngine backend;
   MainMenuBar menuBar;
   JPanel topPanel;
   private JPanel instrumentPanel;
   HashMap<String,TitleBarPanel> instruments = new HashMap<>();
   SubscribeDialog subscribeDialog;
   /**
    * Null means no list yet; showNotifications fetches while it is null and displays the list
    * otherwise.
    */
   ArrayList<Notification> notifications = null;
   /**
    * Set only by a menu request, so the "no new notifications" message appears for user requests
    * and not for the timed check.
    */
   private boolean notificationsRequested = false;
   private JPanel contentPanel;
   protected static String appName = "Base";
   /**
    * Guards the constructor and addInstrument; the other instrument methods do not take it.
    */
   private final Object lock = new Object();
   private PanelRegistry instrumentListener = null;

   public MainFrame(TradingEngine backend) {
      synchronized(this.lock) {
         this.getContentPane().setLayout(new BorderLayout(0, 5));
         this.contentPanel = new JPanel(new BorderLayout(0, 5));
         this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
         this.topPanel = this.createTopPanel();
         this.contentPanel.add(this.topPanel, BorderLayout.NORTH);
         this.instrumentPanel = new JPanel(new GridLayout(0, 1, 0, 5));
         this.instrumentPanel.setBorder(new EtchedBorder());
         JPanel centerPanel = new JPanel(new BorderLayout());
         centerPanel.add(this.instrumentPanel, BorderLayout.NORTH);
         this.contentPanel.add(centerPanel, BorderLayout.CENTER);
         this.menuBar = new MainMenuBar(this, false);
         // Only the exact value "1" turns always-on-top on; a missing or other value leaves it
         // off.
         boolean alwaysOnTop = "1".equals(Settings.get("always_on_top"));
         this.menuBar.alwaysOnTopItem.setSelected(alwaysOnTop);
         this.setJMenuBar(this.menuBar);
         this.pack();
         // Width is at least 320 pixels; height is the packed preferred height.
         this.setMinimumSize(new Dimension(Math.max(320, this.getPreferredSize().width), this.getPreferredSize().height));
         // DO_NOTHING_ON_CLOSE is replaced by EXIT_ON_CLOSE below; the close listener runs before
         // that exit.
         this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         this.addWindowListener(new WindowCloseListener(this));
         // Returns null unless a subclass overrides createSubscribeDialog.
         this.subscribeDialog = this.createSubscribeDialog();
         this.setAlwaysOnTop(false);
         this.setLocation(20, 100);
         this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
         this.setTitle("BookMap");
         this.backend = backend;
         // backend is assigned before attach is called, so unsubscribeInstrument and the close
         // listener find it set.
         backend.attach(this);
         (new Timer()).schedule(new NotificationCheckTask(this), 10000L);
      }
   }

   /**
    * Subclass hook; its result goes into the content panel's north area.
    */
   protected JPanel createTopPanel() {
      return null;
   }

   protected SubscribeDialog createSubscribeDialog() {
      return null;
   }

   @Override
   public void setVisible(boolean state) {
      super.setVisible(state);
      // Always-on-top is reapplied from the menu item on every visibility change, since the
      // constructor forces it off.
      this.setAlwaysOnTop(this.menuBar.alwaysOnTopItem.isSelected());
   }

   /**
    * Adding an existing name does nothing. The grid gets one more row before the panel is added,
    * and the frame is then resized to fit.
    */
   public void addInstrument(String name) {
      synchronized(this.lock) {
         if (this.instruments.containsKey(name)) {
            return;
         }

         TitleBarPanel instrument = new TitleBarPanel(name);
         this.instruments.put(name, instrument);
         instrument.closeButton.addActionListener(new DelegatingActionListener(this, name));
         // The title starts disabled; enableInstrument turns it on and registers the row with the
         // listener.
         instrument.titleLabel.setEnabled(false);
         instrument.titleLabel.addActionListener(new ShowBookMapListener(this, name));
         ((GridLayout)this.instrumentPanel.getLayout()).setRows(this.instrumentPanel.getComponentCount() + 1);
         this.instrumentPanel.add(instrument);
         this.resizeToContent();
      }
   }

   /**
    * The ✕ on an instrument row: the backend drops the subscription and then removes the row.
    */
   public void unsubscribeInstrument(String name) {
      this.backend.unsubscribe(name);
   }

   public void setFeedReady(boolean flag) {
   }

   public void showSpeed(double value) {
   }

   /**
    * An unknown name only logs a warning. Disabling a row does not remove it from the registry.
    */
   public final void enableInstrument(String name, boolean enabled) {
      TitleBarPanel instrument = this.instruments.get(name);
      if (instrument == null) {
         Log.warn("enable_instrument(): " + name + " not found");
      } else {
         instrument.titleLabel.setEnabled(enabled);
         if (enabled && this.instrumentListener != null) {
            this.instrumentListener.addPanel(name, instrument);
         }

      }
   }

   /**
    * Unknown names are ignored. The grid row count drops by one to match the removed panel, and
    * the registry is told last.
    */
   public final void removeInstrument(String name) {
      TitleBarPanel panel = this.instruments.remove(name);
      if (panel != null) {
         this.instrumentPanel.remove(panel);
         GridLayout grid = (GridLayout)this.instrumentPanel.getLayout();
         grid.setRows(grid.getRows() - 1);
         this.resizeToContent();

         if (this.instrumentListener != null) {
            this.instrumentListener.removePanel(name);
         }

      }
   }

   /**
    * Replaces any earlier listener and hands it every row whose title is already enabled, so rows
    * enabled before registration are not missed.
    */
   public final void setInstrumentListener(PanelRegistry listener) {
      this.instrumentListener = listener;

      // Register every instrument that is already enabled
      for (Map.Entry<String, TitleBarPanel> entry : this.instruments.entrySet()) {
         if (entry.getValue().titleLabel.isEnabled()) {
            listener.addPanel(entry.getKey(), entry.getValue());
         }
      }

   }

   /**
    * The minimum is cleared first so setSize can shrink the frame. Height then follows the
    * preferred height, width is kept, and the new minimum width is at least 320.
    */
   protected final void resizeToContent() {
      this.setMinimumSize(new Dimension(0, 0));
      Dimension size = this.getPreferredSize();
      this.setSize(this.getWidth(), size.height);
      int width = Math.max(size.width, 320);
      this.setMinimumSize(new Dimension(width, size.height));
   }

   @Override
   public final void applyAlwaysOnTop(boolean enabled) {
      this.setAlwaysOnTop(enabled);
      Settings.set("always_on_top", enabled ? "1" : "0");
   }

   @Override
   public void openFeedFile() {
   }

   @Override
   public final void showLogFile() {
      this.logFrame.setLocationRelativeTo(null);
      if (!this.logFrame.isVisible()) {
         this.logFrame.setVisible(true);
      }

      this.logFrame.toFront();
   }

   @Override
   public final void showGettingStarted() {
      // The dialog opens later on the Swing event thread, while the shown flag is saved at once.
      SwingUtilities.invokeLater(new GettingStartedTask(this));
      Settings.set("getting_started_shown", "1");
   }

   public void prepareClose() {
   }

   @Override
   public void showAbout() {
   }

   public static void showWelcomeDialog() {
      SwingUtilities.invokeLater(new WelcomeDialogTask());
      Settings.set("getting_started_shown", "1");
   }

   /**
    * Runs from the timer thread or the menu. On first use the key is seeded with the build's
    * version number. The worker receives the larger of the two, e.g. version 360 with stored key
    * 355 gives 360.
    */
   void fetchNotifications() {
      try {
         String version = appName + "-" + "3.6.6";
         int versionNumber = AboutDialogs.getVersionNumber();
         if (!Settings.contains("notification_key")) {
            Settings.set("notification_key", String.valueOf(versionNumber));
         }

         int lastId = Math.max(versionNumber, Integer.parseInt(Settings.get("notification_key")));
         NotificationFetchWorker worker = new NotificationFetchWorker(this, lastId, version);
         worker.execute();
      } catch (Throwable t) {
         Log.error("check_notifications() error", t);
      }

   }

   /**
    * Picks the notification with the lowest id not below the stored key: ids 5, 8 and 12 with key
    * 7 give 8. A match becomes a banner at the top of the content pane; no match shows a message
    * only after a menu request.
    */
   void displayNotifications() {
      if (this.notifications != null) {
         Notification best = null;
         int storedKey = Integer.parseInt(Settings.get("notification_key"));
         Iterator<Notification> it = this.notifications.iterator();

         Notification candidate;
         while(it.hasNext()) {
            candidate = it.next();
            // Only an entry whose id is at least the stored key is taken, the lowest such one.
            if (candidate.id >= storedKey && (best == null || candidate.id < best.id)) {
               best = candidate;
            }
         }

         if (best != null) {
            JLabel label = new JLabel(best.title);
            label.setCursor(new Cursor(Cursor.HAND_CURSOR));
            label.setForeground(Color.black);
            label.setPreferredSize(new Dimension(this.topPanel.getWidth(), 45));
            label.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), "Notification"));
            label.setBackground(new Color(0, 227, 193));
            this.getContentPane().add(label, BorderLayout.NORTH);
            this.resizeToContent();
            label.addMouseListener(new NotificationClickListener(this, label, best));
         } else {
            if (this.notificationsRequested) {
               this.notificationsRequested = false;
               Dialogs.showMessage(null, "<html>No new notifications</html>", "BookMap Notifier", JOptionPane.PLAIN_MESSAGE);
            }
         }
      }
   }

   @Override
   public final void showNotifications() {
      Log.debug("menu_notifications()");
      this.notificationsRequested = true;
      if (this.notifications == null) {
         this.fetchNotifications();
      } else {
         this.displayNotifications();
      }

   }

   @Override
   public final void openUserFolder() {
      (new Thread(new OpenFolderTask(this))).start();
   }
}
