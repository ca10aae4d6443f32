/*
 * Holds shared key bit masks, the 240x320 screen size and the small plain proportional UI font,
 * plus its own static tick counter.
 */
import javax.microedition.lcdui.Font;

public class GameConst {
	/**
	 * The direction and fire masks join two bits, so either bit set in the key state matches;
	 * KEY_FIRE shares bit 5 with Actor's key 5 test.
	 */
	public static int KEY_FIRE = 1 << 14 | 1 << 5;
	public static int KEY_SOFT_LEFT = 1 << 15;
	public static int KEY_SOFT_RIGHT = 1 << 16;
	public static int KEY_DOWN = 1 << 11 | 1 << 8;
	public static int KEY_UP = 1 << 10 | 1 << 2;
	public static int KEY_LEFT = 1 << 12 | 1 << 4;
	public static int KEY_RIGHT = 1 << 13 | 1 << 6;
	public static int KEY_0 = 1 << 0;
	public static int KEY_1 = 1 << 1;
	public static int KEY_3 = 1 << 3;
	public static int height = 320;
	public static int width = 240;
	public static Font font = Font.getFont(64, 0, 8);
	
	 public static final short getFontHeight()
	 {
		 return (short) font.getHeight();
	 }
	 
	static int timeCount = 0;
	/**
	 * Returns true on every time-th call; its counter is separate from Actor's.
	 */
	public static boolean SleepTime(int time) {
		timeCount++;
		if (timeCount >= time) {
			timeCount = 0;
			return true;
		} else {
			return false;
		}
	}
}
