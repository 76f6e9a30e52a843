/*
 * Fills the screen with a background and draws one centred string, which is loaded at onShow. With
 * autoClose on and a command set, the command is posted once: either when a key is pressed, or
 * when a paint finds that duration milliseconds have passed since onShow.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A busy or splash screen: one centred text; with autoClose it posts its command once its time is up.
 */
public class ProgressScreen extends Screen
{
	public int command = -1;
	public boolean autoClose = false;
	private int text, color, background, duration;
	private long shownAt;
	private TextItem item;

	public static ProgressScreen create(int text)
	{
		return createFull(text, 0xFFFFFF);
	}

	public static ProgressScreen createCentered(int text, int color)
	{
		ProgressScreen s = new ProgressScreen();
		s.text = text;
		s.color = color;
		return s;
	}

	public static ProgressScreen createFull(int text, int color)
	{
		ProgressScreen s = createCentered(text, color);
		// The background is the colour's complement, so white text (0xFFFFFF) gets a 0x000000
		// background. createCentered leaves the background at 0.
		s.background = color ^ 0xFFFFFF;
		return s;
	}

	public void setDuration(int ms)
	{
		duration = ms;
	}

	public void onShow()
	{
		shownAt = System.currentTimeMillis();
		// A negative text id gives only the background.
		if (text >= 0)
		{
			item = new TextItem(Resources.getString(text), screenWidth, 2);
		}
	}

	private void close()
	{
		if (autoClose && command >= 0)
		{
			Display.postCommand(command, this);
		}
		// Cleared so the command is posted at most once, even if a key arrives after the time is
		// up.
		autoClose = false;
	}

	public void onKeyChar(int keyCode, int action, char ch)
	{
		close();
	}

	public void onSelect(int c)
	{
		close();
	}

	public void paint(Graphics g)
	{
		// Checked once per paint, so closing can lag by up to one frame.
		if (autoClose && System.currentTimeMillis() - shownAt >= duration)
		{
			close();
		}
		g.setColor(background);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (item != null)
		{
			g.setColor(color);
			item.paint(g, 0, (screenHeight - item.height) / 2);
		}
	}
}
