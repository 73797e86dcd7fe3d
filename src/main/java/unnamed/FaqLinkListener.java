package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FaqLinkListener implements ActionListener {

    FaqLinkListener(MainMenuBar panel) {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A separate thread keeps the event thread free while the browser starts.
        Thread t = new Thread(new FaqBrowseTask(this));
        t.start();

    }
}
