/*
 * Drives the main menu through real key taps. It covers item cycling with wrap-around, the
 * settings screen's sound toggle, help and about paging, and the sound players. All tests share
 * one start-up taken to the menu, and each ends back there in state 3 so the next can begin from
 * it.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	@BeforeClass
	public static void menu() throws Exception {
		Phone.toMenu();
	}

	static int item() throws Exception {
		return (Integer) Phone.get(Phone.game, "MenuItem");
	}

	@Test
	public void upDownCycleTheFiveItemsAndSoftLeftPicks() throws Exception {
		// Five items, 0 to 4: two downs from 0 give 2, and three ups from 2 wrap through 0 to 4.
		Phone.set(Phone.game, "MenuItem", 0);
		Phone.keys(Phone.DOWN, Phone.DOWN);
		assertEquals(2, item());
		Phone.keys(Phone.UP, Phone.UP, Phone.UP);
		assertEquals(4, item());
		Phone.key(56);
		assertEquals("8 is down and wraps", 0, item());
		Phone.key(50);
		assertEquals("2 is up and wraps", 4, item());
		// From 4, two downs wrap to 1, the settings item. Soft-left picks it as fire does, opening
		// state 10.
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT);
		Phone.awaitState(10);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(3);
	}

	@Test
	public void settingsSoftLeftTogglesSoundSoftRightGoesBack() throws Exception {
		Phone.set(Phone.game, "MenuItem", 1);
		Phone.key(Phone.FIRE);
		Phone.awaitState(10);
		Phone.key(Phone.SOFT_LEFT);
		assertFalse((Boolean) Phone.get(Phone.game, "s_bIsSound"));
		Phone.key(Phone.SOFT_LEFT);
		assertTrue((Boolean) Phone.get(Phone.game, "s_bIsSound"));
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(3);
	}

	@Test
	public void helpAndAboutPageAndGoBackToTheMenu() throws Exception {
		Phone.set(Phone.game, "MenuItem", 2);
		Phone.key(Phone.FIRE);
		Phone.awaitState(8);
		// In help (state 8), two downs stop on the second page, 1, rather than wrapping.
		Phone.keys(Phone.DOWN, Phone.DOWN);
		assertEquals("help has two pages", 1, Phone.i("PageCount"));
		Phone.key(Phone.UP);
		assertEquals(0, Phone.i("PageCount"));
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(3);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.awaitState(9);
		Phone.key(Phone.DOWN);
		assertEquals("about fits one page", 0, Phone.i("PageCount"));
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(3);
	}

	@Test
	public void aPlayingClipIsNotCutAndSoundOffSilences() throws Exception {
		// Clip 0, the WAV, is only checked to exist. MIDI clips 1 to 3 are already at least
		// REALIZED after start-up.
		assertNotNull("the WAV clip", Phone.player(0));
		for (int k = 1; k < 4; k++) {
			assertTrue("MIDI clip " + k + " realized", Phone.player(k).getState() >= Player.REALIZED);
		}
		Phone.call("Game", "stopPlaying");
		Phone.call("Game", "playSound", 1);
		assertEquals(Player.STARTED, Phone.player(1).getState());
		// Starting clip 2 while clip 1 plays leaves clip 1 playing and clip 2 not started.
		Phone.call("Game", "playSound", 2);
		assertNotEquals(Player.STARTED, Phone.player(2).getState());
		assertEquals(Player.STARTED, Phone.player(1).getState());
		Phone.call("Game", "stopPlaying");
		Phone.set(Phone.game, "s_bIsSound", false);
		Phone.call("Game", "playSound", 1);
		assertNotEquals(Player.STARTED, Phone.player(1).getState());
		// Turns sound back on for later tests in the same JVM.
		Phone.set(Phone.game, "s_bIsSound", true);
	}
}
