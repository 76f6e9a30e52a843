/*
 * Base for screens shown by Display, with empty layout, paint, key, command, hide and show hooks
 * for subclasses. setText and setAnchor store the value on the screen and push it to
 * Display.canvas only when this screen is current.
 */
import javax.microedition.lcdui.Graphics;

public class Screen
{
	public void onLayout(int i)
	{
	}

	public void paint(Graphics g)
	{
	}

	public void onKeyChar(int keyCode, int action, char ch)
	{
	}

	public void onSelect(int command)
	{
	}

	public void onHide(int type)
	{
	}

	public void onShow()
	{
	}

	public static int screenWidth = 240, screenHeight = 320;

	public final void setText(String text, int position)
	{
		if (Display.canvas == null)
		{
			return;
		}

		texts[position] = text;
		if (this == Display.current)
		{
			Display.canvas.setText(text, position);
		}
	}

	public final void setAnchor(int value)
	{
		if (Display.canvas == null)
		{
			return;
		}

		this.anchor = value;
		if (this == Display.current)
		{
			Display.canvas.anchor = value;
		}
	}

	public String[] texts = new String[2];
	public int anchor = 1;
}
