/*
 * Drives the in-match pause menu with real taps. Soft-left pauses into state 7, and soft-right or
 * fire on the first item resumes into state 6. Later items toggle sound, open help and return to
 * the main menu, and hiding the game's Displayable mid-match pauses it too. The test that exits is
 * named to sort last, so it runs after the other.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Runs in name order: the exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
	@BeforeClass
	public static void match() throws Exception {
		Phone.toMenu();
		Phone.play(0);
		Phone.fight();
		// FireCount far negative keeps the enemy from attacking during the class.
		Phone.set(Phone.get("Game", "enemy"), "FireCount", -10000);
	}

	static int item() throws Exception {
		return Phone.i("PauseCount");
	}

	@Test
	public void pauseResumesTogglesSoundShowsHelpAndSurvivesBeingHidden() throws Exception {
		Phone.key(Phone.SOFT_LEFT);
		Phone.awaitState(7);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(6);
		Phone.key(Phone.SOFT_LEFT);
		Phone.key(Phone.FIRE);
		Phone.awaitState(6);

		Phone.key(Phone.SOFT_LEFT);
		// Starts clip 1 so the sound toggle can be seen to stop it.
		Phone.call("Game", "playSound", 1);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertFalse("sound off", (Boolean) Phone.get(Phone.game, "s_bIsSound"));
		assertNotEquals("and stopped", Player.STARTED, Phone.player(1).getState());
		Phone.key(Phone.FIRE);
		assertTrue((Boolean) Phone.get(Phone.game, "s_bIsSound"));

		// Item 2 opens help (state 8). Soft-right returns to the pause menu, and soft-right there
		// resumes the match.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.awaitState(8);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(7);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(6);

		Phone.call("Game", "playSound", 1);
		Display display = Display.getDisplay((MIDlet) Phone.midlet);
		// Showing another Displayable hides the game, which pauses the match and stops sound.
		// Showing the game again clears s_bGAME_PAUSED but stays on the pause menu with its item
		// kept, so one down reaches item 3, which returns to the main menu.
		display.setCurrent(new Form("call"));
		Phone.await("hidden", () -> (Boolean) Phone.get(Phone.game, "s_bGAME_PAUSED"));
		assertEquals("hidden mid-match pauses", 7, Phone.i("GameState"));
		assertNotEquals("silent", Player.STARTED, Phone.player(1).getState());
		display.setCurrent((Displayable) Phone.game);
		Phone.await("shown", () -> !(Boolean) Phone.get(Phone.game, "s_bGAME_PAUSED"));
		Phone.key(Phone.DOWN);
		assertEquals("paused menu runs", 3, item());
		Phone.key(Phone.FIRE);
		Phone.awaitState(3);
	}

	@Test
	public void theLastItemExits() throws Exception {
		Phone.play(0);
		Phone.fight();
		Phone.key(Phone.SOFT_LEFT);
		Phone.key(Phone.UP);
		assertEquals(4, item());
		// A bare press: once the run ends, no later frame would see a release.
		Phone.call(Phone.game, "keyPressed", Phone.FIRE);
		Phone.await("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
	}
}
