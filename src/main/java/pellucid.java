/*
 * Renders a preview of a lit sphere from lighting and material values typed into text fields, and
 * sends the same values to a VRML scene through the External Authoring Interface. init builds the
 * controls and allocates the pixel buffer. start connects to the browser, looks up the light,
 * material and background event-ins, then calls computeImage. computeImage reads the fields and
 * pushes them to the scene unless the connection failed, derives per-frame constants, and shades a
 * 260 by 180 buffer that paint turns into an image. These steps share the value fields and scratch
 * fields, so they must run in that order.
 */
import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextField;
import java.awt.image.MemoryImageSource;

import vrml.external.Browser;
import vrml.external.Node;
import vrml.external.exception.InvalidEventInException;
import vrml.external.exception.InvalidNodeException;
import vrml.external.field.EventInMFColor;
import vrml.external.field.EventInSFBool;
import vrml.external.field.EventInSFColor;
import vrml.external.field.EventInSFFloat;
import vrml.external.field.EventInSFVec3f;

/**
 * Places every control at a fixed position and holds both the parsed inputs and the VRML
 * event-ins; it runs inside a browser page or from main in its own frame.
 */
public class pellucid extends Applet {
	/**
	 * main sets this to true before init; nothing in this class reads it.
	 */
	boolean m_fStandAlone = false;
	Checkbox lightSwitch;
	Label labelLtIntensity;
	TextField ltIntensity;
	Label labelLtAmbInt;
	TextField ltAmbInt;
	Label labelLtColor;
	TextField ltColorR;
	TextField ltColorG;
	TextField ltColorB;
	Label labelLtDirection;
	TextField ltDirX;
	TextField ltDirY;
	TextField ltDirZ;
	Label labelMaterial;
	TextField ambientInt;
	Label labelAmbInt;
	Label labelColor;
	TextField diffColorR;
	TextField diffColorG;
	TextField diffColorB;
	Label labelShininess;
	TextField shininess;
	Label labelSpecColor;
	TextField specColorR;
	TextField specColorG;
	TextField specColorB;
	Label labelTransparency;
	TextField transparency;
	Label labelEmissiveColor;
	TextField emColorR;
	TextField emColorG;
	TextField emColorB;
	Label labelBackgroundColor;
	TextField bgColorR;
	TextField bgColorG;
	TextField bgColorB;
	Label labelGamma;
	TextField gammaCorr;
	Checkbox clampSwitch;
	RunButton computeButton;

        /**
         * Row-major packed RGB pixels, indexed j*xres+i, allocated in GUIInit, so init has to run
         * before computeImage or paint.
         */
        private int[] pixels;
        private int xres, yres;
        
        // values are placed into these
        private boolean vLtSwitch;
        private double  vLtIntensity;
        private double  vLtAmbInt;
        private double  vLtColorR;
        private double  vLtColorG;
        private double  vLtColorB;
        private double  vLtDirX;
        private double  vLtDirY;
        private double  vLtDirZ;
        private double  vAmbientInt;
        private double  vDiffColorR;
        private double  vDiffColorG;
        private double  vDiffColorB;
        private double  vShininess;
        private double  vSpecColorR;
        private double  vSpecColorG;
        private double  vSpecColorB;
        private double  vTransparency;
        private double  vEmColorR;
        private double  vEmColorG;
        private double  vEmColorB;
        private double  vBgColorR;
        private double  vBgColorG;
        private double  vBgColorB;
        private double  vGamma;
        private boolean vClampSwitch;
        /**
         * Colour that replaces a whole pixel when show clamp is on and any channel exceeds 1; G
         * and B keep their default 0, so the marker is (0.8, 0, 0) before gamma.
         */
        private double  vClampR = 0.8;
        private double  vClampG, vClampB;
        /**
         * When true, computeImage first paints the plain background and repaints, before shading
         * the sphere.
         */
        private boolean doFlicker = true;

	/** 
	* STANDALONE APPLICATION SUPPORT:
	*	Allows running the applet as a standalone application.
	*/
	public static void main(String args[]) {
		// Create Toplevel Container
		pellucidFrame frame = new pellucidFrame("pellucid");
  
		// Show frame early so that following insets are correct
		frame.show();
		// Showing then hiding the frame creates its peer so getInsets reports real borders; the
		// client area is then 505 by 470, the same size GUIInit requests.
		frame.setVisible(false);

		// Initialize The Applet
		frame.setSize(
			frame.getInsets().left + 
			frame.getInsets().right + 505, 
			frame.getInsets().top + 
			frame.getInsets().bottom + 470);
		pellucid lpellucid = new pellucid();

		// Add Applet To Container
		frame.add("Center", lpellucid);
  
		// Set before init and start so the flag is in place for the whole startup.
		lpellucid.m_fStandAlone = true;
  
		// Start Applet
		lpellucid.init();
		// start blocks while it retries the browser connection: up to ten attempts with 2 second
		// pauses, so about 20 seconds when none is found, before the frame is shown.
		lpellucid.start();
  
		// Show Frame (with the main window)
		frame.show();
	}

	// Appletviewer: Show Information
	public String getAppletInfo() {
		return "Name: pellucid\r\n" +
		"Author: Jane Doe/John Roe\r\n" +
		"Copyright 1997, all rights reserved";
	}


	// Applet initialization: builds the controls
	public void init() {
		System.out.println("***** Pellucid.init() *****");
		// GUIInit creates every control and the pixel buffer; start and computeImage both depend
		// on them.
		GUIInit();
	}

	// Appletviewer: Unitialize the applet
	public void destroy() {
	}
	
	// Draw the computed pixel image onto the applet
	public void paint(Graphics g) {
		// Wraps the current pixel array with scan width xres, so the image shows whatever
		// computeImage last wrote, even a partly filled buffer.
		Image image = createImage (
			new MemoryImageSource (
				xres, yres,
				pixels, 0, xres
			)
		);
		// The 260 by 180 image sits at (225, 270), reaching (485, 450) inside the 505 by 470
		// panel.
		g.drawImage (
			image,
			225, 270,
			null
		);
	}

	/**
	 * Copies every control into its v field, then, if the VRML connection succeeded, sends light,
	 * material and background values to the scene as floats.
	 */
	private void UpdateValues() {
		vLtSwitch		= lightSwitch.getState();
		// Text that is not a number makes new Double throw NumberFormatException, which leaves the
		// later v fields unchanged and aborts the caller before anything is sent.
		vLtIntensity	= new Double(ltIntensity.getText()).doubleValue();
		vLtAmbInt		= new Double(ltAmbInt.getText()).doubleValue();
		vLtColorR		= new Double(ltColorR.getText()).doubleValue();
		vLtColorG		= new Double(ltColorG.getText()).doubleValue();
		vLtColorB		= new Double(ltColorB.getText()).doubleValue();
		vLtDirX		= new Double(ltDirX.getText()).doubleValue();
		vLtDirY		= new Double(ltDirY.getText()).doubleValue();
		vLtDirZ		= new Double(ltDirZ.getText()).doubleValue();
		vAmbientInt	= new Double(ambientInt.getText()).doubleValue();
		vDiffColorR	= new Double(diffColorR.getText()).doubleValue();
		vDiffColorG	= new Double(diffColorG.getText()).doubleValue();
		vDiffColorB	= new Double(diffColorB.getText()).doubleValue();
		vShininess		= new Double(shininess.getText()).doubleValue();
		vSpecColorR	= new Double(specColorR.getText()).doubleValue();
		vSpecColorG	= new Double(specColorG.getText()).doubleValue();
		vSpecColorB	= new Double(specColorB.getText()).doubleValue();
		vTransparency	= new Double(transparency.getText()).doubleValue();
		vEmColorR		= new Double(emColorR.getText()).doubleValue();
		vEmColorG		= new Double(emColorG.getText()).doubleValue();
		vEmColorB		= new Double(emColorB.getText()).doubleValue();
		vBgColorR		= new Double(bgColorR.getText()).doubleValue();
		vBgColorG		= new Double(bgColorG.getText()).doubleValue();
		vBgColorB		= new Double(bgColorB.getText()).doubleValue();
		vGamma			= new Double(gammaCorr.getText()).doubleValue();
		vClampSwitch	= clampSwitch.getState();

		// The fields above are read even without a browser, so the local preview still works. When
		// error is set, some or all event-ins may be null, so nothing is sent.
		if (error) {
			System.out.println(
				"Uh oh! Had problems initializing VRML connection");
			return;
		}

		// One three-element buffer is refilled for each colour or vector event.
		float[] cVal = new float[3];

		lightOn.setValue(vLtSwitch);
		lightIntensity.setValue((float)vLtIntensity);
		lightAmbientIntensity.setValue((float)vLtAmbInt);

		cVal[0] = (float)vLtColorR;
		cVal[1] = (float)vLtColorG;
		cVal[2] = (float)vLtColorB;
		lightColor.setValue(cVal);

		// The direction goes out as typed; SetupImageCompute later normalises and negates these
		// same fields for the preview only.
		cVal[0] = (float)vLtDirX;
		cVal[1] = (float)vLtDirY;
		cVal[2] = (float)vLtDirZ;
		lightDirection.setValue(cVal);

		cVal[0] = (float)vDiffColorR;
		cVal[1] = (float)vDiffColorG;
		cVal[2] = (float)vDiffColorB;
		diffuseColor.setValue(cVal);

		ambientIntensity.setValue((float)vAmbientInt);

		cVal[0] = (float)vSpecColorR;
		cVal[1] = (float)vSpecColorG;
		cVal[2] = (float)vSpecColorB;
		specularColor.setValue(cVal);

		cVal[0] = (float)vEmColorR;
		cVal[1] = (float)vEmColorG;
		cVal[2] = (float)vEmColorB;
		wEmissiveColor.setValue(cVal);

		wShininess.setValue((float)vShininess);
		wTransparency.setValue((float)vTransparency);

		cVal[0] = (float)vBgColorR;
		cVal[1] = (float)vBgColorG;
		cVal[2] = (float)vBgColorB;
		// Sky and ground both get the background colour at index 0, so the scene backdrop matches
		// the flat background of the preview.
		skyColor.set1Value(0, cVal);
		groundColor.set1Value(0, cVal);
	}

	/**
	 * Per-frame values derived by SetupImageCompute and read by the pixel loop in computeImage.
	 */
	boolean hasGamma, hasSpecular;
	double dR, dG, dB;
	double fillR, fillG, fillB;
	double bgBlendR, bgBlendG, bgBlendB;
	double blend;
	Color bgColor;
	double length;
	double ldR, ldG, ldB;
	double lsR, lsG, lsB;
	double shinePow, vInvGamma;

	/**
	 * Turns the raw inputs into per-frame constants: display background, ambient base colour,
	 * transparency blend, unit light vector and per-channel diffuse and specular factors. It
	 * changes vGamma and the vLtDir fields in place, so UpdateValues must run before it each time.
	 */
	private void SetupImageCompute() {
		// Zero or negative gamma would make the exponent 1/gamma infinite or negative, so it falls
		// back to 1.0, which means no compensation.
		if (vGamma <= 0.0) {
			vGamma = 1.0;
		}
		vInvGamma = 1.0/vGamma;
		hasGamma = vGamma != 1.0;

		// background color, gamma-compensated and clamped for display
		dR = vBgColorR;
		dG = vBgColorG;
		dB = vBgColorB;
		// Example with gamma 2.2 and background (0.1, 0.3, 0.5): the powers are about 0.351, 0.578
		// and 0.730, giving Color(89, 147, 186).
		if (hasGamma) {
			// apply gamma compensation
			dR = Math.pow (dR, vInvGamma);
			dG = Math.pow (dG, vInvGamma);
			dB = Math.pow (dB, vInvGamma);
		}
		if (dR > 1.0) {
			dR = 1.0;
		}
		if (dG > 1.0) {
			dG = 1.0;
		}
		if (dB > 1.0) {
			dB = 1.0;
		}
		if (dR < 0.0) {
			dR = 0.0;
		}
		if (dG < 0.0) {
			dG = 0.0;
		}
		if (dB < 0.0) {
			dB = 0.0;
		}

		// Clamping first keeps each argument within Color's 0..255 range; (int) truncates, so 1.0
		// maps to 255.
		bgColor = new Color(
			(int) (255*dR),
			(int) (255*dG),
			(int) (255*dB));

		// The ambient base is emissive colour plus diffuse × light ambient × material ambient ×
		// light colour, applied only when the light is on. With the defaults (0 emissive, 1, 0.2,
		// 0.8 diffuse, white light) each channel is 0.16.
		fillR = vEmColorR;
		fillG = vEmColorG;
		fillB = vEmColorB;
		if (vLtSwitch) {
			double d = vLtAmbInt*vAmbientInt;
			fillR += vDiffColorR*d*vLtColorR;
			fillG += vDiffColorG*d*vLtColorG;
			fillB += vDiffColorB*d*vLtColorB;
		}

		// these values determine how we mix the color
		// with the background in case of transparency
		blend = 1.0 - vTransparency;
		// bgBlend is refreshed only when transparency is positive, and computeImage reads it only
		// under the same test, so a stale value is never used.
		if (vTransparency > 0.0) {
			bgBlendR = vBgColorR * vTransparency;
			bgBlendG = vBgColorG * vTransparency;
			bgBlendB = vBgColorB * vTransparency;
		}

		// length of the light vector, maybe 0
		length =
			vLtDirX*vLtDirX +
			vLtDirY*vLtDirY +
			vLtDirZ*vLtDirZ;
		// With the default direction (-1, -1, -1), length is √3 ≈ 1.732 and each normalised
		// component is about -0.577.
		length = Math.sqrt(length) ;

		// handle a zero-length light direction
		if (length == 0.0) {
			// A zero vector cannot be normalised; (0, 0, -1) becomes (0, 0, 1) after the negation
			// below, so the light then comes from the viewer.
			vLtDirX = 0.0;
			vLtDirY = 0.0;
			vLtDirZ = -1.0;
		} else {
			vLtDirX /= length;
			vLtDirY /= length;
			vLtDirZ /= length;
		}

		// negate the direction so that it points toward the light
		vLtDirX = -vLtDirX;
		vLtDirY = -vLtDirY;
		vLtDirZ = -vLtDirZ;

		// Diffuse factor per channel; the defaults give 1 × 1 × 0.8 = 0.8.
		ldR = vLtIntensity * vLtColorR * vDiffColorR;
		ldG = vLtIntensity * vLtColorG * vDiffColorG;
		ldB = vLtIntensity * vLtColorB * vDiffColorB;

		// Specular work is skipped per pixel when every specular channel is zero or below, as with
		// the default 0, 0, 0.
		hasSpecular = vSpecColorR > 0.0 || vSpecColorG > 0.0 || vSpecColorB > 0.0;
		lsR = vLtIntensity * vLtColorR * vSpecColorR;
		lsG = vLtIntensity * vLtColorG * vSpecColorG;
		lsB = vLtIntensity * vLtColorB * vSpecColorB;

		// Shininess in 0..1 is scaled to an exponent, so the default 0.2 gives 25.6; the floor of
		// 1 keeps the highlight from widening further when shininess is 0 or negative.
		shinePow = vShininess * 128;
		if (shinePow < 1.0) {
			shinePow = 1.0;
		}
	}

	/**
	 * Per-pixel scratch values shared across the loop iterations in computeImage.
	 */
	boolean isBg;
	double x, y, x2, y2, z;

	/**
	 * Reads and sends the inputs, prepares constants, then writes every pixel: background outside
	 * the unit circle, shaded sphere colour inside. It only fills the buffer; it does not repaint
	 * after shading.
	 */
	public void computeImage() {
		UpdateValues();

		SetupImageCompute();

		// Clear the screen to background color
		if (doFlicker) {
			// Paints the whole buffer in the background colour and draws it at once, so the old
			// sphere is cleared while the slower shading runs.
			for (int j = 0; j < yres; j++) {
				for (int i = 0; i < xres; i++) {
					pixels[j * xres + i] = bgColor.getRGB ();
				}
			}
			Graphics g = getGraphics();
			paint (g);
			g.dispose();
		}
		
		// One pixel step is 2.2/180 ≈ 0.01222 units vertically and horizontally. xOffset/step
		// equals xres/2 = 130, so the unit-radius sphere, about 82 pixels across in radius, is
		// centred in the buffer.
		double step = 2.2 / yres;
		double xOffset = xres * 1.1 / yres;

		// Map pixels onto a plane where y runs from 1.1 to -1.1 and x is
		// scaled by the same step; pixels inside the unit circle show the sphere.
		for (int j = 0; j < yres; j++) {
			// Row 0 maps to y = 1.1 and row 179 to about -1.088, so the image top is positive y.
			y = -((double) j / yres * 2.2 - 1.1);
			y2 = y*y;
			// Rows with |y| > 1 miss the sphere entirely, so the per-pixel test is skipped; with y
			// starting at 1.1 these are rows 0 to 8 at the top.
			isBg = y2 > 1.0;
			for (int i = 0; i < xres; i++) {
				// Column 0 gives x ≈ -1.589 and column 259 about 1.577.
				x = i*step - xOffset;
				x2 = x*x;
				if (isBg || x2 + y2 > 1.0) {
					pixels[j * xres + i] = bgColor.getRGB ();
				} else {
					// Local copies shadow the fields so each pixel starts from the ambient base
					// without changing it for the next pixel.
					double fillR = this.fillR;
					double fillG = this.fillG;
					double fillB = this.fillB;
					if (vLtSwitch) {
						// On the unit sphere the surface normal is (x, y, z), with z taken on the
						// half facing the viewer.
						z = Math.sqrt (1.0 - x2 - y2);
						// Lambert shading:
						double dotLight = x*vLtDirX + y*vLtDirY +z*vLtDirZ;
						// Only surfaces facing the light get diffuse light. At the centre, with
						// the default light, the dot product is 0.577, so each channel becomes
						// 0.16 + 0.8 × 0.577 ≈ 0.622.
						if (dotLight > 0.0) {
							fillR += ldR * dotLight;
							fillG += ldG * dotLight;
							fillB += ldB * dotLight;
						}
						if (hasSpecular) {
							// specular:
 							// half vector = light direction + view direction,
							// the latter being 0,0,1
							// we compute a normalized value
							double halfX = vLtDirX;
							// The half vector depends only on the light direction, so it has the
							// same value at every pixel; it also overwrites the length field,
							// which SetupImageCompute no longer needs.
							double halfY = vLtDirY;
							double halfZ = vLtDirZ + 1.0;
							length = halfX*halfX + halfY*halfY
								+ halfZ*halfZ;
							length = Math.sqrt (length);
							// Zero length happens only when the light vector is (0, 0, -1),
							// pointing straight away from the viewer; the half vector then falls
							// back to the view direction.
							if (length == 0.0) {
								halfX = 0.0;
								halfY = 0.0;
								halfZ = 1.0;
							} else {
								halfX /= length;
								halfY /= length;
								halfZ /= length;
							}

							// dot product of normal (Nx, Ny, Nz) with
							// half vector
							double dotHalf = x*halfX + y*halfY +z*halfZ;
							if (dotHalf > 0.0) {
								// Example: a dotHalf of 0.9 raised to 25.6 gives about 0.067, so
								// the highlight fades quickly off its peak.
								double pow = Math.pow (dotHalf,shinePow);
								// we add directly since there is no diffuse
								// color in specular reflection
								fillR += pow * lsR;
								fillG += pow * lsG;
								fillB += pow * lsB;
							}

						}
					}

					// blend with the background for transparency
					if (vTransparency > 0.0) {
						// Linear mix before gamma: with transparency 0.5, red 0.622 and background
						// red 0.1, the result is 0.311 + 0.05 = 0.361.
						fillR = fillR*blend + bgBlendR;
						fillG = fillG*blend + bgBlendG;
						fillB = fillB*blend + bgBlendB;
					}

					// With show clamp on, a pixel where any channel exceeds 1 turns entirely into
					// the marker colour, showing where saturation occurs. Otherwise each channel
					// is capped at 1 on its own.
					if (vClampSwitch) {
						// set to specific color if out of gamut
						if (fillR > 1.0 || fillG > 1.0 || fillB > 1.0) {
							fillR = vClampR;
							fillG = vClampG;
							fillB = vClampB;
						}
					} else {
						if (fillR > 1.0) { fillR = 1.0; }
						if (fillG > 1.0) { fillG = 1.0; }
						if (fillB > 1.0) { fillB = 1.0; }
					}
					// Negative inputs such as negative emissive or intensity values are floored
					// here, so the Color arguments stay within 0..255.
					if (fillR < 0.0) { fillR = 0.0; }
					if (fillG < 0.0) { fillG = 0.0; }
					if (fillB < 0.0) { fillB = 0.0; }

					// Gamma is applied after clamping, so the inputs stay within 0..1. The centre
					// example 0.622 becomes about 0.806, or 205 after scaling.
					if (hasGamma) {
						fillR = Math.pow (fillR,vInvGamma);
						fillG = Math.pow (fillG,vInvGamma);
						fillB = Math.pow (fillB,vInvGamma);
					}

					Color pcolor = new Color (
						(int) (255*fillR),
						(int) (255*fillG),
						(int) (255*fillB)
					);
					pixels[j * xres + i] = pcolor.getRGB ();
				}
			}
		}
	}


	// Connects to the VRML browser, looks up the scene's event-ins and
	// computes the first image.
	public void start() {
		// Counts failed attempts to reach the VRML browser; the loop stops at 10.
		int cnt = 0;

		System.out.println("***** PellucidApplet.start() *****");
		browser = null;
		do {
			try {
				// Any Throwable from getBrowser is caught and logged, and browser stays null, so a
				// failure in standalone mode only leads to another retry.
				browser = Browser.getBrowser(this);
			} catch (Throwable e) {
				System.out.println("Failed to get browser");
				System.out.println("Throwable: " + e);
				System.out.print("Stack Trace: ");
				e.printStackTrace(System.out);
				}
				// Each null result costs a 2 second sleep, including the tenth, before the loop
				// test.
				if (browser == null) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) { }
				cnt++;
			}
		} while ((browser == null) && (cnt < 10));
		System.out.println("After get browser loop");
		if (browser != null) {
			System.out.println("Got the browser: " + browser);
			try {
				// The scene must define nodes named LIGHT, MATERIAL and BACKGROUND with these
				// event-ins. A missing node or event-in leaves the fields assigned up to that
				// point and sets error.
				Node ltptr = browser.getNode("LIGHT");
				lightOn = (EventInSFBool)(ltptr.getEventIn("set_on"));
				lightIntensity = (EventInSFFloat)(ltptr.getEventIn("set_intensity"));
				lightAmbientIntensity = (EventInSFFloat)(ltptr.getEventIn("set_ambientIntensity"));
				lightColor = (EventInSFColor)(ltptr.getEventIn("set_color"));
				lightDirection = (EventInSFVec3f)(ltptr.getEventIn("set_direction"));
				Node material = browser.getNode("MATERIAL");
				diffuseColor = (EventInSFColor)
					(material.getEventIn("set_diffuseColor"));
				ambientIntensity = (EventInSFFloat)
					(material.getEventIn("set_ambientIntensity"));
				specularColor = (EventInSFColor)
					(material.getEventIn("set_specularColor"));
				wEmissiveColor = (EventInSFColor)
					(material.getEventIn("set_emissiveColor"));
				wShininess = (EventInSFFloat)
					(material.getEventIn("set_shininess"));
				wTransparency = (EventInSFFloat)
					(material.getEventIn("set_transparency"));
				Node background = browser.getNode("BACKGROUND");
				skyColor = (EventInMFColor)
					(background.getEventIn("set_skyColor"));
				groundColor = (EventInMFColor)
					(background.getEventIn("set_groundColor"));
			} catch(InvalidNodeException exc) {
				System.out.println("Failed to get node:" + exc);
				error = true;
			} catch(InvalidEventInException exc) {
				System.out.println("Failed to get node:" + exc);
				error = true;
			}
		} else {
			System.out.println("***** pellucid.start(): NULL browser. ****");
			// A visible notice placed beside the controls, since a failed connection otherwise
			// shows only in the console.
			TextField failedField = new TextField("Failed to get Browser.");
			add(failedField);
			failedField.reshape(insets().left + 300,insets().top + 101,185,26);
			error = true;
		}
		// Runs whether or not the connection worked, so the local preview is drawn in every case.
		computeImage();
	}


	public void stop() {

	}

	// Event Handler for the applet
	public boolean handleEvent (Event e) {
		// No events are handled here; all of them go to the default Applet handling.
		return super.handleEvent(e);
	}

	/**
	 * Event-in handles filled by start; they stay null if the browser or a node lookup failed,
	 * which error records.
	 */
	private Browser browser;
	private EventInSFBool lightOn;
	private EventInSFFloat lightIntensity;
	private EventInSFFloat lightAmbientIntensity;
	private EventInSFColor lightColor;
	private EventInSFVec3f lightDirection;	// floats

	private EventInSFColor diffuseColor;
	private EventInSFFloat ambientIntensity;	// floats
	private EventInSFColor specularColor;			// floats
	private EventInSFColor wEmissiveColor;		// floats
	private EventInSFFloat wShininess;				// floats
	private EventInSFFloat wTransparency;			// floats

	private EventInMFColor skyColor;
	private EventInMFColor groundColor;

	/**
	 * Set by start when the browser or any node or event-in cannot be obtained; UpdateValues then
	 * skips every event-in call.
	 */
	private boolean error = false;


	/**
	 * Builds every control with absolute coordinates, null layout, offset by the insets, then sets
	 * the preview resolution and allocates the buffer.
	 */
	private void GUIInit() {
		setLayout(null);
		// Creating the peer first lets insets() return real values for the positions below.
		addNotify();
		resize(insets().left + insets().right + 505, insets().top + insets().bottom + 470);
		// Defaults: white light of intensity 1 from (-1, -1, -1), material ambient 0.2, grey
		// diffuse 0.8, no specular or emissive colour, opaque, blue-grey background, gamma 2.2.
		lightSwitch = new Checkbox("Light on", null, true);
		lightSwitch.setForeground(new Color(128, 0, 255));
		add(lightSwitch);
		lightSwitch.addNotify();
		lightSwitch.reshape(insets().left + 19,insets().top + 25,69,19);
		labelLtIntensity = new Label("intensity",Label.RIGHT);
		labelLtIntensity.setForeground(new Color(128, 0, 255));
		add(labelLtIntensity);
		labelLtIntensity.addNotify();
		labelLtIntensity.reshape(insets().left + 114,insets().top + 26,65,16);
		ltIntensity = new TextField("1");
		ltIntensity.setEditable(true);
		ltIntensity.setForeground(new Color(128, 0, 255));
		add(ltIntensity);
		ltIntensity.addNotify();
		ltIntensity.reshape(insets().left + 197,insets().top + 21,45,26);
		labelLtAmbInt = new Label("ambientIntensity",Label.RIGHT);
		labelLtAmbInt.setForeground(new Color(128, 0, 255));
		add(labelLtAmbInt);
		labelLtAmbInt.addNotify();
		labelLtAmbInt.reshape(insets().left + 258,insets().top + 26,105,16);
		ltAmbInt = new TextField("1");
		ltAmbInt.setEditable(true);
		ltAmbInt.setForeground(new Color(128, 0, 255));
		add(ltAmbInt);
		ltAmbInt.addNotify();
		ltAmbInt.reshape(insets().left + 384,insets().top + 21,45,26);
		labelLtColor = new Label("color",Label.RIGHT);
		labelLtColor.setForeground(new Color(128, 0, 255));
		add(labelLtColor);
		labelLtColor.addNotify();
		labelLtColor.reshape(insets().left + 56,insets().top + 62,51,16);
		ltColorR = new TextField("1");
		ltColorR.setEditable(true);
		ltColorR.setForeground(new Color(128, 0, 255));
		add(ltColorR);
		ltColorR.addNotify();
		ltColorR.reshape(insets().left + 120,insets().top + 57,45,26);
		ltColorG = new TextField("1");
		ltColorG.setEditable(true);
		ltColorG.setForeground(new Color(128, 0, 255));
		add(ltColorG);
		ltColorG.addNotify();
		ltColorG.reshape(insets().left + 175,insets().top + 57,45,26);
		ltColorB = new TextField("1");
		ltColorB.setEditable(true);
		ltColorB.setForeground(new Color(128, 0, 255));
		add(ltColorB);
		ltColorB.addNotify();
		ltColorB.reshape(insets().left + 230,insets().top + 57,45,26);
		labelLtDirection = new Label("direction",Label.RIGHT);
		labelLtDirection.setForeground(new Color(128, 0, 255));
		add(labelLtDirection);
		labelLtDirection.addNotify();
		labelLtDirection.reshape(insets().left + 37,insets().top + 103,71,16);
		ltDirX = new TextField("-1");
		ltDirX.setEditable(true);
		ltDirX.setForeground(new Color(128, 0, 255));
		add(ltDirX);
		ltDirX.addNotify();
		ltDirX.reshape(insets().left + 120,insets().top + 98,45,26);
		ltDirY = new TextField("-1");
		ltDirY.setEditable(true);
		ltDirY.setForeground(new Color(128, 0, 255));
		add(ltDirY);
		ltDirY.addNotify();
		ltDirY.reshape(insets().left + 175,insets().top + 98,45,26);
		ltDirZ = new TextField("-1");
		ltDirZ.setEditable(true);
		ltDirZ.setForeground(new Color(128, 0, 255));
		add(ltDirZ);
		ltDirZ.addNotify();
		ltDirZ.reshape(insets().left + 230,insets().top + 98,45,26);
		labelMaterial = new Label("Material",Label.LEFT);
		add(labelMaterial);
		labelMaterial.addNotify();
		labelMaterial.reshape(insets().left + 5,insets().top + 146,64,16);
		labelAmbInt = new Label("ambientIntensity",Label.RIGHT);
		add(labelAmbInt);
		labelAmbInt.addNotify();
		labelAmbInt.reshape(insets().left + 64,insets().top + 146,105,16);
		ambientInt = new TextField("0.2");
		ambientInt.setEditable(true);
		add(ambientInt);
		ambientInt.addNotify();
		ambientInt.reshape(insets().left + 175,insets().top + 141,45,26);
		labelColor = new Label("diffuseColor",Label.RIGHT);
		add(labelColor);
		labelColor.addNotify();
		labelColor.reshape(insets().left + 236,insets().top + 146,80,16);
		diffColorR = new TextField("0.8");
		diffColorR.setEditable(true);
		add(diffColorR);
		diffColorR.addNotify();
		diffColorR.reshape(insets().left + 330,insets().top + 141,45,26);
		diffColorG = new TextField("0.8");
		diffColorG.setEditable(true);
		add(diffColorG);
		diffColorG.addNotify();
		diffColorG.reshape(insets().left + 385,insets().top + 141,45,26);
		diffColorB = new TextField("0.8");
		diffColorB.setEditable(true);
		add(diffColorB);
		diffColorB.addNotify();
		diffColorB.reshape(insets().left + 440,insets().top + 141,45,26);
		labelShininess = new Label("shininess",Label.RIGHT);
		add(labelShininess);
		labelShininess.addNotify();
		labelShininess.reshape(insets().left + 73,insets().top + 186,73,16);
		shininess = new TextField("0.2");
		shininess.setEditable(true);
		add(shininess);
		shininess.addNotify();
		shininess.reshape(insets().left + 155,insets().top + 181,45,26);
		labelSpecColor = new Label("specularColor",Label.RIGHT);
		add(labelSpecColor);
		labelSpecColor.addNotify();
		labelSpecColor.reshape(insets().left + 225,insets().top + 183,93,16);
		specColorR = new TextField("0");
		specColorR.setEditable(true);
		add(specColorR);
		specColorR.addNotify();
		specColorR.reshape(insets().left + 330,insets().top + 180,45,26);
		specColorG = new TextField("0");
		specColorG.setEditable(true);
		add(specColorG);
		specColorG.addNotify();
		specColorG.reshape(insets().left + 385,insets().top + 181,45,26);
		specColorB = new TextField("0");
		specColorB.setEditable(true);
		add(specColorB);
		specColorB.addNotify();
		specColorB.reshape(insets().left + 440,insets().top + 181,45,26);
		labelTransparency = new Label("transparency",Label.RIGHT);
		add(labelTransparency);
		labelTransparency.addNotify();
		labelTransparency.reshape(insets().left + 53,insets().top + 225,93,16);
		transparency = new TextField("0");
		transparency.setEditable(true);
		add(transparency);
		transparency.addNotify();
		transparency.reshape(insets().left + 155,insets().top + 225,45,26);
		labelEmissiveColor = new Label("emissiveColor",Label.RIGHT);
		add(labelEmissiveColor);
		labelEmissiveColor.addNotify();
		labelEmissiveColor.reshape(insets().left + 225,insets().top + 225,93,16);
		emColorR = new TextField("0");
		emColorR.setEditable(true);
		add(emColorR);
		emColorR.addNotify();
		emColorR.reshape(insets().left + 330,insets().top + 221,45,26);
		emColorG = new TextField("0");
		emColorG.setEditable(true);
		add(emColorG);
		emColorG.addNotify();
		emColorG.reshape(insets().left + 385,insets().top + 222,45,26);
		emColorB = new TextField("0");
		emColorB.setEditable(true);
		add(emColorB);
		emColorB.addNotify();
		emColorB.reshape(insets().left + 440,insets().top + 222,45,26);
		labelBackgroundColor = new Label("BackgroundColor",Label.RIGHT);
		add(labelBackgroundColor);
		labelBackgroundColor.addNotify();
		labelBackgroundColor.reshape(insets().left + 14,insets().top + 282,117,16);
		bgColorR = new TextField("0.1");
		bgColorR.setEditable(true);
		add(bgColorR);
		bgColorR.addNotify();
		bgColorR.reshape(insets().left + 147,insets().top + 277,45,26);
		bgColorG = new TextField("0.3");
		bgColorG.setEditable(true);
		add(bgColorG);
		bgColorG.addNotify();
		bgColorG.reshape(insets().left + 147,insets().top + 311,45,26);
		bgColorB = new TextField("0.5");
		bgColorB.setEditable(true);
		add(bgColorB);
		bgColorB.addNotify();
		bgColorB.reshape(insets().left + 147,insets().top + 347,45,26);
		labelGamma = new Label("Gamma compensation",Label.RIGHT);
		add(labelGamma);
		labelGamma.addNotify();
		labelGamma.reshape(insets().left + 21,insets().top + 389,117,16);
		gammaCorr = new TextField("2.2");
		gammaCorr.setEditable(true);
		add(gammaCorr);
		gammaCorr.addNotify();
		gammaCorr.reshape(insets().left + 147,insets().top + 384,45,26);
		clampSwitch = new Checkbox("show clamp", null, false);
		clampSwitch.setForeground(new Color(0, 128, 128));
		add(clampSwitch);
		clampSwitch.addNotify();
		clampSwitch.reshape(insets().left + 380,insets().top + 80,100,19);
		computeButton = new RunButton("Compute!");
		add(computeButton);
		computeButton.addNotify();
		computeButton.reshape(insets().left + 21,insets().top + 422,171,26);
		xres = 260;      //  pick a nice resolution.
		yres = 180;
		// One row more than yres is allocated; the loops write only the first xres*yres entries.
		pixels = new int[xres * (yres + 1)];
		// Runs the base Applet init after the controls exist.
		super.init();
	}
}
