/*
 * Plays whole matches on the running emulator, starting from the menu. Each match is ended by
 * setting an HP field to 0 and waiting out GameOver's phases. Championship wins lead to the next
 * opponent until the third, and a loss restores HP and returns to the menu.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Runs in name order; each test starts and ends on the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndTest {
	@BeforeClass
	public static void menu() throws Exception {
		Phone.toMenu();
		// Every roll gives 99 for the whole class, so the enemy's random choices repeat from run
		// to run.
		Phone.fixRandom(99);
	}

	@Test
	public void championshipWinsGoToTheNextOpponentUntilTheThird() throws Exception {
		Phone.play(1);
		for (int opponent = 0; opponent < 3; opponent++) {
			assertEquals(opponent, Phone.i("SelectMode"));
			Phone.fight();
			Phone.set("Game", "enemyHP", 0);
			Phone.key(49);
			Phone.await("won", () -> Phone.i("GameOver") == 3);
			Phone.await("banner slides", () -> Phone.i("GameOver") == 4);
			// A win over opponents 0 and 1 goes to opponent select (state 4) for the next fight.
			// The win over opponent 2 goes to the menu (state 3), with SelectMode left at 2.
			Phone.awaitState(opponent < 2 ? 4 : 3);
		}
		assertEquals(2, Phone.i("SelectMode"));
	}

	@Test
	public void lostCountsDownShowsTheBannerAndRestoresHp() throws Exception {
		Phone.play(0);
		Phone.fight();
		Phone.set("Game", "Blood", 0);
		Phone.await("lost", () -> Phone.i("GameOver") == 1);
		Phone.await("countdown done", () -> Phone.i("GameOver") == 2);
		Phone.awaitState(3);
		assertEquals(60, Phone.i("Blood"));
		assertEquals(0, Phone.i("GameOver"));
	}
}
