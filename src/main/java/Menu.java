/*
 * Builds list screens from a table of string ids and actions, then lets MainController add, remove
 * or change items through buildMenuItems. It moves a selection over the selectable items and
 * paints them scrolled between optional header and footer images. Choosing an item or a soft key
 * either builds and shows another menu from the table or posts a command for the controller.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of text items with two soft keys. An item or a soft key has a command and a target:
 * target >= 0 opens that menu, else the command is posted.
 */
public class Menu extends Screen
{
	/**
	 * Shared by all menus. An id that gives no Image draws nothing and adds no height.
	 */
	public static int headerImage = -1, footerImage = -1;
	private static MainController controller;

	/**
	 * Per menu: soft key 1 (label, command, target; label -1 none), then per item: text, command,
	 * target, value (-1 none, -2 text only). Soft key 0 is always Select.
	 */
	private static final short[][] TABLE =
	{
		{ 4, 10, -1, 3, 15, -1, -1, 5, 12, -1, -1, 6, -1, 1, -1, 7, 9, -1, -1, 8, -1, 6, -1, 4, 10, -1, -1 },
		{ 2, -1, 0, 10, 2, -1, 0 },
		{ 2, -1, 0, 11, -1, -1, -2, 12, -1, 3, -1, 13, -1, 0, -1 },
		{ 2, -1, 0, 14, 20, -1, -1, 15, 21, -1, -1 },
		{ -1, -1, -1, 16, -1, -1, -2, 12, 6, -1, -1, 13, 7, -1, -1 },
		{ 2, -1, 0 },
		{ 2, -1, 0, 18, -1, -1, -2 } };

	/**
	 * selected indexes items, and scrollOffset is in pixels. itemWidth leaves an 8-pixel margin on
	 * each side, matching the x of 8 used in paint.
	 */
	public int selected = 0, scrollOffset = 0, itemWidth;
	/**
	 * Stays -1 for menus not made by create, such as the language list the tests wait for.
	 */
	int id = -1;
	private String title;
	Vector items = new Vector(), actions = new Vector();
	/**
	 * One {command, target} pair per soft key, null when the key has none.
	 */
	private int[][] keys = new int[2][];

	public Menu(String title, int titleImage)
	{
		this.title = title;
		itemWidth = screenWidth - 16;
	}

	public static void setController(MainController c)
	{
		controller = c;
	}

	/**
	 * For example, row 1 {2,-1,0, 10,2,-1,0} gives soft key 1 labelled with string 2, opening menu
	 * 0. It then has one item, string 10, that posts command 2 and has value 0, so it is painted
	 * with an empty box. Row 4 begins with -1, so it has no soft key 1.
	 */
	public static Menu create(int id)
	{
		short[] t = TABLE[id];
		Menu m = new Menu("", -1);
		m.id = id;
		m.addCommand(0, Resources.getString(1), -1, -1);
		if (t[0] >= 0)
		{
			m.addCommand(1, Resources.getString(t[0]), t[1], t[2]);
		}
		for (int i = 3; i < t.length; i += 4)
		{
			// Text-only items get flags 2 (centred, not selectable); all others get 3.
			m.items.addElement(new TextItem(Resources.getString(t[i]), m.itemWidth, (t[i + 3] == -2) ? 2 : 3));
			m.actions.addElement(new int[]
			{ t[i + 1], t[i + 2], t[i + 3] });
		}
		// A leading text is not selectable: the selection starts below it.
		if (t.length > 3 && t[6] == -2)
		{
			// Starting from index 0, this takes the first selectable item after it. Where there is
			// none, as in row 6, the selection stays on the text.
			m.move(1);
		}
		// Runs after the table items exist, so the controller can change or remove them by index.
		controller.buildMenuItems(m, id);
		return m;
	}

	public void setTitle(String title, int titleImage)
	{
		this.title = title;
	}

	public void addCommand(int pos, String label, int command, int target)
	{
		keys[pos] = new int[]
		{ command, target };
		setText(label, pos);
	}

	/**
	 * setCommandCount(1) drops soft key 1 and its label; 0 drops both soft keys.
	 */
	public void setCommandCount(int count)
	{
		for (int i = count; i < 2; i++)
		{
			keys[i] = null;
			setText(null, i);
		}
	}

	/**
	 * Appended at the end, with no target and no value box.
	 */
	public void insertItem(TextItem item, int command)
	{
		items.addElement(item);
		actions.addElement(new int[]
		{ command, -1, -1 });
	}

	public void addItem(TextItem item)
	{
		insertItem(item, -1);
	}

	public void removeItem(int index)
	{
		items.removeElementAt(index);
		actions.removeElementAt(index);
		// Keeps the same item selected when one above it is removed. Removing the selected item
		// leaves the index on the item that followed it.
		if (selected > index)
		{
			selected--;
		}
	}

	public void select(int index)
	{
		selected = index;
	}

	public int getItemValue(int index)
	{
		return ((int[]) actions.elementAt(index))[2];
	}

	public void setItemValue(int index, int value)
	{
		((int[]) actions.elementAt(index))[2] = value;
	}

	public void setItemText(int index, String text)
	{
		// The new text is rewrapped at itemWidth and keeps the old flags, so an item stays
		// selectable or text-only.
		items.setElementAt(new TextItem(text, itemWidth, ((TextItem) items.elementAt(index)).flags), index);
	}

	/**
	 * Moves the selection to the next selectable item in that direction, if there is one.
	 */
	private void move(int d)
	{
		// There is no wrap at either end, and unselectable items are skipped.
		for (int i = selected + d; i >= 0 && i < items.size(); i += d)
		{
			if ((((TextItem) items.elementAt(i)).flags & 1) != 0)
			{
				selected = i;
				return;
			}
		}
	}

	private void run(int command, int target)
	{
		// A target takes precedence over the command. A new Menu is built each time, so selection
		// and scroll start over.
		if (target >= 0)
		{
			Display.setScreen(Menu.create(target));
		}
		else if (command >= 0)
		{
			Display.postCommand(command, this);
		}
	}

	public void onKeyChar(int keyCode, int action, char ch)
	{
		if (action == Canvas.UP || action == Canvas.DOWN)
		{
			move((action == Canvas.UP) ? -1 : 1);
		}
	}

	public void onSelect(int command)
	{
		// This applies only to an item with a command or target that the controller allows. A box
		// value is flipped 0↔1 before running, so the posted command sees the new value. Otherwise
		// the soft key runs; soft key 0 is {-1,-1} and does nothing.
		if (command == 0 && selected < items.size())
		{
			int[] a = (int[]) actions.elementAt(selected);
			if ((a[0] >= 0 || a[1] >= 0) && controller.isMenuItemEnabled(this, selected))
			{
				if (a[2] >= 0)
				{
					a[2] ^= 1;
				}
				run(a[0], a[1]);
				return;
			}
		}
		if (keys[command] != null)
		{
			run(keys[command][0], keys[command][1]);
		}
	}

	private static int imageHeight(int id)
	{
		Object img = Resources.getResource(id);
		return (img instanceof Image) ? ((Image) img).getHeight() : 0;
	}

	public void paint(Graphics g)
	{
		controller.paintSplash(g, id);

		Font f = Font.getDefaultFont();
		g.setFont(f);
		g.setColor(0xFFFFFF);
		g.drawString(title, screenWidth / 2, 2, Graphics.HCENTER | Graphics.TOP);

		// The items stand between the header and the footer, scrolled to keep the selection in view.
		int top = screenHeight / 4;
		Resources.drawImage(screenWidth / 2, top, headerImage, g);
		top += imageHeight(headerImage);
		// Leaves the bottom row, font height + 2 pixels, for the labels View draws, with the
		// footer image above it.
		int bottom = screenHeight - f.getHeight() - 2 - imageHeight(footerImage);

		int y = 0, selTop = 0, selBottom = 0;
		for (int i = 0; i < items.size(); i++)
		{
			if (i == selected)
			{
				selTop = y;
				selBottom = y + ((TextItem) items.elementAt(i)).height;
			}
			y += ((TextItem) items.elementAt(i)).height;
		}
		// Scrolls up when the selection starts above the visible area.
		if (selTop < scrollOffset)
		{
			scrollOffset = selTop;
		}
		// Example: five 20-pixel items, top 50, bottom 110 (60 visible), selected 4. Then selTop
		// is 80 and selBottom is 100; 100 − 0 > 60, so scrollOffset becomes 40. Item 0 is drawn at
		// 10 and clipped away, and item 4 fills 90 to 110.
		if (selBottom - scrollOffset > bottom - top)
		{
			scrollOffset = selBottom - (bottom - top);
		}

		g.setClip(0, top, screenWidth, bottom - top);
		y = top - scrollOffset;
		for (int i = 0; i < items.size(); i++)
		{
			TextItem item = (TextItem) items.elementAt(i);
			// Only a selectable item gets the highlight bar.
			if (i == selected && (item.flags & 1) != 0)
			{
				g.setColor(0x0040A0);
				g.fillRect(4, y, screenWidth - 8, item.height);
			}
			g.setColor(0xFFFFFF);
			item.paint(g, 8, y);
			if (getItemValue(i) >= 0)
			{
				// A value is shown as a box, filled when 1.
				g.drawRect(screenWidth - 18, y + 3, 8, 8);
				if (getItemValue(i) == 1)
				{
					g.fillRect(screenWidth - 16, y + 5, 5, 5);
				}
			}
			y += item.height;
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		// The footer sits right below the last item, but never lower than bottom.
		Resources.drawImage(screenWidth / 2, Math.min(y, bottom), footerImage, g);
	}
}
