package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * File writer. Multiple consecutive writes are buffered.
 */
public final class Dumper {
	private BufferedWriter writer;
	private StringBuffer buffer = new StringBuffer();

    /**
     * @param file File to write
     */
	public Dumper(File file) {
		try {
			writer = new BufferedWriter(new FileWriter(file));
		} catch (Throwable ex) {
			Dialogs.check(false, "Dumper(): Error opening " + file.getAbsolutePath());
		}
	}
	
    /**
     * @param what An object to write, appended in its string form.
     */
	public final Dumper append(Object what) {
		buffer.append(what);
		// Text accumulates until it passes 4096 characters, so many small writes cost one file
		// write.
		if (buffer.length() > 4096) {
			flushBuffer();
		}
		return this;
	}

    /**
     * Flush buffered data and close stream
     */
	public final void close() {
		// Pending text must be written before the writer is closed, or it is lost.
		flushBuffer();
		try {
			writer.close();
		} catch (Throwable ex) {
			Dialogs.check(false, "Dumper.close(): Error");
		}
	}
	
	
	private void flushBuffer() {
		try {
			writer.append(buffer);
			writer.flush();
		} catch (Throwable ex) {
			Dialogs.check(false, "Dumper.append(): Error in writing");
		}
		// Cleared whether or not the write succeeded, so text that failed to write is not retried.
		buffer.setLength(0);
	}

}
