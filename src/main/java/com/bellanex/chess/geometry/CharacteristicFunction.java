/*
 * Membership test on any object; Diagonal and KnightMoves filter their squares with it.
 */
package com.bellanex.chess.geometry;

public interface CharacteristicFunction {
	boolean isMember(Object obj);
}
