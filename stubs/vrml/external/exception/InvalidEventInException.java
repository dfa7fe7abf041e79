// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.exception;

public class InvalidEventInException extends RuntimeException {
	public InvalidEventInException(String name) {
		super(name);
	}
}
