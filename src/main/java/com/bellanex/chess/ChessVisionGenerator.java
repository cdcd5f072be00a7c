package com.bellanex.chess;

/**
 *  Marker type for chess vision generators.
 */
public interface ChessVisionGenerator
{
}
