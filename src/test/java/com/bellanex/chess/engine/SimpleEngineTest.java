/*
 * Plays SAN move lists into a fresh SimpleEngine, failing on any reply that starts with "ERROR",
 * then checks the move go chooses, the refusal of moves after mate, coordinate-style promotion and
 * the board returned for each ply.
 */
package com.bellanex.chess.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimpleEngineTest {
	
	private SimpleEngine play(String[] moves) {
		SimpleEngine engine = new SimpleEngine();
		for(int i = 0; i < moves.length; i++) {
			String message = engine.makeMove(moves[i]);
			assertTrue(message, !message.startsWith("ERROR"));
		}
		return engine;
	}
	
	@Test
	public void takesAHangingQueen() {
		// The queen on g5 is attacked by the knight on f3.
		SimpleEngine engine = play(new String[] {"e4", "e5", "Nf3", "Qg5"});
		engine.go();
		assertEquals("Nxg5", engine.lastMove());
	}
	
	@Test
	public void matesInOneThenRefusesMoves() {
		// Qxf7 mates here; ply 7 is the six moves plus the mate, and the refused a6 does not add a
		// ply.
		SimpleEngine engine = play(new String[] {"e4", "e5", "Bc4", "Nc6", "Qh5", "Nf6"});
		assertTrue(engine.go().indexOf("checkmate") > 0);
		assertEquals("Qxf7#", engine.lastMove());
		assertTrue(engine.isMate());
		assertTrue(engine.makeMove("a6").startsWith("ERROR"));
		assertEquals(7, engine.currentPly());
	}
	
	@Test
	public void promotesByClickedSquares() {
		String[] moves = {"a4", "b5", "axb5", "a6", "bxa6", "Bb7", "axb7", "Nc6"};
		SimpleEngine engine = play(moves);
		// A trailing letter picks the promotion piece; without one the pawn becomes a queen.
		engine.makeMove("b7a8n");
		assertEquals("bxa8=N", engine.lastMove());
		engine = play(moves);
		engine.makeMove("b7a8");
		assertEquals("bxa8=Q", engine.lastMove());
	}
	
	@Test
	public void getBoardLagsByPly() {
		SimpleEngine engine = play(new String[] {"e4", "e5"});
		// Boards are [rank][file] and the argument counts plies back: 0 has e5 played, 1 has only
		// e4, and 12 goes past the start and shows the initial position.
		assertEquals('p', engine.getBoard(0)[4][4]);
		assertEquals('P', engine.getBoard(1)[3][4]);
		assertEquals('p', engine.getBoard(1)[6][4]);
		assertEquals('P', engine.getBoard(12)[1][4]);
		assertEquals(' ', engine.getBoard(12)[3][4]);
	}
}
