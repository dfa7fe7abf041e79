// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.field;

public class EventInSFVec3f extends EventIn {
	public EventInSFVec3f(String node, String name) {
		super(node, name);
	}

	public void setValue(float[] value) {
		send(value[0] + " " + value[1] + " " + value[2]);
	}
}
