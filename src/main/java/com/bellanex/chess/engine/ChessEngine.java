/*
 * Declares the operations an engine offers: moving, searching, board by ply, game status and undo.
 */
package com.bellanex.chess.engine;

public interface ChessEngine {
	String makeMove(String move);
	String lastMove();
	void reset();
	String go();
	char[][] getBoard(int ply);
	boolean isWhiteTurn();
	boolean isDraw();
	boolean isMate();
	int currentPly();
	void undo();
}
