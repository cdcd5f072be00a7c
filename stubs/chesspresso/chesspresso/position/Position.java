/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso.position;

import chesspresso.Chess;
import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;

import java.util.Random;

/**
 * A chess position: 64 stones (white = -piece, black = +piece), side to play, castling rights,
 * en passant square and move counters. Legal moves are the pseudo-legal ones that leave the
 * mover's king unattacked.
 */
public class Position {

	private static final int N = 1, B = 2, R = 3, Q = 4, P = 5, K = 6;
	private static final int[][] KNIGHT = new int[64][], KING = new int[64][];
	/** RAYS[sqi][d]: the squares from sqi outwards in direction d; 0-3 straight, 4-7 diagonal. */
	private static final int[][][] RAYS = new int[64][8][];
	/** Castling rights kept when a move leaves or enters the square: bits 1 K, 2 Q, 4 k, 8 q. */
	private static final int[] CASTLE_MASK = new int[64];
	private static final long[] ZOBRIST = new long[64 * 13 + 16 + 64];

	static {
		int[][] jumps = { { 1, 2 }, { 2, 1 }, { 2, -1 }, { 1, -2 }, { -1, -2 }, { -2, -1 }, { -2, 1 }, { -1, 2 } };
		int[][] dirs = { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 }, { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
		for (int sq = 0; sq < 64; sq++) {
			int c = sq % 8, r = sq / 8;
			KNIGHT[sq] = targets(c, r, jumps);
			KING[sq] = targets(c, r, dirs);
			for (int d = 0; d < 8; d++) {
				int len = 0;
				while (onBoard(c + (len + 1) * dirs[d][0], r + (len + 1) * dirs[d][1]))
					len++;
				RAYS[sq][d] = new int[len];
				for (int i = 0; i < len; i++)
					RAYS[sq][d][i] = sq + (i + 1) * (dirs[d][0] + 8 * dirs[d][1]);
			}
			CASTLE_MASK[sq] = 15;
		}
		CASTLE_MASK[4] = 12; CASTLE_MASK[7] = 14; CASTLE_MASK[0] = 13;
		CASTLE_MASK[60] = 3; CASTLE_MASK[63] = 11; CASTLE_MASK[56] = 7;
		Random rnd = new Random(20240611L);
		for (int i = 0; i < ZOBRIST.length; i++)
			ZOBRIST[i] = rnd.nextLong();
	}

	private static boolean onBoard(int c, int r) {
		return c >= 0 && c < 8 && r >= 0 && r < 8;
	}

	private static int[] targets(int c, int r, int[][] steps) {
		int n = 0;
		int[] t = new int[8];
		for (int i = 0; i < steps.length; i++)
			if (onBoard(c + steps[i][0], r + steps[i][1]))
				t[n++] = c + steps[i][0] + 8 * (r + steps[i][1]);
		int[] res = new int[n];
		System.arraycopy(t, 0, res, 0, n);
		return res;
	}

	private int[] stones = new int[64];
	private int toPlay = Chess.WHITE;
	private int castles = 0;
	private int epSqi = -1;
	private int halfMoves = 0;
	private int moveNumber = 1;
	private int[] kingSqi = { -1, -1 };
	/** Undo entries of 6 ints: move, captured stone, castles, en passant, half moves, move number. */
	private int[] undo = new int[60];
	private int undoTop = 0;

	/** An empty board, white to play. */
	public Position() {
	}

	public Position(Position pos) {
		System.arraycopy(pos.stones, 0, stones, 0, 64);
		toPlay = pos.toPlay;
		castles = pos.castles;
		epSqi = pos.epSqi;
		halfMoves = pos.halfMoves;
		moveNumber = pos.moveNumber;
	}

	/** Reads a standard FEN; the last four fields may be left out. */
	public Position(String fen) {
		String[] f = fen.trim().split("\\s+");
		int sq = 56;
		for (int i = 0; i < f[0].length(); i++) {
			char ch = f[0].charAt(i);
			if (ch == '/')
				sq -= 16;
			else if (ch >= '1' && ch <= '8')
				sq += ch - '0';
			else {
				int piece = "NBRQPK".indexOf(Character.toUpperCase(ch)) + 1;
				stones[sq++] = Character.isUpperCase(ch) ? -piece : piece;
			}
		}
		if (f.length > 1 && f[1].equals("b"))
			toPlay = Chess.BLACK;
		if (f.length > 2)
			for (int i = 0; i < 4; i++)
				if (f[2].indexOf("KQkq".charAt(i)) >= 0)
					castles |= 1 << i;
		if (f.length > 3 && !f[3].equals("-"))
			epSqi = Chess.coorToSqi(Chess.charToCol(f[3].charAt(0)), Chess.charToRow(f[3].charAt(1)));
		if (f.length > 5) {
			halfMoves = Integer.parseInt(f[4]);
			moveNumber = Integer.parseInt(f[5]);
		}
	}

	public String getFEN() {
		StringBuffer buf = new StringBuffer();
		for (int row = 7; row >= 0; row--) {
			int empty = 0;
			for (int col = 0; col < 8; col++) {
				int st = stones[col + 8 * row];
				if (st == 0) {
					empty++;
					continue;
				}
				if (empty > 0)
					buf.append(empty);
				empty = 0;
				char ch = Chess.pieceToChar(Math.abs(st));
				buf.append(st < 0 ? ch : Character.toLowerCase(ch));
			}
			if (empty > 0)
				buf.append(empty);
			if (row > 0)
				buf.append('/');
		}
		buf.append(toPlay == Chess.WHITE ? " w " : " b ");
		for (int i = 0; i < 4; i++)
			if ((castles & (1 << i)) != 0)
				buf.append("KQkq".charAt(i));
		if (castles == 0)
			buf.append('-');
		buf.append(' ').append(epSqi < 0 ? "-" : Chess.sqiToStr(epSqi));
		buf.append(' ').append(halfMoves).append(' ').append(moveNumber);
		return buf.toString();
	}

	public void setStone(int sqi, int stone) {
		stones[sqi] = stone;
	}

	public int getStone(int sqi) {
		return stones[sqi];
	}

	public int getPiece(int sqi) {
		return Math.abs(stones[sqi]);
	}

	/** WHITE, BLACK, or -1 for an empty square. */
	public int getColor(int sqi) {
		return stones[sqi] < 0 ? Chess.WHITE : (stones[sqi] > 0 ? Chess.BLACK : -1);
	}

	public void setToPlay(int toPlay) {
		this.toPlay = toPlay;
	}

	public int getToPlay() {
		return toPlay;
	}

	private int kingSquare(int color) {
		int king = Chess.pieceToStone(K, color);
		int sq = kingSqi[color];
		if (sq >= 0 && stones[sq] == king)
			return sq;
		for (sq = 0; sq < 64; sq++)
			if (stones[sq] == king)
				break;
		return kingSqi[color] = (sq < 64 ? sq : -1);
	}

	public int getBlackKingSquare() {
		return kingSquare(Chess.BLACK);
	}

	/** One king each, the side not to move not in check, no pawn on the first or last rank. */
	public boolean isLegal() {
		int whiteKings = 0, blackKings = 0;
		for (int sq = 0; sq < 64; sq++) {
			if (stones[sq] == -K)
				whiteKings++;
			else if (stones[sq] == K)
				blackKings++;
			else if ((sq < 8 || sq >= 56) && Math.abs(stones[sq]) == P)
				return false;
		}
		return whiteKings == 1 && blackKings == 1 && !isAttacked(kingSquare(1 - toPlay), toPlay);
	}

	/** Whether a stone of color byColor attacks sqi; false for sqi -1. */
	private boolean isAttacked(int sqi, int byColor) {
		if (sqi < 0)
			return false;
		int s = byColor == Chess.WHITE ? -1 : 1;
		int col = sqi % 8;
		int pawnSq = sqi + 8 * s;
		if (pawnSq >= 0 && pawnSq < 64) {
			if (col > 0 && stones[pawnSq - 1] == s * P)
				return true;
			if (col < 7 && stones[pawnSq + 1] == s * P)
				return true;
		}
		int[] t = KNIGHT[sqi];
		for (int i = 0; i < t.length; i++)
			if (stones[t[i]] == s * N)
				return true;
		t = KING[sqi];
		for (int i = 0; i < t.length; i++)
			if (stones[t[i]] == s * K)
				return true;
		for (int d = 0; d < 8; d++) {
			int[] ray = RAYS[sqi][d];
			for (int i = 0; i < ray.length; i++) {
				int st = stones[ray[i]] * s;
				if (st == 0)
					continue;
				if (st == Q || st == (d < 4 ? R : B))
					return true;
				break;
			}
		}
		return false;
	}

	/** Pseudo-legal moves of the side to play (of the stone on onlyFrom if that is not -1). */
	private int genPseudo(int[] buf, int onlyFrom) {
		int n = 0, me = toPlay, s = me == Chess.WHITE ? -1 : 1;
		for (int from = 0; from < 64; from++) {
			int piece = stones[from] * s;
			if (piece <= 0 || (onlyFrom >= 0 && from != onlyFrom))
				continue;
			if (piece == P) {
				int to = from - 8 * s, col = from % 8;
				if (to < 0 || to > 63)
					continue;
				if (stones[to] == 0) {
					n = addPawnMove(buf, n, from, to);
					int start = me == Chess.WHITE ? 1 : 6;
					if (from / 8 == start && stones[to - 8 * s] == 0)
						buf[n++] = from | ((to - 8 * s) << 6);
				}
				if (col > 0 && (stones[to - 1] * s < 0 || to - 1 == epSqi))
					n = addPawnMove(buf, n, from, to - 1);
				if (col < 7 && (stones[to + 1] * s < 0 || to + 1 == epSqi))
					n = addPawnMove(buf, n, from, to + 1);
			} else if (piece == N || piece == K) {
				int[] t = piece == N ? KNIGHT[from] : KING[from];
				for (int i = 0; i < t.length; i++)
					if (stones[t[i]] * s <= 0)
						buf[n++] = from | (t[i] << 6);
				int base = me == Chess.WHITE ? 0 : 56, rights = me == Chess.WHITE ? castles : castles >> 2;
				if (piece == K && from == base + 4 && (rights & 3) != 0 && !isAttacked(from, 1 - me)) {
					if ((rights & 1) != 0 && stones[base + 5] == 0 && stones[base + 6] == 0
							&& stones[base + 7] == s * R && !isAttacked(base + 5, 1 - me))
						buf[n++] = from | ((base + 6) << 6);
					if ((rights & 2) != 0 && stones[base + 3] == 0 && stones[base + 2] == 0
							&& stones[base + 1] == 0 && stones[base] == s * R && !isAttacked(base + 3, 1 - me))
						buf[n++] = from | ((base + 2) << 6);
				}
			} else {
				int d0 = piece == B ? 4 : 0, d1 = piece == R ? 4 : 8;
				for (int d = d0; d < d1; d++) {
					int[] ray = RAYS[from][d];
					for (int i = 0; i < ray.length; i++) {
						int st = stones[ray[i]] * s;
						if (st > 0)
							break;
						buf[n++] = from | (ray[i] << 6);
						if (st < 0)
							break;
					}
				}
			}
		}
		return n;
	}

	private int addPawnMove(int[] buf, int n, int from, int to) {
		if (to < 8 || to >= 56) {
			for (int promo = Q; promo >= N; promo--)
				buf[n++] = from | (to << 6) | (promo << 12);
		} else
			buf[n++] = from | (to << 6);
		return n;
	}

	private void makeMove(int move) {
		int from = move & 63, to = (move >> 6) & 63, promo = move >> 12;
		int stone = stones[from], s = stone < 0 ? -1 : 1, piece = stone * s;
		if (undoTop + 6 > undo.length) {
			int[] u = new int[undo.length * 2];
			System.arraycopy(undo, 0, u, 0, undoTop);
			undo = u;
		}
		undo[undoTop++] = move;
		undo[undoTop++] = stones[to];
		undo[undoTop++] = castles;
		undo[undoTop++] = epSqi;
		undo[undoTop++] = halfMoves;
		undo[undoTop++] = moveNumber;
		halfMoves = (piece == P || stones[to] != 0) ? 0 : halfMoves + 1;
		if (piece == P && to == epSqi && from % 8 != to % 8)
			stones[to + 8 * s] = 0;
		if (piece == K) {
			kingSqi[toPlay] = to;
			if (to - from == 2) {
				stones[from + 1] = stones[from + 3];
				stones[from + 3] = 0;
			} else if (from - to == 2) {
				stones[from - 1] = stones[from - 4];
				stones[from - 4] = 0;
			}
		}
		stones[to] = promo != 0 ? promo * s : stone;
		stones[from] = 0;
		castles &= CASTLE_MASK[from] & CASTLE_MASK[to];
		epSqi = (piece == P && Math.abs(to - from) == 16) ? (from + to) / 2 : -1;
		if (toPlay == Chess.BLACK)
			moveNumber++;
		toPlay = 1 - toPlay;
	}

	private void unmakeMove() {
		moveNumber = undo[--undoTop];
		halfMoves = undo[--undoTop];
		epSqi = undo[--undoTop];
		castles = undo[--undoTop];
		int captured = undo[--undoTop], move = undo[--undoTop];
		int from = move & 63, to = (move >> 6) & 63, promo = move >> 12;
		toPlay = 1 - toPlay;
		int s = toPlay == Chess.WHITE ? -1 : 1, piece = promo != 0 ? P : stones[to] * s;
		stones[from] = piece * s;
		stones[to] = captured;
		if (piece == P && to == epSqi && from % 8 != to % 8)
			stones[to + 8 * s] = -s * P;
		if (piece == K) {
			kingSqi[toPlay] = from;
			if (to - from == 2) {
				stones[from + 3] = stones[from + 1];
				stones[from + 1] = 0;
			} else if (from - to == 2) {
				stones[from - 4] = stones[from - 1];
				stones[from - 1] = 0;
			}
		}
	}

	/** Legal moves (of the stone on onlyFrom if that is not -1), at most max of them. */
	private short[] legalMoves(int onlyFrom, int max) {
		int[] buf = new int[320];
		int n = genPseudo(buf, onlyFrom), count = 0, me = toPlay;
		short[] res = new short[n];
		for (int i = 0; i < n && count < max; i++) {
			makeMove(buf[i]);
			if (!isAttacked(kingSquare(me), 1 - me))
				res[count++] = (short) buf[i];
			unmakeMove();
		}
		short[] moves = new short[count];
		System.arraycopy(res, 0, moves, 0, count);
		return moves;
	}

	public short[] getAllMoves() {
		return legalMoves(-1, 1000);
	}

	public short[] getAllCapturingMoves() {
		short[] all = getAllMoves();
		int n = 0;
		short[] res = new short[all.length];
		for (int i = 0; i < all.length; i++) {
			int to = Move.getToSqi(all[i]), from = Move.getFromSqi(all[i]);
			if (stones[to] != 0 || (to == epSqi && getPiece(from) == P && from % 8 != to % 8))
				res[n++] = all[i];
		}
		short[] moves = new short[n];
		System.arraycopy(res, 0, moves, 0, n);
		return moves;
	}

	public void doMove(short move) throws IllegalMoveException {
		short[] moves = legalMoves(Move.getFromSqi(move), 1000);
		for (int i = 0; i < moves.length; i++)
			if (moves[i] == move) {
				makeMove(move);
				return;
			}
		throw new IllegalMoveException("Illegal move " + Move.getString(move) + " in " + getFEN());
	}

	/** Takes back the last move made by doMove; false when there is none. */
	public boolean undoMove() {
		if (undoTop == 0)
			return false;
		unmakeMove();
		return true;
	}

	public boolean isCheck() {
		return isAttacked(kingSquare(toPlay), 1 - toPlay);
	}

	public boolean canMove() {
		return legalMoves(-1, 1).length > 0;
	}

	public boolean isMate() {
		return isCheck() && !canMove();
	}

	public boolean isStaleMate() {
		return !isCheck() && !canMove();
	}

	/** A hash of the whole position; its lowest bit is 1 when black is to play. */
	public long getHashCode() {
		long h = ZOBRIST[64 * 13 + castles];
		for (int sq = 0; sq < 64; sq++)
			if (stones[sq] != 0)
				h ^= ZOBRIST[sq * 13 + stones[sq] + 6];
		if (epSqi >= 0)
			h ^= ZOBRIST[64 * 13 + 16 + epSqi];
		return (h & ~1L) | toPlay;
	}

	public static boolean isWhiteToPlay(long hashCode) {
		return (hashCode & 1) == 0;
	}

	/** The move in standard algebraic notation, with + or # mark. */
	public String getSAN(short move) {
		return getSAN(move, getAllMoves());
	}

	private String getSAN(short move, short[] legal) {
		int from = Move.getFromSqi(move), to = Move.getToSqi(move), promo = Move.getPromotionPiece(move);
		int piece = getPiece(from);
		boolean capture = stones[to] != 0 || (piece == P && from % 8 != to % 8);
		String san;
		if (piece == K && to - from == 2)
			san = "O-O";
		else if (piece == K && from - to == 2)
			san = "O-O-O";
		else if (piece == P) {
			san = (capture ? (char) ('a' + from % 8) + "x" : "") + Chess.sqiToStr(to)
					+ (promo != 0 ? "=" + Chess.pieceToChar(promo) : "");
		} else {
			boolean others = false, sameCol = false, sameRow = false;
			for (int i = 0; i < legal.length; i++) {
				int f = Move.getFromSqi(legal[i]);
				if (f != from && Move.getToSqi(legal[i]) == to && getPiece(f) == piece) {
					others = true;
					sameCol |= f % 8 == from % 8;
					sameRow |= f / 8 == from / 8;
				}
			}
			String sq = Chess.sqiToStr(from), dis = "";
			if (others)
				dis = !sameCol ? sq.substring(0, 1) : (!sameRow ? sq.substring(1) : sq);
			san = Chess.pieceToChar(piece) + dis + (capture ? "x" : "") + Chess.sqiToStr(to);
		}
		makeMove(move);
		if (isCheck())
			san += canMove() ? "+" : "#";
		unmakeMove();
		return san;
	}

	/** The moves in standard algebraic notation, e.g. "[e4, Nbd2, O-O]". */
	public String getMovesAsString(short[] moves, boolean validateEachMove) {
		short[] legal = getAllMoves();
		StringBuffer buf = new StringBuffer("[");
		for (int i = 0; i < moves.length; i++)
			buf.append(i > 0 ? ", " : "").append(getSAN(moves[i], legal));
		return buf.append("]").toString();
	}
}
