/*
 * When a notification label is clicked, removes the label from the frame and resizes the frame to
 * its content. It then saves the notification's id plus one under notification_key and shows the
 * notification's text and title in a plain message dialog.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class NotificationClickListener extends MouseAdapter {

    private JLabel notificationLabel;
    private Notification notification;
    private MainFrame frame;

    NotificationClickListener(MainFrame frame, JLabel label, Notification notification) {
        this.frame = frame;
        notificationLabel = label;
        this.notification = notification;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        frame.getContentPane().remove(notificationLabel);
        frame.resizeToContent();
        // For example, notification id 7 is saved as the string "8".
        Settings.put(
                "notification_key",
                new StringBuilder().append(notification.id + 1).toString()
        );
        Dialogs.showMessage(
                null,
                notification.text,
                notification.title,
                JOptionPane.PLAIN_MESSAGE
        );
    }
}
