/*
 * Runs a game on a MIDP Canvas and drives it from its own thread. The constructor loads text,
 * sounds and the logo images, resets match state and starts the thread. run() then calls repaints
 * about every 120 ms. paint() turns the held key bits into this frame's new presses and dispatches
 * on GameState to one screen method. Each screen method draws, reads s_iKeyUsed and may set
 * GameState to move to another screen. Images are loaded a few per frame through the showCount
 * counter and dropped again by resetLOGO and resetImage. Match values such as Blood, enemyHP, MP,
 * the camera shake and GameOver are static so the hero and enemy objects can share them with this
 * class. One boolean flag is kept in a record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Holds one live instance in the static field instance, so the many static fields and helpers here
 * act as global game state for that single canvas.
 */
public class Game extends Canvas implements Runnable {

	/**
	 * Set by the constructor before the game thread starts; the static repaints() goes through it,
	 * so repaints must not be called before a Game is built.
	 */
	private static Game instance;

	/**
	 * Drawn with showActor(Camera_X) in every play-area state; its PlayerState and FrameCount are
	 * static on Actor and are reset by newGame and newCompete.
	 */
	private Actor hero = new Actor();
	static Enemy enemy = new Enemy();
	static Font font;
	static int FontHeight; 

	/**
	 * Player health, reset to 60. showKuang draws one 3-pixel bar for every 2 points and picks the
	 * head frame from it, so values above 60 would overflow the bar row.
	 */
	static int Blood; 					
											
	/**
	 * Opponent health on the same 0 to 60 scale as Blood; it is reset to 60 by both newGame and
	 * newCompete.
	 */
	static int enemyHP; 				
	/**
	 * Gauge value: showKuang uses it as a clip width growing leftward from x 128, so 74 fills x 54
	 * to 128. newGame sets 74, while ready and newCompete set 0.
	 */
	static int MP; 						
	static int behitTime; 				
	static boolean FullMP, SubMP;
	/**
	 * Counts down by one on each unpaused tick of run and stops at 0.
	 */
	static int BehitWaitTime = 0; 		
										
	static Random random = new Random();
	/**
	 * Screen code that paint dispatches on. 0 ends the run loop, 1 logo, 2/15/16/17 menu loading
	 * (each with its own next state), 3 menu, 4 selection, 5 intro pictures, 6 play, 7 pause, 8
	 * help, 9 about, 10 options, 11 mode select, 12 countdown, 13 tutorial, 14 match loading, 67
	 * flag check.
	 */
	static int GameState = 1; 			
	/**
	 * State that showText returns to when its right soft key is pressed; the menu and the pause
	 * screen store their own state here before opening help or about.
	 */
	int oldGameState = 0;

	/**
	 * Start time of the current tick; run waits until 120 ms have passed since this value.
	 */
	long m_lCurrentTime;
	
	/**
	 * Set by hideNotify and cleared by showNotify. While it is set, run keeps looping but does no
	 * counting and no repainting.
	 */
	boolean s_bGAME_PAUSED;

	/**
	 * s_iKeyDelay blocks keyPressed and keyRepeated while it is above 0; run lowers it by one per
	 * tick. s_iKeyCode holds the held key bits, s_iKeyBuffer the bits seen by the previous paint,
	 * and s_iKeyUsed the bits newly pressed this frame.
	 */
	static int s_iKeyDelay,
	// Keys
			s_iKeyCode, s_iKeyUsed, s_iKeyBuffer, s_iKeyReleased;

	/**
	 * Static because playSound is static and refuses to start a clip while the canvas is hidden.
	 */
	private static boolean hidden;
	/**
	 * The Graphics of the paint call in progress. Every static drawing helper draws through it, so
	 * those helpers are only valid while paint is running.
	 */
	static Graphics g2;

	
	/**
	 * Play-area size. The play-screen states translate by (32, 56), so with the 240x320 canvas the
	 * area gets equal margins: 32 + 176 + 32 = 240 and 56 + 208 + 56 = 320.
	 */
	static int ScreenWidth = 176;
	static int ScreenHeight = 208;
	static int Camera_X = 0;
	static int Camera_Y = 0;
	/**
	 * Remaining shake steps per axis. setActionScreen sets them to 6, and cameraScroll counts them
	 * down to -1 while moving the camera.
	 */
	static int s_iShakeY = 0;
	static int s_iShakeX = 0;
	static int SuperKill; 					
	static long BeginTime, EndTime;

	static Image PIC_gun; 				
	static Image PIC_King86, PIC_box, PIC_logo; 
											
	static Image PIC_menu; 				

	static Image PIC_menu3; 			


	static Image PIC_menuword; 			

	static Image PIC_background;
	static Image PIC_CG;

	Image PIC_selectPerson;
	Image PIC_randomKey;
	Image PIC_Blood; 					

	Image PIC_Kuang; 					
	Image PIC_head1; 					

	Image PIC_head2; 					

	Image PIC_MP; 						

	Image PIC_shibaiNumber;
	Image PIC_shibai; 					

	Image PIC_shengli; 					

	Image PIC_screen; 					

	static Image PIC_flash; 			

	static Image PIC_point;
	/**
	 * Three slots, one per SelectMode; Loading fills only the slot for the current SelectMode, and
	 * resetImage empties all three.
	 */
	static Image PIC_player, PIC_enemy[] = new Image[3];
	static Image PIC_number;
	/**
	 * Frame counter shared by inLOGO, ready, Loading and LoadingMenu. Each of them sets it back to
	 * 0 when it leaves, so the next one starts from its own first step.
	 */
	int showCount = 0;
	/**
	 * Counts down by one per unpaused tick in run, stopping at 0.
	 */
	static int PauseScreen = 0;
	static boolean s_bIsSound = true;
	static boolean TimeOver = false;

	/**
	 * Per-clip input streams and players, indexed like s_bySoundData; loadSounds fills them and
	 * playSound picks one by index.
	 */
	static ByteArrayInputStream[] bai = new ByteArrayInputStream[4];
	static Player[] player = new Player[4];
	public static String[] s_strSoundFormat = { "audio/x-tone-seq",
			"audio/midi", "audio/x-wav" };
	
	/**
	 * Pairs per clip: the even entry is the byte length read from the sound resource and the odd
	 * entry indexes s_strSoundFormat. Clip 0 is 3052 bytes with format 2, so it is created as
	 * "audio/x-wav".
	 */
	public static int s_iLen[] = { 3052, 2, 4066, 1, 519, 1, 973, 1 }; 
	public static byte[][] s_bySoundData = new byte[4][];
	public static byte[] s_byFormat = new byte[4];

		public String[] help;
		public String[] about;
	
	/**
	 * The order matters. The texts and the font are ready before anything is drawn, instance is
	 * set before repaints can be used, and newGame runs before the thread is started, so the first
	 * paint already sees reset state and the logo images.
	 */
	public Game() {
		setFullScreenMode(true);
		instance = this;
		help = loadText("help");
		about = loadText("about");
		DalogText = loadText("dalog");
		PersomAbout = loadTwoText("PersomAbout");
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		FontHeight = font.getHeight();
		loadSounds("/s.mid");
		initLOGO();
		newGame();
		new Thread(this).start();
	}

	/**
	 * Reads a resource named "/name.dat" that holds a short count followed by that many
	 * modified-UTF-8 strings. Any exception, including a missing resource, returns null.
	 */
	public String[] loadText(String name) { 
		try {
			// String.class is used only to reach getResourceAsStream; the path starts with a
			// slash, so it is taken from the root of the resources.
			DataInputStream dis = new DataInputStream(
					"s".getClass().getResourceAsStream("/" + name + ".dat"));
			int len = dis.readShort();
			String[] text = new String[len];
			for (int i = 0; i < len; i++) {
				text[i] = dis.readUTF();
			}
			dis.close();
			return text;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same resource layout as loadText, but nested: a short count of groups, and for each group a
	 * short count followed by its strings. It returns null after printing a message on any
	 * failure.
	 */
	public String[][] loadTwoText(String name) { 
		try {
			DataInputStream dis = new DataInputStream(
					"s".getClass().getResourceAsStream("/" + name + ".dat"));
			int len = dis.readShort();
			String[][] text = new String[len][];
			for (int i = 0; i < len; i++) {
				int len2 = dis.readShort();
				text[i] = new String[len2];
				for (int j = 0; j < len2; j++) {
					text[i][j] = dis.readUTF();
				}
			}
			dis.close();
			return text;
		} catch (Exception e) {
			System.out.println("ero");
		}
		return null;
	}

	/**
	 * Puts this canvas on the display of the MIDlet held in cMIDlet.instance.
	 */
	public final void startApp() {
		Display.getDisplay(cMIDlet.instance).setCurrent(this);
	}

	public static void quitApp() {
		Display.getDisplay(cMIDlet.instance).setCurrent(null);
	}


	/**
	 * A single try covers every load, so one failing image leaves the images after it null.
	 * PIC_screen and PIC_shibai are loaded here because they are needed before the play images are
	 * loaded.
	 */
	public void initLOGO() {
		try {
			PIC_King86 = Image.createImage("/king86.png");
			PIC_box = Image.createImage("/box.png");
			PIC_logo = Image.createImage("/logo.png");
			PIC_shibai = Image.createImage("/shibai2.png");
			PIC_screen = Image.createImage("/screen.png");
		} catch (IOException ex) {
		}
	}


	/**
	 * Drops only the three logo images and asks for garbage collection; PIC_screen stays, because
	 * every play-area state draws it.
	 */
	public void resetLOGO() {
		PIC_King86 = null;
		PIC_box = null;
		PIC_logo = null;
		System.gc();
	}


	/**
	 * Drops every menu and play image except PIC_screen and the logo images. It is called when
	 * Loading or LoadingMenu starts and when a match ends, so each screen loads again only what it
	 * needs.
	 */
	public void resetImage() {
		PIC_menu = null;
		PIC_menu3 = null;
		PIC_menuword = null;
		PIC_gun = null;
		PIC_selectPerson = null;
		PIC_CG = null;
		PIC_randomKey = null;
		PIC_background = null;
		PIC_enemy[0] = null;
		PIC_enemy[1] = null;
		PIC_enemy[2] = null;
		PIC_player = null;
		PIC_Blood = null;
		PIC_flash = null;
		PIC_number = null;
		PIC_MP = null;
		PIC_point = null;
		PIC_shibaiNumber = null;
		PIC_shibai = null;
		PIC_shengli = null;
		PIC_Kuang = null;
		PIC_head1 = null;
		PIC_head2 = null;
		System.gc();
	}

	/**
	 * Resets the match and tutorial state. The enemy fields are written directly on the shared
	 * static enemy.
	 */
	public static void newGame() {
		Camera_X = 0;
		Camera_Y = 0;
		s_iShakeX = 0;
		s_iShakeY = 0;
		BeginTime = 0;
		EndTime = 0;
		Actor.PlayerState = 0;		
		Actor.FrameCount = 0;
		enemy.Enemy_state = 0;		
		enemy.Frame = 0;  	
		enemy.FireCount = 0; 			
		enemy.TishiFrame = 0; 			
		enemy.showTishi = false; 		
		PauseCount = 0; 			
		SuperKill = 0; 				
		TimeOver = false; 			
		// Player health is refilled only in CompeteMode 0 or when called from the menu (GameState
		// 3). In the other modes Blood is carried from the previous match, and the defeat path
		// refills it itself.
		if (CompeteMode == 0 || GameState == 3) {
			Blood = 60; 			
		}
		enemyHP = 60; 				
		FullMP = false; 			
		SubMP = false; 				
		MP = 74; 					
		SuperKill = 0;
		GameOver = 0; 				
		OverCount = 8; 				
		teach_contr = 0;
		BehitFrame = 0; 			
		Behit = false;
	}

	/**
	 * Between-match reset used after a win or after the tutorial. Unlike newGame it leaves Blood,
	 * teach_contr and the hit flash alone, sets MP to 0, and sets enemy.attackcount to -1.
	 */
	public void newCompete() {
		Camera_X = 0;
		Camera_Y = 0;
		s_iShakeX = 0;
		s_iShakeY = 0;
		BeginTime = 0;
		EndTime = 0;
		Actor.PlayerState = 0;		
		hero.FrameCount = 0;
		enemy.Enemy_state = 0;		
		enemy.FireCount = 0; 		
		enemy.Frame = 0;
		enemy.attackcount = -1; 	
		PauseCount = 0; 			
		SuperKill = 0; 				
		TimeOver = false; 			
		enemyHP = 60; 				
		FullMP = false; 			
		SubMP = false; 				
		MP = 0; 					
		SuperKill = 0;
		GameOver = 0; 				
		OverCount = 8; 				
		enemy.TishiFrame = 0; 		
		enemy.showTishi = false; 	

	}

	/**
	 * Called once per tick through repaints. Only the branch for the current GameState draws and
	 * reads input, so each screen method runs exactly once per frame.
	 */
	protected void paint(Graphics g) {
		// keys newly pressed since the previous frame
		s_iKeyUsed = ~s_iKeyBuffer & s_iKeyCode;
		// The buffer is updated only after the edge mask is taken, so a key held over several
		// frames sets its s_iKeyUsed bit only on the first of them.
		s_iKeyBuffer = s_iKeyCode;
		g2 = g;
		// Each frame starts with the clip on the play area. The screen methods set their own
		// clips, and drawing outside one is lost.
		g2.setClip(0, 0, ScreenWidth, ScreenHeight);
		switch (GameState) {
		case 1:
			inLOGO();
			break;

		case 2:
		case 15:
		case 16:
		case 17:
			LoadingMenu();
			break;
		case 3:
			Menu();
			break;
		case 4: 						
			// Moves the origin so the 176x208 play area sits in the middle of the canvas.
			// Translating back by the current translation returns the origin to (0, 0) whatever
			// the screen method did, and showScreen then draws over the whole canvas.
			g2.translate(32, 56);
			SelectOption();
			g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
			showScreen();
			break;
		case 5: 						
			fillCanvas(0);
			// Step 4 of showCG draws the full-canvas menu picture, so it is the only step drawn
			// without the play-area offset.
			if (StateCG != 4) {
				g2.translate(32, 56);
			}
			showCG();
			g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
			break;
		case 6: 						
			g2.translate(32, 56);
			inGame();
			g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
			showScreen();
			break;
		case 7: 						
			g2.translate(32, 56);
			PauseGame();
			g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
			showScreen();
			break;

		case 8: 						
			showText(help, 120, 2);
			break;
		case 9: 						
			showText(about, 120, 2);
			break;
			case 10:
				Option();
				break;
		case 11: 						
			ShowSelectMode();
			break;
		case 12: 						
			g2.translate(32, 56);
			ready();
			g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
			showScreen();
			break;
		case 13: 						
			g2.translate(32, 56);
			teaching();
			g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
			showScreen();
			break;
		case 14: 							
			Loading();
			break;
		// Reached from ShowSelectMode after loadGame has read youxishoufei from the record store.
		case 67:
			youxishoufei();
			break;
		}
		// taps released before this frame have now been seen: they are no longer held
		s_iKeyCode &= ~s_iKeyReleased;
		s_iKeyReleased = 0;
	}

	/**
	 * Flag stored by saveGame and read back by loadGame. youxishoufei() only lets the selection
	 * screen open while it is true.
	 */
	public static boolean youxishoufei = false;
	/**
	 * While the flag is false this clears the screen each frame and calls MessBuy.MessageMoney
	 * with dialog ID 0, staying in state 67. Once the flag is true it starts a new game and opens
	 * the selection screen, forcing the first SelectMode in CompeteMode 1.
	 */
	public static void youxishoufei() {
		if (!youxishoufei) {
			clearRect(0);
			MessBuy.MessDalogID = 0;
			MessBuy.MessageMoney();
		} else {
			newGame();
			if (CompeteMode == 1) {
				SelectMode = 0;
			}
			GameState = 4;
		}

	}



	/**
	 * Drawn last, after the origin has been reset, so PIC_screen covers the whole canvas over the
	 * play area; it has to leave the centre visible for the play area to show.
	 */
	public void showScreen() {
		g2.setClip(0, 0, GameConst.width, GameConst.height);
		g2.drawImage(PIC_screen, 0, 0, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Tutorial step. Steps 0 to 4 advance when the enemy's attackcount matches them, and from step
	 * 5 each left soft key opens the next dialog.
	 */
	static int teach_contr = 0;	
	/**
	 * Tutorial frame: the play scene is drawn but no GameOver check runs. While a dialog is open,
	 * showDalog takes the fire key and nothing else here reacts. The right soft key skips the rest
	 * and goes to menu loading (15), which leads on to mode select.
	 */
	public void teaching() {
		showMap(Camera_X, Camera_Y);
		enemy.showEnemy();
		hero.showActor(Camera_X);
		cameraScroll();
		showKuang();
		showBehit();
		showKuang();
		showBehit();
		if (s_bMoive) {
			showDalog();
			return;
		}
		if ((s_iKeyUsed & GameConst.KEY_SOFT_LEFT) != 0) {	
			if (teach_contr > 4) {
				// Eleven dialogs exist, one per DalogEnd entry, so once Daloging reaches 11 the
				// tutorial ends instead of opening a dialog past the table.
				if (Daloging >= 11) {
					GameState = 15;
					teach_contr = 0;
					Daloging = 0;
					pageCount = 0;
					newCompete();
				} else {
					teach_contr++;
					s_bMoive = true;
				}
			} else if (enemy.attackcount == teach_contr) {
				teach_contr++;
			}
		} else if ((s_iKeyUsed & GameConst.KEY_SOFT_RIGHT) != 0) {
			s_bMoive = false;
			GameState = 15;
			teach_contr = 0;
			Daloging = 0;
			pageCount = 0;
			newCompete();
		}
		drawBottomText("下一项", "跳过");
	}


	/**
	 * Countdown before a match. Frame 0 clears the area and resets the game, then frames 1 to 49
	 * draw the scene with a digit or the start text, and at 50 play begins (state 6).
	 */
	public void ready() {
		if (showCount == 0) {
			fillScreen(0);
			resetLOGO(); 
			newGame();
			MP = 0; 
		} else if (showCount > 0) {
			showMap(Camera_X, Camera_Y);
			enemy.showEnemy();
			hero.showActor(Camera_X);
			cameraScroll();
			showKuang();
			// One digit every 5 frames: showCount 1 to 4 gives 8, 40 to 44 gives 0, and from 45
			// the digit is negative, so the text is drawn instead.
			int digit = 8 - showCount / 5;
			if (digit >= 0) {
				// The clip is one 26x32 cell, and shifting the strip left by 26 * digit brings
				// digit's cell into it. For digit 3 the strip starts 78 pixels left of the cell.
				g2.setClip((ScreenWidth - 26) >> 1, (ScreenHeight - 32) >> 1,
						26, 32);
				g2.drawImage(PIC_shibaiNumber,
						((ScreenWidth - 26) >> 1) - 26 * digit,
						(ScreenHeight - 32) >> 1, Graphics.TOP
								| Graphics.LEFT);
			} else {
				renderText("比赛开始",
						(ScreenWidth - font.stringWidth("比赛开始")) / 2, ScreenHeight >> 1, 0xff0000, 0xFFFFFF, 
						Graphics.TOP | Graphics.LEFT);
			}
			switch (showCount)
			{
				case 50:
					showCount = 0;
					GameState = 6;
					return;
			}
		}
		showCount++;
	}

	/**
	 * Mode picker on the full canvas. Up or 2 and down or 8 cycle CompeteMode through 0, 1, 2 with
	 * wraparound, and fire, 5 or the left soft key load the stored flag and go to state 67.
	 */
	public void ShowSelectMode() {
		fillCanvas(0);
		g2.drawImage(PIC_menu, 0, 0, Graphics.TOP | Graphics.LEFT);
		g2.drawImage(PIC_menu3, 120, 274, Graphics.HCENTER | Graphics.TOP);
		g2.drawImage(PIC_menuword, 120, 4, Graphics.HCENTER | Graphics.TOP);
		if (CompeteMode == 0) {
			renderText("友谊赛",
					(GameConst.width - font.stringWidth("友谊赛")) / 2, 278, 0,
                    0xFFFFFF,Graphics.TOP |Graphics.LEFT); 
		} else if (CompeteMode == 1) {
			renderText("争霸赛",
					(GameConst.width - font.stringWidth("争霸赛")) / 2, 278, 0,
                    0xFFFFFF,Graphics.TOP |Graphics.LEFT); 
		} else if (CompeteMode == 2) {
			renderText("练习", (GameConst.width - font.stringWidth("练习")) / 2, 
					278, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
		}
		// 1024|4 and 2048|256 are the same pairs as KEY_UP and KEY_DOWN; 16416 is 16384|32, the
		// fire pair, and 32768 is the left soft key bit.
		if ((s_iKeyUsed & 1024) != 0 || (s_iKeyUsed & 4) != 0) {
			CompeteMode--;
			if (CompeteMode < 0) {
				CompeteMode = 2;
			}
		}
		if ((s_iKeyUsed & 2048) != 0 || (s_iKeyUsed & 256) != 0) {
			CompeteMode++;
			if (CompeteMode > 2) {
				CompeteMode = 0;
			}
		}
		if ((s_iKeyUsed & 16416) != 0 || (s_iKeyUsed & 32768) != 0) {
			switch (CompeteMode) {
			case 0:
				loadGame();
				GameState = 67;
				break;
			case 1:
				loadGame();
				GameState = 67;
				break;
			case 2:
				loadGame();
				GameState = 67;
				break;
			}
		}

	}

	/**
	 * Shared frame counter. showCG uses it for slide positions and timers, and SelectOption uses
	 * it to bob the gun, so each place resets it to 0 before handing over.
	 */
	int CG_x = 0;
	int CG_step = 44;
	int StateCG = 0;

	/**
	 * Intro pictures in five steps. Steps 0 to 2 slide in one 61-pixel strip of PIC_CG each, step
	 * 3 holds the full picture, and step 4 shows the menu picture with a blinking prompt until any
	 * key is held.
	 */
	public void showCG() {
		switch (StateCG) {
		case 0:

			// CG_x is increased before it is tested. With a step of 44 the strip is drawn at 44,
			// 88 and 132 (image x -132, -88, -44), the area is white at 176 and 220, and at 264
			// the next step starts.
			CG_x += CG_step;
			g2.setClip(0, 7, 176, 61);
			if (CG_x < 176) {
				g2.drawImage(PIC_CG, CG_x - 176, 7, Graphics.TOP
						| Graphics.LEFT);
			} else if (CG_x <= 176 + CG_step) {
				g2.setColor(0xFFFFFF);
				g2.fillRect(0, 7, 176, 61);
			} else {
				StateCG++;
				CG_x = 0;
			}
			break;
		case 1:
			g2.setClip(0, 7, 176, 61);
			g2.drawImage(PIC_CG, 0, 7, Graphics.TOP | Graphics.LEFT);

			CG_x += CG_step;
			g2.setClip(0, 75, 176, 61);
			if (CG_x < 176) {
				// The second strip comes in from the right. Drawing the image at y 14 inside the
				// band starting at y 75 shows image rows from 61 on; the third band at 142 with
				// the image at 20 shows rows from 122.
				g2.drawImage(PIC_CG, 176 - CG_x, 14, Graphics.TOP
						| Graphics.LEFT);
			} else if (CG_x <= 176 + CG_step) {
				g2.setColor(0xFFFFFF);
				g2.fillRect(0, 75, 176, 61);
			} else {
				StateCG++;
				CG_x = 0;
			}
			break;
		case 2:
			g2.setClip(0, 7, 176, 61);
			g2.drawImage(PIC_CG, 0, 7, Graphics.TOP | Graphics.LEFT);
			g2.setClip(0, 75, 176, 61);
			g2.drawImage(PIC_CG, 0, 14, Graphics.TOP | Graphics.LEFT);

			CG_x += CG_step;
			g2.setClip(0, 142, 176, 61);
			if (CG_x < 176) {
				g2.drawImage(PIC_CG, CG_x - 176, 20, Graphics.TOP
						| Graphics.LEFT);
			} else if (CG_x <= 176 + CG_step) {
				g2.setColor(0xFFFFFF);
				g2.fillRect(0, 142, 176, 61);
			} else {
				StateCG++;
				CG_x = 0;
			}
			break;
		case 3:
			g2.setClip(0, 7, 176, 61);
			g2.drawImage(PIC_CG, 0, 7, Graphics.TOP | Graphics.LEFT);
			g2.setClip(0, 75, 176, 61);
			g2.drawImage(PIC_CG, 0, 14, Graphics.TOP | Graphics.LEFT);
			g2.setClip(0, 142, 176, 61);
			g2.drawImage(PIC_CG, 0, 20, Graphics.TOP | Graphics.LEFT);
			// Holds the full picture for 6 frames (CG_x 1 to 5 draw, 6 fills white) before the
			// menu step.
			CG_x++;
			if (CG_x > 5) {
				fillScreen(0xFFFFFF);
				CG_x = 0;
				StateCG++;
			}
			break;
		case 4:
			g2.setClip(0, 0, GameConst.width, GameConst.height);
			g2.drawImage(PIC_menu, 0, 0, Graphics.TOP | Graphics.LEFT);
			g2.setClip(0, 16, GameConst.width, 52);
			g2.drawImage(PIC_randomKey, 120, 16, Graphics.HCENTER
					| Graphics.TOP);
			CG_x++;
			// The prompt is drawn on 3 frames out of every 6 (CG_x % 6 of 0, 1 or 2), which makes
			// it blink.
			if (CG_x % 6 < 3) {
				g2.setClip(0, 286, ScreenWidth, 14);
				g2.drawImage(PIC_randomKey, 120, 234,
						Graphics.HCENTER | Graphics.TOP);
			}
			// Tests the held key bits, not new presses, so a key still held from earlier also ends
			// the intro. The stop comes before playSound because playSound does nothing while any
			// clip is playing.
			if (s_iKeyCode != 0) {
				fillCanvas(0xFFFFFF);
				GameState = 3;
				CG_x = 0;
				StateCG = 0;
				stopPlaying();
				playSound(0);
			}
			break;
		}
	}


	String[] PauseMenu = { "返回游戏", "游戏声音", "游戏帮助", "返回主菜单", "退出游戏" };
	static int PauseCount = 0;
	String sound = "";
	int[] xx = { 0, 176, 0, 176 };
	int[] yy = { 60, 60, 140, 140 };

	/**
	 * Pause overlay on top of the frozen scene. The black box is one row taller than the item
	 * list, and items start half a row below its top. For example, with FontHeight 14 each row is
	 * 16 pixels, the box is 96 tall at y 56, and the items start at y 64.
	 */
	public void PauseGame() {
		showMap(Camera_X, Camera_Y);
		hero.showActor(Camera_X);
		// Reset to 0 each frame and set to 7 only on navigation, sound toggle or help, so help and
		// the toggle always come back to this pause screen.
		oldGameState = 0;
		g2.setClip(0, (ScreenHeight - (FontHeight + 2) * (PauseMenu.length + 1)) >> 1,
				ScreenWidth, (FontHeight + 2) * (PauseMenu.length + 1));
		g2.setColor(0);
		g2.fillRect(0, (ScreenHeight - (FontHeight + 2) * (PauseMenu.length + 1)) >> 1, ScreenWidth,
				(FontHeight + 2) * (PauseMenu.length + 1));
		for (int i = 0; i < PauseMenu.length; i++) {
			if (i == 1) {
				sound = s_bIsSound ? "开" : "关";
			} else {
				sound = "";
			}
			if (PauseCount == i) {
				renderText((PauseMenu[i] + sound),
						(ScreenWidth - font.stringWidth(PauseMenu[i] + sound)) / 2,
						((ScreenHeight - (FontHeight + 2) * PauseMenu.length) >> 1)
								+ i * (FontHeight + 2), 0x7797FF, 7285,
						Graphics.TOP | Graphics.LEFT);
			} else {
				renderText((PauseMenu[i] + sound),
						(ScreenWidth - font.stringWidth(PauseMenu[i] + sound)) / 2,
						((ScreenHeight - (FontHeight + 2) * PauseMenu.length) >> 1)
								+ i * (FontHeight + 2), 0, 0xffffff,
						Graphics.TOP | Graphics.LEFT);
			}
		}
		// Up and down wrap around the items.
		if (isUpPressed()) {
			oldGameState = GameState;
			PauseCount--;
			if (PauseCount < 0) {
				PauseCount = PauseMenu.length - 1;
			}
		}
		if (isDownPressed()) {
			oldGameState = GameState;
			PauseCount++;
			if (PauseCount > PauseMenu.length - 1) {
				PauseCount = 0;
			}
		}
		if ((s_iKeyUsed & GameConst.KEY_SOFT_RIGHT) != 0) {
			GameState = 6;
		}
		if ((s_iKeyUsed & GameConst.KEY_FIRE) != 0 || (s_iKeyUsed & GameConst.KEY_SOFT_LEFT) != 0) {
			switch (PauseCount) {
			case 0:
				GameState = 6;
				break;
			case 1:
				oldGameState = GameState;
				s_bIsSound = !s_bIsSound;
				stopPlaying();
				break;
			case 2:
				oldGameState = GameState;
				GameState = 8;
				break;
			case 3:
				// State 17 reloads the menu images and then opens the main menu; state 0 ends the
				// run loop, after which run destroys the MIDlet.
				GameState = 17;
				break;
			case 4:
				GameState = 0;
				break;
			}
		}
	}


	/**
	 * Index 0 to 2 of the chosen character. It picks the enemy image in Loading, the head row in
	 * showKuang and the text group in PersomAbout, and after each win in CompeteMode 1
	 * showGameOver moves it to the next opponent.
	 */
	static int SelectMode = 0; 
	/**
	 * Press feedback for the two arrows: a press sets one to 1, which draws the next 21-pixel
	 * frame of PIC_point for one frame, and the next frame counts it back to 0.
	 */
	int Selectpoint1 = 0;
	int Selectpoint2 = 0;
	int Page = 0;
	String[][] PersomAbout;

	/**
	 * Character selection. It draws the portrait, four fixed-length stat bars per character, three
	 * lines of description per page, and the arrows. Left, right and back work only in CompeteMode
	 * 0, while paging and confirm work in every mode; confirm goes to match loading (14).
	 */
	public void SelectOption() {
		fillScreen(0);
		g2.setClip(32, 0, 113, 78);
			// The portrait sheet holds 113-pixel-wide cells side by side, and the clip shows cell
			// SelectMode at x 32.
			g2.drawImage(PIC_selectPerson, 32-(113 * SelectMode), 0,
				Graphics.TOP | Graphics.LEFT);
		g2.setClip(0, 77, ScreenWidth, 61);
		g2.drawImage(PIC_CG, 0, 77 - SelectMode * 61, Graphics.TOP
				| Graphics.LEFT);
		g2.setClip(2, 79, ScreenWidth, 61);
		g2.drawImage(PIC_CG, 2, -174, Graphics.TOP | Graphics.LEFT);
		g2.setClip(0, 139, ScreenWidth, 69);
		g2.drawImage(PIC_CG, 0, -44, Graphics.TOP | Graphics.LEFT);
		// CG_x++ % 2 moves the gun down one pixel on every other frame.
		g2.drawImage(PIC_gun, 64, 201 + (CG_x++ % 2),
				Graphics.TOP | Graphics.LEFT);

		g2.setClip(0, 0, ScreenWidth, ScreenHeight);
		if (SelectMode == 0) {
            g2.setColor(0xffea00);
			g2.fillRect(29, 87, 42, 2);
            g2.setColor(0xc100b6);
			g2.fillRect(29, 100, 58, 2);
            g2.setColor(0xff0000);
			g2.fillRect(29, 113, 46, 2);
            g2.setColor(0x36ff00);
			g2.fillRect(29, 126, 14, 2);
		} else if (SelectMode == 1) {

            g2.setColor(0xffea00);
			g2.fillRect(29, 87, 30, 2);
            g2.setColor(0xc100b6);
			g2.fillRect(29, 100, 31, 2);
            g2.setColor(0xff0000);
			g2.fillRect(29, 113, 40, 2);
            g2.setColor(0x36ff00);
			g2.fillRect(29, 126, 42, 2);
		} else if (SelectMode == 2) {
            g2.setColor(0xffea00);
			g2.fillRect(29, 87, 55, 2);
            g2.setColor(0xc100b6);
			g2.fillRect(29, 100, 42, 2);
            g2.setColor(0xff0000);
			g2.fillRect(29, 113, 38, 2);
            g2.setColor(0x36ff00);
			g2.fillRect(29, 126, 11, 2);
		}
		g2.setColor(0);
		g2.setFont(font);
		// Page p shows strings 3p to 3p+2 of the current group, so each group needs at least 3
		// strings per page that can be reached.
		for (int i = 0; i < 3; i++) {
			g2.drawString(PersomAbout[SelectMode][i + Page * 3], 6, 143 + i
                    * FontHeight, Graphics.TOP | Graphics.LEFT);
		}
		if (CompeteMode == 0) {
			g2.setClip(1, 23, 21, 32);
			g2.drawImage(PIC_point, 1 - Selectpoint1 * 21, 23, Graphics.TOP
					| Graphics.LEFT);
			g2.setClip(155, 23, 21, 32);
			g2.drawRegion(PIC_point, 0, 0, PIC_point.getWidth(), PIC_point
					.getHeight(), Sprite.TRANS_MIRROR, 70 + Selectpoint2 * 21,
					23, Graphics.TOP | Graphics.LEFT);

			if (Selectpoint1 > 0) {
				Selectpoint1--;
			}

			if (Selectpoint2 > 0) {
				Selectpoint2--;
			}
			if ((s_iKeyUsed & GameConst.KEY_LEFT) != 0) {
				SelectMode--;
				Selectpoint1 = 1;
				if (SelectMode < 0) {
					SelectMode = 2;
				}
				Page = 0;
			}
			if ((s_iKeyUsed & GameConst.KEY_RIGHT) != 0) {
				SelectMode++;
				Selectpoint2 = 1;
				if (SelectMode > 2) {
					SelectMode = 0;
				}
				Page = 0;
			}
			if ((s_iKeyUsed & GameConst.KEY_SOFT_RIGHT) != 0) {
				CG_x = 0;
				GameState = 3;
				Page = 0;
			}
		}
		if ((s_iKeyUsed & GameConst.KEY_UP) != 0 && Page > 0) {
			Page--;
		}

		if ((s_iKeyUsed & GameConst.KEY_DOWN) != 0
				&& Page < (PersomAbout[SelectMode].length / 3 - 1)) {
			Page++;
		}
		if ((s_iKeyUsed & GameConst.KEY_FIRE) != 0 || (s_iKeyUsed & GameConst.KEY_SOFT_LEFT) != 0) {
			CG_x = 0;
			GameState = 14;
			Page = 0;
		}
	}

	/**
	 * Game loop. Each tick lowers the delay counters, paints one frame synchronously and spins
	 * until 120 ms have passed since the tick began. When GameState becomes 0 the loop ends and
	 * the MIDlet is destroyed from this thread.
	 */
	public void run() {
		while (GameState != 0) {

			Thread.yield();
			if (!s_bGAME_PAUSED) {
				if (s_iKeyDelay > 0)
					s_iKeyDelay--;
				if (PauseScreen > 0)
					PauseScreen--;
				if (BehitWaitTime > 0) {
					BehitWaitTime--;
				}
				m_lCurrentTime = System.currentTimeMillis();
				// repaints also calls serviceRepaints, so the frame is finished before the timing
				// wait starts and the frame time includes the painting.
				repaints();

				if (!hidden) {
					// The wait ends early only when elapsed is negative (the clock set back).
					long elapsed;

					// hold each frame to about 120 ms
					do {
						Thread.yield();
					} while ((elapsed = (System.currentTimeMillis() - m_lCurrentTime)) < 120L
							&& elapsed >= 0L);
				}
			}
		}
		cMIDlet.instance.destroyApp(true);
	}

	/**
	 * Stores the single youxishoufei flag as one record in the record store, overwriting record 1
	 * when it exists and adding it otherwise. If writing the bytes fails, data stays null and the
	 * store step ends in the caught exception.
	 */
	public static void saveGame() {
		
		byte[] data = null;
		try {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			DataOutputStream Dos = new DataOutputStream(baos);
			Dos.writeBoolean(youxishoufei);
			data = baos.toByteArray();
			baos.close();
			Dos.close();
		} catch (Exception ex) {

		}

		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("MMKPBa", true);

			if (rs.getNumRecords() > 0) {

				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs = null;
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads the flag back from record 1. With no record, or on any error, youxishoufei keeps its
	 * current value.
	 */
	public static void loadGame() {

		RecordStore rs = null;
		byte[] data;
		try {
			rs = RecordStore.openRecordStore("MMKPBa", true);

			if (rs.getNumRecords() > 0) {
				data = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream Dis = new DataInputStream(bais);

				youxishoufei = Dis.readBoolean();

				Dis.close();
				rs = null;
			}
		} catch (Exception ex) {
		}
	}


	/**
	 * Stops all sound and pauses the loop. A running match is switched to the pause menu, so
	 * returning shows that menu instead of resuming play at once.
	 */
	protected void hideNotify() {
		stopPlaying();
		hidden = true;
		s_bGAME_PAUSED = true;
		if (GameState == 6) {
			GameState = 7;
		}
	}

	protected void showNotify() {
		s_bGAME_PAUSED = false;
		hidden = false;
	}

	/**
	 * True only for a key first pressed in this frame.
	 */
	static boolean DO_KEY(int key) {
		if ((s_iKeyUsed & key) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces all held bits with the one for this key, so only one key counts as held at a time.
	 * An unmapped key maps to 0 and so drops whatever was held.
	 */
	public void keyPressed(int keyCode) {
		if (s_iKeyDelay > 0) {
			return;
		}

		s_iKeyCode = keyToCode(keyCode);

	}

	public void keyReleased(int keyCode) {
		int keyBit = keyToCode(keyCode);
		// Keys already seen by paint are cleared here. A key released before any frame saw it
		// keeps its bit in s_iKeyCode, so a tap shorter than a frame still counts as a new press
		// on the next paint. Its bit is also added to s_iKeyReleased, and the end of that paint
		// clears it from s_iKeyCode, so the key is no longer held and its next press is new.
		if ((s_iKeyBuffer & keyBit) != 0) {
			s_iKeyCode &= ~keyBit;
		} else {
			s_iKeyReleased |= keyBit;
		}
	}

	/**
	 * Sets the same bit as the press. paint makes a new press only from bits missing in the
	 * previous frame, so auto-repeat of a held key does not fire again.
	 */
	public void keyRepeated(int keyCode) {

		if (s_iKeyDelay > 0) {
			return;
		}

		s_iKeyCode = keyToCode(keyCode);
	}

	// maps a device key code to the game's key bit
	private static int keyToCode(int keyCode) {
		// Digit, '*' and '#' codes are the standard Canvas key codes; negative codes depend on the
		// handset. The GameConst masks pair a direction with a digit: KEY_UP = 1024|4 (up or 2),
		// KEY_DOWN = 2048|256 (down or 8), KEY_LEFT = 4096|16 (left or 4), KEY_RIGHT = 8192|64
		// (right or 6), KEY_FIRE = 16384|32 (-5 or 5). KEY_SOFT_LEFT comes only from -6 and
		// KEY_SOFT_RIGHT only from -7.
		switch (keyCode) {

		case 49:	
			return 2;
		case 52:	
			return 16;
		case 53:	
			return 32;
		case 54:	
			return 64;
		case 50:	
			return 4;
		case 35:	
			return 524288;
		case 56:	
			return 256;
		case 55:	
			return 128;
		case 57:	
			return 512;
		case 42:	
			return 262144;
		case 48:	
			return 1;
		case 51:	
			return 8;

		case -7: 	
			return 65536;
		case -6: 	
			return 32768;

		case -1: 	
			return 1024;
		case -3: 	
			return 4096;
		case -2: 	
			return 2048;
		case -4: 	
			return 8192;
		case -5: 	
			return 16384;
		default:
			return 0;
		}
	}

	/**
	 * Static entry point that paints through the single instance and waits until the paint is
	 * done.
	 */
	public static void repaints() {
		instance.repaint();
		instance.serviceRepaints();
	}

	/**
	 * End-of-match phase read by inGame and showGameOver: 0 is playing, 1 and 2 are the defeat
	 * countdown and banner, 3 and 4 the victory picture and banner.
	 */
	static int GameOver = 0;
	/**
	 * One play frame. GameOver is checked again at the end: if it turned nonzero during this
	 * frame's enemy or actor update, the play images are freed at once, and showGameOver loads its
	 * own pictures from the next frame on.
	 */
	public void inGame() {
		fillScreen(0);
		if (GameOver != 0) {
			showGameOver();
			return;
		}
		if (behitTime > 0) {
			behitTime--;
		}
		showMap(Camera_X, Camera_Y);
		enemy.showEnemy();
		hero.showActor(Camera_X);
		cameraScroll();
		showKuang();
		showBehit();
		if ((s_iKeyUsed & GameConst.KEY_SOFT_LEFT) != 0) {
			GameState = 7;
		}
		if (GameOver != 0) {
			resetImage();
		}
	}

	static int OverCount = 8;
	/**
	 * Drives the end-of-match screens. SleepTime paces them, so their frame counts depend on the
	 * shared timeCount.
	 */
	public void showGameOver() {
		if (GameOver == 1) {
			// Loaded here on demand because resetImage has just freed them.
			if (PIC_shibaiNumber == null) {
				try {
					PIC_shibai = Image.createImage("/shibai2.png");
					PIC_shibaiNumber = Image.createImage("/shibai.png");
				} catch (IOException ex) {
				}
			}
			g2.drawImage(PIC_shibai, 0, 0, Graphics.TOP | Graphics.LEFT);
			g2.setClip((ScreenWidth - 26) >> 1, (ScreenHeight - 32) >> 1, 26,
					32);
			g2.drawImage(PIC_shibaiNumber, ((ScreenWidth - 26) >> 1) - 26
					* OverCount, (ScreenHeight - 32) >> 1, Graphics.TOP
					| Graphics.LEFT);
			// The digit moves every 6 frames from 8 down to 0; when OverCount falls below 0 the
			// banner phase starts.
			if (SleepTime(6)) {
				OverCount--;
				if (OverCount < 0) {
					GameOver = 2;
				}
			}
		} else if (GameOver == 2) {
			// Shows the 81-pixel-wide part of the strip starting at x 234, just past the nine
			// 26-pixel digit cells (9 * 26 = 234). It drops 10 pixels per frame from OverCount -1
			// until it is held at 123 for 20 frames.
			g2.setClip((ScreenWidth - 81) >> 1, OverCount - 32, 81, 32);
			g2.drawImage(PIC_shibaiNumber, ((ScreenWidth - 81) >> 1) - 234,
					OverCount - 32, Graphics.TOP | Graphics.LEFT);
			OverCount += 10;
			if (OverCount > 123) {
				OverCount = 123;
				if (SleepTime(20)) {
					// Defeat refills the player's health and goes back to the menu through the
					// menu loading state.
					Blood = 60;
					GameOver = 0;
					OverCount = 8;
					GameState = 17;
				}
			}
		} else if (GameOver == 3) {
			if (PIC_shengli == null) {
				try {
					PIC_shengli = Image.createImage("/shengli.png");
				} catch (IOException ex) {
				}
			}
			g2.setClip((ScreenWidth - 115) >> 1, (ScreenHeight - 81) >> 1,
					115, 81);
			g2.drawImage(PIC_shengli, (ScreenWidth - 115) >> 1,
					(ScreenHeight - 81) >> 1, Graphics.TOP | Graphics.LEFT);
			if (SleepTime(20)) {
				GameOver = 4;
				OverCount = 0;
			}
		} else if (GameOver == 4) {

			g2.setClip((ScreenWidth - 115) >> 1, (ScreenHeight - 81) >> 1,
					115, 81);
			
			g2.drawImage(PIC_shengli, (ScreenWidth - 115) >> 1,
					(ScreenHeight - 81) >> 1, Graphics.TOP | Graphics.LEFT);
			// The banner is the part of PIC_shengli below its first 81 rows: the image is drawn 81
			// pixels above the clip, which is 36 tall.
			g2.setClip((ScreenWidth - 83) >> 1, OverCount - 36, 83, 36);
			g2.drawImage(PIC_shengli, (ScreenWidth - 83) >> 1, OverCount - 36
					- 81, Graphics.TOP | Graphics.LEFT);
			OverCount += 10;
			if (OverCount > 122) {
				OverCount = 122;
				if (SleepTime(20)) {
					newCompete();

					// A friendly match, or the last opponent in CompeteMode 1, goes back to the
					// menu. Otherwise, while SelectMode is below 2, the next opponent is chosen
					// and state 16 reloads the menu images before reopening selection.
					if (CompeteMode == 0
							|| (CompeteMode == 1 && SelectMode >= 2)) {

						GameState = 17;
					} else {
						if (SelectMode < 2) {
							SelectMode++;
							GameState = 16;
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the shake counters while no dialog is open. From 6 the offsets alternate -4 and +4
	 * (6, 4, 2 give -4; 5, 3, 1 give +4), adding up to 0. At 0 the axis is set back to 0, and at
	 * -1 it stops.
	 */
	public void cameraScroll() {

		if (s_bMoive) {
			return;
		}
		if (s_iShakeY >= 0) {

			if (s_iShakeY == 0) {
				Camera_Y = 0;
			} else {
				Camera_Y += (s_iShakeY % 2 != 1) ? -4 : 4;
			}
			s_iShakeY--;
		}
		if (s_iShakeX >= 0) {
			if (s_iShakeX == 0) {
				Camera_X = 0;
			} else {
				Camera_X += (s_iShakeX % 2 != 1) ? -4 : 4;
			}
			s_iShakeX--;
		}
	}

	/**
	 * Type 0 starts a horizontal shake only when the camera is not already shifted sideways; type
	 * 1 always restarts the vertical shake.
	 */
	public static void setActionScreen(int type) {
		switch (type) {
		case 0:
			if (Camera_X == 0) {
				s_iShakeX = 6;
			}
			break;
		case 1:
			s_iShakeY = 6;
			break;
		}
	}

	static int BehitFrame = 0;
	static boolean Behit = false; 		
	/**
	 * Hit flash over two frames: a red grid first, then eight nested red frames, after which Behit
	 * is cleared.
	 */
	public void showBehit() {
		if (!Behit) {
			return;
		}
		g2.setClip(0, 0, ScreenWidth, ScreenHeight);
		g2.setColor(0xff0000);
		if (BehitFrame == 0) {
			// The loop runs over the 208-pixel height, so vertical lines are drawn only while i is
			// still within the 176-pixel width.
			for (int i = 0; i < ScreenHeight; i += 2) {
				g2.drawLine(0, i, ScreenWidth, i);
				if (i < ScreenWidth) {
					g2.drawLine(i, 0, i, ScreenHeight);
				}
			}
		} else if (BehitFrame == 1) {
			for (int i = 0; i < 16; i += 2) {
				g2.drawRect(i, i, ScreenWidth - (i * 2), ScreenHeight - (i * 2));
			}
		}
		BehitFrame++;
		if (BehitFrame > 1) {
			BehitFrame = 0;
			Behit = false;
		}
	}

	/**
	 * HUD. PIC_Kuang is drawn twice under clips at the top left and once rotated 180 degrees at
	 * the bottom right, followed by the heads, the gauge and both health rows.
	 */
	public void showKuang() {
		g2.setClip(0, 0, 172, 25);
		g2.drawImage(PIC_Kuang, 0, 0, Graphics.TOP | Graphics.LEFT);

		g2.setClip(0, 25, 40, 20);
		g2.drawImage(PIC_Kuang, 0, 0, Graphics.TOP | Graphics.LEFT);

		g2.setClip(0, 0, ScreenWidth, ScreenHeight);
		g2.drawRegion(PIC_Kuang, 0, 0, PIC_Kuang.getWidth(), PIC_Kuang
				.getHeight(), Sprite.TRANS_ROT180, ScreenWidth,
				ScreenHeight, Graphics.BOTTOM | Graphics.RIGHT);

		g2.setClip(3, 5, 34, 32);
		// The head frame comes from (hp - 1) / 20: 60 gives 2, so frame 0; 40 gives frame 1; 1 to
		// 20 give frame 2, and 0 also gives frame 2 because integer division rounds toward zero.
		// The enemy's row is SelectMode.
		g2.drawImage(PIC_head2, 3 - (34 * (2 - (enemyHP - 1) / 20)), 5 - (32 * SelectMode),
				Graphics.TOP | Graphics.LEFT);

		g2.setClip(ScreenWidth - 3 - 34, ScreenHeight - 6 - 32, 34, 32);
		g2.drawImage(PIC_head1, ScreenWidth - 3 - 34 - (34 * (2 - (Blood - 1) / 20)),
				ScreenHeight - 6 - 32, Graphics.TOP | Graphics.LEFT);

		// The gauge clip runs from 128 - MP to 128, so it grows leftward. While MP is above 0,
		// FullMP flips every frame, and the image moves up 5 pixels inside the fixed 5-pixel clip,
		// showing another band of rows, which makes the gauge flicker.
		g2.setClip(128 - MP, 176, MP, 5);

		if (FullMP) {
			g2.drawImage(PIC_MP, 54, 171, Graphics.TOP | Graphics.LEFT);
			if (MP > 0) {
				showPic(PIC_number, 360, false, false);
			}
		} else {
			g2.drawImage(PIC_MP, 54, 176, Graphics.TOP | Graphics.LEFT);
			if (MP > 0) {
				showPic(PIC_number, 359, false, false);
			}
		}
		if (MP > 0) {
			FullMP = !FullMP;
		}
		for (int i = 0; i < enemyHP / 2; i++) {
			g2.setClip(39 + (i * 4), 4, 3, 17);
			g2.drawImage(PIC_Blood, 39 + (i * 4), 4, Graphics.TOP
					| Graphics.LEFT);
		}
		for (int i = 0; i < Blood / 2; i++) {
			g2.setClip(18 + (i * 4), 187, 3, 17);
			g2.drawImage(PIC_Blood, 18 + (i * 4), 187, Graphics.TOP
					| Graphics.LEFT);
		}
		// An odd value adds one slot after the full bars, with the image drawn 3 pixels left so
		// its columns 3 to 5 show. Blood 7 gives bars at 18, 22 and 26 and the half slot at 30.
		if (Blood % 2 != 0) {
			g2.setClip(18 + (Blood / 2 * 4), 187, 3, 17);
			g2.drawImage(PIC_Blood, 15 + (Blood / 2 * 4), 187, Graphics.TOP
					| Graphics.LEFT);
		}
		if (enemyHP % 2 != 0) {
			g2.setClip(39 + (enemyHP / 2 * 4), 4, 3, 17);
			g2.drawImage(PIC_Blood, 36 + (enemyHP / 2 * 4), 4, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * Centres the background on the play area and moves it against the camera offsets.
	 */
	public void showMap(int x, int y) {
		g2.setClip(0, 0, ScreenWidth, ScreenHeight);
		g2.drawImage(PIC_background, (ScreenWidth >> 1) - x,
				(ScreenHeight >> 1) - y, Graphics.HCENTER | Graphics.VCENTER);
	}

	int timeCount = 0;
	/**
	 * Returns true on every time-th call and otherwise false; for SleepTime(6) that is calls 6, 12
	 * and so on. The counter is shared, so only one caller should be counting at a time.
	 */
	public boolean SleepTime(int time) {
		timeCount++;
		if (timeCount >= time) {
			timeCount = 0;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * MenuItem is the item shown at the bottom. MenuState counts the opening bounce: in frames 0
	 * to 7 the pictures shift up and down 2 pixels every two frames. It is never reset here, so
	 * the bounce plays only the first time.
	 */
	int MenuItem = 0;
	int MenuState = 0;

	static int CompeteMode = 0;
	String[] Menu = { "开始游戏", "游戏设置", "游戏帮助", "游戏关于", "退出游戏" };

	/**
	 * Main menu. Starting a game resets it, selects CompeteMode 2 and the first character, and
	 * opens mode select (11).
	 */
	public void Menu() {
		g2.setClip(0, 0, GameConst.width, GameConst.height);
		if (MenuState < 2) {
			g2.drawImage(PIC_menu, 0, 2, Graphics.TOP | Graphics.LEFT);
			g2.drawImage(PIC_menu3, 120, 274, Graphics.HCENTER | Graphics.TOP);
			g2
					.drawImage(PIC_menuword, 120, 6, Graphics.HCENTER
							| Graphics.TOP);
		} else if (MenuState < 4) {
			g2.drawImage(PIC_menu, 0, -2, Graphics.TOP | Graphics.LEFT);
			g2.drawImage(PIC_menu3, 120, 274, Graphics.HCENTER | Graphics.TOP);
			g2
					.drawImage(PIC_menuword, 120, 2, Graphics.HCENTER
							| Graphics.TOP);
		} else if (MenuState < 6) {
			g2.drawImage(PIC_menu, 0, 2, Graphics.TOP | Graphics.LEFT);
			g2.drawImage(PIC_menu3, 120, 274, Graphics.HCENTER | Graphics.TOP);
			g2
					.drawImage(PIC_menuword, 120, 6, Graphics.HCENTER
							| Graphics.TOP);
		} else if (MenuState < 8) {
			g2.drawImage(PIC_menu, 0, -2, Graphics.TOP | Graphics.LEFT);
			g2.drawImage(PIC_menu3, 120, 274, Graphics.HCENTER | Graphics.TOP);
			g2
					.drawImage(PIC_menuword, 120, 2, Graphics.HCENTER
							| Graphics.TOP);
		} else {
			g2.drawImage(PIC_menu, 0, 0, Graphics.TOP | Graphics.LEFT);
			g2.drawImage(PIC_menu3, 120, 274, Graphics.HCENTER | Graphics.TOP);
			g2
					.drawImage(PIC_menuword, 120, 4, Graphics.HCENTER
							| Graphics.TOP);
			// x of -1 tells renderText to centre the text on the full canvas.
			renderText(Menu[MenuItem], -1, 278, 0, 0xffffff, Graphics.TOP
					| Graphics.LEFT);
			if ((s_iKeyUsed & GameConst.KEY_UP) != 0) {
				MenuItem--;
				if (MenuItem < 0) {
					MenuItem = 4;
				}
			}
			if ((s_iKeyUsed & GameConst.KEY_DOWN) != 0) {
				MenuItem++;
				if (MenuItem > 4) {
					MenuItem = 0;
				}
			}
			if ((s_iKeyUsed & GameConst.KEY_FIRE) != 0 || (s_iKeyUsed & GameConst.KEY_SOFT_LEFT) != 0) {
				switch (MenuItem) {
				case 0:
					newGame();
					SelectMode = 0;
					GameState = 11;
					CompeteMode = 2;
					break;
				case 1:
					GameState = 10;
					break;
				case 2:
					oldGameState = GameState;
					GameState = 8;
					break;
				case 3:
					oldGameState = GameState;
					GameState = 9;
					break;
				case 4:
					GameState = 0;
					break;
				}
			}

			return;
		}

		MenuState++;
	}

	/**
	 * Match loading, one resource group per frame. Frame 0 clears and frees images, frames 1 to 10
	 * load and advance the bar, and the following frame goes to the tutorial (13) for CompeteMode
	 * 2 or to the countdown (12) otherwise. A failing image is skipped and loading goes on.
	 */
	public void Loading() {
		if (showCount == 0) {
			fillCanvas(0);
			resetImage();
		} else if (showCount > 0) {
			renderText("装载中......",
					-1, 270, 0xff0000, 0xffffff,
					Graphics.TOP | Graphics.LEFT); 
			// Progress is a share of 176 pixels: showCount 3 gives 176 * 3 / 10 = 52.
			int barWidth = 176 * showCount / 10;
			g2.setColor(0xff0000);
			g2.drawLine(0, 319, 176, 319);
			g2.setColor(0xFFFFFF);
			g2.drawLine(0, 319, barWidth, 319);
			try {
				switch (showCount) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					PIC_shibaiNumber = Image.createImage("/shibai.png");
					break;
				case 4:
					PIC_background = Image.createImage("/background.png");
					break;
				case 5:
					if (SelectMode == 0) {
						PIC_enemy[0] = Image.createImage("/enemy.png");
					} else if (SelectMode == 1) {
						PIC_enemy[1] = Image.createImage("/enemy1.png");
					} else if (SelectMode == 2) {
						PIC_enemy[2] = Image.createImage("/enemy2.png");
					}
					break;
				case 6:
					PIC_player = Image.createImage("/player.png");
					break;
				case 7:
					PIC_Blood = Image.createImage("/blood.png");
					break;
				case 8:
					PIC_flash = Image.createImage("/flash.png");
					PIC_number = Image.createImage("/number.png");
					PIC_MP = Image.createImage("/mp.png");
					break;
				case 9:
					PIC_point = Image.createImage("/point.png");
					break;
				case 10:
					PIC_Kuang = Image.createImage("/kuang.png");
					PIC_head1 = Image.createImage("/head1.png");
					PIC_head2 = Image.createImage("/head2.png");
					break;
				default:
					showCount = 0;
					if (CompeteMode == 2) {
						GameState = 13;
					} else {
						GameState = 12;
					}
					return;
				}
			} catch (IOException ex) {
			}
		}
		showCount++;
	}

	/**
	 * Menu loading shared by four states. It loads the menu and selection images over frames 2 to
	 * 4, then goes from 15 to 11, from 16 to 4, from 17 to 3, and from any other state, such as 2,
	 * to 5.
	 */
	public void LoadingMenu() {
		if (showCount == 0) {
			fillCanvas(0);
			resetLOGO(); 
			resetImage();
		} else if (showCount > 0) {
			try {
				switch (showCount) {
				case 1:
					break;
				case 2:
					PIC_menu = Image.createImage("/menu.png");
					PIC_menu3 = Image.createImage("/menu3.png");
					PIC_menuword = Image.createImage("/menuword.png");
					PIC_gun = Image.createImage("/gun.png");
					PIC_selectPerson = Image.createImage("/selectperson.png");
					break;
				case 3:
					PIC_CG = Image.createImage("/CG.png");
					PIC_randomKey = Image.createImage("/randomkey.png");

					break;
				case 4:
					PIC_point = Image.createImage("/point.png");
					break;

				default:
					showCount = 0;
					if (GameState == 15) {
						GameState = 11;

					} else if (GameState == 16) {
						GameState = 4;
					} else if (GameState == 17) {
						GameState = 3;
					} else {
						GameState = 5;
					}
					return;
				}
			} catch (IOException ex) {
			}
		}
		showCount++;
	}

	/**
	 * Splash: the box image for 12 frames and the logo for 13 more, then menu loading and clip 1,
	 * which loadSounds set to loop without end.
	 */
	public void inLOGO() {
		fillCanvas(0xFFFFFF);
		if (showCount < 12) {
			g2.drawImage(PIC_box, (GameConst.width - PIC_box.getWidth()) / 2,
					(GameConst.height - PIC_box.getHeight()) / 2, Graphics.TOP
							| Graphics.LEFT);
			showCount++;
		} else if (showCount < 25) {
			g2.drawImage(PIC_logo, (GameConst.width - PIC_logo.getWidth()) / 2,
					(GameConst.height - PIC_logo.getHeight()) / 2, Graphics.TOP
							| Graphics.LEFT);
			showCount++;
		} else {
			showCount = 0;
			GameState = 2;
			playSound(1);
		}
	}

	/**
	 * Draws one of ten splash frames from the PIC_King86 sheet, each cut out by its own clip
	 * window and offset into the sheet; frames 8 to 10 show the same still.
	 */
	public void showKing86(int Frame) {
		fillCanvas(0xeae9e9);
		int x = 69;
		int y = 138;
		switch (Frame) {
		case 1:
			g2.setClip(x - 79, y - 29, 67, 69);
			g2.drawImage(PIC_King86, x - 79, y - 29, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 2:
			g2.setClip(x - 37, y - 29, 67, 69);
			g2.drawImage(PIC_King86, x - 37, y - 29, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 3:
			g2.setClip(x - 28, y - 30, 67, 69);
			g2.drawImage(PIC_King86, x - 28 - 67, y - 30, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 4:
			g2.setClip(x - 28, y - 30, 67, 69);
			g2.drawImage(PIC_King86, x - 28 - 135, y - 30, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 5:
			g2.setClip(x - 16, y - 20, 48, 47);
			g2.drawImage(PIC_King86, x - 16, y - 20 - 70, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 6:
			g2.setClip(x - 6, y - 8, 108, 53);
			g2.drawImage(PIC_King86, x - 6 - 48, y - 8 - 70, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 7:
			g2.setClip(x - 2, y - 2, 104, 46);
			g2.drawImage(PIC_King86, x - 2, y - 2 - 122, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 8:
		case 9:
		case 10:
			g2.setClip(x, y, 102, 44);
			g2.drawImage(PIC_King86, x - 104, y - 122, Graphics.LEFT
					| Graphics.TOP);
			break;
		}
	}

	/**
	 * This fills only the 176x208 play area, while fillCanvas fills the full 240x320 canvas.
	 */
	public void fillScreen(int c) {
		g2.setColor(c);
		g2.setClip(0, 0, ScreenWidth, ScreenHeight);
		g2.fillRect(0, 0, ScreenWidth, ScreenHeight);
	}

	public void fillCanvas(int c) {
		g2.setColor(c);
		g2.setClip(0, 0, GameConst.width, GameConst.height);
		g2.fillRect(0, 0, GameConst.width, GameConst.height);
	}
	/**
	 * Takes the Graphics as a parameter, so it also works outside paint, unlike the g2 helpers.
	 */
	public static final void clearRect(Graphics g, int col) {
		 g.setClip(0, 0, GameConst.width, GameConst.height);
		 g.setColor(col);
		 g.fillRect(0, 0, GameConst.width, GameConst.height);
		 }
	/**
	 * Clears a fixed 176x220 area at the origin with g2.
	 */
	public static void clearRect(int c) {
		g2.setClip(0, 0, 176, 220);
		g2.setColor(c);
		g2.fillRect(0, 0, 176, 220);
	}

	/**
	 * Draws text with an optional one-pixel outline in four directions. A negative outlineColor
	 * skips the outline, and x of -1 centres on the full canvas width.
	 */
	static void renderText(String text, int x, int y, int color,
			int outlineColor, int anchor) { 
		if (x == -1) {
			x = (GameConst.width - font.stringWidth(text)) / 2;
		}
		g2.setFont(font);
		g2.setClip(0, 0, GameConst.width, GameConst.height);
		if (outlineColor >= 0) { 
			g2.setColor(outlineColor);
			g2.drawString(text, x + 1, y, anchor);
			g2.drawString(text, x - 1, y, anchor);
			g2.drawString(text, x, y + 1, anchor);
			g2.drawString(text, x, y - 1, anchor);
		}
		g2.setColor(color);
		g2.drawString(text, x, y, anchor);
	}

	/**
	 * Soft key labels at the bottom of the play area, in the current translated coordinates;
	 * drawFooterText does the same at the bottom of the full canvas.
	 */
	private static void drawBottomText(String left, String right) {
		if (left != null) {
			renderText(left, 3, ScreenHeight - FontHeight, 0, 0xFFFFFF,
					Graphics.TOP | Graphics.LEFT);
		}
		if (right != null) {
			renderText(right, ScreenWidth - font.stringWidth(right) - 2,
					ScreenHeight - FontHeight, 0, 0xFFFFFF,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	static void drawFooterText(String left, String right) {
		if (left != null) {
			renderText(left, 3, GameConst.height - FontHeight, 0, 0xFFFFFF, 
					Graphics.TOP | Graphics.LEFT);
		}
		if (right != null) {
			renderText(right, GameConst.width - font.stringWidth(right) - 2, GameConst.height
					- FontHeight, 0, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
		}
	}

	private boolean isDownPressed() {
		if ((s_iKeyUsed & GameConst.KEY_DOWN) != 0)
			return true;
		return false;
	}

	private boolean isUpPressed() {
		if ((s_iKeyUsed & GameConst.KEY_UP) != 0)
			return true;
		return false;
	}

	private boolean isLeftPressed() {
		if ((s_iKeyUsed & GameConst.KEY_LEFT) != 0)
			return true;
		return false;
	}

	private boolean isRightPressed() {
		if ((s_iKeyUsed & GameConst.KEY_RIGHT) != 0)
			return true;
		return false;
	}

	int PageCount = 0;
	/**
	 * Paged text viewer. row keeps one line free for the footer, Page is the page count rounded
	 * up, and n is how many lines the current page shows. With 25 lines and row 20 there are 2
	 * pages, and the second shows 5 lines.
	 */
	public void showText(String s[], int x, int y) {
		int n = 0;
		int row = (GameConst.height / (FontHeight + 2)) - 1;
		int Page = s.length % row == 0 ? s.length / row : s.length / row + 1;
		if ((PageCount + 1) * row >= s.length) {
			n = s.length - row * PageCount;
		} else {
			n = row;
		}
		fillCanvas(0);
		// Sets the shared font again before drawing.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		g2.setFont(font);
		for (int i = 0; i < n; i++) {
			g2.setColor(0xFFFFFF);
			g2.drawString((s[i + PageCount * row])
					, x, y + i * (FontHeight + 2)
					, Graphics.TOP | Graphics.HCENTER);
			
		}
		drawFooterText((PageCount + 1) + "/" + Page, "返回");
		// Going back resets the page so the next text opens at its first page.
		if ((s_iKeyUsed & GameConst.KEY_SOFT_RIGHT) != 0) {
			PageCount = 0;
			GameState = oldGameState;
		}
		if ((s_iKeyUsed & GameConst.KEY_UP) != 0 && PageCount > 0) {
			PageCount--;
		}
		if ((s_iKeyUsed & GameConst.KEY_DOWN) != 0 && PageCount < Page - 1) {
			PageCount++;
		}
	}

	/**
	 * Sound setting screen: the left soft key flips s_bIsSound and the right soft key returns to
	 * the menu. A clip that is already playing keeps playing.
	 */
	public void Option() {
		fillCanvas(0);
		g2.setColor(0xffffff);
		String soundText = "声音:" + (s_bIsSound ? "开启" : "关闭");
		g2.drawString(soundText, 120, 160, Graphics.TOP
				| Graphics.HCENTER);
		
		drawFooterText("更改", "返回");
		if ((s_iKeyUsed & GameConst.KEY_SOFT_RIGHT) != 0) {
			GameState = 3;
		}
		if ((s_iKeyUsed & GameConst.KEY_SOFT_LEFT) != 0) {
			s_bIsSound = !s_bIsSound;
		}
	}

	// all sound clips are packed one after another in one resource
	private static void loadSounds(String mid) {
		try {
			// Reads each clip in order from one stream, sized by its s_iLen entry, and creates a
			// realized player in the clip's format. If the stream is too short, readFully throws,
			// the rest is skipped and those players stay null.
			DataInputStream is = new DataInputStream("a".getClass().getResourceAsStream(mid));
			for (int i = 0; i < player.length; i++) {
				int dataLength = s_iLen[i << 1];
				s_bySoundData[i] = new byte[dataLength];
				is.readFully(s_bySoundData[i], 0, dataLength);
				if (s_bySoundData[i] != null) {
					bai[i] = new ByteArrayInputStream(s_bySoundData[i]);
					s_byFormat[i] = (byte) s_iLen[i * 2 + 1];
					player[i] = Manager.createPlayer(bai[i],
							s_strSoundFormat[s_byFormat[i]]);
					player[i].realize();
					if (i == 1) {
						player[i].setLoopCount(-1);
					}
				}
			}
			is.close();
			System.gc();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Set by playSound when starting a player throws.
	 */
	static int bi = -1; 

	static boolean de_testPlay = false;

	/**
	 * Starts clip index only when sound is on, the canvas is visible, the index is valid and no
	 * clip is playing, so a new sound never cuts into a running one; callers that need to switch
	 * call stopPlaying first, as showCG does.
	 */
	public static void playSound(int index) {
		if (!s_bIsSound || index < 0) {
			return;
		}
		if (hidden) {
			return;
		}
		if (index >= player.length) {
			return;
		}
		
		if (isAnyPlaying()) {
			return;
		}
		
		stopPlaying();
                            try {
                                if (player[index] != null) {
                                    player[index].realize();
                                    player[index].prefetch();
                                    player[index].start();
                                }
                            } catch (Exception ex) {
                                de_testPlay = true;
                                ex.printStackTrace();
                            }
	}

	/**
	 * Stops every started player; an exception ends the loop and is ignored.
	 */
	static void stopPlaying() {
		try {
			for (int i = 0; i < player.length; i++) {
				if (player[i] != null && player[i].getState() == Player.STARTED) {
					player[i].stop();
				}
			}
		} catch (Exception e) {
		}
	}

	private static boolean isAnyPlaying() {
		for (int i = 0; i < player.length; i++) {
			if (player[i] != null && player[i].getState() == Player.STARTED) {
				return true;
			}
		}
		return false;
	}

	// sprite frames, 7 values each: source x, source y, width, height, mirrored source x, screen x, screen y
	static short[] PlayerImageData = { 0, 0, 136, 131, 155, 107, 124, 0, 0,
			136, 131, 155, 107, 124, 0, 0, 136, 131, 155, 107, 124, 0, 0, 136,
			131, 155, 107, 124, 0, 0, 136, 131, 155, -67, 124, 0, 0, 136, 131,
			155, -67, 124, 0, 0, 136, 131, 155, -67, 124, 0, 0, 136, 131, 155,
			-67, 124, 136, 0, 81, 98, 74, 95, 108, 0, 131, 93, 124, 198, 83,
			86, 93, 131, 93, 124, 105, 83, 84, 0, 131, 93, 124, 198, 83, 86,
			136, 0, 81, 98, 74, 95, 108, 136, 0, 81, 98, 74, 0, 108, 0, 131, 93,
			124, 198, 0, 86, 93, 131, 93, 124, 105, 0, 84, 0, 131, 93, 124, 198,
			0, 86, 136, 0, 81, 98, 74, 0, 108, 35, 0, 36, 51, 0, 71, 53, 180,
			138, 45, 58, 0, 44, 72, 180, 138, 45, 58, 0, 89, 72, 0, 113, 57, 58,
			168, 29, 84, 0, 113, 57, 58, 168, 93, 85, 71, 0, 32, 63, 122, 57,
			145, 71, 0, 32, 63, 122, 88, 145, 0, 172, 54, 59, 171, 37, 82, 103,
			0, 82, 69, 40, 9, 84, 0, 172, 54, 59, 171, 37, 82, 0, 172, 54, 59,
			171, 85, 82, 103, 0, 82, 69, 40, 84, 84, 0, 172, 54, 59, 171, 85,
			82, 0, 0, 35, 51, 190, 66, 50, 0, 0, 35, 51, 190, 75, 50, 63, 71,
			26, 23, 136, 96, 69, 63, 71, 26, 23, 136, 103, 67, 63, 71, 26, 23,
			136, 55, 69, 63, 71, 26, 23, 136, 47, 67, 197, 196, 28, 15, 0, 62,
			130, 197, 196, 28, 15, 0, 88, 130, 180, 138, 45, 58, 0, 46, 72,
			180, 138, 45, 58, 0, 91, 72, 0, 113, 57, 58, 168, 32, 84, 0, 113,
			57, 58, 168, 99, 91, 180, 138, 45, 58, 0, 42, 72, 180, 138, 45, 58,
			0, 87, 72, 0, 113, 57, 58, 168, 23, 90, 0, 113, 57, 58, 168, 90, 85,
			35, 0, 36, 51, 0, 42, 53, 180, 138, 45, 58, 0, 15, 72, 180, 138, 45,
			58, 0, 60, 72, 0, 113, 57, 58, 168, -4, 90, 0, 113, 57, 58, 168, 68,
			90, 103, 71, 69, 64, 53, 34, 145, 197, 196, 28, 15, 0, 35, 130, 197,
			196, 28, 15, 0, 61, 130, 35, 0, 36, 51, 0, 33, 53, 180, 138, 45, 58,
			0, 6, 72, 180, 138, 45, 58, 0, 51, 72, 0, 113, 57, 58, 168, -13, 90,
			0, 113, 57, 58, 168, 59, 90, 103, 71, 69, 64, 53, 25, 145, 197, 196,
			28, 15, 0, 26, 130, 197, 196, 28, 15, 0, 52, 130, 35, 0, 36, 51, 0,
			57, 53, 180, 138, 45, 58, 0, 30, 72, 180, 138, 45, 58, 0, 75, 72, 0,
			113, 57, 58, 168, 11, 90, 0, 113, 57, 58, 168, 83, 90, 103, 71, 69,
			64, 53, 49, 145, 197, 196, 28, 15, 0, 50, 130, 197, 196, 28, 15, 0,
			76, 130, 35, 0, 36, 51, 0, 93, 53, 180, 138, 45, 58, 0, 66, 72, 180,
			138, 45, 58, 0, 111, 72, 0, 113, 57, 58, 168, 47, 90, 0, 113, 57,
			58, 168, 119, 90, 103, 71, 69, 64, 53, 71, 145, 197, 196, 28, 15, 0,
			86, 130, 197, 196, 28, 15, 0, 112, 130, 35, 0, 36, 51, 0, 102, 53,
			180, 138, 45, 58, 0, 75, 72, 180, 138, 45, 58, 0, 120, 72, 0, 113,
			57, 58, 168, 54, 90, 0, 113, 57, 58, 168, 128, 90, 103, 71, 69, 64,
			53, 80, 145, 197, 196, 28, 15, 0, 95, 130, 197, 196, 28, 15, 0, 121,
			130, 35, 0, 36, 51, 0, 78, 53, 180, 138, 45, 58, 0, 51, 72, 180,
			138, 45, 58, 0, 96, 72, 0, 113, 57, 58, 168, 32, 90, 0, 113, 57, 58,
			168, 104, 90, 103, 71, 69, 64, 53, 57, 145, 197, 196, 28, 15, 0, 71,
			130, 197, 196, 28, 15, 0, 97, 130, 35, 0, 36, 51, 0, 71, 51, 180,
			138, 45, 58, 0, 44, 70, 180, 138, 45, 58, 0, 89, 70, 0, 113, 57, 58,
			168, 29, 82, 0, 113, 57, 58, 168, 93, 83, 71, 0, 32, 63, 122, 57,
			143, 71, 0, 32, 63, 122, 88, 143, 197, 196, 28, 15, 0, 62, 128, 197,
			196, 28, 15, 0, 88, 128, 35, 0, 36, 51, 0, 71, 49, 180, 138, 45, 58,
			0, 44, 68, 180, 138, 45, 58, 0, 89, 68, 0, 113, 57, 58, 168, 29, 81,
			0, 113, 57, 58, 168, 93, 82, 71, 0, 32, 63, 122, 57, 141, 71, 0, 32,
			63, 122, 88, 141, 197, 196, 28, 15, 0, 62, 126, 197, 196, 28, 15, 0,
			88, 126, 35, 0, 36, 51, 0, 71, 51, 180, 138, 45, 58, 0, 44, 70, 180,
			138, 45, 58, 0, 89, 70, 0, 113, 57, 58, 168, 29, 82, 0, 113, 57, 58,
			168, 93, 83, 71, 0, 32, 63, 122, 57, 143, 71, 0, 32, 63, 122, 88,
			143, 197, 196, 28, 15, 0, 62, 128, 197, 196, 28, 15, 0, 88, 128, 0,
			0, 61, 68, 0, 74, 66, 0, 0, 61, 68, 0, 41, 66, 35, 0, 36, 51, 0, 71,
			64, 60, 94, 41, 69, 124, 43, 80, 60, 94, 41, 69, 124, 94, 80, 60,
			94, 41, 69, 124, 43, 82, 60, 94, 41, 69, 124, 94, 82, 60, 94, 41,
			69, 124, 43, 81, 60, 94, 41, 69, 124, 94, 81, 35, 0, 36, 51, 0, 71,
			64, 185, 0, 33, 69, 7, 40, 74, 172, 69, 47, 69, 6, 88, 79, 35, 0,
			36, 51, 0, 73, 64, 185, 0, 33, 69, 7, 42, 74, 172, 69, 47, 69, 6,
			90, 79, 35, 0, 36, 51, 0, 72, 64, 185, 0, 33, 69, 7, 41, 74, 172,
			69, 47, 69, 6, 89, 79, 185, 0, 33, 69, 7, 105, 74, 172, 69, 47, 69,
			6, 42, 79, 185, 0, 33, 69, 7, 107, 74, 172, 69, 47, 69, 6, 44, 79,
			185, 0, 33, 69, 7, 106, 74, 172, 69, 47, 69, 6, 43, 79, 35, 0, 36,
			51, 0, 71, 64, 0, 51, 60, 62, 165, 41, 88, 0, 51, 60, 62, 165, 76,
			88, 35, 0, 36, 51, 0, 71, 62, 0, 51, 60, 62, 165, 41, 86, 0, 51, 60,
			62, 165, 76, 86, 35, 0, 36, 51, 0, 71, 61, 0, 51, 60, 62, 165, 41,
			85, 0, 51, 60, 62, 165, 76, 85, 62, 210, 58, 59, 105, -2, 85, 120,
			203, 77, 59, 28, -28, 83, 54, 163, 46, 47, 125, 106, 100, 0, 278,
			123, 73, 102, 12, 67, 101, 135, 76, 68, 48, 36, 69, 0, 231, 53, 47,
			172, 108, 107, 123, 262, 36, 50, 66, 62, 76, 180, 138, 45, 58, 0,
			38, 86, 180, 138, 45, 58, 0, 83, 86, 71, 0, 32, 63, 122, 51, 159,
			71, 0, 32, 63, 122, 82, 159, 197, 196, 28, 15, 0, 55, 144, 197, 196,
			28, 15, 0, 81, 144, 0, 113, 57, 58, 168, 87, 99, 180, 138, 45, 58, 0,
			35, 86, 180, 138, 45, 58, 0, 80, 86, 71, 0, 32, 63, 122, 48, 159,
			71, 0, 32, 63, 122, 79, 159, 197, 196, 28, 15, 0, 52, 144, 197, 196,
			28, 15, 0, 78, 144, 123, 262, 36, 50, 66, 59, 76, 180, 138, 45, 58,
			0, 28, 86, 180, 138, 45, 58, 0, 73, 86, 71, 0, 32, 63, 122, 41, 159,
			71, 0, 32, 63, 122, 72, 159, 197, 196, 28, 15, 0, 45, 144, 197, 196,
			28, 15, 0, 71, 144, 180, 138, 45, 58, 0, 31, 86, 180, 138, 45, 58,
			0, 76, 86, 71, 0, 32, 63, 122, 44, 159, 71, 0, 32, 63, 122, 75, 159,
			197, 196, 28, 15, 0, 48, 144, 197, 196, 28, 15, 0, 74, 144, 0, 278,
			123, 73, 102, 32, 67, 0, 231, 53, 47, 172, 100, 107, 123, 262, 36,
			50, 66, 78, 76, 180, 138, 45, 58, 0, 54, 86, 180, 138, 45, 58, 0,
			99, 86, 71, 0, 32, 63, 122, 67, 159, 71, 0, 32, 63, 122, 98, 159,
			197, 196, 28, 15, 0, 71, 144, 197, 196, 28, 15, 0, 97, 144, 0, 113,
			57, 58, 168, 36, 99, 62, 210, 58, 59, 105, 126, 85, 180, 138, 45,
			58, 0, 58, 86, 180, 138, 45, 58, 0, 103, 86, 71, 0, 32, 63, 122, 71,
			159, 71, 0, 32, 63, 122, 102, 159, 197, 196, 28, 15, 0, 75, 144,
			197, 196, 28, 15, 0, 101, 144, 123, 262, 36, 50, 66, 82, 76, 120,
			203, 77, 59, 28, 135, 83, 54, 163, 46, 47, 125, 32, 100, 123, 262,
			36, 50, 66, 90, 76, 180, 138, 45, 58, 0, 59, 86, 180, 138, 45, 58,
			0, 104, 86, 71, 0, 32, 63, 122, 72, 159, 71, 0, 32, 63, 122, 103,
			159, 197, 196, 28, 15, 0, 76, 144, 197, 196, 28, 15, 0, 102, 144, 0,
			278, 123, 73, 102, 41, 67, 101, 135, 76, 68, 48, 65, 69, 0, 231, 53,
			47, 172, 19, 107, 180, 138, 45, 58, 0, 55, 86, 180, 138, 45, 58, 0,
			100, 86, 71, 0, 32, 63, 122, 68, 159, 71, 0, 32, 63, 122, 99, 159,
			197, 196, 28, 15, 0, 72, 144, 197, 196, 28, 15, 0, 98, 144, 0, 278,
			123, 73, 102, 22, 67, 123, 262, 36, 50, 66, 86, 76, 68, 351, 46, 42,
			0, 13, 126, 68, 351, 46, 42, 0, 22, 125, 114, 382, 52, 66, 0, 26,
			109, 0, 351, 68, 97, 0, 21, 11, 159, 273, 52, 90, 0, 26, 30, 166,
			415, 45, 33, 0, 22, 104, 166, 363, 55, 52, 0, 22, 61, 123, 262, 36,
			50, 66, 66, 76, 180, 138, 45, 58, 0, 42, 86, 180, 138, 45, 58, 0,
			87, 86, 71, 0, 32, 63, 122, 55, 159, 71, 0, 32, 63, 122, 86, 159,
			197, 196, 28, 15, 0, 59, 144, 197, 196, 28, 15, 0, 85, 144, 0, 113,
			57, 58, 168, 91, 99, 123, 262, 36, 50, 66, 66, 78, 180, 138, 45, 58,
			0, 42, 96, 180, 138, 45, 58, 0, 87, 96, 71, 0, 32, 63, 122, 55, 169,
			71, 0, 32, 63, 122, 86, 169, 197, 196, 28, 15, 0, 59, 154, 197, 196,
			28, 15, 0, 85, 154, 54, 163, 46, 47, 125, 110, 108, 123, 262, 36, 50,
			66, 66, 91, 180, 138, 45, 58, 0, 42, 106, 180, 138, 45, 58, 0, 87,
			106, 71, 0, 32, 63, 122, 55, 179, 71, 0, 32, 63, 122, 86, 179, 197,
			196, 28, 15, 0, 59, 164, 197, 196, 28, 15, 0, 85, 164, 0, 231, 53,
			47, 172, 114, 120, 123, 262, 36, 50, 66, 70, 79, 180, 138, 45, 58,
			0, 42, 91, 180, 138, 45, 58, 0, 87, 91, 71, 0, 32, 63, 122, 55, 164,
			71, 0, 32, 63, 122, 86, 164, 197, 196, 28, 15, 0, 59, 149, 197, 196,
			28, 15, 0, 85, 149, 0, 231, 53, 47, 172, 114, 108, 123, 262, 36, 50,
			66, 75, 72, 180, 138, 45, 58, 0, 42, 86, 180, 138, 45, 58, 0, 87,
			86, 0, 231, 53, 47, 172, 114, 106, 0, 351, 69, 97, 0, 21, -32, 71,
			0, 32, 63, 122, 55, 159, 71, 0, 32, 63, 122, 86, 159, 197, 196, 28,
			15, 0, 59, 144, 197, 196, 28, 15, 0, 85, 144, 68, 393, 42, 55, 115,
			60, 48, 199, 211, 26, 26, 0, 35, 50, 200, 237, 25, 33, 0, 30, 45,
			63, 71, 26, 23, 136, 45, 59, 68, 393, 42, 55, 115, 76, 48, 199, 211,
			26, 26, 0, 121, 50, 200, 237, 25, 33, 0, 126, 45, 63, 71, 26, 23,
			136, 111, 59, 123, 312, 35, 47, 0, 71, 43, 199, 211, 26, 26, 0, 74,
			35, 200, 237, 25, 33, 0, 74, 30, 0, 0, 136, 131, 155, 107, 124, 0,
			0, 136, 131, 155, 89, 124, 0, 0, 136, 131, 155, 87, 127, 0, 0, 136,
			131, 155, 89, 124, 0, 0, 136, 131, 155, 107, 124, 0, 0, 136, 131,
			155, -67, 124, 0, 0, 136, 131, 155, -74, 108, 0, 0, 136, 131, 155,
			-72, 100, 0, 0, 136, 131, 155, -74, 108, 0, 0, 136, 131, 155, -67,
			124, 0, 0, 136, 131, 155, 107, 124, 0, 0, 136, 131, 155, 114, 113,
			0, 0, 136, 131, 155, 116, 102, 0, 0, 136, 131, 155, 114, 113, 0, 0,
			136, 131, 155, 107, 124, 0, 0, 136, 131, 155, -67, 124, 0, 0, 136,
			131, 155, -48, 124, 0, 0, 136, 131, 155, -46, 127, 0, 0, 136, 131,
			155, -48, 124, 0, 0, 136, 131, 155, -67, 124, 0, 0, 136, 131, 155,
			107, 142, 0, 0, 136, 131, 155, 107, 160, 0, 0, 136, 131, 155, 107,
			142, 0, 0, 136, 131, 155, -67, 142, 0, 0, 136, 131, 155, -67, 160,
			0, 0, 136, 131, 155, -67, 142, 0, 0, 136, 131, 155, 74, 93, 0, 0,
			136, 131, 155, -36, 93, 0, 0, 136, 131, 155, 51, 80, 0, 0, 136, 131,
			155, -67, 82, 0, 0, 136, 131, 155, 107, 82, 0, 0, 136, 131, 155, -11,
			80, 0, 0, 136, 131, 155, 57, 133, 0, 0, 136, 131, 155, -19, 133, 0,
			0, 136, 131, 155, 114, 143, 0, 0, 136, 131, 155, -44, 93, 0, 0, 136,
			131, 155, -34, 83, 217, 0, 74, 152, 0, 94, 135, 217, 0, 74, 152, 0,
			80, 73, 217, 152, 68, 133, 6, 74, 44, 0, 0, 136, 131, 155, 139, 150,
			0, 0, 136, 131, 155, -50, 118, 0, 0, 136, 131, 155, -40, 108, 0, 0,
			136, 131, 155, -80, 152, 162, 255, 55, 63, 74, 121, 88, 0, 255, 114,
			63, 177, 67, 79, 117, 263, 35, 44, 139, 147, 142, 0, 0, 136, 131,
			155, 90, 123, 0, 0, 136, 131, 155, -100, 153, 0, 0, 136, 131, 155,
			80, 113, 0, 0, 136, 131, 155, 120, 152, 162, 255, 55, 63, 74, 0, 88,
			0, 255, 114, 63, 177, 0, 79, 117, 263, 35, 44, 139, 0, 142, 42, 0,
			32, 21, 0, 72, 49, 42, 21, 32, 21, 0, 72, 50, 74, 0, 32, 21, 0, 72,
			111, 74, 21, 32, 21, 0, 72, 110, 0, 0, 21, 32, 85, 1, 86, 21, 0, 21,
			32, 64, 0, 86, 0, 0, 21, 32, 85, 154, 86, 21, 0, 21, 32, 64, 155, 86,
			42, 0, 32, 21, 0, 72, 149, 42, 21, 32, 21, 0, 72, 150, 120, 0, 20,
			20, 0, 78, 150, 120, 20, 20, 20, 0, 78, 150, 60, 0, 20, 20, 0, 24,
			92, 60, 20, 20, 20, 0, 24, 92, 100, 0, 20, 20, 0, 131, 92, 100, 20,
			20, 20, 0, 131, 92, 140, 0, 20, 20, 0, 78, 128, 140, 20, 20, 20, 0,
			78, 128, 80, 0, 20, 20, 0, 78, 92, 80, 20, 20, 20, 0, 78, 92, 160,
			0, 20, 20, 0, 29, 165, 160, 20, 20, 20, 0, 29, 165 };
	/**
	 * Dialog lines, shown two at a time by showDalog.
	 */
	String[] DalogText;
	/**
	 * Index of the first of the two dialog lines shown; it only moves forward, in steps of 2.
	 */
	int pageCount;

	/**
	 * Draws record ID of PlayerImageData: the clip is the screen rectangle from fields 5 and 6
	 * with size 2 and 3, and the sheet is shifted so the source point lands on that corner. Record
	 * 0 clips (107, 124, 136, 131) and draws the sheet at (107, 124); mirrored, it uses field 4
	 * and draws at 107 - 155 = -48.
	 */
	public static void showPic(Image pic, int ID, boolean HORIZONTAL) {
		g2.setClip(PlayerImageData[5 + (ID * 7)], PlayerImageData[6 + (ID * 7)],
				PlayerImageData[2 + (ID * 7)], PlayerImageData[3 + (ID * 7)]);
		if (!HORIZONTAL) {
			g2
					.drawImage(pic, PlayerImageData[5 + (ID * 7)]
							- PlayerImageData[0 + (ID * 7)],
							PlayerImageData[6 + (ID * 7)] - PlayerImageData[1
									+ (ID * 7)], Graphics.TOP
									| Graphics.LEFT);
		} else {
			g2.drawRegion(pic, 0, 0, pic.getWidth(), pic.getHeight(),
					Sprite.TRANS_MIRROR, PlayerImageData[5 + (ID * 7)]
							- PlayerImageData[4 + (ID * 7)],
					PlayerImageData[6 + (ID * 7)] - PlayerImageData[1 + (ID * 7)],
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Same as the three-argument form, but with Camera set the clip and the drawing move against
	 * Camera_X and Camera_Y, so the sprite shakes with the scene.
	 */
	public static void showPic(Image pic, int ID, boolean HORIZONTAL,
			boolean Camera) {
		int Cx = 0;
		int Cy = 0;
		if (Camera) {
			Cx = Camera_X;
			Cy = Camera_Y;
		}
		g2.setClip(PlayerImageData[5 + (ID * 7)] - Cx, PlayerImageData[6 + (ID * 7)]
				- Cy, PlayerImageData[2 + (ID * 7)], PlayerImageData[3 + (ID * 7)]);
		if (!HORIZONTAL) {
			g2
					.drawImage(pic, PlayerImageData[5 + (ID * 7)] - Cx
							- PlayerImageData[0 + (ID * 7)],
							PlayerImageData[6 + (ID * 7)] - PlayerImageData[1
									+ (ID * 7)] - Cy, Graphics.TOP
									| Graphics.LEFT);
		} else {
			g2.drawRegion(pic, 0, 0, pic.getWidth(), pic.getHeight(),
					Sprite.TRANS_MIRROR, PlayerImageData[5 + (ID * 7)] - Cx
							- PlayerImageData[4 + (ID * 7)],
					PlayerImageData[6 + (ID * 7)] - PlayerImageData[1 + (ID * 7)]
							- Cy, Graphics.TOP | Graphics.LEFT);
		}
	}

	int DalogEnd[] = { 3, 7, 11, 15, 17, 19, 21, 23, 25, 27, 29 };

	static int Daloging;
	static boolean s_bMoive;
	/**
	 * Dialog box across the middle of the play area. Two lines are drawn at a left edge taken from
	 * the width of a fixed ten-character string, so lines up to that width look centred. Fire
	 * moves on two lines and, at the end of the dialog, closes it and advances Daloging.
	 */
	public void showDalog() {
		setClipRect(0 , 0, ScreenWidth, ScreenHeight);	
		g2.setColor(0x000000);	
		g2.fillRect(0, (ScreenHeight - 60) >> 1 , ScreenWidth,60);	
		g2.setFont(font);	
		int x = (ScreenWidth - font.stringWidth("呵呵呵呵呵呵呵呵呵呵")) >> 1;	
		// Centres the two lines, each FontHeight + 1 high, inside the 60-pixel box.
		int y = (((ScreenHeight - 60) >> 1) + ((60-((FontHeight + 1) << 1)) >> 1));  
		g2.setColor(0xffffff);	
		g2.drawString(DalogText[pageCount], x, y, Graphics.TOP | Graphics.LEFT);	
		g2.drawString(DalogText[pageCount+1], x, y + FontHeight + 1, Graphics.TOP | Graphics.LEFT);	
		if ((s_iKeyUsed & GameConst.KEY_FIRE) != 0) {	
					if (pageCount == DalogEnd[Daloging] - 1) {	
						s_bMoive = false;	
						Daloging++;	
					}
					pageCount += 2;	
			}
		}	
		/**
		 * Thin wrapper over g2.setClip, so it is valid only during paint.
		 */
		private static final void setClipRect(int x, int y, int width, int height){ 
			g2.setClip(x, y, width, height);    
		}
}
