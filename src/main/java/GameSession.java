import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The play: a ship at the left edge dodges the rocks that come from the right. A level is won
 * when its count of rocks has passed; six levels.
 */
public class GameSession extends Screen
{
	public static byte level, pendingStatus;
	public static int frame, countdown, interval;
	public static boolean paused, repaint, running, over, hasPendingStatus, statusReady, altSound;
	public static Screen screen;
	public static int[] messageFont =
	{ Font.SIZE_LARGE };

	static final int SIZE = 12, LEVELS = 6;
	static int total, passed, shipY;
	static int[][] rocks = new int[8][];
	private static Random random;
	// The command posted when the message box hands the screen back, -1 none
	private static int ending = -1;

	public static void init(int l)
	{
		level = (byte) l;
		interval = ((MainController.speedMode == 1) ? 20 : 30) - 2 * l;
		screen = MainController.game;
		over = false;
	}

	public static void loadLevel(int l)
	{
		total = 6 + 2 * l;
		random = new Random(l);
	}

	public static void start()
	{
		countdown = interval;
	}

	public static void release()
	{
		for (int i = 0; i < rocks.length; i++)
		{
			rocks[i] = null;
		}
	}

	public void reset()
	{
		shipY = (screenHeight - SIZE) / 2;
		release();
		passed = 0;
		setText(Resources.getString(20), 1);
	}

	public void suspend()
	{
		running = false;
	}

	public void onShow()
	{
		if (ending >= 0)
		{
			if (ending == 17)
			{
				MainController.mode = level;
			}
			Display.postCommand(ending, this);
			ending = -1;
		}
	}

	public void onKeyChar(int keyCode, int action, char ch)
	{
		if (action == Canvas.UP && shipY > 0)
		{
			shipY -= 4;
		}
		if (action == Canvas.DOWN && shipY < screenHeight - 2 * SIZE)
		{
			shipY += 4;
		}
	}

	public void onSelect(int command)
	{
		if (command == 1)
		{
			Display.postCommand(11, this);
		}
	}

	/**
	 * One frame: launches and moves the rocks, then checks for a hit and for the level's end.
	 */
	static void step()
	{
		frame++;
		if (--countdown <= 0)
		{
			countdown = interval;
			for (int i = 0; i < rocks.length; i++)
			{
				if (rocks[i] == null)
				{
					rocks[i] = new int[]
					{ screenWidth, random.nextInt(screenHeight - 2 * SIZE) };
					break;
				}
			}
		}
		for (int i = 0; i < rocks.length; i++)
		{
			int[] r = rocks[i];
			if (r == null)
			{
				continue;
			}
			r[0] -= 3;
			if (r[0] < -SIZE)
			{
				rocks[i] = null;
				passed++;
			}
			else if (r[0] < 4 + SIZE && r[0] + SIZE > 4 && r[1] < shipY + SIZE && r[1] + SIZE > shipY)
			{
				over = true;
			}
		}

		if (over)
		{
			ending = 18;
			MainController.showMessage(32, null);
		}
		else if (passed >= total)
		{
			MainController c = MainController.instance;
			c.progressLevel = (byte) (level + 1);
			MainController.saveData[0] = c.progressLevel;
			c.saveProgress();
			ending = (level == LEVELS - 1) ? 19 : 17;
			MainController.showMessage((level == LEVELS - 1) ? 31 : 21, null);
			// The session moves on with the progress, so a pause during the message keeps it.
			level = c.progressLevel;
		}
	}

	public void paint(Graphics g)
	{
		if (running && !paused && !over && passed < total)
		{
			step();
		}

		MainController.paintStars(g);
		g.setColor(0xFFFFFF);
		g.fillTriangle(4, shipY, 4, shipY + SIZE, 4 + SIZE, shipY + SIZE / 2);
		g.setColor(0xA08060);
		for (int i = 0; i < rocks.length; i++)
		{
			int[] r = rocks[i];
			if (r != null)
			{
				g.fillArc(r[0], r[1], SIZE, SIZE, 0, 360);
			}
		}
	}
}
