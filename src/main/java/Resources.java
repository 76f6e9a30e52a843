/*
 * Loads jar files named by numeric id and caches them. Id 0 is the string table of the current
 * language, parsed into strings for getString and format. Other ids are raw bytes, turned into an
 * Image when they hold PNG data. Because of the cache, a setLanguage change reaches getString only
 * after unload(0) and a new load(0). Packs are lists of ids read from "/pack" files.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Resource files named by id in the jar, the string table of the chosen language and packs of ids.
 */
public class Resources
{
	private static Hashtable cache = new Hashtable();
	private static Hashtable strings = new Hashtable();
	private static Hashtable packs = new Hashtable();
	/**
	 * Used until setLanguage picks an entry.
	 */
	private static String language = "en";

	/**
	 * Reads a whole file of the jar; null when there is none.
	 */
	private static byte[] read(String name)
	{
		try
		{
			InputStream in = Resources.class.getResourceAsStream(name);
			if (in == null)
			{
				return null;
			}
			byte[] buf = new byte[1024];
			int len = 0, n;
			// The buffer doubles whenever it is full. For example, a 1500-byte file fills 1024
			// bytes, grows to 2048, then takes the remaining 476; the loop ends when read returns
			// -1 or 0.
			while ((n = in.read(buf, len, buf.length - len)) > 0)
			{
				len += n;
				if (len == buf.length)
				{
					byte[] larger = new byte[len * 2];
					System.arraycopy(buf, 0, larger, 0, len);
					buf = larger;
				}
			}
			in.close();
			byte[] data = new byte[len];
			System.arraycopy(buf, 0, data, 0, len);
			return data;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * The lines of a UTF-8 text file of the jar, empty ones left out.
	 */
	private static String[] readLines(String name)
	{
		Vector lines = new Vector();
		byte[] data = read(name);
		if (data != null)
		{
			try
			{
				String text = new String(data, "UTF-8");
				int start = 0;
				while (start < text.length())
				{
					int end = text.indexOf('\n', start);
					if (end == -1)
					{
						end = text.length();
					}
					// trim also drops the trailing '\r' of CRLF lines.
					String line = text.substring(start, end).trim();
					if (line.length() > 0)
					{
						lines.addElement(line);
					}
					start = end + 1;
				}
			}
			catch (Exception e)
			{
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static String[] getLanguages()
	{
		return readLines("/languages");
	}

	public static void setLanguage(int index)
	{
		// The code is the text after the first ';'. An entry without ';' gives indexOf −1, so the
		// whole entry is used.
		String entry = getLanguages()[index];
		language = entry.substring(entry.indexOf(';') + 1);
	}

	public static String getString(int id)
	{
		String s = (String) strings.get(new Integer(id));
		// An unknown id gives "" rather than null.
		return (s == null) ? "" : s;
	}

	public static String format(int id, String[] args)
	{
		String s = getString(id);
		for (int i = 0; i < args.length; i++)
		{
			String key = "%" + i;
			int pos;
			// Every "%i" is replaced with args[i]; for example, "Level %0" with {"2"} gives "Level
			// 2".
			while ((pos = s.indexOf(key)) != -1)
			{
				s = s.substring(0, pos) + args[i] + s.substring(pos + key.length());
			}
		}
		return s;
	}

	public static void load(int id)
	{
		getResource(id);
	}

	public static void unload(int id)
	{
		cache.remove(new Integer(id));
	}

	public static Object getResource(int id)
	{
		Integer key = new Integer(id);
		Object res = cache.get(key);
		if (res != null)
		{
			return res;
		}

		if (id == 0)
		{
			// The string table: one "id=text" a line
			String[] lines = readLines("/0." + language);
			// Each load replaces the whole table, so strings always come from one language file.
			strings.clear();
			for (int i = 0; i < lines.length; i++)
			{
				int pos = lines[i].indexOf('=');
				// The key is the number before the first '='. The value is everything after it,
				// including any further '='.
				strings.put(Integer.valueOf(lines[i].substring(0, pos)), lines[i].substring(pos + 1));
			}
			res = lines;
		}
		else
		{
			byte[] data = read("/" + id);
			if (data == null)
			{
				// A missing file is not cached, so it is looked up again on every call.
				return null;
			}
			res = data;
			// PNG data becomes an Image
			if (data.length > 4 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G')
			{
				// The PNG signature has 'P', 'N', 'G' at bytes 1 to 3.
				res = Image.createImage(data, 0, data.length);
			}
		}
		cache.put(key, res);
		return res;
	}

	public static void drawImage(int x, int y, int id, Graphics g)
	{
		Object img = getResource(id);
		if (img instanceof Image)
		{
			g.drawImage((Image) img, x, y, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public static void openPack(int pack)
	{
		String[] lines = readLines("/pack" + pack);
		short[] ids = new short[lines.length];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = Short.parseShort(lines[i]);
		}
		// Replaces an earlier pack with the same number. getPackIds gives null before openPack and
		// after closePack.
		packs.put(new Integer(pack), ids);
	}

	public static void closePack(int pack)
	{
		packs.remove(new Integer(pack));
	}

	public static short[] getPackIds(int pack)
	{
		return (short[]) packs.get(new Integer(pack));
	}
}
