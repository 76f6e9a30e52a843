/*
 * Runs the game in a headless MicroEmulator with an in-memory record store and a German locale.
 * Only key presses, pauseApp and startApp drive it, and the test waits for each expected screen by
 * polling Display.getScreen. All tests share one running MIDlet and its records, so each one
 * starts where the previous test left off and depends on the name order. Test a ends on menu 0; b
 * to d walk settings, help and new game; e to h play levels; z exits.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Starts the MIDlet once and plays it through as a person would; the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	static Display midlet;

	@BeforeClass
	public static void start() throws Exception
	{
		// Lets the emulator run without a window.
		System.setProperty("java.awt.headless", "true");
		// Makes the language list preselect the German entry on first start.
		System.setProperty("microedition.locale", "de-DE");
		org.microemu.app.Headless.main(new String[]
		{ "--rms", "memory", "--appclassloader", "system", "Display" });
		midlet = (Display) MIDletBridge.getCurrentMIDlet();
	}

	static Screen waitFor(Class type, int menuId) throws Exception
	{
		// Up to 400 polls of 50 ms, about 20 s. menuId is compared only for a Menu; other types
		// pass 0.
		for (int i = 0; i < 400; i++)
		{
			Screen s = Display.getScreen();
			if (type.isInstance(s) && (!(s instanceof Menu) || ((Menu) s).id == menuId))
			{
				return s;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " " + menuId + " but " + Display.getScreen());
	}

	static void waitForScreen(Screen expected) throws Exception
	{
		// Up to about 5 s before the assertion.
		for (int i = 0; i < 100 && Display.getScreen() != expected; i++)
		{
			Thread.sleep(50);
		}
		assertSame(expected, Display.getScreen());
	}

	static Menu menu(int id) throws Exception
	{
		return (Menu) waitFor(Menu.class, id);
	}

	static void keys(int... codes) throws Exception
	{
		for (int code : codes)
		{
			// Calls keyPressed on the test thread, so the key reaches the current screen at once;
			// commands it posts still run later on the command thread.
			Display.canvas.keyPressed(code);
		}
	}

	static int command(Menu m, int index)
	{
		// The command of the item at index, from its {command, target, value} entry.
		return ((int[]) m.actions.elementAt(index))[0];
	}

	@Test
	public void a_firstStartAsksLanguageThenSoundThenSplash() throws Exception
	{
		Menu m = menu(-1);
		assertEquals(2, m.items.size());
		assertEquals("the locale preselects Deutsch", 1, m.selected);
		// Command 0 takes the selected language, whose index is then saved as byte 0 of "lang".
		keys(-6);
		m = menu(4);
		assertEquals(1, Display.loadRecord("lang")[0]);
		assertEquals("Ja", Resources.getString(12));
		keys(-2, -5);
		waitFor(ProgressScreen.class, 0);
		m = menu(0);
		assertFalse(SoundManager.isEnabled());
		// Table row 0 has six items; the test expects five here.
		assertEquals("nothing to continue: Continue is left out, New game selected", 5, m.items.size());
		assertEquals(12, command(m, m.selected));
	}

	@Test
	public void b_settingsSwitchSoundAndLanguage() throws Exception
	{
		keys(-2, -5);
		Menu m = menu(1);
		keys(-5);
		// Waits for the toggle's command to run on the command thread and start sound 27.
		for (int i = 0; i < 100 && SoundManager.current != 27; i++)
		{
			Thread.sleep(50);
		}
		waitForScreen(m);
		assertTrue(SoundManager.isEnabled());
		assertEquals(1, m.getItemValue(0));
		assertEquals(27, SoundManager.current);
		keys(-5);
		for (int i = 0; i < 100 && SoundManager.isEnabled(); i++)
		{
			Thread.sleep(50);
		}
		assertEquals(0, m.getItemValue(0));
		// Shows that play is ignored while disabled, so current stays −1.
		SoundManager.play(27, -1);
		assertEquals("switched off, nothing plays", -1, SoundManager.current);

		keys(-2, -5);
		m = menu(-1);
		keys(-1, -6);
		menu(1);
		assertEquals(0, Display.loadRecord("lang")[0]);
		// English is back after picking index 0, and format fills "%0".
		assertEquals("Star Drift v1.43. A phone game for MIDP 2.0.", Resources.format(18, new String[]
		{ "v1.43" }));
		keys(-7);
		menu(0);
	}

	@Test
	public void c_helpAndAbout() throws Exception
	{
		keys(-2, -2, -5);
		assertEquals(1, menu(5).items.size());
		keys(-7);
		menu(0);
		keys(-2, -2, -2, -5);
		assertEquals(1, menu(6).items.size());
		keys(-7);
		menu(0);
	}

	@Test
	public void d_newGameFastReachesPlay() throws Exception
	{
		keys(-5);
		menu(3);
		keys(-2, -5);
		waitFor(LoadingScreen.class, 0);
		assertEquals(1, MainController.speedMode);
		assertEquals("the chosen speed is saved", 1, Display.loadRecord("sm")[24]);
		keys(-6);
		waitFor(GameSession.class, 0);
		assertEquals(0, GameSession.level);
		assertEquals(20, GameSession.interval);
		int y = GameSession.shipY;
		keys(-1);
		assertTrue(GameSession.shipY < y);
	}

	@Test
	public void e_hitByRockReplaysLevel() throws Exception
	{
		// A rock at x 8 on the ship's row moves to 5 on the next step. Since 5 < 16, 17 > 4 and
		// the y values are equal, over becomes true.
		GameSession.rocks[0] = new int[]
		{ 8, GameSession.shipY };
		waitFor(MessageBox.class, 0);
		assertTrue(GameSession.over);
		keys(-6);
		// Waits for the replay to reset over before checking the new session.
		for (int i = 0; i < 100 && GameSession.over; i++)
		{
			Thread.sleep(50);
		}
		waitFor(GameSession.class, 0);
		assertEquals(0, GameSession.level);
		assertEquals(0, GameSession.passed);
	}

	static void passLastRock(int level) throws Exception
	{
		GameSession.release();
		GameSession.level = (byte) level;
		// One rock short of total. The rock at −12 moves to −15 on the next step, which is below
		// −12, so it is removed and passed reaches total, winning the level.
		GameSession.passed = GameSession.total - 1;
		GameSession.rocks[0] = new int[]
		{ -GameSession.SIZE, 0 };
		waitFor(MessageBox.class, 0);
	}

	@Test
	public void f_levelWonSavesAndLeadsToNext() throws Exception
	{
		passLastRock(0);
		// Pauses while the "won" message is up; the progress must survive this.
		midlet.pauseApp();
		waitForScreen(null);
		midlet.startApp();
		menu(0);
		assertEquals("a pause during the message keeps the won level", 1, MainController.instance.progressLevel);
		byte[] saved = Display.loadRecord("sm");
		// Byte 0 of "sm" holds the progress and byte 24 the speed mode.
		assertEquals(1, saved[0]);
		assertEquals(1, saved[24]);
		keys(-5);
		waitFor(LoadingScreen.class, 0);
		keys(-5);
		waitFor(MessageBox.class, 0);
		keys(-6);
		waitFor(LoadingScreen.class, 0);
		// GameSession.onShow sets mode to the level when the ending command is 17.
		assertEquals(1, MainController.mode);
		keys(-5);
		waitFor(GameSession.class, 0);
		for (int i = 0; i < 100 && GameSession.level != 1; i++)
		{
			Thread.sleep(50);
		}
		assertEquals(1, GameSession.level);
		assertFalse(GameSession.over);
	}

	@Test
	public void g_pauseInPlayResumesToMenuWithContinue() throws Exception
	{
		midlet.pauseApp();
		waitForScreen(null);
		midlet.startApp();
		Menu m = menu(0);
		// With progress saved, the full six items appear and command 15 is selected.
		assertEquals(6, m.items.size());
		assertEquals(15, command(m, m.selected));
		assertEquals(1, MainController.instance.progressLevel);

		keys(-5);
		waitFor(LoadingScreen.class, 0);
		keys(-7);
		menu(0);
	}

	@Test
	public void h_lastLevelWonShowsEndingAndResets() throws Exception
	{
		keys(-5);
		waitFor(LoadingScreen.class, 0);
		keys(-6);
		waitFor(GameSession.class, 0);
		// Level 5 is LEVELS − 1, so winning it leads to ending 19 and message 31.
		passLastRock(5);
		keys(-6);
		Menu m = menu(6);
		assertNull(m.texts[1]);
		// After the last level, the saved progress is back to 0.
		assertEquals(0, Display.loadRecord("sm")[0]);
		keys(-6);
		m = menu(0);
		assertEquals(5, m.items.size());
		assertEquals(0, MainController.instance.progressLevel);
	}

	@Test
	public void i_pauseInMenuBringsItBack() throws Exception
	{
		Screen shown = Display.getScreen();
		midlet.pauseApp();
		waitForScreen(null);
		midlet.startApp();
		// The same Menu object must come back, not a rebuilt one.
		waitForScreen(shown);
	}

	@Test
	public void z_exitEndsTheMidlet() throws Exception
	{
		// On menu 0, command 1 runs soft key 1, whose table entry posts command 10; the test then
		// expects the MIDlet to end.
		keys(-7);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
		{
			Thread.sleep(50);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
