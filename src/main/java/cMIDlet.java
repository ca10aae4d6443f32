/*
 * Entry point that creates one Game on construction and passes platform start and destroy calls to
 * it.
 */
import javax.microedition.midlet.MIDlet;

public class cMIDlet extends MIDlet {
	static cMIDlet instance=null;
	static Game game = null;
	public cMIDlet() {
	      instance = this;
	      game = new Game(); 
	}

	public void startApp() {

		game.startApp();
	}
 
	public void pauseApp() { }

	public void destroyApp(boolean unconditional) {
		Game.quitApp();
		notifyDestroyed();
	}
}
