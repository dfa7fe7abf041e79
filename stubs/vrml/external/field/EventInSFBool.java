// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.field;

public class EventInSFBool extends EventIn {
	public EventInSFBool(String node, String name) {
		super(node, name);
	}

	public void setValue(boolean value) {
		send("" + value);
	}
}
