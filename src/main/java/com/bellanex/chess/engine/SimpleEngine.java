package com.bellanex.chess.engine;

import chesspresso.Chess;
import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;
import chesspresso.position.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * "Mighty Vince": a small alpha-beta search on material. Each ply played is kept as a FEN, so
 * getBoard can lag and undo can go back.
 */
public class SimpleEngine implements ChessEngine {
	
	private static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
	/** Indexed by piece code: none, N, B, R, Q, P, K. */
	private static final int[] VALUE = {0, 3, 3, 5, 9, 1, 0};
	private static final int MATE = 1000;
	
	private Position position;
	private List fens = new ArrayList();
	private List sans = new ArrayList();
	private boolean weaker = true;
	private Random random = new Random();
	
	public SimpleEngine() {
		this.reset();
	}
	
	public void reset() {
		this.fens.clear();
		this.sans.clear();
		this.fens.add(START);
		this.position = new Position(START);
	}
	
	public boolean isWeaker() {
		return this.weaker;
	}
	
	public void setWeaker(boolean weaker) {
		this.weaker = weaker;
	}
	
	/**
	 * Takes SAN ("Nf3", "e8=Q") or squares ("e2e4", "e7e8n"; a bare promotion makes a queen).
	 */
	public String makeMove(String move) {
		move = move.trim();
		if(this.isMate() || this.isDraw()) {
			return "ERROR: the game is over, " + move + " is not played";
		}
		short[] moves = this.position.getAllMoves();
		String given = move.replaceAll("[+#!?]", "");
		for(int i = 0; i < moves.length; i++) {
			String coord = Chess.sqiToStr(Move.getFromSqi(moves[i])) + Chess.sqiToStr(Move.getToSqi(moves[i]));
			int promotion = Move.getPromotionPiece(moves[i]);
			if(promotion != Chess.NO_PIECE) {
				coord += Character.toLowerCase(Chess.pieceToChar(promotion));
			}
			if(given.equals(coord) || (coord.endsWith("q") && given.equals(coord.substring(0, 4)))
					|| given.equals(this.position.getSAN(moves[i]).replaceAll("[+#]", ""))) {
				return "You played " + this.play(moves[i]);
			}
		}
		return "ERROR: " + move + " is not a legal move";
	}
	
	public String go() {
		if(this.isMate()) {
			return "Checkmate, the game is over";
		}
		if(this.isDraw()) {
			return "Draw, the game is over";
		}
		short[] moves = this.position.getAllMoves();
		// Searching from a random first move varies the choice among equal moves.
		int start = this.random.nextInt(moves.length);
		short best = moves[start];
		int bestScore = -2 * MATE;
		try {
			for(int i = 0; i < moves.length; i++) {
				short move = moves[(start + i) % moves.length];
				this.position.doMove(move);
				int score = -this.search(this.weaker ? 1 : 2, -2 * MATE, -bestScore);
				this.position.undoMove();
				if(score > bestScore) {
					bestScore = score;
					best = move;
				}
			}
		} catch(IllegalMoveException e) {
			throw new RuntimeException(e);
		}
		return "Vince played " + this.play(best);
	}
	
	/**
	 * Negamax: the score for the side to move. A mate found sooner (more depth left) scores
	 * higher, so the engine mates at once when it can.
	 */
	private int search(int depth, int alpha, int beta) throws IllegalMoveException {
		if(depth == 0) {
			return this.material();
		}
		short[] moves = this.position.getAllMoves();
		if(moves.length == 0) {
			return this.position.isCheck() ? -MATE - depth : 0;
		}
		for(int i = 0; i < moves.length; i++) {
			this.position.doMove(moves[i]);
			int score = -this.search(depth - 1, -beta, -alpha);
			this.position.undoMove();
			if(score >= beta) {
				return score;
			}
			if(score > alpha) {
				alpha = score;
			}
		}
		return alpha;
	}
	
	private int material() {
		int sum = 0;
		for(int sqi = 0; sqi < 64; sqi++) {
			int stone = this.position.getStone(sqi);
			sum += stone < 0 ? -VALUE[-stone] : VALUE[stone];
		}
		return this.position.getToPlay() == Chess.WHITE ? -sum : sum;
	}
	
	private String play(short move) {
		String san = this.position.getSAN(move);
		try {
			this.position.doMove(move);
		} catch(IllegalMoveException e) {
			throw new RuntimeException(e);
		}
		this.sans.add(san);
		this.fens.add(this.position.getFEN());
		if(this.isMate()) {
			return san + ", checkmate";
		}
		if(this.isDraw()) {
			return san + ", draw";
		}
		return san;
	}
	
	public String lastMove() {
		return this.sans.isEmpty() ? "" : (String) this.sans.get(this.sans.size() - 1);
	}
	
	public int currentPly() {
		return this.sans.size();
	}
	
	/**
	 * The board ply plies back, or the start position when the game is shorter.
	 */
	public char[][] getBoard(int ply) {
		int index = Math.max(0, this.fens.size() - 1 - ply);
		Position p = new Position((String) this.fens.get(index));
		char[][] board = new char[8][8];
		for(int sqi = 0; sqi < 64; sqi++) {
			int stone = p.getStone(sqi);
			char c = stone == 0 ? ' ' : Chess.pieceToChar(Math.abs(stone));
			board[sqi / 8][sqi % 8] = stone > 0 ? Character.toLowerCase(c) : c;
		}
		return board;
	}
	
	public boolean isWhiteTurn() {
		return this.position.getToPlay() == Chess.WHITE;
	}
	
	public boolean isMate() {
		return this.position.isMate();
	}
	
	/**
	 * Stalemate, or no pawn, rook or queen and at most one minor piece left.
	 */
	public boolean isDraw() {
		if(this.position.isStaleMate()) {
			return true;
		}
		int minors = 0;
		for(int sqi = 0; sqi < 64; sqi++) {
			int piece = Math.abs(this.position.getStone(sqi));
			if(piece == 3 || piece == 4 || piece == 5 || (piece != 0 && piece != 6 && ++minors > 1)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Takes back the engine's reply and the human move before it.
	 */
	public void undo() {
		for(int i = 0; i < 2 && !this.sans.isEmpty(); i++) {
			this.sans.remove(this.sans.size() - 1);
			this.fens.remove(this.fens.size() - 1);
		}
		this.position = new Position((String) this.fens.get(this.fens.size() - 1));
	}
}
