/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso.move;

import chesspresso.Chess;

/**
 * A move packed in a short: from square in bits 0-5, to square in bits 6-11, promotion piece
 * (0 none, else N 1, B 2, R 3, Q 4) in bits 12-14. Castling is the king's two-square move. An
 * instance is a played move with its standard algebraic notation.
 */
public class Move {

	private short move;
	private String san;

	public Move(short move, String san) {
		this.move = move;
		this.san = san;
	}

	public static int getFromSqi(short move) {
		return move & 63;
	}

	public static int getToSqi(short move) {
		return (move >> 6) & 63;
	}

	public static int getPromotionPiece(short move) {
		return (move >> 12) & 7;
	}

	/** Coordinate form, e.g. "e2-e4", "e7-e8Q". */
	public static String getString(short move) {
		int promo = getPromotionPiece(move);
		return Chess.sqiToStr(getFromSqi(move)) + "-" + Chess.sqiToStr(getToSqi(move))
				+ (promo == 0 ? "" : "" + Chess.pieceToChar(promo));
	}

	public short getShortMove() {
		return move;
	}

	public String getSAN() {
		return san;
	}
}
