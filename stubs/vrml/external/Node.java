// Stand-in for the VRML browser's External Authoring Interface: a named node of the stand-in's
// scene, with the event-ins of its fields.
package vrml.external;

import java.util.Hashtable;

import vrml.external.exception.InvalidEventInException;
import vrml.external.field.EventIn;

public class Node {
	private Hashtable eventIns = new Hashtable();

	Node(EventIn[] fields) {
		for (int i = 0; i < fields.length; i++) {
			eventIns.put(fields[i].getName(), fields[i]);
		}
	}

	public EventIn getEventIn(String name) {
		EventIn eventIn = (EventIn) eventIns.get(name);
		if (eventIn == null) {
			throw new InvalidEventInException(name);
		}
		return eventIn;
	}
}
