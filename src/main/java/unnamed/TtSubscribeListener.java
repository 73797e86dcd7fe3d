/*
 * Sends the add button's clicks to TtBookMap.addInstrumentClicked, which enforces the subscription
 * limit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TtSubscribeListener implements ActionListener {

    private TtBookMap ttBookMap;

    TtSubscribeListener(final TtBookMap ttBookMap) {
        this.ttBookMap = ttBookMap;
    }

    public final void actionPerformed(final ActionEvent e) {
        ttBookMap.addInstrumentClicked();
    }

}
