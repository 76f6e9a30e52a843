/*
 * Runs the application's startup, pause and resume, and command handling. handleLifecycle(1) opens
 * resources and reads the stored language and save data, then blocks on lock until handleCommand
 * has moved loadPhase through the language, sound and splash screens. Commands posted through
 * Display.postCommand come back into handleCommand, which loads and frees resource groups around
 * starting, loading and leaving a GameSession. gameState records busy, menu, play or loading so
 * that a resume returns to the right screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class MainController
{

	/**
	 * Index into Resources.getLanguages(), or -1 when none is stored; -1 makes startup post
	 * command 3 (language menu) instead of 5 (apply the stored language).
	 */
	private static int lastLanguage = -1;

	/**
	 * startupPhase is 4 once pack 0 is open and 5 once startup waits for the splash to end.
	 * loadPhase is 4 while the sound menu shows, 5 after the sound choice, 6 during the splash and
	 * 7 once the splash is over.
	 */
	private static int startupPhase = 1,
	  loadPhase = 1;
	private static Object lock = new Object();

	/**
	 * Incremented before use by command 8. Starting from 0 shows the timed steps 1 and 2; starting
	 * from -1 first shows the untimed step 0 screen.
	 */
	private static int splashStep = -1;
	/**
	 * resumePending marks a pause that arrived while busy (gameState 1), so resume leaves the
	 * running operation alone and startGame goes back to the menu; isActive is false between pause
	 * and resume.
	 */
	private boolean resumePending = false, isActive = true;
	private int pendingSound = -1;
	private Screen savedScreen = null;

	// 1 Busy
	// 2 Menu
	// 3 Play
	// 4 LoadingScreen
	public int gameState = 1;

	/**
	 * Set once GameSession.init has run; startGame and prepareGame skip init while it is set, and
	 * command 18 clears it to restart a level.
	 */
	public boolean gameRunning = false;

	private static LoadingScreen loadingScreen = null;
	/**
	 * Passed to the loading screen and selects the group loadModeResources loads; command 13 sets
	 * 6 and command 15 sets 7.
	 */
	public static byte mode;
	public static boolean gameLoaded = false;
	public static MainController instance;
	public static GameSession game = null;
	/**
	 * Commands 20 and 21 set 0 or 1 and then post 13, whose resetProgress stores it in
	 * saveData[24].
	 */
	public static byte speedMode = 0;

	/**
	 * loadSaveData copies exactly this many bytes from "sm", so a shorter stored record throws and
	 * falls back to the defaults.
	 */
	public static byte[] saveData = new byte[25];
	// 0 - progress
	// 1 - saved slot
	// 24 - speed

	public MainController()
	{
		instance = this;

		{
			// x and y land inside the screen and the grey level in 0..254; the unsigned shift
			// makes each random value non-negative before the modulo, e.g. -7 >>> 1 is 2147483644.
			Random rand = new Random(System.currentTimeMillis());

			for (int i = 0; i < stars.length; i++)
			{
				stars[i][0] = (rand.nextInt() >>> 1) % Screen.screenWidth;

				stars[i][1] = (rand.nextInt() >>> 1) % Screen.screenHeight;

				int c = (rand.nextInt() >>> 1) % 255;

				if (i > starHalf)
				{
					c >>= 1;
				}

				stars[i][2] = c;
			}
		}
	}

	/**
	 * With no language chosen (-1), the title and OK label are literal strings rather than
	 * Resources lookups, and no second command is added; the OK command carries 4, the case that
	 * stores menu.selected.
	 */
	private Menu buildLanguageMenu(int selectedLanguage)
	{
		Menu m = new Menu((selectedLanguage == -1) ? "Language" : Resources.getString(9), -1);
		m.addCommand(0, (selectedLanguage == -1) ? "OK" : Resources.getString(0), 4, -1);
		if (selectedLanguage >= 0)
		{
			m.addCommand(1, Resources.getString(2), 1, 1);
		}
		String[] languages = Resources.getLanguages();
		// Only the first two letters of the locale are kept, e.g. "de-DE" becomes "de", and
		// compared with the text after ';' in an entry such as "Deutsch;de".
		String locale = System.getProperty("microedition.locale");
		if (locale != null)
		{
			locale = locale.substring(0, 2);
		}
		for (int i = 0; i < languages.length; i++)
		{
			int pos = languages[i].indexOf(';');
			if (pos == -1)
			{
				pos = languages[i].length();
			}
			m.insertItem(new TextItem(languages[i].substring(0, pos), m.itemWidth, 3), -1);
			// Preselects the stored language, or, with none stored, the first entry matching the
			// locale; after that match selectedLanguage is no longer -1, so later entries can't
			// also match.
			if (i == selectedLanguage || (pos < languages[i].length() && selectedLanguage == -1 && locale != null && languages[i].substring(pos + 1).startsWith(locale)))
			{
				m.select(i);
				selectedLanguage = i;
			}
		}
		return m;
	}

	public final void handleLifecycle(int type)
	{
		switch (type)
		{
			case 1:
				SoundManager.setEnabled(false);
				try
				{
					lastLanguage = Display.loadRecord("lang")[0];
				}
				catch (Exception e)
				{
					lastLanguage = -1;
				}
				Display.postCommand((lastLanguage == -1) ? 3 : 5, this);
				Resources.openPack(0);
				// startupPhase 4 tells commands 6 and 7 that the splash may start at step 0; if
				// the sound choice already set loadPhase 5, command 8 is posted here to carry the
				// splash on.
				synchronized (lock)
				{
					startupPhase = 4;
					if (loadPhase == 5)
					{
						Display.postCommand(8, this);
					}
				}
				Resources.load(4);
				Menu.setController(this);
				Menu.headerImage = 112;
				Menu.footerImage = 113;
				loadSaveData();
				preloadGroupOne();

				// Wait until the sound choice was made
				synchronized (lock)
				{
					while (loadPhase <= 4)
					{
						try
						{
							lock.wait();
						}
						catch (InterruptedException e)
						{
						}
					}
				}

				// Sounds load only when enabled; command 2 loads them later if sound is switched
				// on, and assetsLoaded prevents a second load.
				if (SoundManager.isEnabled())
				{
					loadAssets();
				}

				// Wait until the splash sequence is over
				synchronized (lock)
				{
					// Set under the lock before waiting, so the last splash step knows to notify;
					// if loadPhase is already 7, the loop is skipped.
					startupPhase = 5;
					while (loadPhase < 7)
					{
						try
						{
							lock.wait();
						}
						catch (InterruptedException e)
						{
						}
					}

					returnToPreviousScreen();

					while (!(Display.getScreen() instanceof Menu))
					{
						try
						{
							Thread.sleep(50);
						}
						catch (InterruptedException e)
						{
						}
					}

					Resources.closePack(0);
				}
				break;
			case 2:
				isActive = false;

				if (gameState == 1)
				{
					resumePending = true;
					return;
				}

				resumePending = false;

				if (gameState == 3)
				{
					// The level is kept and the game suspended; savedScreen stays null because
					// resume posts command 11, which returns to the main menu.
					progressLevel = GameSession.level;
					game.suspend();
					savedScreen = null;
				}
				else if (gameState == 4)
				{
					savedScreen = null;
				}
				else
				{
					savedScreen = Display.getScreen();
				}

				Display.setScreen(null);
				SoundManager.pause();
				break;
			case 3:
				isActive = true;

				if (pendingSound != -1)
				{
					SoundManager.play(pendingSound, -1);
				}

				if (resumePending)
				{
					resumePending = false;
					return;
				}

				if (gameState == 3)
				{
					Display.postCommand(11, this);
					return;
				}

				if (gameState == 4)
				{
					Display.postCommand(16, this);
					return;
				}

				returnToPreviousScreen();
				break;
			case 4:
				saveProgress();
				SoundManager.stop();
				break;
		}
	}

	public final void handleCommand(int id, Object data)
	{
		Menu menu;
		if (data instanceof Menu)
		{
			menu = (Menu) data;
		}
		else
		{
			menu = null;
		}

		switch (id)
		{
			case 2:
				SoundManager.setEnabled(menu.getItemValue(menu.selected) == 1);

				if (SoundManager.isEnabled())
				{
					waitForPlaceholder();
					loadAssets();
					SoundManager.play(0x1b, -1);
					Display.setScreen(menu);
				}
				break;
			case 3:
				Display.setScreen(buildLanguageMenu(lastLanguage));
				break;
			case 4:
				lastLanguage = menu.selected;
				try
				{
					Display.saveRecord(new byte[]
					{ (byte) lastLanguage }, "lang");
				}
				catch (Exception e)
				{
				}
				// fall through
			case 5:
				waitForPlaceholder();

				// Text group 0 is reloaded so later Resources.getString calls use the new
				// language.
				Resources.setLanguage(lastLanguage);
				Resources.unload(0);
				Resources.load(0);
				// After startup (phase 5) menu 1 returns; during startup the sound menu follows
				// and loadPhase 4 keeps the first wait blocking.
				if (startupPhase == 5)
				{
					Display.setScreen(Menu.create(1));
				}
				else
				{
					synchronized (lock)
					{
						loadPhase = 4;
						Display.setScreen(Menu.create(4));
					}
				}

				break;
			case 6:
			case 7:
				synchronized (lock)
				{
					SoundManager.setEnabled(id == 6);
					loadPhase = 5;
					lock.notify();
					splashStep = (startupPhase == 4) ? 0 : -1;
				}
				// fall through
			case 8:
				// One entry per step: text id, text colour (0xFFFFFF white or 0 black) and
				// duration in ms; step 1 is centered, the others full screen.
				if (splashStep < 2)
				{
					loadPhase = 6;
					splashStep++;
					int txt[] = new int[]
					{ -1, 116, 115 };
					int fc[] = new int[]
					{ 16777215, 16777215, 0 };
					int delays[] = new int[]
					{ 0, 2000, 3000 };

					ProgressScreen scr;

					if (splashStep == 1)
					{
						scr = ProgressScreen.createCentered(txt[splashStep], fc[splashStep]);
					}
					else
					{
						scr = ProgressScreen.createFull(txt[splashStep], fc[splashStep]);
					}

					// Timed steps post command 8 when they close, which shows the next step.
					if (splashStep > 0)
					{
						// Continue the splash sequence when the screen times out
						scr.command = 8;
						scr.autoClose = true;
						scr.setDuration(delays[splashStep]);
					}
					Display.setScreen(scr);
				}
				else
				{
					// After the last step, the current progress screen's command is cleared so its
					// timeout doesn't post 8 again.
					if (Display.getScreen() instanceof ProgressScreen)
					{
						((ProgressScreen) Display.getScreen()).command = -1;
					}
					synchronized (lock)
					{
						// Ends startup's second wait; the notify is needed only if startup is
						// already waiting in phase 5.
						loadPhase = 7;
						if (startupPhase == 5)
						{
							lock.notify();
						}
					}
				}

				break;
			case 9:
				gameState = 1;
				Display.setScreen(ProgressScreen.create(-1));
				Display.setScreen(Menu.create(5));
				gameState = 2;
				break;
			case 10:
				Display.exit();
				break;
			case 11:
				gameState = 1;

				SoundManager.stop();

				waitForPlaceholder();

				game.suspend();
				releaseGameResources();

				preloadGroupOne();

				returnToPreviousScreen();
				break;
			case 12:
			case 13:
			{
				gameState = 1;
				if (id == 12)
				{
					if (progressLevel > 0)
					{
						Display.setScreen(Menu.create(2));
					}
					else
					{
						Display.setScreen(Menu.create(3));
					}
				}
				else
				{
					resetProgress();
					waitForPlaceholder();
					mode = 6;
					Display.postCommand(17, this);
				}
				break;
			}
			case 14:
				gameState = 1;

				waitForPlaceholder();

				initNewGame((byte) 0);
				startGame((byte) 0);
				break;
			case 15:
				gameState = 1;

				waitForPlaceholder();
				// The first continue with progress and no session goes through the loading screen
				// in mode 7; once loaded, later continues return there; otherwise the saved level
				// starts directly.
				if (game == null && progressLevel > 0)
				{
					mode = 7;
					Display.postCommand(17, this);
					return;
				}

				if (gameLoaded)
				{
					Display.postCommand(17, this);
					return;
				}

				if (data != null)
				{
					releaseModeResources();
				}
				initNewGame(progressLevel);
				startGame(progressLevel);
				break;
			case 16:
				gameState = 1;

				waitForPlaceholder();

				SoundManager.stop();

				releaseModeResources();
				releaseGameResources();

				preloadGroupOne();

				returnToPreviousScreen();
				break;
			case 17:
			{
				gameState = 1;

				waitForPlaceholder();
				releaseGroupOne();

				if (loadingScreen == null)
				{
					if (game == null)
					{
						initNewGame((byte) 0);
						GameSession.level = savedSlot;
					}
					loadingScreen = new LoadingScreen();
				}

				if (!(data instanceof LoadingScreen))
				{
					SoundManager.play(0x1f, -1);
				}

				if (game != null)
				{
					releaseGameResources();
				}

				loadModeResources();

				loadingScreen.setMode(mode);

				Display.setScreen(loadingScreen);
				gameState = 4;

				gameLoaded = true;
				break;
			}
			case 18:
				// gameRunning false makes startGame run GameSession.init again, so the level
				// restarts from scratch.
				gameState = 1;
				gameRunning = false;

				waitForPlaceholder();
				releaseModeResources();

				if (progressLevel > 0)
				{
					saveProgress();
				}

				SoundManager.stop();
				releaseGameResources();

				game.reset();

				initNewGame(progressLevel);
				startGame(progressLevel);
				break;
			case 19:
				// progressLevel drops to 0, and gameCompleted makes menu 6 wipe the stored
				// progress when it is built.
				progressLevel = 0;
				gameCompleted = true;

				Display.setScreen(Menu.create(6));
				break;
			case 20:
			case 21:
				// 20 selects speed 0 and 21 speed 1; command 13 then resets progress, which stores
				// the speed.
				speedMode = 0;

				if (id == 21)
				{
					speedMode = 1;
				}

				Display.postCommand(13, this);
				break;
		}
	}

	/**
	 * Shows an empty progress screen and waits in 10 ms steps until it is current, so callers do
	 * slow loading with it on screen.
	 */
	public static final void waitForPlaceholder()
	{
		Display.setScreen(ProgressScreen.create(-1)); // dummy

		while (!(Display.getScreen() instanceof ProgressScreen))
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public static final void showMessage(int id, String[] args)
	{

		String msgStr;

		// Messages 0x1f and 0x20 always take string 114 as their only argument, replacing any args
		// passed in.
		if (id == 0x1f || id == 0x20)
		{
			args = new String[]
			{ Resources.getString(114) };
		}

		if (args == null)
		{
			msgStr = Resources.getString(id);
		}
		else
		{
			msgStr = Resources.format(id, args);
		}

		TextItem txt[] = new TextItem[1];

		if (GameSession.messageFont[0] > 0)
		{
			// Text wraps at 80% of the screen width, e.g. 192 pixels on a 240-pixel screen; a
			// positive messageFont[0] selects that font.
			txt[0] = new TextItem(msgStr, Screen.screenWidth * 80 / 100, 2, GameSession.messageFont[0]);
		}
		else
		{
			txt[0] = new TextItem(msgStr, Screen.screenWidth * 80 / 100, 2);
		}

		MessageBox mb = new MessageBox(txt, txt[0].height, game, Resources.getString(3));

		GameSession.screen = mb;

		Display.setScreen(mb);
		GameSession.frame = 0;
		GameSession.paused = false;
		GameSession.repaint = true;
		GameSession.running = true;
	}

	public final void buildMenuItems(Menu menu, int id)
	{
		menu.setTitle("", -1);
		menu.scrollOffset = 0;

		// With nothing to continue (no running game, progress or slot), item 0 is removed after
		// the selection moves one down; otherwise a selection on item 1 moves to item 0.
		if (id == 0)
		{
			if (gameRunning || progressLevel != 0
			  || savedSlot != 0)
			{
				if (menu.selected == 1)
				{
					menu.select(0);
				}
			}
			else
			{
				menu.select(menu.selected + 1);
				menu.removeItem(0);
			}
		}

		if (id == 1)
		{
			menu.insertItem(new TextItem(Resources.getString(9),
			  menu.itemWidth, 3), 3);
			menu.setItemValue(0, SoundManager.isEnabled() ? 1 : 0);
		}

		if (id == 5)
		{
			menu.addItem(new TextItem(Resources.format(23, new String[]
			  { Resources.getString(114) }), menu.itemWidth,
			  2));
		}

		if (id == 6)
		{
			// gameCompleted is set by command 19 (the last level won); progress is wiped once, when
			// this menu is next built.
			if (gameCompleted)
			{
				menu.addCommand(0, Resources.getString(3), 11, -1);

				menu.setText(Resources.getString(3), 0);
				menu.setCommandCount(1);
				gameCompleted = false;
				resetProgress();
			}

			menu.setItemText(0, Resources.format(18, new String[]
			  { "v1.43" }));
		}
	}

	public final boolean isMenuItemEnabled(Menu menu, int id)
	{
		return true;
	}

	public final void paintSplash(Graphics g, int state)
	{
		// Nothing is drawn for state -1, nor while the splash and startup are both unfinished.
		if (state != -1)
		{
			if (loadPhase < 7 && startupPhase < 5)
			{
				return;
			}

			Resources.drawImage(Screen.screenWidth >> 1, 0, 114, g);

			paintStars(g);
		}
	}

	/**
	 * Computed once from Screen.screenHeight when the class initialises; on a 320-pixel screen
	 * each half is 80, so the array holds 160 stars.
	 */
	private final static int starHalf = Screen.screenHeight >> 2;
	private final static int starHalfOffset = Screen.screenHeight >> 2;
	private static int[][] stars = new int[starHalf + starHalfOffset][3];
	private static int lastFrameTime = 0;
	private static boolean starAlternate = true;

	public static final void paintStars(Graphics g)
	{
		if (Math.abs((int) (System.currentTimeMillis() - lastFrameTime)) > 60)
		{
			int len = starHalf;

			// The far stars move only every second frame
			if (starAlternate)
			{
				len += starHalfOffset;
				starAlternate = false;
			}
			else
			{
				starAlternate = true;
			}

			// Only the first starHalf stars move on every step; the rest move on alternate steps.
			// A star reaching 0 wraps to the right edge.
			for (int i = 0; i < len; i++)
			{
				if (stars[i][0] <= 0)
				{
					stars[i][0] = Screen.screenWidth;
				}
				else
				{
					stars[i][0]--;
				}
			}

			lastFrameTime = (int) System.currentTimeMillis();
		}

		for (int i = 0; i < stars.length; i++)
		{
			g.setColor(stars[i][2], stars[i][2], stars[i][2]);
			g.fillRect(stars[i][0], stars[i][1], 1, 1);
		}

	}

	private void loadAssets()
	{
		if (assetsLoaded)
		{
			return;
		}

		assetsLoaded = true;

		Resources.openPack(2);
		Resources.load(32);
		SoundManager.load((byte[]) Resources.getResource(32), 32);
		Resources.unload(32);

		short[] ids = Resources.getPackIds(2);

		for (int i = 0; i < ids.length; i++)
		{
			SoundManager.load((byte[]) Resources.getResource(ids[i]), ids[i]);
		}

		Resources.closePack(2);
	}

	private void loadSaveData()
	{
		try
		{
			// A missing record, or one shorter than saveData, throws, and the defaults are used
			// with speed 0.
			byte rs[] = Display.loadRecord("sm");

			for (byte i = 0; i < saveData.length; i++)
			{
				saveData[i] = rs[i];
			}

			progressLevel = saveData[0];
			speedMode = saveData[24];
			savedSlot = saveData[1];
		}
		catch (Exception e)
		{
			resetSaveData();
			speedMode = 0;
		}

	}

	private static void resetSaveData()
	{
		// Sets the default bytes 2 to 23; bytes 0, 1 and 24 are left as they were, which is why
		// resetProgress zeroes the array first.
		saveData[2] = saveData[3] = 100;

		for (byte i = 0; i < 8; i++)
		{
			saveData[4 + i] = 0;
			saveData[12 + i] = 0;
		}

		for (byte i = 0; i < 4; i++)
		{
			saveData[20 + i] = 0;
		}

		saveData[20] = 1;
		saveData[11] = 1;

		saveData[19] = 99;
	}

	public final void saveProgress()
	{
		try
		{
			Display.saveRecord(saveData, "sm");
		}
		catch (Exception e)
		{
		}

	}

	private void resetProgress()
	{
		progressLevel = 0;
		savedSlot = 0;
		if (game != null)
		{
			GameSession.level = 0;
		}

		for (byte i = 0; i < saveData.length; i++)
		{
			saveData[i] = 0;
		}

		resetSaveData();
		saveData[24] = speedMode;

		gameRunning = false;

		saveProgress();
	}

	private boolean gameCompleted;

	private void returnToPreviousScreen()
	{
		// Menu music plays on return to the main menu or to a saved Menu; while inactive it is
		// deferred in pendingSound until resume.
		if (isActive)
		{
			if (savedScreen == null)
			{
				SoundManager.play(0x1b, -1);
			}
			else if (savedScreen instanceof Menu)
			{
				SoundManager.play(0x1b, -1);
			}

			pendingSound = -1;
		}
		else
		{
			pendingSound = 0x1b;
		}

		if (savedScreen == null)
		{
			Display.setScreen(Menu.create(0));
		}
		else
		{
			Display.setScreen(savedScreen);
			savedScreen = null;
		}

		gameState = 2;
		resumePending = false;
	}

	private void startGame(byte level)
	{
		if (resumePending)
		{
			Display.postCommand(11, this);
			return;
		}

		if (!gameRunning)
		{
			// A fresh session is initialised, saving first when beyond level 0; a running one is
			// restarted with countdown at twice the interval.
			if (level > 0)
			{
				saveProgress();
			}

			GameSession.init(level);
			GameSession.start();
			gameRunning = true;
		}
		else
		{
			GameSession.start();
			GameSession.countdown = GameSession.interval << 1;
		}

		GameSession.over = false;
		GameSession.frame = 0;
		Display.setScreen(GameSession.screen);
		GameSession.repaint = true;
		playStatusSound(level);

		GameSession.frame = 0;
		GameSession.paused = false;
		GameSession.running = true;

		gameState = 3;
		game.reset();
	}

	public static final short sa[] =
	{ 0x28, 0x29, 0x2a, 0x2b, 0x2c, 0x2d, 0x2e,
	  0x2f, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36 };

	public static final short sb[] =
	{ 0x21, 0x22, 0x23, 0x24, 0x23, 0x25, 0x26,
	  0x27, 0x26, 0x25, 0x23, 0x24, 0x23, 0x22, 0x21 };

	private boolean assetsLoaded = false;
	/**
	 * Loaded from saveData[0]; 0 means nothing to continue, which steers commands 12 and 15 and
	 * the main menu.
	 */
	public byte progressLevel = 0;

	/**
	 * Loaded from saveData[1]; becomes GameSession.level when command 17 creates a session.
	 */
	public static byte savedSlot = 0;

	private void preloadGroupOne()
	{
		Resources.openPack(1);
	}

	private void releaseGroupOne()
	{
		Resources.unload(1);
	}

	private void prepareGame(int level)
	{
		if (!gameRunning)
		{
			GameSession.init(level);
			GameSession.loadLevel(level);
		}
	}

	private void loadTextGroups(int level)
	{
		Resources.load(1);
		Resources.load(8);
		Resources.load(9);
		Resources.load(18);
		Resources.load(25);
		Resources.load(2);
		Resources.load(3);
		Resources.load(10);
		Resources.load(17);
		Resources.load(11);
		Resources.load(12);
		Resources.load(13);
		Resources.load(14);
		Resources.load(15);
		Resources.load(16);
	}

	private void loadModeResources()
	{
		// One group per mode, e.g. mode 7 loads 26.
		switch (mode)
		{
			case 0:
				Resources.load(19);
				break;
			case 1:
				Resources.load(20);
				break;
			case 2:
				Resources.load(21);
				break;
			case 3:
				Resources.load(24);
				break;
			case 4:
				Resources.load(22);
				break;
			case 5:
				Resources.load(23);
				break;
			case 7:
				Resources.load(26);
				break;
		}
	}

	/**
	 * Every mode resource is unloaded regardless of mode, matching what loadModeResources can
	 * load; mode 6 loads none.
	 */
	private void releaseModeResources()
	{
		Resources.unload(20);
		Resources.unload(21);
		Resources.unload(24);
		Resources.unload(22);
		Resources.unload(23);
		Resources.unload(19);
		Resources.unload(26);
	}

	private void releaseGameResources()
	{
		GameSession.release();
		Resources.unload(1);
		Resources.unload(8);
		Resources.unload(9);
		Resources.unload(18);
		Resources.unload(16);
		Resources.unload(2);
		Resources.unload(3);
		Resources.unload(10);
		Resources.unload(17);
		Resources.unload(25);
		Resources.unload(11);
		Resources.unload(12);
		Resources.unload(13);
		Resources.unload(14);
		Resources.unload(15);
	}

	private void initNewGame(byte level)
	{
		SoundManager.stop();
		releaseModeResources();
		releaseGroupOne();

		loadTextGroups(level);

		if (game == null)
		{
			game = new GameSession();
		}

		prepareGame(level);
	}

	public final void playStatusSound(byte status)
	{
		if (isActive)
		{
			SoundManager.stop();

			if (GameSession.hasPendingStatus && GameSession.statusReady)
			{
				status = GameSession.pendingStatus;
			}

			// Statuses 1 and 4, 2 and 3, and 5 to 8 each share a track, with altSound choosing
			// between two for 5 to 8; the status passed in is replaced by a ready pending status.
			switch (status)
			{
				case 1:
				case 4:
					SoundManager.play(0x1c, -1);
					break;

				case 2:
				case 3:
					SoundManager.play(0x1d, -1);
					break;

				case 5:
				case 6:
				case 7:
				case 8:
					if (GameSession.altSound)
					{
						SoundManager.play(0x20, -1);
					}
					else
					{
						SoundManager.play(0x1f, -1);
					}
					break;
				default:
					SoundManager.play(0x1e, -1);
			}
		}
	}
}
