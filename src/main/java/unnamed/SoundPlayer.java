package unnamed;

/** Sound effects by slot, played on channels; channel -1 in stop means all. */
public interface SoundPlayer {
	void load(int slot, int resourceId, int channels, int loops);

	boolean isLoaded(int slot);

	void play(int channel, byte effect);

	boolean isPlaying(int channel);

	void stop(int channel);

	void setEnabled(boolean enabled);
}
