/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso;

/**
 * Constants and conversions. Squares: sqi = col + 8 * row, a1 = 0, h8 = 63. Pieces: N 1, B 2,
 * R 3, Q 4, P 5, K 6, none 0. Stones: white = -piece, black = +piece.
 */
public class Chess {

	public static final int WHITE = 0;
	public static final int BLACK = 1;
	public static final int NO_PIECE = 0;

	public static int charToCol(char ch) {
		return (ch >= 'a' && ch <= 'h') ? ch - 'a' : -1;
	}

	public static int charToRow(char ch) {
		return (ch >= '1' && ch <= '8') ? ch - '1' : -1;
	}

	public static int coorToSqi(int col, int row) {
		return col + 8 * row;
	}

	public static String sqiToStr(int sqi) {
		return "" + (char) ('a' + sqi % 8) + (char) ('1' + sqi / 8);
	}

	public static char pieceToChar(int piece) {
		return " NBRQPK".charAt(piece);
	}

	public static int pieceToStone(int piece, int color) {
		return color == WHITE ? -piece : piece;
	}
}
