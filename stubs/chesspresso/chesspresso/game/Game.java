/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso.game;

import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;
import chesspresso.position.Position;

import java.util.List;
import java.util.Map;

/**
 * The main line of one game with its tags. A new game stands at its start position.
 */
public class Game {

	private Map tags;
	private Move[] moves;
	private Position position;
	private int ply = 0;

	/** tags: name to value; start: the position before the first move; moves: Move objects. */
	public Game(Map tags, Position start, List moves) {
		this.tags = tags;
		this.position = new Position(start);
		this.moves = (Move[]) moves.toArray(new Move[moves.size()]);
	}

	/** The value of the tag, or null when the game has none of that name. */
	public String getTag(String name) {
		return (String) tags.get(name);
	}

	public int getNumOfPlies() {
		return moves.length;
	}

	public void gotoStart() {
		while (ply > 0) {
			position.undoMove();
			ply--;
		}
	}

	/** Plays the next move of the main line; false at the end. */
	public boolean goForward() {
		if (ply >= moves.length)
			return false;
		try {
			position.doMove(moves[ply].getShortMove());
		} catch (IllegalMoveException e) {
			throw new IllegalStateException(e.getMessage());
		}
		ply++;
		return true;
	}

	/** The move that led to the current position, or null at the start. */
	public Move getLastMove() {
		return ply > 0 ? moves[ply - 1] : null;
	}

	/** The position at the current ply. */
	public Position getPosition() {
		return position;
	}
}
