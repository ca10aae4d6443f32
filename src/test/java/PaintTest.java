/*
 * Calls the PAINT drawing helpers and GameConst's timing inside the emulator and checks the pixels
 * left on a fresh 240×320 image. A 40×4 strip of ten 4×4 cells, each its own colour, serves as the
 * picture, so a pixel's colour tells which cell was drawn where.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** PAINT and GameConst, called inside the running emulator and read back from what they drew. */
public class PaintTest {
	static Image strip;
	Image screen;
	Graphics g;

	/** Colour of the number strip's cell d. */
	static int cell(int d) {
		// Gives each cell its own colour: cell 0 is 0x102030 and cell 3 is 0x406080.
		return 0x102030 * (d + 1);
	}

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		strip = Image.createImage(40, 4);
		Graphics s = strip.getGraphics();
		for (int d = 0; d < 10; d++) {
			s.setColor(cell(d));
			s.fillRect(d * 4, 0, 4, 4);
		}
	}

	@Before
	public void fresh() {
		// MIDP mutable images start all white, so 0xffffff marks pixels that nothing drew.
		screen = Image.createImage(240, 320);
		g = screen.getGraphics();
	}

	int at(int x, int y) {
		int[] p = new int[1];
		screen.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xffffff;
	}

	@Test
	public void showNumDrawsEachDigitFromTheStripAlignedLeftRightOrCentre() throws Exception {
		// Number 305 with 4×4 digits. Left-aligned at x 0, the digits 3, 0 and 5 start at x 0, 4
		// and 8. Right-aligned at 40 they span 28 to 39, and centred on 40 they start at 34, half
		// of 12 to the left.
		Phone.call("PAINT", "showNum", g, strip, 305, 0, 0, 4, 4, 0);
		assertEquals(cell(3), at(1, 1));
		assertEquals(cell(0), at(5, 1));
		assertEquals(cell(5), at(9, 1));
		Phone.call("PAINT", "showNum", g, strip, 305, 40, 10, 4, 4, 1);
		assertEquals("right edge at 40", cell(3), at(28, 11));
		assertEquals(cell(5), at(39, 11));
		Phone.call("PAINT", "showNum", g, strip, 305, 40, 20, 4, 4, 2);
		assertEquals("centred on 40", cell(3), at(34, 21));
		Phone.call("PAINT", "showNum", g, strip, -7, 0, 30, 4, 4, 0);
		assertEquals("out of range shows 0", cell(0), at(1, 31));
		assertEquals(0xffffff, at(5, 31));
	}

	@Test
	public void drawPicClipsOneCellAndDrawPicFullTheWhole() throws Exception {
		// drawPic copies only the 4×4 cell at source x 28, which is cell 7. drawPicFull draws the
		// whole 40×4 strip.
		Phone.call("PAINT", "drawPic", g, strip, 100, 100, 4, 4, 28, 0);
		assertEquals(cell(7), at(101, 101));
		assertEquals(0xffffff, at(105, 101));
		Phone.call("PAINT", "drawPicFull", g, strip, 0, 50);
		assertEquals(cell(0), at(0, 50));
		assertEquals(cell(9), at(39, 53));
		assertEquals(0xffffff, at(40, 50));
	}

	@Test
	public void fillsBoxesClearsAndClips() throws Exception {
		// An alpha of 0xff fills solid and 0x80 blends red with the white below. A colour with no
		// alpha byte draws nothing.
		Phone.call("PAINT", "ARGBfillRect", g, 0, 0, 10, 10, 0xff00ff00);
		assertEquals(0x00ff00, at(5, 5));
		Phone.call("PAINT", "ARGBfillRect", g, 20, 0, 10, 10, 0x80ff0000);
		int half = at(25, 5);
		assertEquals("translucent red drawn, blended as the host can", 0xff, half >> 16);
		assertNotEquals(0xffffff, half);
		Phone.call("PAINT", "ARGBfillRect", g, 40, 0, 10, 10, 0x0000ff);
		assertEquals("no alpha, nothing", 0xffffff, at(45, 5));
		// The first colour shows on the box's left edge at x 50 and the second inside at x 55.
		Phone.call("PAINT", "renderBox", g, 50, 50, 10, 10, 0x0000ff, 0x00ff00);
		assertEquals(0x0000ff, at(50, 55));
		assertEquals(0x00ff00, at(55, 55));
		// clearRect fills the whole screen despite a 5×5 clip. clip with a box limits the
		// following fill to that box, and clip with no box lifts the limit.
		Phone.call("PAINT", "clip", g, 0, 0, 5, 5);
		Phone.call("PAINT", "clearRect", g, 0xff0000);
		assertEquals("clearRect sets its own clip", 0xff0000, at(239, 319));
		Phone.call("PAINT", "clip", g, 0, 0, 5, 5);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		assertEquals(0, at(4, 4));
		assertEquals(0xff0000, at(5, 5));
		Phone.call("PAINT", "clip", g);
		g.fillRect(0, 0, 240, 320);
		assertEquals(0, at(239, 319));
	}

	@Test
	public void showKing86ReportsItsEndOnceAfterThirteenSteps() throws Exception {
		// showKing86 returns true on its 27th call, counted from timeCount 0, and leaves 0xeae9e9
		// at the corner. The call after that returns false.
		Phone.set("GameConst", "timeCount", 0);
		int calls = 1;
		while (!(Boolean) Phone.call("PAINT", "showKing86", g, strip)) {
			calls++;
		}
		assertEquals(27, calls);
		assertEquals(0xeae9e9, at(0, 0));
		assertFalse((Boolean) Phone.call("PAINT", "showKing86", g, strip));
	}

	@Test
	public void palettedImageSwapsColoursInOrderAndRewritesTheCrc() throws Exception {
		// getPalettedImage is given the resource's byte length, read here from the file in the
		// source tree.
		int length = (int) new File("src/main/resources/menu.png").length();
		Image red = (Image) Phone.call("PAINT", "getPalettedImage", "menu", length, new int[] { 0xffffff },
				new int[] { 0xff0000 });
		assertNotNull("loads: the CRC fits", red);
		int[] p = new int[1];
		red.getRGB(p, 0, 1, 0, 0, 1, 1);
		assertEquals(0xff0000, p[0] & 0xffffff);
		// Pairs are applied in order, so white to red and then red to blue turns the same pixel
		// blue.
		Image blue = (Image) Phone.call("PAINT", "getPalettedImage", "menu", length,
				new int[] { 0xffffff, 0xff0000 }, new int[] { 0xff0000, 0x0000ff });
		blue.getRGB(p, 0, 1, 0, 0, 1, 1);
		assertEquals("the second pair finds what the first wrote", 0x0000ff, p[0] & 0xffffff);
	}

	@Test
	public void gameConstSleepTimeSharesOneCounterAndGivesTheFontHeight() throws Exception {
		Phone.set("GameConst", "timeCount", 0);
		// Three calls with 3 return false, false, true. The next call with 2 is false and the one
		// after with 1 is true, since every call advances the same counter.
		assertFalse((Boolean) Phone.call("GameConst", "SleepTime", 3));
		assertFalse((Boolean) Phone.call("GameConst", "SleepTime", 3));
		assertTrue((Boolean) Phone.call("GameConst", "SleepTime", 3));
		assertFalse((Boolean) Phone.call("GameConst", "SleepTime", 2));
		assertTrue("one counter for every caller", (Boolean) Phone.call("GameConst", "SleepTime", 1));
		javax.microedition.lcdui.Font font = (javax.microedition.lcdui.Font) Phone.get("GameConst", "font");
		// getFontHeight returns the font's height as a short.
		assertEquals((short) font.getHeight(), Phone.call("GameConst", "getFontHeight"));
	}
}
