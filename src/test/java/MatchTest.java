/*
 * Plays one friendly match through the real run loop and real key taps. The hero's digit keys
 * strike, jump and fire the spiral; then the enemy's attack counter is set so that it warns and
 * hits back, and the hero answers it and uses the super kill. Rolls are fixed at 99. FireCount is
 * pushed far negative so the enemy stays quiet except when it is set to 0.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class MatchTest {
	static Object enemy;

	static int hero() throws Exception {
		return (Integer) Phone.get("Actor", "PlayerState");
	}

	static int enemy(String field) throws Exception {
		return (Integer) Phone.get(enemy, field);
	}

	/** Waits until the hero stands and the enemy is idle and can be hit again. */
	static void settle() throws Exception {
		// Every hit timer and pause must be back at 0, or the next strike would land in the hit
		// time and do no damage.
		Phone.await("settled", () -> hero() == 0 && enemy("Enemy_state") == 0 && Phone.i("BehitWaitTime") == 0
				&& Phone.i("PauseScreen") == 0);
	}

	@Test
	public void heroMovesHitTheEnemyAndTheEnemyWarnsAndHitsBack() throws Exception {
		Phone.toMenu();
		Phone.play(0);
		Phone.fight();
		enemy = Phone.get("Game", "enemy");
		Phone.fixRandom(99);
		Phone.set(enemy, "FireCount", -10000);
		settle();

		Phone.key(49);
		assertEquals("1 strikes", 2, hero());
		// Each plain strike takes 2 HP, from 60 to 58 and then to 56. The spiral after the jump
		// takes 2 more, down to 54.
		Phone.await("plain hit", () -> Phone.i("enemyHP") == 58);
		settle();
		Phone.key(51);
		assertEquals("3 strikes", 1, hero());
		Phone.await("plain hit", () -> Phone.i("enemyHP") == 56);
		settle();
		Phone.key(52);
		assertEquals("4 jumps left", 4, hero());
		Phone.key(Phone.FIRE);
		Phone.await("spiral after the jump", () -> hero() == 12);
		Phone.await("spiral hit", () -> Phone.i("enemyHP") == 54);
		settle();
		Phone.key(54);
		assertEquals("6 jumps right", 5, hero());
		settle();
		Phone.key(56);
		assertEquals("8 jumps up", 6, hero());
		settle();

		// Clip 0 is wrapped before the attack, so the recorder shows whether the attack starts it.
		List<String> clip0 = Phone.record(0);
		Phone.set(enemy, "FireCount", 0);
		Phone.await("warning", () -> (Boolean) Phone.get(enemy, "showTishi"));
		assertEquals(13, enemy("NowFireType"));
		Phone.await("attack", () -> enemy("Enemy_state") == 13);
		Phone.await("flash and shake", () -> (Boolean) Phone.get("Game", "Behit") && Phone.i("s_iShakeX") > 0);
		assertEquals(56, Phone.i("Blood"));
		assertEquals("4 MP a point", 16, Phone.i("MP"));
		assertTrue("clip 0 played", clip0.contains("start"));
		Phone.set(enemy, "FireCount", -10000);
		settle();

		// Key 7 puts the hero in state 10, the answer to attack type 13 warned of above.
		Phone.key(55);
		assertEquals("7 answers attack 13", 10, hero());
		settle();
		Phone.key(57);
		assertEquals("9 super kill", 14, hero());
		Phone.await("MP drains", () -> Phone.i("MP") == 0);
		Phone.await("back to standing", () -> hero() == 0);
	}
}
