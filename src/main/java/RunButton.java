import java.awt.Button;
import java.awt.Event;

/**
 * The Compute! button: re-reads the fields of the pellucid applet that holds it, sends them to the
 * scene and shades the preview anew.
 */
public class RunButton extends Button {
	public RunButton(String label) {
		super(label);
	}

	public boolean action(Event evt, Object what) {
		// The cast throws ClassCastException unless the button sits directly in a pellucid.
		pellucid applet = (pellucid) getParent();
		applet.computeImage();
		applet.repaint();
		return true;
	}
}
