/*
 * Calls TextUtil inside the running emulator using the font from GameConst. It covers width-based
 * wrapping, page splitting, the typewriter printer, the preamble curtains, paged text, list
 * scrolling and plain or outlined drawing. Several TextUtil calls read or change shared static
 * state, so the order of calls within each test matters.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** TextUtil, called inside the running emulator. */
public class TextUtilTest {
	/**
	 * Read once after start. Every expected layout is derived from this font's line height.
	 */
	static Font font;
	static int height;
	/**
	 * The page-break line that splitString emits for a form feed and that splitArray splits pages
	 * on.
	 */
	static final String NEXT = "下一页";

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		font = (Font) Phone.get("GameConst", "font");
		height = font.getHeight();
	}

	static String[] split(String text, int width) throws Exception {
		return (String[]) Phone.call("TextUtil", "splitString", text, font, width);
	}

	static boolean is(String method) throws Exception {
		return (Boolean) Phone.call("TextUtil", method);
	}

	@Test
	public void splitsByWidthAndControlCharacters() throws Exception {
		// A newline ends a line and a form feed becomes its own NEXT line. A tab becomes two wide
		// spaces, backspace and carriage return are dropped, and a trailing newline leaves an
		// empty last line.
		assertArrayEquals(new String[] { "ab", "cd" }, split("ab\ncd", 240));
		assertArrayEquals(new String[] { "ab", NEXT, "cd" }, split("ab\n\fcd", 240));
		assertArrayEquals(new String[] { "a　　bc" }, split("a\tb\bc\r", 240));
		assertArrayEquals(new String[] { "ab", "" }, split("ab\n", 240));
		int w = font.stringWidth("哈哈");
		assertArrayEquals(new String[] { "哈哈", "哈哈", "哈" }, split("哈哈哈哈哈", w));
		// A width narrower than one glyph still puts one glyph on each line instead of looping
		// forever.
		assertArrayEquals("at least one glyph a line", new String[] { "哈", "哈" }, split("哈哈", 1));
	}

	@Test
	public void splitsIntoPagesAndByDelimiterOrLength() throws Exception {
		String[][] pages = (String[][]) Phone.call("TextUtil", "splitArray",
				new String[] { "a", NEXT, "b", "c", "d", NEXT, NEXT }, 2);
		// Repeated or trailing NEXT markers open no empty page, and an empty array yields one null
		// page.
		assertArrayEquals(new String[][] { { "a" }, { "b", "c" }, { "d" } }, pages);
		assertArrayEquals(new String[][] { null }, (String[][]) Phone.call("TextUtil", "splitArray", new String[0], 2));
		// Splitting on a delimiter keeps empty fields, including a trailing one. Splitting by
		// length leaves an empty tail when the length divides evenly, as with "abcd" in twos.
		assertArrayEquals(new String[] { "a", "", "b" }, (String[]) Phone.call("TextUtil", "splitString", "a,,b", ","));
		assertArrayEquals(new String[] { "a", "" }, (String[]) Phone.call("TextUtil", "splitString", "a,", ","));
		assertArrayEquals(new String[] { "ab", "cd", "e" }, (String[]) Phone.call("TextUtil", "splitString", "abcde", 2));
		assertArrayEquals(new String[] { "ab", "cd", "" }, (String[]) Phone.call("TextUtil", "splitString", "abcd", 2));
	}

	@Test
	public void typewriterRevealsACharacterAFrameAndPages() throws Exception {
		Image screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		Phone.call("TextUtil", "releasePrintText", false);
		Phone.call("TextUtil", "setPrint", "abc\ndef\nghi", 240, 2 * height);
		int frames = 0;
		// Each drawPrint call stands for one frame, and the box is two lines high, so only the
		// first page of three lines is printed.
		while (!is("isPrintOver")) {
			Phone.call("TextUtil", "drawPrint", g, "unused", 0, 0, 0, 240, 2 * height);
			frames++;
		}
		assertEquals("four frames a line of three", 8, frames);
		assertTrue(Phone.count(screen, 0, height, 0) > 0);
		// Each call advances the printer, so the order matters. isNextPrint moves to the second
		// and last page, and isSubPrint steps back so that isNext is true again.
		assertTrue(is("isNext"));
		assertTrue(is("isNextPrint"));
		assertFalse(is("isPrintOver"));
		assertFalse("last page", is("isNext"));
		assertFalse(is("isNextPrint"));
		Phone.call("TextUtil", "isSubPrint");
		assertTrue(is("isNext"));
		// breakPrint ends printing at once, whatever page is showing.
		Phone.call("TextUtil", "breakPrint");
		assertTrue(is("isPrintOver"));

		// With release pending, the next draw shows its whole first page at once instead of typing
		// it out.
		Phone.call("TextUtil", "releasePrintText", true);
		Phone.call("TextUtil", "drawPrint", g, "new text", 0, 0, 0, 240, 2 * height);
		assertTrue("pending: the first page shows whole", is("isPrintOver"));
		Phone.call("TextUtil", "releasePrintText", false);
		Phone.call("TextUtil", "drawString", g, "more", 0, 0, 0, 240, 2 * height);
		assertTrue(is("isPrintOver"));
	}

	@Test
	public void screensPreambleShowTextAndListMoveAndReport() throws Exception {
		Graphics g = Image.createImage(240, 320).getGraphics();
		String[] lines = { "一", "二" };
		int calls = 1;
		// preamble returns true only when finished, and calls starts at 1 to count the final call.
		// There are 30 calls of curtains in, the scroll, and 31 calls of curtains out.
		while (!(Boolean) Phone.call("TextUtil", "preamble", g, lines)) {
			calls++;
		}
		// If the height were 16, this gives (3 * 18 + 260) / 2 + 1 = 158 scroll calls.
		int scroll = ((lines.length + 1) * (height + 2) + 320 - 60) / 2 + 1;
		assertEquals("curtains in, scroll, curtains out", 30 + scroll + 31, calls);
		for (int k = 0; k < 40; k++) {
			Phone.call("TextUtil", "preamble", g, lines);
		}
		// After EndPreamble only the 31 curtains-out calls remain.
		Phone.call("TextUtil", "EndPreamble");
		calls = 1;
		while (!(Boolean) Phone.call("TextUtil", "preamble", g, lines)) {
			calls++;
		}
		assertEquals("ended: curtains out", 31, calls);

		String[] text = new String[25];
		java.util.Arrays.fill(text, "字");
		Phone.call("TextUtil", "setPageReset");
		Phone.call("TextUtil", "SHOWTEXT", g, text, 120, 0, null, null);
		// One row of the screen is kept free. For a height of 16, 320 / 18 - 1 = 16 rows, so 25
		// lines fill 2 pages.
		int rows = 320 / (height + 2) - 1;
		assertEquals((25 + rows - 1) / rows, Phone.get("TextUtil", "Page"));
		for (int k = 0; k < 5; k++) {
			Phone.call("TextUtil", "setPageDown");
		}
		// Five page-downs stop on the last page index instead of running past it.
		assertEquals((25 + rows - 1) / rows - 1, Phone.get("TextUtil", "PageCount"));
		Phone.call("TextUtil", "setPageUP");
		Phone.call("TextUtil", "setPageReset");
		assertEquals(0, Phone.get("TextUtil", "PageCount"));

		String[] items = { "a", "b", "c", "d", "e" };
		Phone.call("TextUtil", "ResetRenderbox");
		// Each action is followed by a render, as in a frame loop. With 5 items and 3 rows
		// visible, six downs end on the last index, 4.
		for (int k = 0; k < 6; k++) {
			Phone.call("TextUtil", "setDownAction");
			Phone.call("TextUtil", "renderListText", g, items, null, null, 0, 0, 100, 3);
		}
		assertEquals("down to the last and no further", 4, Phone.call("TextUtil", "getListTextID"));
		for (int k = 0; k < 3; k++) {
			Phone.call("TextUtil", "setUpAction");
			Phone.call("TextUtil", "renderListText", g, items, null, null, 0, 0, 100, 3);
		}
		assertEquals("up scrolls at the top row", 1, Phone.call("TextUtil", "getListTextID"));
		Phone.call("TextUtil", "ResetRenderbox");
		assertEquals(0, Phone.call("TextUtil", "getListTextID"));
	}

	@Test
	public void textIsDrawnCentredOutlinedOrPlain() throws Exception {
		Image screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		int w = font.stringWidth("哈");
		// An x of -1 centres the text. Every non-white pixel in the band must then lie within the
		// glyph width around the middle, with one pixel of slack.
		Phone.call("TextUtil", "renderText", g, "哈", -1, 0, 0xff0000, -1, Graphics.TOP | Graphics.LEFT);
		assertTrue(Phone.count(screen, 0, height, 0xffffff) < 240 * height);
		int[] row = new int[240];
		for (int y = 0; y < height; y++) {
			screen.getRGB(row, 0, 240, 0, y, 240, 1);
			for (int x = 0; x < 240; x++) {
				if ((row[x] & 0xffffff) != 0xffffff) {
					assertTrue("centred", x >= (240 - w) / 2 && x < (240 + w) / 2 + 1);
				}
			}
		}
		Phone.call("TextUtil", "renderTextFull", g, "哈", 0, 40, 0xffffff, 0x0000ff, Graphics.TOP | Graphics.LEFT);
		// White text on the white image is visible only through its outline.
		assertTrue("the outline shows white text", Phone.count(screen, 40, height, 0xffffff) < 240 * height);
		Phone.call("TextUtil", "renderTextFull2", g, "哈", 0, 80, 0x000000, Graphics.TOP | Graphics.LEFT);
		assertTrue(Phone.count(screen, 80, height, 0xffffff) < 240 * height);
		Phone.call("TextUtil", "renderSelection", g, "左", "右");
		// renderSelection draws the two soft-key labels along the bottom band of the screen.
		assertTrue("soft key labels on the bottom row", Phone.count(screen, 320 - height, height, 0xffffff) < 240 * height);
	}
}
