package com.bellanex.chess;

import chesspresso.position.Position;

import java.util.List;

/** Generates a Chess position for use in a test question.
 */
public interface PositionGenerator
{
/**Generates a new Chess Position object.
 * @return the position
 */
public Position genPosition();

/** Sets the available pieces for placement.
 * @param stones the pieces to place, a list of stone codes.
 */
public void setPieces(List stones);

/** Set whose turn it is.
 * @param white true if white is to move, false if black is to move.
 */
public void setWhiteToMove(boolean white);

}
