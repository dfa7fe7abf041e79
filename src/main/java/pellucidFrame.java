import java.awt.Event;
import java.awt.Frame;

/**
 * Top-level window of the standalone program. Closing it ends the program.
 */
public class pellucidFrame extends Frame {
	public pellucidFrame(String str) {
		super(str);
	}

	// Event Handler for the frame
	public boolean handleEvent(Event evt) {
		// Only the close request is handled here; every other event goes to Frame.
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			System.exit(0);
			return true;
		}
		return super.handleEvent(evt);
	}
}
