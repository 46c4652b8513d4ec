package unnamed;

/** SKELETON */
public class SoundPlayerImpl implements SoundPlayer {
	public SoundPlayerImpl(PuzzleCanvas canvas, int slots) {
	}

	public void load(int slot, int resourceId, int channels, int loops) {
	}

	public boolean isLoaded(int slot) {
		return true;
	}

	public void play(int channel, byte effect) {
	}

	public boolean isPlaying(int channel) {
		return false;
	}

	public void stop(int channel) {
	}

	public void setEnabled(boolean enabled) {
	}
}
