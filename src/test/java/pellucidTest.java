/*
 * Launches the program from its main method, finds the window it opens, and checks two things: the
 * lines printed as values reach the scene, and the colors painted in the preview. Each test starts
 * a fresh program in the Before method and disposes its window afterwards. Standard output is
 * redirected to a buffer only around the launch and around each Compute! press, so the buffer
 * holds just what those calls printed. Most color tests set gamma to 1 so the expected values are
 * plain linear shading sums.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program through pellucid.main, as a user does, presses Compute! through the button's
 * own event path, and reads what the scene received (the lines of the VRML browser stand-in) and
 * the preview that the applet paints. The expected colors are worked out from the shading formulas.
 */
public class pellucidTest {
	/**
	 * Kept so that every redirect of System.out can be undone in a finally block, even when the
	 * called code throws.
	 */
	private PrintStream out = System.out;
	/**
	 * press resets this buffer, so after a press it holds only that press's lines.
	 */
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Frame frame;
	private pellucid applet;

	@Before
	public void startProgram() {
		System.setOut(new PrintStream(printed, true));
		try {
			pellucid.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Getting the frames also returns frames that earlier tests disposed; checking isShowing
		// filters those out.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("pellucid")) {
				frame = f;
			}
		}
		// The applet is taken to be the frame's first component.
		applet = (pellucid) frame.getComponent(0);
	}

	@After
	public void closeWindow() {
		// Disposing the frame does not raise the window-destroy event, so pellucidFrame's handler
		// never calls System.exit and the JUnit run keeps going.
		frame.dispose();
	}

	private String press() {
		printed.reset();
		System.setOut(new PrintStream(printed, true));
		try {
			// Dispatching an event sends it through the button's own event handling to
			// RunButton.action, instead of calling computeImage directly.
			applet.computeButton.dispatchEvent(new ActionEvent(applet.computeButton,
				ActionEvent.ACTION_PERFORMED, "Compute!"));
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	// The color that the applet paints at (x, y) of its 260x180 preview.
	private Color preview(int x, int y) {
		// The image is large enough to reach the preview's far corner: 225 + 260 = 485 is within
		// 505 and 270 + 180 = 450 is within 470.
		BufferedImage image = new BufferedImage(505, 470, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		applet.paint(g);
		g.dispose();
		return new Color(image.getRGB(225 + x, 270 + y));
	}

	private Color center() {
		return preview(130, 90);
	}

	@Test
	public void startOpensTheWindowSendsTheDefaultsAndPaintsThePreview() {
		assertTrue(frame instanceof pellucidFrame);
		String[] sent = {
			"Got the browser: ",
			"LIGHT set_on true", "LIGHT set_intensity 1.0", "LIGHT set_ambientIntensity 1.0",
			"LIGHT set_color 1.0 1.0 1.0", "LIGHT set_direction -1.0 -1.0 -1.0",
			"MATERIAL set_diffuseColor 0.8 0.8 0.8", "MATERIAL set_ambientIntensity 0.2",
			"MATERIAL set_specularColor 0.0 0.0 0.0", "MATERIAL set_emissiveColor 0.0 0.0 0.0",
			"MATERIAL set_shininess 0.2", "MATERIAL set_transparency 0.0",
			"BACKGROUND set_skyColor 0 0.1 0.3 0.5", "BACKGROUND set_groundColor 0 0.1 0.3 0.5"
		};
		for (int i = 0; i < sent.length; i++) {
			assertTrue(sent[i], printed.toString().contains(sent[i]));
		}
		// (0.1, 0.3, 0.5) ^ (1 / 2.2)
		assertEquals(new Color(89, 147, 186), preview(0, 0));
		// 0.16 ambient + 0.8 x 0.577 diffuse = 0.622, ^ (1 / 2.2) = 0.806
		assertEquals(new Color(205, 205, 205), center());
	}

	@Test
	public void computeRereadsTheFieldsSendsThemAndReshades() {
		applet.bgColorG.setText("0.9");
		applet.lightSwitch.setState(false);
		String sent = press();
		assertTrue(sent.contains("LIGHT set_on false"));
		assertTrue(sent.contains("BACKGROUND set_skyColor 0 0.1 0.9 0.5"));
		assertTrue(sent.contains("BACKGROUND set_groundColor 0 0.1 0.9 0.5"));
		// Green 0.9 ^ (1 / 2.2) = 0.953, times 255 = 243; the center is black because the light is
		// off and the emissive color is zero.
		assertEquals(new Color(89, 243, 186), preview(0, 0));
		assertEquals(new Color(0, 0, 0), center());
	}

	@Test
	public void gammaOfZeroTurnsCorrectionOff() {
		applet.gammaCorr.setText("0");
		press();
		// Raw values times 255 are truncated: 0.1 gives 25.5, painted as 25, and 0.5 gives 127.5,
		// painted as 127.
		assertEquals(new Color(25, 76, 127), preview(0, 0));
		// 0.622 x 255
		assertEquals(new Color(158, 158, 158), center());
	}

	@Test
	public void zeroLightDirectionLightsFromTheViewer() {
		applet.gammaCorr.setText("1");
		applet.ltDirX.setText("0");
		applet.ltDirY.setText("0");
		applet.ltDirZ.setText("0");
		press();
		// 0.16 + 0.8 x 1
		assertEquals(new Color(244, 244, 244), center());
	}

	@Test
	public void lightOffShowsTheEmissiveColorAlone() {
		applet.gammaCorr.setText("1");
		applet.lightSwitch.setState(false);
		applet.emColorR.setText("0.5");
		applet.emColorG.setText("0.25");
		applet.emColorB.setText("0.75");
		press();
		// 0.25 x 255 = 63.75 is painted as 63, which shows that channels are truncated rather than
		// rounded.
		assertEquals(new Color(127, 63, 191), center());
	}

	@Test
	public void transparencyBlendsWithTheBackground() {
		applet.gammaCorr.setText("1");
		applet.transparency.setText("0.5");
		press();
		// 0.622 x 0.5 + (0.1, 0.3, 0.5) x 0.5
		assertEquals(new Color(92, 117, 143), center());
	}

	@Test
	public void showClampPaintsOutOfGamutInTheClampColor() {
		applet.clampSwitch.setState(true);
		applet.emColorR.setText("1");
		applet.emColorG.setText("1");
		applet.emColorB.setText("1");
		press();
		// (0.8, 0, 0) ^ (1 / 2.2)
		assertEquals(new Color(230, 0, 0), center());
		// The background keeps its gamma-corrected color, so only the out-of-range shaded pixel
		// takes the clamp color.
		assertEquals(new Color(89, 147, 186), preview(0, 0));
	}

	@Test
	public void specularColorAddsAHighlight() {
		applet.gammaCorr.setText("1");
		applet.ltDirZ.setText("-1");
		applet.ltDirX.setText("0");
		applet.ltDirY.setText("0");
		applet.specColorR.setText("0.02");
		applet.specColorG.setText("0.02");
		applet.specColorB.setText("0.02");
		press();
		// 0.16 + 0.8 + 0.02 x 1 ^ 25.6
		assertEquals(new Color(249, 249, 249), center());
	}

	@Test
	public void nonNumericFieldStopsTheComputeAndSendsNothing() {
		applet.shininess.setText("shiny");
		// press restores System.out in its finally block before the exception propagates, and the
		// empty buffer shows that no event-in line was printed.
		assertThrows(NumberFormatException.class, () -> press());
		assertEquals("", printed.toString());
	}
}
