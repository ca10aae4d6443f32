/*
 * Runs the hero's per-tick rules without the emulator's frames. Each test starts a fresh match
 * through newGame, then sets a key mask and calls GameContrl once per tick, or calls HurtBlood
 * directly. The resulting static fields are read back by reflection through Phone. The tests cover
 * damage, MP gain and game over, the super kill's digit targets and MP drain, banked hits, and the
 * jump-fire spiral.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The hero's rules, called tick by tick with the run loop held. */
public class ActorTest {
	static Object hero, enemy;
	/**
	 * Key mask for each digit index 0..8 of the super kill's targets. The last test presses entry
	 * (d + 1) % 9 as the wrong key for digit d and entry d as the right one.
	 */
	static final int[] KEY_OF_DIGIT = { 0x2, 0x4, 0x8, 0x1000, 0x20, 0x2000, 0x80, 0x800, 0x200 };

	@BeforeClass
	public static void hold() throws Exception {
		Phone.start();
		// Holding before any field is read stops the running frames from changing those fields
		// between a test's own calls.
		Phone.hold(true);
		hero = Phone.get(Phone.game, "hero");
		enemy = Phone.get("Game", "enemy");
	}

	@Before
	public void fresh() throws Exception {
		Phone.set("Game", "GameState", 6);
		Phone.call("Game", "newGame");
		// Zeroing the hit timers and the pause counter after newGame lets each case's first hit
		// land. A hit inside the hit time does no damage, as the second HurtBlood below shows.
		for (String f : new String[] { "PauseScreen", "BehitWaitTime", "behitTime", "s_iKeyUsed" }) {
			Phone.set("Game", f, 0);
		}
	}

	static int state() throws Exception {
		return (Integer) Phone.get("Actor", "PlayerState");
	}

	/**
	 * One tick: the mask becomes this frame's pressed keys, then the hero's control step reads
	 * them.
	 */
	static void tick(int keys) throws Exception {
		Phone.set("Game", "s_iKeyUsed", keys);
		Phone.call(hero, "GameContrl");
	}

	@Test
	public void hurtBloodTakesHpGivesMpAndEndsTheMatchAtZero() throws Exception {
		Phone.set("Game", "MP", 0);
		Phone.set("Actor", "Bestfire", true);
		Phone.call("Actor", "HurtBlood", 4);
		// From 60 HP a 4-point hit leaves 56 and gives 4 MP a point, so MP goes from 0 to 16.
		assertEquals(56, Phone.i("Blood"));
		assertEquals(16, Phone.i("MP"));
		assertTrue((Boolean) Phone.get("Game", "Behit"));
		assertFalse("a hit drops the queued spiral", (Boolean) Phone.get("Actor", "Bestfire"));
		assertEquals(3, Phone.i("PauseScreen"));
		assertEquals(6, Phone.i("BehitWaitTime"));
		assertEquals("shakes sideways", 6, Phone.i("s_iShakeX"));
		Phone.call("Actor", "HurtBlood", 4);
		assertEquals("no damage in the hit time", 56, Phone.i("Blood"));

		fresh();
		Phone.set("Game", "GameState", 13);
		Phone.call("Actor", "HurtBlood", 4);
		assertEquals("none in the tutorial", 60, Phone.i("Blood"));

		fresh();
		// MP 70 plus 16 would be 86, but it stops at 74. HP 4 minus 4 reaches exactly 0.
		Phone.set("Game", "MP", 70);
		Phone.set("Game", "Blood", 4);
		Phone.set("Game", "Camera_X", -4);
		Phone.set("Game", "s_iShakeX", -1);
		Phone.call("Actor", "HurtBlood", 4);
		assertEquals("MP caps at 74", 74, Phone.i("MP"));
		assertEquals(0, Phone.i("Blood"));
		assertEquals("a hit that takes the last HP ends the match", 1, Phone.i("GameOver"));
		assertEquals("no new shake mid-shake", -1, Phone.i("s_iShakeX"));

		fresh();
		// HP 2 minus 4 stops at 0 rather than going negative, and still ends the match.
		Phone.set("Game", "Blood", 2);
		Phone.call("Actor", "HurtBlood", 4);
		assertEquals(0, Phone.i("Blood"));
		assertEquals(1, Phone.i("GameOver"));
	}

	@Test
	public void superKillScoresEachDigitOnceWithItsKeyWhileMpDrains() throws Exception {
		Phone.set("Game", "MP", 0);
		tick(0x200);
		assertEquals("no super kill without MP", 0, state());
		Phone.set("Game", "MP", 3);
		Phone.set(enemy, "FireCount", 9);
		Phone.fixRandom(13);
		tick(0x200);
		assertEquals(14, state());
		assertEquals(0, Phone.get(enemy, "FireCount"));
		int[][] num = (int[][]) Phone.get(hero, "Num");
		// Each target row is {digit, position, scored}. The loop below sets position 68 to put a
		// digit in the scoring window and 1000 to keep the other targets out of it.
		assertArrayEquals(new int[] { 4, 206, 0 }, num[1]);

		// Thirteen empty ticks move the targets without any reaching the window. The fourteenth
		// reaches it, and only then does SubMP turn on.
		for (int k = 1; k <= 13; k++) {
			tick(0);
		}
		assertFalse("MP holds until a digit reaches the window", (Boolean) Phone.get("Game", "SubMP"));
		tick(0);
		assertTrue((Boolean) Phone.get("Game", "SubMP"));
		assertEquals(3, Phone.i("MP"));
		// MP is still 3 on the tick SubMP turns on. Three more ticks take it to 0, and only then
		// does the hero leave state 14 and SubMP clear.
		tick(0);
		tick(0);
		assertEquals(14, state());
		tick(0);
		assertEquals("out of MP", 0, state());
		assertEquals(0, Phone.i("MP"));
		assertFalse((Boolean) Phone.get("Game", "SubMP"));

		Phone.set("Actor", "PlayerState", 14);
		Phone.set("Game", "MP", 74);
		// For each digit, every target is pushed out to 1000 and only num[0] is put at 68 with
		// digit d, so just one target can score.
		for (int d = 0; d < 9; d++) {
			for (int[] n : num) {
				n[1] = 1000;
			}
			num[0] = new int[] { d, 68, 0 };
			Phone.set("Game", "SuperKill", 0);
			tick(KEY_OF_DIGIT[(d + 1) % 9]);
			assertEquals("digit " + d + ", wrong key", 0, num[0][2]);
			// Position goes back to 68 after the wrong-key tick, so the right key is tried with
			// the target still in the window.
			num[0][1] = 68;
			tick(KEY_OF_DIGIT[d]);
			tick(KEY_OF_DIGIT[d]);
			assertEquals("digit " + d + " scored", 1, num[0][2]);
			assertEquals("digit " + d + " scored once", 1, Phone.i("SuperKill"));
		}
	}

	@Test
	public void bankedHitsFireOneByOneWhileTheEnemyIsIdleAndBlockKeys() throws Exception {
		Phone.set("Game", "SuperKill", 2);
		Phone.set("Actor", "PlayerState", 0);
		// A banked hit fires while the enemy is idle: with SuperKill at 2, the hero goes to state
		// 12 and the bank drops to 1.
		Phone.fixRandom(3);
		tick(0);
		assertEquals(12, state());
		assertEquals(1, Phone.i("SuperKill"));
		Phone.set("Actor", "PlayerState", 0);
		Phone.set(enemy, "Enemy_state", 1);
		// With the enemy busy in state 1, the banked hit waits and the keys pressed on that tick
		// do nothing either.
		tick(0x1010);
		assertEquals("waits for the enemy, ignores keys", 0, state());
		assertEquals(1, Phone.i("SuperKill"));
	}

	@Test
	public void fireInAJumpQueuesTheSpiral() throws Exception {
		Phone.set("Actor", "Bestfire", false);
		// 0x2040 starts a jump (state 5). Fire on the next tick, mid-jump, sets Bestfire, which
		// MatchTest sees turn into the spiral, state 12, after the jump.
		tick(0x2040);
		assertEquals(5, state());
		tick(0x4020);
		assertTrue((Boolean) Phone.get("Actor", "Bestfire"));
	}
}
