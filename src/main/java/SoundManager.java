/*
 * Keeps realized MIDI players by sound id and plays one at a time, tracking its id in current.
 * While disabled, play does nothing; switching off also stops the sound that is playing.
 */
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music: one MIDI player per sound id, one of them playing at a time.
 */
public class SoundManager
{
	private static boolean enabled = false;
	private static Hashtable players = new Hashtable();
	private static Player playing;
	public static int current = -1;

	public static void setEnabled(boolean on)
	{
		if (!on)
		{
			stop();
		}
		enabled = on;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static void load(byte[] data, int id)
	{
		try
		{
			// If creating or realizing the player fails, the id is never stored; play then sets
			// current but no sound plays.
			Player p = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
			p.realize();
			players.put(new Integer(id), p);
		}
		catch (Exception e)
		{
			// No audio here: this sound stays silent.
		}
	}

	public static void play(int id, int loops)
	{
		if (!enabled)
		{
			return;
		}
		// The previous sound is stopped first. current is set even when no player exists for the
		// id.
		stop();
		current = id;
		playing = (Player) players.get(new Integer(id));
		if (playing != null)
		{
			try
			{
				// A loop count of −1 plays without end.
				playing.setLoopCount(loops);
				playing.start();
			}
			catch (Exception e)
			{
			}
		}
	}

	public static void pause()
	{
		try
		{
			if (playing != null)
			{
				playing.stop();
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void stop()
	{
		pause();
		// pause keeps the player reference; stop also forgets it and resets current to −1.
		playing = null;
		current = -1;
	}
}
