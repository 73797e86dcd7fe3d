/*
 * Writes small feed files into a JUnit temporary directory and replays them through ReplayFeed, on
 * a ReplayRunnable thread, into a ReplayBookMap frame built fresh for each test. Tests check the
 * book levels, quote and instrument state after a run, and the space key pausing and resuming the
 * replay clock. Others check a simulated order filling once replayed quotes cross it, and a file
 * written through the recorder replaying to the expected book. Each line is comma separated, with
 * a one-letter tag, then a timestamp given as an offset from T.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Replays of recorded feed files through ReplayFeed, ReplayRunnable and the replay frame. */
class ReplayFeedTest {

    /**
     * Base timestamp in milliseconds; lines at T + 100 and T + 1700, for example, are replayed
     * 1600 ms apart on the replay clock.
     */
    static final long T = 1700000000000L;

    @TempDir
    Path dir;
    ReplayFeed feed;
    ReplayBookMap frame;

    @BeforeEach
    void setUp() throws Exception {
        feed = new ReplayFeed();
        SwingUtilities.invokeAndWait(() -> frame = new ReplayBookMap(feed));
    }

    @AfterEach
    void tearDown() throws Exception {
        // The feed is stopped before the frame it updates is disposed.
        feed.fini();
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Files.write puts each argument on its own line, ending with the platform line separator.
     */
    private String write(String name, String... lines) throws Exception {
        Path file = dir.resolve(name);
        Files.write(file, Arrays.asList(lines));
        return file.toString();
    }

    /** What ReplayFeed.connect does once its file dialog returns a file. */
    private Thread open(String file) {
        feed.filePath = file;
        // fini runs before each new reader starts. The second replay in
        // ttAndNtFilesOpenTheirInstrument expects the first file's instrument to be gone
        // afterwards.
        feed.fini();
        feed.replayTime = 0;
        frame.setFeedReady(true);
        frame.setFileOpen(true);
        // The reader runs on its own thread, so callers either join it or poll for its effects.
        Thread reader = new Thread(new ReplayRunnable(feed));
        reader.start();
        return reader;
    }

    /**
     * Four speedUp steps are taken before opening, then the test waits up to 10 s for the reader.
     * join returns quietly on timeout, so a slow run shows up as failing assertions rather than an
     * exception.
     */
    private void runToEnd(String file) throws Exception {
        for (int i = 0; i < 4; i++)
            feed.speedUp();
        open(file).join(10000);
    }

    private boolean enabled(String name) {
        return frame.instruments.get(name).titleLabel.isEnabled();
    }

    /**
     * Polls every 20 ms, up to 200 times, then checks once more, so a condition that never holds
     * fails the test.
     */
    private void waitFor(java.util.function.BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(cond.getAsBoolean());
    }

    /**
     * The file mixes well-formed lines with an unknown "x" tag and a quote for an id other than 0.
     * After the run exactly one error is counted. Bid level 0 ends at size 6 from the later depth
     * line at T + 1700, not the 5 it was first given.
     */
    @Test
    void ibFileReplaysIntoTheBook() throws Exception {
        runToEnd(write("feed_IB_test.txt",
                "c," + T + ",0,GLOBEX,ESZ3,FUT,0.25,50",
                "q," + (T + 100) + ",0,4500.0,5,4500.25,7",
                "d," + (T + 100) + ",0,0,0,1,4500.0,5",
                "d," + (T + 100) + ",0,0,0,0,4500.25,7",
                "d," + (T + 200) + ",0,1,0,1,4499.75,9",
                "d," + (T + 200) + ",0,1,0,0,4500.5,4",
                "x," + (T + 300) + ",0,unknown tag",
                "q," + (T + 300) + ",9,1.0,1,2.0,1",
                "d," + (T + 300) + ",0,30,1,1,4500.0,5",
                "q," + (T + 1700) + ",0,4500.0,6,4500.25,7",
                "d," + (T + 1700) + ",0,0,1,1,4500.0,6",
                "t," + (T + 1800) + ",0," + (T + 1800) + ",4500.25,3",
                "d," + (T + 2000) + ",0,1,2,0,4500.5,4",
                "q," + (T + 2000) + ",0,4500.0,6,4500.25,5"));

        TradeEngine te = feed.instruments.get(0);
        assertEquals("ESZ3", te.name);
        assertTrue(te.isReady());
        assertTrue(enabled("ESZ3"));
        assertEquals(50, te.settings.multiplier);
        assertEquals(1, te.errorCount);
        BookLevel bid0 = (BookLevel) te.bookLevels.bids.get(0), bid1 = (BookLevel) te.bookLevels.bids.get(1);
        BookLevel ask0 = (BookLevel) te.bookLevels.asks.get(0), ask1 = (BookLevel) te.bookLevels.asks.get(1);
        assertEquals(4500.0, bid0.price);
        assertEquals(6, bid0.size);
        assertEquals(4499.75, bid1.price);
        assertEquals(4500.25, ask0.price);
        assertTrue(Double.isNaN(ask1.price));
        assertEquals(4500.0, te.quote.bid);
        assertEquals(4500.25, te.quote.ask);
        assertEquals(5, te.quote.askSize);
        assertEquals(4500.25, te.quote.lastPrice);
        assertEquals(3, te.quote.lastSize);
        // end of file: controls off, the clock shows the end
        assertFalse(feed.running);
        assertTrue(frame.paused);
    }

    @Test
    void ttAndNtFilesOpenTheirInstrument() throws Exception {
        // Two files replay through the same feed and frame, a TT file and then an NT file.
        runToEnd(write("feed_TT_test.txt",
                "f," + T + ",0,TT",
                "c," + T + ",0,CME,CME ESZ3,FUT,0.25,12.5",
                "q," + (T + 100) + ",0,4500.0,5,4500.25,7",
                "j," + (T + 100) + ",0,0,18000,5,18001,7",
                "d," + (T + 100) + ",0,1 4500.25 7;4500.5 3",
                "t," + (T + 200) + ",0," + (T + 200) + ",4500.25,2,1",
                "q," + (T + 1700) + ",0,4500.0,6,4500.25,7"));
        TradeEngine tt = feed.findInstrument("CME ESZ3");
        assertTrue(tt.isReady());
        assertTrue(enabled("CME ESZ3"));
        // 12.5 is the last field of the TT contract line.
        assertEquals(12.5, tt.priceScale);
        assertEquals(2, tt.quote.lastSize);

        runToEnd(write("feed_NT_test.txt",
                "f," + T + ",0,NT",
                "c," + T + ",0,GLOBEX,NQZ3,FUT,0.25,20",
                "b," + (T + 100) + ",0,15000.0,4",
                "a," + (T + 100) + ",0,15000.25,6",
                "d," + (T + 100) + ",0,0,0,1,15000.0,4",
                "t," + (T + 200) + ",0,15000.25,1,0,0",
                "b," + (T + 1700) + ",0,15000.0,5"));
        // After the NT replay, the TT instrument from the first file is no longer found.
        assertNull(feed.findInstrument("CME ESZ3"));
        TradeEngine nt = feed.findInstrument("NQZ3");
        assertTrue(nt.isReady());
        assertTrue(enabled("NQZ3"));
        assertEquals(15000.0, ((BookLevel) nt.bookLevels.bids.get(0)).price);
        assertEquals(15000.25, nt.quote.lastPrice);
    }

    @Test
    void spacePausesTheClockAndResumes() throws Exception {
        // One contract line plus 60 quotes, 50 ms apart, spans 3000 ms of replay time. With no
        // speedUp, there is time to pause partway through.
        String[] lines = new String[61];
        lines[0] = "c," + T + ",0,ISLAND,MSFT,STK,0.01,1";
        for (int i = 1; i < lines.length; i++)
            lines[i] = "q," + (T + 50 * i) + ",0,370.1," + i + ",370.12,7";
        open(write("feed_IB_clock.txt", lines));
        waitFor(() -> feed.getReplayTimestamp() > T + 300);

        // The dispatcher is built on the frame's top panel and handed a synthetic space press
        // directly, so keyboard focus plays no part.
        SpaceKeyDispatcher space = new SpaceKeyDispatcher((ReplayControls) frame.topPanel);
        KeyEvent press = new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
        SwingUtilities.invokeAndWait(() -> space.dispatchKeyEvent(press));
        Thread.sleep(200);
        long paused = feed.getReplayTimestamp();
        Thread.sleep(300);
        assertEquals(paused, feed.getReplayTimestamp());

        // The same press again resumes, and the clock must then move more than 100 ms past the
        // paused time.
        SwingUtilities.invokeAndWait(() -> space.dispatchKeyEvent(press));
        waitFor(() -> feed.getReplayTimestamp() > paused + 100);
    }

    /**
     * The replay is paused once instrument 0 is ready, and a buy of 2 at 4500.0 is placed while
     * the ask is 4500.5, so nothing fills. After resuming, the last quote's ask of 4500.0 reaches
     * the limit, and the position is 2 once the reader finishes.
     */
    @Test
    void simulatedOrderFillsWhenTheReplayCrossesIt() throws Exception {
        for (int i = 0; i < 4; i++)
            feed.speedUp();
        Thread reader = open(write("feed_IB_order.txt",
                "c," + T + ",0,GLOBEX,ESZ3,FUT,0.25,50",
                "q," + (T + 100) + ",0,4500.0,5,4500.5,7",
                "q," + (T + 1700) + ",0,4500.0,5,4500.5,7",
                "q," + (T + 9700) + ",0,4499.75,5,4500.0,3"));
        waitFor(() -> feed.instruments.get(0) != null && feed.instruments.get(0).isReady());
        feed.pause();
        TradeEngine te = feed.instruments.get(0);

        OrderClick click = new OrderClick();
        click.instrumentId = te.id;
        click.action = -1;
        click.quantity = 2;
        click.limitPrice = 4500.0;
        feed.onOrderClick(click);
        assertEquals(0, te.getNetPosition());

        feed.resume();
        reader.join(10000);
        assertEquals(2, te.getNetPosition());
        // Only one order was placed, so the first value in ordersById is that order.
        SubmittedOrder order = (SubmittedOrder) te.ordersById.values().iterator().next();
        assertEquals("Filled", order.orderStatus);
    }

    /**
     * installDir points at a bin folder in the temp dir, with recording on, only while
     * openFeedFile runs; finally restores both static values. The recorded file is then looked for
     * in dir/Feeds, next to bin.
     */
    @Test
    void recordedFileReplaysToTheSameBook() throws Exception {
        String oldDir = AppConfig.installDir;
        AppConfig.installDir = dir.resolve("bin").toString();
        AppConfig.recordFeed = true;
        ReplayFeed recorder = new ReplayFeed();
        try {
            recorder.openFeedFile();
        } finally {
            AppConfig.installDir = oldDir;
            AppConfig.recordFeed = false;
        }
        // Lines go through the recorder's own writer and line separator, with instrument id 3 on
        // every line. close flushes them, so the file can be listed and replayed.
        String nl = recorder.lineSeparator;
        recorder.feedWriter.append('c').append(',').append(T).append(',').append(3).append(',').append("ISLAND")
                .append(',').append("MSFT").append(',').append("STK").append(',').append(0.01).append(',').append(1).append(nl);
        for (int i = 0; i < 18; i++)
            recorder.feedWriter.append('q').append(',').append(T + 100 * (i + 1)).append(',').append(3).append(',')
                    .append(370.1).append(',').append(i + 1).append(',').append(370.12).append(',').append(7).append(nl);
        recorder.feedWriter.append('d').append(',').append(T + 1900).append(',').append(3).append(',').append(0).append(',')
                .append(0).append(',').append(1).append(',').append(370.1).append(',').append(18).append(nl);
        recorder.feedWriter.append('t').append(',').append(T + 2000).append(',').append(3).append(',').append(T + 2000)
                .append(',').append(370.12).append(',').append(4).append(nl);
        recorder.feedWriter.close();

        File[] files = dir.resolve("Feeds").toFile().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("feed_Replay_"));
        runToEnd(files[0].getPath());

        // The 18 bid size set by the last quote and by the depth line agree. The trade line sets
        // the last price to 370.12 and the last size to 4.
        TradeEngine te = feed.findInstrument("MSFT");
        assertTrue(te.isReady());
        assertEquals(370.1, te.quote.bid);
        assertEquals(18, te.quote.bidSize);
        assertEquals(18, ((BookLevel) te.bookLevels.bids.get(0)).size);
        assertEquals(370.12, te.quote.lastPrice);
        assertEquals(4, te.quote.lastSize);
    }
}
