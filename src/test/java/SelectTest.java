/*
 * Drives the opponent select screen reached from mode select, reading SelectMode and Page as the
 * keys move between three opponents and two pages. The second test picks opponent 1 and checks its
 * loading and the countdown into the match.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Runs in name order: the first test goes back to the menu, the second ends in a match. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SelectTest {
	@BeforeClass
	public static void menu() throws Exception {
		Phone.toMenu();
	}

	static int mode() throws Exception {
		return Phone.i("SelectMode");
	}

	@Test
	public void friendlyOpponentSelectChangesPagesAndGoesBack() throws Exception {
		Phone.play(0);
		Phone.key(Phone.RIGHT);
		assertEquals(1, mode());
		// Going left from opponent 1 ends on 2, so the selection wraps around at the edges.
		Phone.keys(Phone.LEFT, 52);
		assertEquals("left wraps to the third", 2, mode());
		Phone.key(54);
		assertEquals(0, mode());
		// Six lines need two pages here, and UP returns to page 0.
		Phone.keys(Phone.DOWN, 56);
		assertEquals("six lines are two pages", 1, Phone.i("Page"));
		Phone.key(Phone.UP);
		assertEquals(0, Phone.i("Page"));
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(3);
	}

	@Test
	public void loadingTheChosenOpponentThenTheCountdownStartsTheMatch() throws Exception {
		Phone.play(0);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		// Loading passes through state 14 and then 12. Only the chosen index of PIC_enemy is
		// loaded, and the menu art is released.
		Phone.awaitState(14);
		Phone.awaitState(12);
		Image[] enemies = (Image[]) Phone.get("Game", "PIC_enemy");
		assertNotNull(enemies[1]);
		assertNull(enemies[0]);
		assertNull(enemies[2]);
		assertNotNull(Phone.get(Phone.game, "PIC_head2"));
		assertNull("menu art freed", Phone.get("Game", "PIC_menu"));
		// The countdown must pass 20 before state 6. Entering the match then resets showCount and
		// MP to 0.
		Phone.await("counting", () -> Phone.i("showCount") > 20);
		Phone.awaitState(6);
		assertEquals(0, Phone.i("showCount"));
		assertEquals(0, Phone.i("MP"));
	}
}
