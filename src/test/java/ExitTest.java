/*
 * From the main menu, Up wraps to the last of the five items, and fire on it ends the run: the
 * MIDlet is destroyed and GameState returns to 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void theMenusLastItemEndsTheRunAndDestroysTheMidlet() throws Exception {
		Phone.toMenu();
		Phone.key(Phone.UP);
		assertEquals(4, Phone.get(Phone.game, "MenuItem"));
		Phone.call(Phone.game, "keyPressed", Phone.FIRE);
		Phone.await("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
		assertEquals(0, Phone.i("GameState"));
	}
}
