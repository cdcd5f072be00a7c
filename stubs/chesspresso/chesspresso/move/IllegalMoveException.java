/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso.move;

public class IllegalMoveException extends Exception {

	public IllegalMoveException(String message) {
		super(message);
	}
}
