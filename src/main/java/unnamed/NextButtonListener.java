/*
 * Moves the getting-started dialog one page forward on each Next click, or closes it on the last
 * page, stopping any running slide first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextButtonListener implements ActionListener {
    private GettingStartedDialog dialog;

    NextButtonListener(GettingStartedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.dialog.animator.isRunning()) {
            this.dialog.animator.stop();
        }

        if (Step.Last == this.dialog.step) {
            this.dialog.close();
        } else {
            // The step must change before start(), because the rebuild it triggers reads step.
            this.dialog.step = Step.next(this.dialog.step);
            Log.debug(this.dialog.step.toString());
            this.dialog.screenTransition.start();
        }
    }
}
