/*
 * Shows the saved level, progressLevel + 1 (so 0 reads as "1"), centred over the star field.
 * Command 1 posts 16. Command 0 posts 14 when setMode was given 6 and 18 otherwise; setMode must
 * come before the first paint because it builds the text.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Shown before play: the level that Start plays, over the star field.
 */
public class LoadingScreen extends Screen
{
	private byte mode;
	private TextItem item;

	public void setMode(byte mode)
	{
		this.mode = mode;
		setText(Resources.getString(17), 0);
		setText(Resources.getString(2), 1);
		item = new TextItem(Resources.format(19, new String[]
		{ "" + (MainController.instance.progressLevel + 1) }), screenWidth, 2);
	}

	public void onSelect(int command)
	{
		if (command == 1)
		{
			Display.postCommand(16, this);
		}
		else
		{
			Display.postCommand((mode == 6) ? 14 : 18, this);
		}
	}

	public void paint(Graphics g)
	{
		MainController.paintStars(g);
		g.setColor(0xFFFFFF);
		item.paint(g, 0, (screenHeight - item.height) / 2);
	}
}
