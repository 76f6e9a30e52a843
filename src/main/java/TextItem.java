import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to a width. Flags: 1 a menu item (selectable), 2 centred lines.
 */
public class TextItem
{
	public int height, width, flags;
	private Font font;
	private String[] lines;

	public TextItem(String text, int width, int flags)
	{
		this(text, width, flags, Font.getDefaultFont().getSize());
	}

	public TextItem(String text, int width, int flags, int fontSize)
	{
		this.width = width;
		this.flags = flags;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);

		Vector v = new Vector();
		int start = 0;
		while (start < text.length())
		{
			// Take as many words as fit, at least one.
			int end = start, space;
			do
			{
				space = text.indexOf(' ', end + 1);
				if (space == -1)
				{
					space = text.length();
				}
				if (end > start && font.substringWidth(text, start, space - start) > width)
				{
					break;
				}
				end = space;
			}
			while (end < text.length());
			v.addElement(text.substring(start, end).trim());
			start = end;
		}
		lines = new String[v.size()];
		v.copyInto(lines);
		height = lines.length * font.getHeight();
	}

	/**
	 * Draws the lines from y, centred on x or starting at x.
	 */
	public void paint(Graphics g, int x, int y)
	{
		g.setFont(font);
		for (int i = 0; i < lines.length; i++)
		{
			if ((flags & 2) != 0)
			{
				g.drawString(lines[i], x + width / 2, y, Graphics.HCENTER | Graphics.TOP);
			}
			else
			{
				g.drawString(lines[i], x, y, Graphics.LEFT | Graphics.TOP);
			}
			y += font.getHeight();
		}
	}
}
