/*
 * Answers questions about one chess position built from a FEN string. The query methods build the
 * expected SAN move strings or square names from the Chesspresso position, and stringsDiff
 * compares them with a caller-supplied list, returning a DiffStatus. getRandomPiece and
 * getRandomTargetSquare draw squares weighted toward those that legal moves use. Every method
 * reads the one shared position, and getAllCheckingMoves undoes each move it plays before going
 * on.
 */
package com.bellanex.chess.blindfold;

import chesspresso.Chess;
import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;
import chesspresso.position.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BlindfoldOracle {

	private Position position;
	private Random rand = new Random();
	private static final int INVALID_SQUARE = -1;

	public BlindfoldOracle(final String fen) {
		position = new Position(fen);
	}

	public int genRand(final int range) {
		return rand.nextInt(range);
	}

	/**
	 * Returns false for a malformed square instead of throwing, so callers can pass raw user text.
	 */
	public boolean pieceAt(final String square, final int stone) {
		int sqi = strToSq(square);
		if (sqi == INVALID_SQUARE) {
			return false;
		}
		return (position.getStone(sqi) == stone);
	}

	/**
	 * Lowercases first so "E4" works; "e4" gives col 4 and row 3, which Chesspresso maps to sqi 28
	 * (a1 is 0, counting along each rank).
	 */
	private int strToSq(String square) {
		if (square == null || square.length() != 2) {
			return INVALID_SQUARE;
		}
		square = square.toLowerCase();
		int col = Chess.charToCol(square.charAt(0));
		int row = Chess.charToRow(square.charAt(1));
		if (col == -1 || row == -1) {
			return INVALID_SQUARE;
		}
		return Chess.coorToSqi(col, row);
	}

	public boolean isWhiteToMove() {
		return position.getToPlay() == Chess.WHITE;
	}

	public DiffStatus allCheckingMoves(final List<String> moves) {
		return stringsDiff(moves, getAllCheckingMoves());
	}

	public DiffStatus allCapturingMoves(final List<String> moves) {
		return stringsDiff(moves, getAllCapturingMoves());
	}

	/**
	 * Check markers are stripped so a capture compares equal whether or not it gives check.
	 */
	private List<String> getAllCapturingMoves() {
		short[] moves = position.getAllCapturingMoves();
		List<String> results = new ArrayList<String>();
		String[] moveStrings = getMoveStrings(moves);
		for (int j = 0; j < moves.length; ++j) {
			results.add(moveStrings[j].replaceAll("[\\+#]", ""));
		}
		return results;
	}

	/**
	 * Both lists become sets, so order and duplicates are ignored and + or # suffixes never
	 * matter. Each matched expected move is removed, so whatever is left is missing. Example:
	 * given [Nf3+, e4] against expected [Nf3, d4] yields invalid [e4], missing [d4], valid false.
	 * Two empty lists are valid.
	 */
	private DiffStatus stringsDiff(final List<String> moves, final List<String> collection) {
		Set<String> givenSet = new HashSet<String>();
		for (String move : moves) {
			givenSet.add(move.replaceAll("[\\+#]", ""));
		}
		Set<String> collectionSet = new HashSet<String>();
		for (String move : collection) {
			collectionSet.add(move.replaceAll("[\\+#]", ""));
		}
		// diff
		List<String> invalid = new ArrayList<String>();
		boolean valid = true;
		for (String move : givenSet) {
			if (!collectionSet.contains(move)) {
				invalid.add(move);
			} else {
				collectionSet.remove(move);
			}
		}
		if (invalid.size() > 0 || collectionSet.size() > 0) {
			valid = false;
		}
		return new DiffStatus(valid, invalid, new ArrayList<String>(collectionSet));
	}

	/**
	 * The lists are wrapped as unmodifiable views, so a DiffStatus cannot be changed through its
	 * getters.
	 */
	public class DiffStatus {
		private final List<String> invalidStrings;
		private final List<String> missingStrings;
		private final Boolean valid;

		public DiffStatus(boolean valid, List<String> invalid, List<String> missing) {
			invalidStrings = Collections.unmodifiableList(invalid);
			missingStrings = Collections.unmodifiableList(missing);
			this.valid = new Boolean(valid);
		}

		/**
		 * @return the invalid strings
		 */
		public List<String> getInvalidStrings() {
			return invalidStrings;
		}

		public List<String> getMissingStrings() {
			return missingStrings;
		}

		/**
		 * @return the valid
		 */
		public Boolean getValid() {
			return valid;
		}
	}

	/**
	 * Each occupied square of playerColor enters the pool once, and the from-square of each legal
	 * move of the side to move enters four more times. A piece with three moves then weighs 13
	 * against 1 for a blocked piece. An empty pool makes nextInt throw.
	 */
	public int getRandomPiece(final int playerColor) {

		List<Integer> squares = new ArrayList<Integer>();

		for (int i = 0; i < 64; i++) {
			if ((position.getPiece(i) != Chess.NO_PIECE)
					&& (position.getColor(i) == playerColor)) {
				squares.add(new Integer(i));
			}
		}
		short[] legalMoves = position.getAllMoves();
		for (int i = 0; i < legalMoves.length; ++i) {
			int from = Move.getFromSqi(legalMoves[i]);
			squares.add(new Integer(from));
			squares.add(new Integer(from));
			squares.add(new Integer(from));
			squares.add(new Integer(from));
		}
		int n = genRand(squares.size());
		return squares.get(n);
	}

	/**
	 * The pool holds empty squares and squares not of playerColor. Three draws from it join the
	 * to-square of each legal move, which is added four times, and then one final draw is made.
	 */
	public int getRandomTargetSquare(final int playerColor) {
		List<Integer> targets = new ArrayList<Integer>();
		List<Integer> squares = new ArrayList<Integer>();

		for (int i = 0; i < 64; i++) {
			if ((position.getPiece(i) == Chess.NO_PIECE)
					|| (position.getColor(i) != playerColor)) {
				squares.add(new Integer(i));
				// These sqi values form the central block c3 to f6, and each gets two extra
				// entries, for a weight of 3.
				switch (i) {
				case 18:
				case 19:
				case 20:
				case 21:
				case 26:
				case 27:
				case 28:
				case 29:
				case 34:
				case 35:
				case 36:
				case 37:
				case 42:
				case 43:
				case 44:
				case 45:
					squares.add(new Integer(i));
					squares.add(new Integer(i));
					break;
				default:
					// do nothing
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			int n = genRand(squares.size());
			targets.add(squares.get(n));
		}
		short[] legalMoves = position.getAllMoves();
		for (int i = 0; i < legalMoves.length; ++i) {
			int to = Move.getToSqi(legalMoves[i]);
			targets.add(new Integer(to));
			targets.add(new Integer(to));
			targets.add(new Integer(to));
			targets.add(new Integer(to));
		}

		int n = genRand(targets.size());
		return targets.get(n);
	}

	/**
	 * The SAN strings are made before any move is played, because notation depends on the
	 * position. doMove and undoMove must stay paired, or the shared position is left changed.
	 */
	private List<String> getAllCheckingMoves() {
		short[] legalMoves = position.getAllMoves();
		List<String> res = new ArrayList<String>();
		String[] moveStrings = getMoveStrings(legalMoves);
		for (int i = 0; i < legalMoves.length; ++i) {
			try {
				position.doMove(legalMoves[i]); 
				if (position.isCheck()) {
					res.add(moveStrings[i].replaceAll("[\\+#]", ""));
				}
				position.undoMove();
			} catch (IllegalMoveException e) {
			}
		}

		return res;
	}

	/**
	 * The joined string is bracketed and comma-separated. Dropping the first and last characters
	 * and splitting keeps entry i aligned with moves[i].
	 */
	private String[] getMoveStrings(final short[] moves) {
		String legal = position.getMovesAsString(moves, false);
		return legal.substring(1, legal.length() - 1).split(
				"\\s*,\\s*");
	}

	/**
	 * An unreadable square gives an invalid status with both lists empty.
	 */
	public DiffStatus allMovesToSquare(final String square, final List<String> moves) {
		List<String> result = new ArrayList<String>();
		int sqi = strToSq(square);
		if (sqi == INVALID_SQUARE) {
			return new DiffStatus(false, Collections.EMPTY_LIST,
					Collections.EMPTY_LIST);
		}

		short[] legalMoves = position.getAllMoves();
		String[] moveStrings = getMoveStrings(legalMoves);
		for (int i = 0; i < legalMoves.length; ++i) {
			if (sqi == Move.getToSqi(legalMoves[i])) {
				result.add(moveStrings[i]);
			}
		}
		return stringsDiff(moves, result);
	}

	public DiffStatus allPieceSquareMoves(final String square, final List<String> moves) {

		List<String> result = new ArrayList<String>();
		int sqi = strToSq(square);
		if (sqi == INVALID_SQUARE) {
			return new DiffStatus(false, Collections.EMPTY_LIST,
					Collections.EMPTY_LIST);
		}
		short[] legalMoves = position.getAllMoves();
		String[] moveStrings = getMoveStrings(legalMoves);
		for (int i = 0; i < legalMoves.length; ++i) {
			if (sqi == Move.getFromSqi(legalMoves[i])) {
				result.add(moveStrings[i]);
			}
		}
		return stringsDiff(moves, result);
	}

	/**
	 * Compares against square names such as "e4", not moves.
	 */
	public DiffStatus allPieceSquares(final short piece, final List<String> moves) {

		List<String> result = new ArrayList<String>();

		for (int i = 0; i <= 63; i++) {
			if (position.getStone(i) == piece) {
				result.add(Chess.sqiToStr(i));
			}
		}
		return stringsDiff(moves, result);
	}

}
