/*
 * Calls the enemy's step functions one frame at a time: the run loop is held, the screen is
 * drawable and blank images fill in the art. Each case starts from newGame with the hit timers and
 * MP cleared. The random roll is fixed per case, and the enemy's reaction is read back from
 * Enemy_state and the HP fields.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The enemy's rules, called frame by frame with the run loop held. */
public class EnemyTest {
	static Object enemy;

	@BeforeClass
	public static void hold() throws Exception {
		Phone.start();
		Phone.hold(true);
		// The enemy's steps draw, so a screen and blank images must exist before enemyContrl is
		// called with the loop stopped.
		Phone.screen();
		Phone.blankArt();
		enemy = Phone.get("Game", "enemy");
	}

	@Before
	public void fresh() throws Exception {
		Phone.set("Game", "GameState", 6);
		Phone.set("Game", "SelectMode", 0);
		Phone.call("Game", "newGame");
		for (String f : new String[] { "PauseScreen", "BehitWaitTime", "behitTime", "MP" }) {
			Phone.set("Game", f, 0);
		}
	}

	static int state() throws Exception {
		return (Integer) Phone.get(enemy, "Enemy_state");
	}

	static void hero(int state, int frame) throws Exception {
		Phone.set("Actor", "PlayerState", state);
		Phone.set("Actor", "FrameCount", frame);
	}

	@Test
	public void warnsAtIntervalLessSixAndAttacksPastTheIntervalPerOpponent() throws Exception {
		// Attack interval in ticks for each opponent: 16 for opponents 0 and 1, 10 for opponent 2.
		// For example, opponent 2 warns on tick 4 and attacks on tick 11.
		int[] interval = { 16, 16, 10 };
		Phone.fixRandom(0);
		for (int mode = 0; mode < 3; mode++) {
			fresh();
			Phone.set("Game", "SelectMode", mode);
			int warned = 0, attacked = 0;
			// Runs ticks until the enemy leaves state 0, noting the first tick on which the
			// warning shows.
			for (int tick = 1; attacked == 0; tick++) {
				Phone.call(enemy, "enemyContrl");
				if (warned == 0 && (Boolean) Phone.get(enemy, "showTishi")) {
					warned = tick;
				}
				if (state() != 0) {
					attacked = tick;
				}
			}
			assertEquals("warning of opponent " + mode, interval[mode] - 6, warned);
			assertEquals("attack of opponent " + mode, interval[mode] + 1, attacked);
			assertEquals("warned of the attack made", 1, state());
		}
		fresh();
		// While the hero is in striking state 2, the attack counter does not advance. The same
		// holds while SuperKill still has banked hits.
		hero(2, 0);
		Phone.call(enemy, "enemyContrl");
		assertEquals("no count while the hero strikes", 0, Phone.get(enemy, "FireCount"));
		hero(0, 0);
		Phone.set("Game", "SuperKill", 1);
		Phone.call(enemy, "enemyContrl");
		assertEquals("nor while banked hits wait", 0, Phone.get(enemy, "FireCount"));

		// A warning started by setTishi stays visible through seven Tishi calls and is off after
		// the seventh.
		Phone.call(enemy, "setTishi", 2);
		for (int k = 0; k < 7; k++) {
			assertTrue((Boolean) Phone.get(enemy, "showTishi"));
			Phone.call(enemy, "Tishi");
		}
		assertFalse("a warning lasts seven advances", (Boolean) Phone.get(enemy, "showTishi"));
	}

	@Test
	public void reactsToStrikesByDodgingBlockingOrTakingTheHit() throws Exception {
		// hero state, hero frame, roll, hit-wait -> enemy state, enemy HP (opponent 0: block 50, dodge 10)
		int[][] cases = { { 2, 2, 0, 0, 6, 60 }, { 2, 2, 30, 0, 7, 59 }, { 2, 2, 99, 0, 3, 58 }, { 2, 2, 99, 6, 0, 60 },
				{ 2, 1, 99, 0, 0, 60 }, { 1, 2, 0, 0, 5, 60 }, { 1, 2, 30, 0, 7, 59 }, { 1, 2, 99, 0, 4, 58 },
				{ 1, 2, 99, 6, 0, 60 }, { 13, 3, 0, 0, 10, 59 }, { 13, 3, 99, 0, 16, 58 }, { 13, 3, 99, 6, 0, 60 },
				{ 11, 3, 30, 0, 9, 59 }, { 11, 3, 99, 0, 14, 58 }, { 12, 3, 30, 0, 8, 59 }, { 12, 3, 99, 0, 15, 58 },
				{ 12, 2, 99, 0, 0, 60 } };
		// Strikes 1 and 2: a roll of 0 dodges with no damage, 30 blocks for 1 HP and 99 takes 2.
		// Strikes 13, 11 and 12: no roll tried here dodges, a low roll costs 1 and 99 costs 2. A
		// hit-wait of 6, or a hero frame short of the striking one, leaves the enemy idle at 60.
		for (int[] c : cases) {
			fresh();
			hero(c[0], c[1]);
			Phone.fixRandom(c[2]);
			Phone.set("Game", "BehitWaitTime", c[3]);
			Phone.call(enemy, "checkbehit");
			String what = "hero " + c[0] + " roll " + c[2] + " wait " + c[3];
			assertEquals(what, c[4], state());
			assertEquals(what, c[5], Phone.i("enemyHP"));
		}
		fresh();
		hero(2, 2);
		// PauseScreen above 0 freezes checkbehit, so even a striking hero leaves the enemy idle.
		Phone.set("Game", "PauseScreen", 1);
		Phone.call(enemy, "checkbehit");
		assertEquals("frozen", 0, state());
	}

	@Test
	public void attacksHurtFourUnlessAvoidedOrAnswered() throws Exception {
		// attack, attack frame, hero state, hit-wait -> hero HP
		int[][] cases = { { 1, 2, 5, 0, 60 }, { 1, 2, 7, 0, 59 }, { 1, 2, 0, 0, 56 }, { 1, 1, 0, 0, 60 },
				{ 1, 2, 0, 6, 60 }, { 2, 2, 4, 0, 60 }, { 2, 2, 7, 0, 59 }, { 2, 2, 5, 0, 56 }, { 11, 2, 6, 0, 60 },
				{ 11, 2, 8, 0, 59 }, { 11, 2, 9, 0, 56 }, { 12, 2, 9, 0, 59 }, { 12, 2, 6, 0, 60 },
				{ 13, 3, 10, 0, 59 }, { 13, 3, 6, 0, 56 }, { 13, 2, 0, 0, 60 } };
		// An attack deals 4 only on its hitting frame. One hero state for that attack takes
		// nothing, another costs 1, and any other takes the full 4. For example, attack 1 on frame
		// 2 leaves 60 against state 5, 59 against state 7 and 56 against a standing hero.
		for (int[] c : cases) {
			fresh();
			Phone.set(enemy, "Enemy_state", c[0]);
			Phone.set(enemy, "Frame", c[1]);
			hero(c[2], 0);
			Phone.set("Game", "BehitWaitTime", c[3]);
			Phone.call(enemy, "enemyContrl");
			assertEquals("attack " + c[0] + " frame " + c[1] + " hero " + c[2], c[4], Phone.i("Blood"));
		}
	}

	@Test
	public void hurtHpCountsOnlyInAMatchOutsideTheHitTimeAndEndsItAtZero() throws Exception {
		// HP 60 minus 2 leaves 58. The hit also starts the hit time (behitTime 3), a 3-frame pause
		// and a 6-frame hit-wait.
		Phone.call(enemy, "HurtHP", 2);
		assertEquals(58, Phone.i("enemyHP"));
		assertEquals(3, Phone.i("behitTime"));
		assertEquals(3, Phone.i("PauseScreen"));
		assertEquals(6, Phone.i("BehitWaitTime"));
		assertEquals("shakes up and down", 6, Phone.i("s_iShakeY"));
		Phone.call(enemy, "HurtHP", 2);
		assertEquals("no damage in the hit time", 58, Phone.i("enemyHP"));

		fresh();
		Phone.set("Game", "GameState", 13);
		Phone.call(enemy, "HurtHP", 2);
		assertEquals("none in the tutorial", 60, Phone.i("enemyHP"));

		fresh();
		// HP 2 minus 2 is 0, and HP 1 minus 2 stops at 0. Both end the match with GameOver 3, the
		// phase EndTest waits for as a win.
		Phone.set("Game", "enemyHP", 2);
		Phone.call(enemy, "HurtHP", 2);
		assertEquals(0, Phone.i("enemyHP"));
		assertEquals("a hit that takes the last HP ends the match", 3, Phone.i("GameOver"));

		fresh();
		Phone.set("Game", "enemyHP", 1);
		Phone.call(enemy, "HurtHP", 2);
		assertEquals(0, Phone.i("enemyHP"));
		assertEquals(3, Phone.i("GameOver"));
	}
}
