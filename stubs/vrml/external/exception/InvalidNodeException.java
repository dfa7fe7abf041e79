// Stand-in for the VRML browser's External Authoring Interface.
package vrml.external.exception;

public class InvalidNodeException extends RuntimeException {
	public InvalidNodeException(String name) {
		super(name);
	}
}
