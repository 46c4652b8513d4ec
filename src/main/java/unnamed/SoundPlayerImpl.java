package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The MMAPI sound player: WAV effects by slot, one Player per channel. A Player is made
 * for each play, since MicroEmulator's WAV Player closes itself when it stops; a host
 * without an audio device skips the effect.
 */
public class SoundPlayerImpl implements SoundPlayer {

	private byte[][] sounds;
	/**
	 * sounds is indexed by effect and players by channel; both have slots entries, so channels
	 * must stay below slots.
	 */
	private Player[] players;
	private boolean enabled;

	/** The effect play last started on each channel (-1 none), also where the host has no audio. */
	int[] lastStarted;

	public SoundPlayerImpl(PuzzleCanvas canvas, int slots) {
		sounds = new byte[slots][];
		players = new Player[slots];
		lastStarted = new int[slots];
		for (int i = 0; i < slots; i++) {
			lastStarted[i] = -1;
		}
	}

	/** Reads the WAV resource; every caller asks for one channel and one play, a Player's default. */
	public void load(int slot, int resourceId, int channels, int loops) {
		try {
			DataInputStream in = ResourceLoader.openStream(resourceId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads to the end of the resource; the channels and loops arguments are not used.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			sounds[slot] = out.toByteArray();
		} catch (IOException e) {
			System.out.println("sound " + resourceId + ": " + e);
		}
	}

	public boolean isLoaded(int slot) {
		return sounds[slot] != null;
	}

	public void play(int channel, byte effect) {
		// When sound is off or the effect is not loaded, nothing changes, and whatever is playing
		// on the channel goes on.
		if (!enabled || sounds[effect] == null) {
			return;
		}
		// Closes the channel's earlier Player first, so a channel holds at most one.
		stop(channel);
		// Recorded before the Player is made, so it is kept even where no Player can start.
		lastStarted[channel] = effect;
		try {
			Player p = Manager.createPlayer(new ByteArrayInputStream(sounds[effect]), "audio/x-wav");
			players[channel] = p;
			p.realize();
			p.prefetch();
			p.start();
		} catch (Exception e) {
			// no audio device (MicroEmulator throws IllegalArgumentException) or a bad player
		}
	}

	public boolean isPlaying(int channel) {
		// A Player that has reached its end no longer reports STARTED.
		return players[channel] != null && players[channel].getState() == Player.STARTED;
	}

	public void stop(int channel) {
		for (int c = 0; c < players.length; c++) {
			// A channel of -1 closes every channel.
			if ((channel == -1 || channel == c) && players[c] != null) {
				players[c].close();
				players[c] = null;
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
