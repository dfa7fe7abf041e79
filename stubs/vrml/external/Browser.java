// Stand-in for the VRML browser's External Authoring Interface: no world is loaded and nothing is
// rendered. Its scene holds only the three named nodes that pellucid looks up.
package vrml.external;

import java.applet.Applet;
import java.util.Hashtable;

import vrml.external.exception.InvalidNodeException;
import vrml.external.field.EventIn;
import vrml.external.field.EventInMFColor;
import vrml.external.field.EventInSFBool;
import vrml.external.field.EventInSFColor;
import vrml.external.field.EventInSFFloat;
import vrml.external.field.EventInSFVec3f;

public class Browser {
	private Hashtable nodes = new Hashtable();

	private Browser() {
		nodes.put("LIGHT", new Node(new EventIn[] {
			new EventInSFBool("LIGHT", "set_on"),
			new EventInSFFloat("LIGHT", "set_intensity"),
			new EventInSFFloat("LIGHT", "set_ambientIntensity"),
			new EventInSFColor("LIGHT", "set_color"),
			new EventInSFVec3f("LIGHT", "set_direction")
		}));
		nodes.put("MATERIAL", new Node(new EventIn[] {
			new EventInSFColor("MATERIAL", "set_diffuseColor"),
			new EventInSFColor("MATERIAL", "set_specularColor"),
			new EventInSFColor("MATERIAL", "set_emissiveColor"),
			new EventInSFFloat("MATERIAL", "set_ambientIntensity"),
			new EventInSFFloat("MATERIAL", "set_shininess"),
			new EventInSFFloat("MATERIAL", "set_transparency")
		}));
		nodes.put("BACKGROUND", new Node(new EventIn[] {
			new EventInMFColor("BACKGROUND", "set_skyColor"),
			new EventInMFColor("BACKGROUND", "set_groundColor")
		}));
	}

	// The applet's page is not looked at: every applet gets the stand-in's scene.
	public static Browser getBrowser(Applet applet) {
		return new Browser();
	}

	public Node getNode(String name) {
		Node node = (Node) nodes.get(name);
		if (node == null) {
			throw new InvalidNodeException(name);
		}
		return node;
	}

	public String toString() {
		return "VRML browser stand-in (stubs/)";
	}
}
