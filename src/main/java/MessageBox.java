/*
 * Paints its owner screen underneath, then a blue framed box, centred vertically, with each line
 * centred horizontally; height is the caller's total for the lines. Command 0 hands the screen
 * back to the owner, and command 1 does nothing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A box with text over its owner; its key hands the screen back to the owner.
 */
public class MessageBox extends Screen
{
	private TextItem[] items;
	private int height;
	private Screen owner;

	public MessageBox(TextItem[] items, int height, Screen owner, String label)
	{
		this.items = items;
		this.height = height;
		this.owner = owner;
		setText(label, 0);
	}

	public void onSelect(int command)
	{
		if (command == 0)
		{
			// Records the owner as GameSession.screen before requesting the switch back.
			GameSession.screen = owner;
			Display.setScreen(owner);
		}
	}

	public void paint(Graphics g)
	{
		owner.paint(g);
		int y = (screenHeight - height) / 2;
		g.setColor(0x0040A0);
		g.fillRect(4, y - 6, screenWidth - 8, height + 12);
		g.setColor(0xFFFFFF);
		g.drawRect(4, y - 6, screenWidth - 9, height + 11);
		for (int i = 0; i < items.length; i++)
		{
			items[i].paint(g, (screenWidth - items[i].width) / 2, y);
			y += items[i].height;
		}
	}
}
