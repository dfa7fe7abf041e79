// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.field;

public class EventInMFColor extends EventIn {
	public EventInMFColor(String node, String name) {
		super(node, name);
	}

	// The line gives the index of the color first, then the color.
	public void set1Value(int index, float[] value) {
		send(index + " " + value[0] + " " + value[1] + " " + value[2]);
	}
}
