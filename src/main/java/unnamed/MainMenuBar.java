/*
 * Menu bar with File, View and Help menus whose items forward to listener objects, most of which
 * receive both this bar and the MenuActions controller. The items depend on the controller: the
 * feed-file item appears only for a ReplayBookMap. Activation and deactivation call LicenseManager
 * directly. The activate, deactivate and always-on-top items are kept as fields, so they stay
 * reachable after construction; the other items exist only inside their menus.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public final class MainMenuBar extends JMenuBar {
    JMenuItem activateItem = new JMenuItem("Activate...");
    JMenuItem deactivateItem = new JMenuItem("Deactivate");
    /**
     * Starts unchecked.
     */
    final JCheckBoxMenuItem alwaysOnTopItem = new JCheckBoxMenuItem("Always on top", false);

    public MainMenuBar(MenuActions controller, boolean trial) {
        // File
        JMenu fileMenu;
        JMenuItem item;
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.getAccessibleContext().setAccessibleDescription(
                "The only menu in this program that has menu items");
        // Only a replay frame gets Open feed file, placed first and followed by a separator; the
        // item shares the O mnemonic with Open user folder.
        if (controller instanceof ReplayBookMap) {
            item = new JMenuItem("Open feed file",
                    KeyEvent.VK_O);
            item.addActionListener(new OpenFeedFileListener(this, controller));
            fileMenu.add(item);
            fileMenu.addSeparator();
        }
        item = new JMenuItem("Show log file",
                KeyEvent.VK_S);
        item.addActionListener(new ShowLogListener(this, controller));
        fileMenu.add(item);
        fileMenu.addSeparator();
        item = new JMenuItem("Open user folder",
                KeyEvent.VK_O);
        item.addActionListener(new OpenUserFolderListener(this, controller));
        fileMenu.add(item);
        add(fileMenu);

        // View
        JMenu viewMenu;
        viewMenu = new JMenu("View");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        alwaysOnTopItem.setMnemonic(KeyEvent.VK_A);
        alwaysOnTopItem.addActionListener(new AlwaysOnTopListener(this, controller));
        viewMenu.add(alwaysOnTopItem);
        add(viewMenu);

        // Help
        JMenu helpMenu;
        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        item = new JMenuItem("Get Started");
        item.setMnemonic(KeyEvent.VK_G);
        item.addActionListener(new GettingStartedListener(this, controller));
        helpMenu.add(item);
        helpMenu.addSeparator();
        item = new JMenuItem("Show Help");
        item.setMnemonic(KeyEvent.VK_S);
        item.addActionListener(new FaqLinkListener(this));
        helpMenu.add(item);
        helpMenu.addSeparator();
        item = new JMenuItem("Notifications");
        item.setMnemonic(KeyEvent.VK_N);
        item.addActionListener(new NotificationsListener(this, controller));
        helpMenu.add(item);
        // These two bypass the controller and go straight to LicenseManager; neither item has a
        // mnemonic.
        activateItem.addActionListener(e -> LicenseManager.checkActivation());
        helpMenu.add(activateItem);
        deactivateItem.addActionListener(e -> LicenseManager.deactivate());
        helpMenu.add(deactivateItem);
        item = new JMenuItem("About...");
        item.setMnemonic(KeyEvent.VK_A);
        item.addActionListener(new AboutListener(this, controller));
        helpMenu.add(item);
        add(helpMenu);

    }

}
