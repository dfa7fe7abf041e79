// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.field;

public class EventInSFColor extends EventIn {
	public EventInSFColor(String node, String name) {
		super(node, name);
	}

	public void setValue(float[] value) {
		send(value[0] + " " + value[1] + " " + value[2]);
	}
}
