/*
 * Loads a bundled bell sound into a javax.sound Clip at construction; the public constructor uses
 * the default bell resource. Any failure is logged and leaves the clip unopened, or null if no
 * clip was obtained.
 */
package unnamed;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public final class BellPlayer {
	private Clip clip = null;

	public BellPlayer() {
		this("/resources/sounds/bicycle_bell.wav");
	}

	private BellPlayer(String soundFileName) {
		try {
			this.clip = AudioSystem.getClip();

			AudioInputStream inputStream = AudioSystem
					.getAudioInputStream(getClass().getResource(soundFileName));
			this.clip.open(inputStream);
			inputStream.close();
		} catch (Throwable e) {
			Log.error("cannot open file: " + soundFileName);
		}
	}
}
