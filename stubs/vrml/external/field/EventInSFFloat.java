// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.field;

public class EventInSFFloat extends EventIn {
	public EventInSFFloat(String node, String name) {
		super(node, name);
	}

	public void setValue(float value) {
		send("" + value);
	}
}
