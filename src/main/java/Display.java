/*
 * Runs the game on three threads around one shared current Screen: a paint thread repaints the
 * canvas every 40 ms, a command thread passes posted commands one at a time to
 * MainController.handleCommand, and key events go straight to the current screen's onSelect or
 * onKeyChar. setScreen only requests a switch. The switch takes effect at the next paint, which
 * calls onHide on the old screen and onShow on the new one. Saved data lives in stores that hold a
 * single record.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: owns the canvas, the paint loop and the command thread, and switches screens.
 */
public class Display extends MIDlet implements Runnable
{
	public static View canvas;
	/**
	 * Written only by View.paint, so it changes only between paints.
	 */
	public static Screen current;
	/**
	 * next and switching are read and written only under the Display.class lock.
	 */
	private static Screen next;
	private static boolean switching = false;
	private static Vector commands = new Vector();
	private static Display midlet;

	protected void startApp()
	{
		// A later startApp, as after pauseApp, reuses the canvas and threads already running and
		// only passes 3 to the controller; 1 is passed only on the first start.
		if (canvas != null)
		{
			MainController.instance.handleLifecycle(3);
			return;
		}

		midlet = this;
		canvas = new View();
		canvas.setFullScreenMode(true);
		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
		// Set before the controller is created, since screens read them when built, as Menu does
		// for its item width.
		Screen.screenWidth = canvas.getWidth();
		Screen.screenHeight = canvas.getHeight();
		new MainController();

		new Thread(canvas).start();
		new Thread(this).start();
		// Runs on its own thread so startApp returns without waiting for the first-start work.
		new Thread()
		{
			public void run()
			{
				MainController.instance.handleLifecycle(1);
			}
		}.start();
	}

	protected void pauseApp()
	{
		MainController.instance.handleLifecycle(2);
	}

	protected void destroyApp(boolean unconditional)
	{
		MainController.instance.handleLifecycle(4);
	}

	public static void exit()
	{
		MainController.instance.handleLifecycle(4);
		// notifyDestroyed does not call destroyApp, so 4 is passed here before it.
		midlet.notifyDestroyed();
	}

	public static Screen getScreen()
	{
		return current;
	}

	/**
	 * A static synchronized method locks Display.class, the same lock paint takes. If several
	 * calls come before a paint, only the last screen is shown, and the earlier ones are never
	 * shown or hidden.
	 */
	public static synchronized void setScreen(Screen screen)
	{
		next = screen;
		switching = true;
	}

	/**
	 * Any thread may post. Commands run in the order they were posted, each one after the previous
	 * has returned.
	 */
	public static void postCommand(int id, Object data)
	{
		synchronized (commands)
		{
			commands.addElement(new Object[]
			{ new Integer(id), data });
			commands.notify();
		}
	}

	/**
	 * The command thread: runs the posted commands in order.
	 */
	public void run()
	{
		while (true)
		{
			Object[] command;
			synchronized (commands)
			{
				while (commands.isEmpty())
				{
					try
					{
						// The emptiness test is repeated after every wake-up or interrupt.
						commands.wait();
					}
					catch (InterruptedException e)
					{
					}
				}
				command = (Object[]) commands.elementAt(0);
				commands.removeElementAt(0);
			}
			// Handled outside the lock, so a command can post further commands without blocking. A
			// slow command delays later commands but not painting.
			MainController.instance.handleCommand(((Integer) command[0]).intValue(), command[1]);
		}
	}

	public static byte[] loadRecord(String name) throws Exception
	{
		// Opened without create, so a store that doesn't exist throws to the caller; only record 1
		// is read.
		RecordStore rs = RecordStore.openRecordStore(name, false);
		try
		{
			return rs.getRecord(1);
		}
		finally
		{
			rs.closeRecordStore();
		}
	}

	public static void saveRecord(byte[] data, String name) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try
		{
			// In a new store addRecord gives record id 1, so later saves overwrite that same
			// record.
			if (rs.getNumRecords() == 0)
			{
				rs.addRecord(data, 0, data.length);
			}
			else
			{
				rs.setRecord(1, data, 0, data.length);
			}
		}
		finally
		{
			rs.closeRecordStore();
		}
	}

	public static class View extends Canvas implements Runnable
	{
		public int anchor = 1;
		/**
		 * The bottom-left and bottom-right labels, copied from the screen when it is shown.
		 */
		private String[] texts = new String[2];

		public void setText(String text, int position)
		{
			texts[position] = text;
		}

		/**
		 * The paint loop.
		 */
		public void run()
		{
			while (true)
			{
				repaint();
				try
				{
					// About 25 paints a second; screens that advance their state inside paint
					// advance at this rate.
					Thread.sleep(40);
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		protected void paint(Graphics g)
		{
			boolean change;
			Screen screen;
			// The flag is read and cleared together with next, so a switch requested during this
			// paint is kept for the next one.
			synchronized (Display.class)
			{
				change = switching;
				switching = false;
				screen = next;
			}
			if (change)
			{
				if (current != null)
				{
					current.onHide(0);
				}
				current = screen;
				if (current != null)
				{
					texts[0] = current.texts[0];
					texts[1] = current.texts[1];
					anchor = current.anchor;
					current.onShow();
				}
			}

			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			// With no screen, only the black fill is painted.
			if (current == null)
			{
				return;
			}
			current.paint(g);

			Font f = Font.getDefaultFont();
			g.setFont(f);
			g.setColor(0xFFFFFF);
			if (texts[0] != null)
			{
				g.drawString(texts[0], 2, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			}
			if (texts[1] != null)
			{
				g.drawString(texts[1], getWidth() - 2, getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
			}
		}

		protected void keyPressed(int keyCode)
		{
			// A local copy, so a switch during handling can't redirect this key.
			Screen s = current;
			if (s == null)
			{
				return;
			}
			// -6 gives command 0, whose label is drawn bottom-left; -7 gives command 1, drawn
			// bottom-right; FIRE also gives command 0.
			if (keyCode == -6)
			{
				s.onSelect(0);
			}
			else if (keyCode == -7)
			{
				s.onSelect(1);
			}
			else if (getGameAction(keyCode) == FIRE)
			{
				s.onSelect(0);
			}
			else
			{
				s.onKeyChar(keyCode, getGameAction(keyCode), (char) keyCode);
			}
		}

		protected void keyRepeated(int keyCode)
		{
			// Held keys act as repeated presses, so the ship or the menu selection keeps moving.
			keyPressed(keyCode);
		}
	}
}
