/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso.pgn;

public class PGNSyntaxError extends Exception {

	private int lineNumber;
	private String lastToken;

	public PGNSyntaxError(String message, int lineNumber, String lastToken) {
		super(message + " at line " + lineNumber + " near " + lastToken);
		this.lineNumber = lineNumber;
		this.lastToken = lastToken;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getLastToken() {
		return lastToken;
	}
}
