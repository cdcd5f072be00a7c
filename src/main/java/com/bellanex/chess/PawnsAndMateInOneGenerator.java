/*
 * Builds chess puzzle positions that start from the fixed stones in pawnPos and keep a candidate
 * only if it has exactly one mate in one. clearBoard and wantPosition override the base
 * generator's hooks: clearBoard restores the starting stones, and wantPosition filters each
 * candidate. wantPosition rejects a candidate when the side to move is in check or has no move, or
 * when the black king stands on an edge square. It also rejects candidates whose one mating move
 * equals that of the previously accepted position. showForcedMate lists every mating move of a
 * position for printing.
 */
package com.bellanex.chess;

import chesspresso.Chess;
import chesspresso.move.Move;
import chesspresso.position.Position;

import java.util.ArrayList;
import java.util.List;

public class PawnsAndMateInOneGenerator extends AbstractPositionGenerator {

	protected Position pawnPos;
	
	/**
	 * Encoded mating move of the last accepted position; wantPosition compares new winners against
	 * it.
	 */
	protected short lastWinner = 0;
	
	public PawnsAndMateInOneGenerator(List stonesAllowed, Position pawnPos, boolean whiteToMove) {
		super(stonesAllowed, whiteToMove);
		this.pawnPos = pawnPos;
	}

	@Override
	protected boolean wantPosition() {
		if(pos.isCheck()) {
			return false;
		}
		
		if(!pos.canMove()) {
			return false;
		}
		
		// the black king must not stand on the edge of the board
		int kingSquare = pos.getBlackKingSquare();
		int kingFile = kingSquare % 8;
		if(kingSquare < 8 || kingSquare >= 56 || kingFile == 7 || kingFile == 0) {
			return false;
		}
		
		// winner is only read when winnerCount is exactly 1, so its start value never leaks into
		// lastWinner.
		short winner = 1;
		int winnerCount = 0;
		
		short[] allMoves = pos.getAllMoves();

		for(int i = 0; i < allMoves.length; i++) {
			try {
				// Each legal move is played and then undone, so pos is back to the candidate
				// before the next move is tried.
				pos.doMove(allMoves[i]);
			} catch(Exception e) {
				return false;
			}
			
			if(pos.isMate()) {
				winner = allMoves[i];
				winnerCount++;
			}
			
			pos.undoMove();
			
			// Checked after undoMove so the early rejection still leaves pos unchanged; a second
			// mate means the puzzle is not unique.
			if(winnerCount > 1) {
				return false;
			}
		}	
		
		if(winnerCount != 1) {
			return false;
		}
		
		// Only back-to-back repeats are blocked: the same mating move can come back after a
		// different one has been accepted in between.
		if(winner == lastWinner) {
			return false;
		}
		
		lastWinner = winner;
		
		return true;  
	}
	
	@Override
	protected void clearBoard() {
		// Every attempt restarts from pawnPos, with the side to play set from whiteToMove.
		pos = new Position(pawnPos);
		pos.setToPlay(whiteToMove ? Chess.WHITE : Chess.BLACK);
	}

	public static void main(String[] args) {
		Position pos = new Position();
		pos.setStone(23, -5);
		pos.setStone(30, -5);
		pos.setStone(9, -5);
		pos.setStone(21, -5);
		pos.setStone(38, 5);
		pos.setStone(45, 5);
		pos.setStone(17, 5);
		pos.setStone(29, 1);
		pos.setStone(35, 4);
		
		List stonesAllowed = new ArrayList();
		stonesAllowed.add(new Integer(-6));
		stonesAllowed.add(new Integer(6));
		stonesAllowed.add(new Integer(-3));
		stonesAllowed.add(new Integer(-1));
		stonesAllowed.add(new Integer(-2));
		stonesAllowed.add(new Integer(3));
		stonesAllowed.add(new Integer(-4));
		
		PawnsAndMateInOneGenerator gen = new PawnsAndMateInOneGenerator(stonesAllowed, pos, true);
		for(int i = 0; i < 20; i++)	{
			Position test = gen.genPosition();
			System.out.println(PositionDescriber.describe(test));
			System.out.println(showForcedMate(test));
			System.out.println("-----------------------");
		}
		
		System.out.println("Done");
	}
	
	/**
	 * Collects every mating move, not just one, by trying each legal move and undoing it, so pos
	 * is unchanged on return.
	 */
	public static String showForcedMate(Position pos) {
		
		if(!pos.canMove())
			return "No move.\n";
			
		StringBuffer buf = new StringBuffer("Moves:");
		short[] allMoves = pos.getAllMoves();

		for(int i = 0; i < allMoves.length; i++) {
			try {
				pos.doMove(allMoves[i]);
			} catch(Exception e) {
				return buf.toString();
			}
			if(pos.isMate()) {
				buf.append(" " + Move.getString(allMoves[i]));
			}
			pos.undoMove();
		}
		
		return buf.toString();
	}
}
