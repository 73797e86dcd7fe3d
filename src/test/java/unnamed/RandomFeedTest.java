/*
 * Drives the random market simulation through RandomController and its frames. One test subscribes
 * a symbol and checks that it becomes ready, that its quote time advances, and that the pause
 * button stops and restarts it. The other wraps the controller in a proxy to check that the TT
 * frame passes a native window handle to its backend, and that its buttons follow
 * setButtonsEnabled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The random market simulation through RandomController and its frame, which is built as TT's window. */
class RandomFeedTest {

    @Test
    void subscribedSymbolMovesAndPauses() throws Exception {
        RandomController controller = new RandomController();
        RandomBookMap[] frame = new RandomBookMap[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new RandomBookMap(controller);
            controller.subscribe("RND", "", "");
        });
        try {
            TradeEngine te = controller.findInstrument("RND");
            LoadingButton title = frame[0].instruments.get("RND").titleLabel;
            // Polls every 20 ms, up to 200 times (about 4 s), until the title is enabled.
            for (int i = 0; i < 200 && !title.isEnabled(); i++)
                Thread.sleep(20);
            assertTrue(te.isReady());
            assertTrue(title.isEnabled());
            long t0 = te.quote.time;
            Thread.sleep(300);
            assertTrue(te.quote.time > t0);

            SwingUtilities.invokeAndWait(() -> frame[0].pauseButton.doClick());
            // The 200 ms wait lets any update already under way land before the paused time is
            // read, so the next 300 ms must show no change.
            Thread.sleep(200);
            long paused = te.quote.time;
            Thread.sleep(300);
            assertEquals(paused, te.quote.time);

            SwingUtilities.invokeAndWait(() -> frame[0].pauseButton.doClick());
            Thread.sleep(300);
            assertTrue(te.quote.time > paused);
        } finally {
            controller.fini();
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    @Test
    void ttWindowHandsItsNativeWindowIdToTheBackendForDragAndDrop() throws Exception {
        RandomController controller = new RandomController();
        long[] handle = {0};
        // A dynamic proxy forwards every TradingEngine call unchanged to the controller by
        // reflection. It first copies aside the argument of setWindowHandle, so the test sees the
        // handle the frame passed.
        TradingEngine backend = (TradingEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TradingEngine.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setWindowHandle"))
                        handle[0] = (Long) args[0];
                    return method.invoke(controller, args);
                });
        TtBookMap[] frame = new TtBookMap[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new TtBookMap(backend));
        // The array starts at 0, so a positive value means the frame called setWindowHandle while
        // it was being built.
        assertTrue(handle[0] > 0);
        InstrumentDropPanel controls = LicenceAndReportsTest.find(frame[0], InstrumentDropPanel.class, p -> true);
        SwingUtilities.invokeAndWait(() -> frame[0].setButtonsEnabled(false));
        assertFalse(controls.addButton.isEnabled());
        SwingUtilities.invokeAndWait(() -> frame[0].setButtonsEnabled(true));
        assertTrue(controls.addButton.isEnabled());
        controller.fini();
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
    }
}
