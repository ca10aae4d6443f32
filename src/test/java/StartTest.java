/*
 * Starts the emulator and follows the logo, the intro and the title animation into the menu. It
 * checks which images are loaded or freed, which audio clips play, and that the title animation
 * does not outrun its frame time.
 */
import static org.junit.Assert.*;

import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoIntroTitleThenAKeyBringsTheMenu() throws Exception {
		Phone.start();
		Phone.await("logo", () -> Phone.i("GameState") == 1 && Phone.i("showCount") > 0);
		Phone.awaitState(5);
		assertNotNull("menu art loaded", Phone.get("Game", "PIC_menu"));
		assertNull("logo art freed", Phone.get("Game", "PIC_box"));
		Phone.await("title", () -> (Integer) Phone.get(Phone.game, "StateCG") == 4);
		assertEquals("clip 1 loops on the title", Player.STARTED, Phone.player(1).getState());
		// each frame is held about 120 ms: a busy machine only lowers the count
		long begin = System.currentTimeMillis();
		int first = (Integer) Phone.get(Phone.game, "CG_x");
		Thread.sleep(2000);
		int frames = (Integer) Phone.get(Phone.game, "CG_x") - first;
		long elapsed = System.currentTimeMillis() - begin;
		// In 2000 ms, at most 2000 / 120 + 1 = 17 frames pass. The extra 1 allows for a frame in
		// progress at either end.
		assertTrue(frames + " frames in " + elapsed + " ms", frames <= elapsed / 120 + 1);
		// Clip 0 is recorded before FIRE, so its start event can be checked after the menu
		// appears.
		List<String> clip0 = Phone.record(0);
		Phone.key(Phone.FIRE);
		Phone.awaitState(3);
		assertNotEquals(Player.STARTED, Phone.player(1).getState());
		assertTrue("clip 0 played", clip0.contains("start"));
	}
}
