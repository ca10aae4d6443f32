/*
 * Checks Game's own input, end-of-match, HP-bar and countdown rules with the run loop held. Each
 * test gets a fresh 240×320 screen as Game's current Graphics, a new game and timeCount at 0.
 * Frames run by calling paint directly, and drawn results are checked by counting pixels of one
 * colour in a band of rows.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Game's own rules, frame by frame with the run loop held. */
public class GameTest {
	static Image screen;

	@BeforeClass
	public static void hold() throws Exception {
		Phone.start();
		Phone.hold(true);
		Phone.blankArt();
	}

	@Before
	public void fresh() throws Exception {
		screen = Phone.screen();
		Phone.set("Game", "GameState", 6);
		Phone.call("Game", "newGame");
		// The call counts below depend on the frame counter starting from the same value in every
		// test.
		Phone.set(Phone.game, "timeCount", 0);
	}

	static int frame() throws Exception {
		Phone.call(Phone.game, "paint", screen.getGraphics());
		// One paint runs one frame, which turns the pending presses into that frame's s_iKeyUsed.
		return Phone.i("s_iKeyUsed");
	}

	@Test
	public void eachDirectionAndFireMaskTakesItsDigitAndItsDeviceKey() throws Exception {
		String[] masks = { "KEY_UP", "KEY_DOWN", "KEY_LEFT", "KEY_RIGHT", "KEY_FIRE" };
		// Each row holds a digit key and a device key for one mask, in the order up, down, left,
		// right, fire.
		int[][] codes = { { 50, -1 }, { 56, -2 }, { 52, -3 }, { 54, -4 }, { 53, -5 } };
		for (int k = 0; k < masks.length; k++) {
			int mask = (Integer) Phone.get("GameConst", masks[k]);
			for (int code : codes[k]) {
				assertNotEquals(masks[k] + " " + code, 0, mask & (Integer) Phone.call("Game", "keyToCode", code));
			}
		}
		// The soft keys map to 32768 and 65536, key 9 maps to 0x200 (the super kill's mask in
		// ActorTest), and an unmapped code maps to 0.
		assertEquals(32768, Phone.call("Game", "keyToCode", -6));
		assertEquals(65536, Phone.call("Game", "keyToCode", -7));
		assertEquals(0x200, Phone.call("Game", "keyToCode", 57));
		assertEquals(0, Phone.call("Game", "keyToCode", 99));
	}

	@Test
	public void aPressCountsForOneFrameEvenWhenShorterThanAFrame() throws Exception {
		Phone.set("Game", "GameState", 10);
		Phone.call(Phone.game, "keyPressed", 53);
		assertEquals(32, frame());
		assertEquals("held: not again", 0, frame());
		Phone.call(Phone.game, "keyRepeated", 53);
		assertEquals("repeats do not count", 0, frame());
		Phone.call(Phone.game, "keyReleased", 53);
		assertEquals(0, Phone.i("s_iKeyCode"));

		// Pressing 2 then 8 before a frame: the later press replaces the earlier. The release of 8
		// before the frame still lets it count once, as 256.
		Phone.call(Phone.game, "keyPressed", 50);
		Phone.call(Phone.game, "keyPressed", 56);
		Phone.call(Phone.game, "keyReleased", 56);
		assertEquals("the last press replaces, a tap still counts", 256, frame());
		assertEquals("a tap is not held after its frame", 0, Phone.i("s_iKeyCode"));
		assertEquals(0, frame());
		Phone.call(Phone.game, "keyPressed", 56);
		Phone.call(Phone.game, "keyReleased", 56);
		assertEquals("a second tap counts again", 256, frame());
	}

	static int callsUntil(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Calls showGameOver until the condition holds and returns how many calls it took, failing
		// after 999.
		for (int n = 1; n < 1000; n++) {
			Phone.call(Phone.game, "showGameOver");
			if (done.call()) {
				return n;
			}
		}
		throw new AssertionError(what);
	}

	@Test
	public void gameOverPhasesCountDownSlideAndLeave() throws Exception {
		Phone.set("Game", "GameOver", 1);
		assertEquals("9 steps of 6", 54, callsUntil("fail countdown", () -> Phone.i("GameOver") == 2));
		assertEquals(-1, Phone.i("OverCount"));
		assertEquals("13 slides, 20 waits", 32, callsUntil("to the menu", () -> Phone.i("GameOver") == 0));
		// After a loss the game leaves state 6 for state 17, with HP restored to 60.
		assertEquals(17, Phone.i("GameState"));
		assertEquals(60, Phone.i("Blood"));

		// Rows are {CompeteMode, SelectMode, state after the banner}. A win in mode 0 goes to 17;
		// in mode 1 a win goes to 16 against opponent 0 and to 17 against opponent 2.
		int[][] wins = { { 0, 0, 17 }, { 1, 0, 16 }, { 1, 2, 17 } };
		for (int[] w : wins) {
			fresh();
			Phone.set("Game", "CompeteMode", w[0]);
			Phone.set("Game", "SelectMode", w[1]);
			Phone.set("Game", "GameOver", 3);
			assertEquals(20, callsUntil("victory", () -> Phone.i("GameOver") == 4));
			assertEquals(32, callsUntil("banner", () -> Phone.i("GameState") != 6));
			assertEquals("mode " + w[0] + " opponent " + w[1], w[2], Phone.i("GameState"));
		}
		assertEquals(2, Phone.i("SelectMode"));
		// Puts CompeteMode back to 0, since the last row left this static field at 1.
		Phone.set("Game", "CompeteMode", 0);
	}

	@Test
	public void hpBarsDrawASegmentPerTwoHpAndAHalfForOdd() throws Exception {
		// A 6×17 bar image whose left 3 columns are red and right 3 green, so the drawn segments
		// can be told apart by colour.
		Image blood = Image.createImage(6, 17);
		Graphics g = blood.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 3, 17);
		g.setColor(0x00ff00);
		g.fillRect(3, 0, 3, 17);
		Phone.set(Phone.game, "PIC_Blood", blood);
		Phone.set("Game", "enemyHP", 7);
		Phone.set("Game", "Blood", 60);
		Phone.call(Phone.game, "showKuang");
		// enemyHP 7 is three full segments of 3 red pixels each (9 in all) plus one half segment
		// of 3 green. Blood 60 is 30 full segments, 90 red pixels in row 190.
		assertEquals(9, Phone.count(screen, 10, 1, 0xff0000));
		assertEquals(3, Phone.count(screen, 10, 1, 0x00ff00));
		assertEquals(90, Phone.count(screen, 190, 1, 0xff0000));
	}

	@Test
	public void countdownShowsTheStartTextAfterZeroThenStartsTheMatch() throws Exception {
		// blank is the white-pixel count of a band FontHeight rows tall and 240 pixels wide, the
		// count when nothing is drawn there. Text drawn in the band lowers it.
		int rows = Phone.i("FontHeight"), blank = 240 * rows;
		Phone.set("Game", "GameState", 12);
		Phone.set(Phone.game, "showCount", 20);
		Phone.call(Phone.game, "ready");
		assertEquals("a digit, no text", blank, Phone.count(screen, 104, rows, 0xffffff));
		// showCount 20 draws only a digit, 46 draws the start text, and 50 ends the countdown and
		// puts the match in state 6.
		Phone.set(Phone.game, "showCount", 46);
		Phone.call(Phone.game, "ready");
		assertTrue("比赛开始", Phone.count(screen, 104, rows, 0xffffff) < blank);
		Phone.set(Phone.game, "showCount", 50);
		Phone.call(Phone.game, "ready");
		assertEquals(6, Phone.i("GameState"));
	}
}
