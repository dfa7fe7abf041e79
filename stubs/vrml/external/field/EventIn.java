// Stand-in for the VRML browser's External Authoring Interface: an event-in of a node in the
// stand-in's scene. The scene takes each value by printing it, so the user sees what reached it.
package vrml.external.field;

public abstract class EventIn {
	private String node;
	private String name;

	protected EventIn(String node, String name) {
		this.node = node;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// Prints one line: the node's name, the event-in and the value(s).
	protected void send(String values) {
		System.out.println(node + " " + name + " " + values);
	}
}
