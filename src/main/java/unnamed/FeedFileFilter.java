/*
 * Accepts only files named feed_*.txt in a directory, for the replay file dialog; the ReplayFeed
 * argument is not kept.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class FeedFileFilter implements FilenameFilter {
	
	FeedFileFilter(ReplayFeed replay) {	}
	
	@Override public final boolean accept(File dir, String filename) {
		if (!dir.isDirectory())
			return false;
		if (!filename.startsWith("feed_"))
			return false;
		if (!filename.endsWith(".txt"))
			return false;
		return true;				
	}
	
} // FeedFileFilter
