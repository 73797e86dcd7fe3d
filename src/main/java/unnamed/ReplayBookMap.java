/*
 * Frame that replays a recorded feed: its top panel holds replay controls whose buttons start the
 * feed, change speed and toggle pause, and the menu bar carries a clock label. paused mirrors the
 * backend's state for the pause button and is flipped by ReplayPauseToggleListener after it calls
 * the backend. setFeedReady enables the controls once the backend is ready, showSpeed and
 * updateClock refresh the labels, and setFileOpen(false) makes the clock read end of file.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * BookMap frame that replays a recorded feed.
 */
public final class ReplayBookMap extends MainFrame
        implements ReplayViewer {

    /**
     * Creates the replay frame.
     */
    public ReplayBookMap(ReplayFeed feed) {
        super(feed);

        timeLabel = new JLabel("");

        // Glue pushes the clock label to the right end of the menu bar, with a space label as
        // padding.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(timeLabel);
        menuBar.add(new JLabel(" "));

        // The time zone is not fixed here; formatTime sets it before every format.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS (zzz)");
        setTitle("BookMap Replay");
        appName = "Replay";

        Dialogs.scheduleUpdates(this, 1000, 100);
    }

    /**
     * Creates the panel with the replay controls
     */
    @Override
    protected JPanel createTopPanel() {
        // The controls must exist before setFeedReady(false) below. It sets paused and disables the
        // speed and pause buttons until the backend reports ready.
        controls = new ReplayControls();

        // replay control buttons
        controls.feedButton.addActionListener(new ReplayStartListener(this));
        controls.slowerButton.addActionListener(new ReplayStepBackListener(this));
        controls.fasterButton.addActionListener(new ReplayStepForwardListener(this));
        controls.spaceButton.addActionListener(new ReplayPauseToggleListener(this));

        // initial
        setFeedReady(false);

        return controls;
    }

    @Override
    public final void addInstrument(final String symbol) {
        super.addInstrument(symbol);
        // Replay instruments cannot be closed from their panels: each one's close button is
        // disabled as it is added.
        instruments.get(symbol).closeButton.setEnabled(false);
    }

    @Override
    public final void setFeedReady(boolean ok) {
        // Not ready means paused, so the icon then offers Resume while the buttons stay disabled.
        paused = !ok;
        updatePauseIcon();

        controls.spaceButton.setEnabled(ok);
        controls.fasterButton.setEnabled(ok);
        controls.slowerButton.setEnabled(ok);
    }

    /**
     * Connecting runs on its own thread, so the event thread is not blocked while the backend
     * opens the feed.
     */
    final void openFeedAsync() {
        new Thread(new ReplayInitTask(this, this)).start();
    }


    boolean paused = false;

    @Override
    public final void showSpeed(double newSpeed) {
        // Speeds above 0.999 show as rounded multiples, x2 for 2.0; lower speeds show as a rounded
        // fraction, x1/4 for 0.25. A speed of 0.99 falls in the second branch and shows x1/1.
        String speed = "x";

        if (newSpeed > 0.999) {
            int factor = (int) Math.round(newSpeed);
            speed += factor;
        } else {
            int divisor = (int) Math.round(1 / newSpeed);
            speed += "1/" + divisor;
        }

        controls.speedLabel.setText(speed);

        resizeToContent();
    }

    /**
     * The icon shows the action a click would take: the arrow when paused, the pause symbol while
     * playing.
     */
    final void updatePauseIcon() {
        String fname;
        fname = paused
                ? "resources/icons/replay/1376865938_arrow_sans_right.png"
                : "resources/icons/replay/1376862349_controls_pause.png";

        ImageIcon img = new ImageIcon(getClass().getClassLoader().getResource(fname));
        controls.spaceButton.setToolTipText(paused ? "Resume" : "Pause");
        controls.spaceButton.setIcon(img);
    }


    @Override
    public final void showAbout() {
        AboutDialogs.showAboutReplay();
    }


    @Override
    public final void prepareClose() {
        backend.fini();
    }

    @Override
    public final void openFeedFile() {
        openFeedAsync();
    }


    public final void updateClock() {
        String dt = "";

        if (!fileOpen) {
            dt = "end of file...";
        } else {
            // With the file open, a missing backend or a zero timestamp leaves the label blank.
            long ts = 0;
            if (backend != null) {
                ts = backend.getReplayTimestamp();
            }

            if (ts != 0) {
                dt = formatTime(ts);
            }
        }

        timeLabel.setText(dt);
    }

    private String formatTime(long ts) {
        // The zone is set on every call, so a change to the view config shows up on the next
        // update.
        if (ViewConfigDialog.isLocalTime()) {
            dateFormat.setTimeZone(TimeZone.getDefault());
        } else {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat.format(new Date(ts));
    }


    private ReplayControls controls;

    private JLabel timeLabel;
    private SimpleDateFormat dateFormat;
    private boolean fileOpen = true;


    public final void setFileOpen(boolean fileOpen) {
        this.fileOpen = fileOpen;
    }


}
