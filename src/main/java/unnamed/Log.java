/*
 * All state is static and shared across threads, guarded by the Log.class lock that init,
 * setLevel, addListener, flush and the output step of write take. Before init, or if the file
 * cannot be opened, lines go to System.err instead.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The program's log. Levels run from 1 (errors only) to 7 (everything); init sets the level and
 * opens the log file under the user folder's logs directory. Each line goes to the file and to
 * every listener. The parts of a call are joined with spaces, and a trailing Throwable adds its
 * stack trace.
 */
public final class Log {
    /**
     * Lower numbers are more severe; write drops a message whose number exceeds level, so level 3
     * passes ERROR, WARN and INFO but not DEBUG.
     */
    private static final int ERROR = 1, WARN = 2, INFO = 3, DEBUG = 4, TRACE = 5;
    private static int level = INFO;
    /**
     * Null until init opens the file, and stays null if opening failed.
     */
    private static Writer writer;
    /**
     * Stays empty when the file never opened.
     */
    private static String fileName = "";
    private static final ArrayList<LogListener> listeners = new ArrayList<LogListener>();

    private Log() {
    }

    public static synchronized void init(final int newLevel) {
        level = newLevel;
        // Only the level changes on a later init; the file opened first is kept.
        if (writer != null) {
            return;
        }
        try {
            final File dir = new File(AppConfig.getInstallDir(), "logs");
            dir.mkdirs();
            final File file = new File(dir, "log_" + timestamp() + ".txt");
            // Opened in append mode, so an existing file of the same name is extended rather than
            // truncated.
            writer = new FileWriter(file, true);
            fileName = file.getAbsolutePath();
        } catch (Exception e) {
            System.err.println("log file not opened: " + e);
        }
    }

    public static synchronized void setLevel(final int newLevel) {
        level = newLevel;
    }

    public static String getFileName() {
        return fileName;
    }

    /** Date and time, safe inside a file name. */
    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
    }

    public static synchronized void addListener(final LogListener listener) {
        listeners.add(listener);
    }

    /**
     * Write never flushes, so lines can sit in the writer's buffer until this runs; flush errors
     * are swallowed.
     */
    public static synchronized void flush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (Exception e) {
        }
    }

    public static void error(final Object... parts) {
        write(ERROR, "ERROR", parts);
    }

    public static void warn(final Object... parts) {
        write(WARN, "WARN", parts);
    }

    public static void warning(final Object... parts) {
        write(WARN, "WARN", parts);
    }

    public static void info(final Object... parts) {
        write(INFO, "INFO", parts);
    }

    public static void debug(final Object... parts) {
        write(DEBUG, "DEBUG", parts);
    }

    public static void trace(final Object... parts) {
        write(TRACE, "TRACE", parts);
    }

    /** Always written, whatever the level. */
    public static void print(final Object... parts) {
        write(0, "PRINT", parts);
    }

    private static void write(final int messageLevel, final String tag, final Object[] parts) {
        // Checked first, so a dropped message costs no formatting.
        if (messageLevel > level) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date())).append(' ').append(tag);
        Throwable t = null;
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                // Only a Throwable in the last place counts; it still appears on the message line
                // through its toString, and its stack trace follows the newline.
                if (i == parts.length - 1 && parts[i] instanceof Throwable) {
                    t = (Throwable) parts[i];
                }
                sb.append(' ').append(parts[i]);
            }
        }
        sb.append(System.lineSeparator());
        if (t != null) {
            final StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            sb.append(sw);
        }
        final String line = sb.toString();
        final LogListener[] copy;
        // Writing the line and copying the listeners under one lock keeps lines from different
        // threads whole in the file.
        synchronized (Log.class) {
            try {
                if (writer != null) {
                    writer.write(line);
                } else {
                    System.err.print(line);
                }
            } catch (Exception e) {
            }
            copy = listeners.toArray(new LogListener[0]);
        }
        // Listeners run on the logging thread, outside the lock and from the copy, so a slow
        // listener does not block other threads' file output.
        for (final LogListener listener : copy) {
            listener.appendText(line);
        }
    }
}
