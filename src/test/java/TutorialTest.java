/*
 * Plays the practice tutorial from mode select, reading the dialog flag s_bMoive, the Daloging and
 * teach_contr counters and the enemy's state as keys are pressed. One test goes through every step
 * and the other skips out early. Both end in mode select (state 11), where the next test starts.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Runs in name order; each test ends on mode select, where the next starts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {
	@BeforeClass
	public static void menu() throws Exception {
		Phone.toMenu();
	}

	static boolean dialog() throws Exception {
		return (Boolean) Phone.get("Game", "s_bMoive");
	}

	/** Mode select to the tutorial, in practice mode. */
	static void practice() throws Exception {
		// FIRE on mode 2 leads to the tutorial in state 13.
		Phone.play(2);
		Phone.key(Phone.FIRE);
		Phone.awaitState(13);
	}

	@Test
	public void eachAttackIsShownWithItsDialogThenTheRestEndsInModeSelect() throws Exception {
		practice();
		Object enemy = Phone.get("Game", "enemy");
		String[] lines = (String[]) Phone.get(Phone.game, "DalogText");
		// Thirty dialog lines are loaded for the tutorial's eleven steps.
		assertEquals(30, lines.length);
		for (int attack = 0; attack < 5; attack++) {
			Phone.await("dialog", () -> dialog());
			assertEquals(attack, Phone.get("Game", "Daloging"));
			// FIRE is repeated until the dialog closes, however many pages it has.
			while (dialog()) {
				Phone.key(Phone.FIRE);
			}
			Phone.await("attack " + attack, () -> (Integer) Phone.get(enemy, "Enemy_state") != 0);
			// Each of the first five steps shows a different enemy attack state, in this fixed
			// order.
			assertEquals(new int[] { 1, 2, 11, 12, 13 }[attack], Phone.get(enemy, "Enemy_state"));
			Phone.key(Phone.SOFT_LEFT);
			assertEquals(attack + 1, Phone.get("Game", "teach_contr"));
		}
		// Steps 5 to 10 open their dialog as soon as SOFT_LEFT is pressed, and a single FIRE
		// closes each one.
		for (int rest = 5; rest < 11; rest++) {
			Phone.key(Phone.SOFT_LEFT);
			assertTrue(dialog());
			Phone.key(Phone.FIRE);
			assertFalse(dialog());
		}
		assertEquals(11, Phone.get("Game", "Daloging"));
		Phone.key(Phone.SOFT_LEFT);
		Phone.awaitState(11);
	}

	@Test
	public void softRightSkipsToModeSelectAndRestarts() throws Exception {
		practice();
		Phone.await("first dialog", () -> dialog());
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(11);
		// Skipping resets the dialog, tutorial and page counters to 0, so the next tutorial starts
		// again from the first step.
		assertEquals(0, Phone.get("Game", "Daloging"));
		assertEquals(0, Phone.get("Game", "teach_contr"));
		assertEquals(0, Phone.get(Phone.game, "pageCount"));
	}
}
