/*
 * Models one diagonal of the 8x8 board as the squares reached by stepping from a start coordinate
 * until the walk leaves the board. The constructor fills the square list, takes the end
 * coordinates from its last square, then builds the name from the start and end square strings. A
 * caller passes a CharacteristicFunction: filterSquares keeps the squares it accepts in walk
 * order, and answer turns them into comma-joined square strings.
 */
package com.bellanex.chess.geometry;

import chesspresso.Chess;

import com.bellanex.chess.ListUtil;
import com.bellanex.chess.Square;

import java.util.ArrayList;
import java.util.List;

public class Diagonal {
   private int startColumn;
   private int startRow;
   /**
    * Added to column and row on each step; every constant uses a column step of 1 with a row step
    * of 1 or -1.
    */
   private int columnDirection;
   private int rowDirection;
   /**
    * End coordinates are not passed in; populateSquares copies them from the last square reached.
    */
   private int endColumn;
   private int endRow;
   private List<Square> squares = new ArrayList<Square>();
   private String name;
   
   public static final Diagonal A1H8 = new Diagonal(0,0, 1, 1);
   public static final Diagonal A2G8 = new Diagonal(0, 1, 1, 1);
   public static final Diagonal A3F8 = new Diagonal(0, 2, 1, 1);
   public static final Diagonal A4E8 = new Diagonal(0, 3, 1, 1);
   public static final Diagonal A5D8 = new Diagonal(0, 4, 1, 1);
   public static final Diagonal A6C8 = new Diagonal(0, 5, 1, 1);
   public static final Diagonal A7B8 = new Diagonal(0, 6, 1, 1);
   public static final Diagonal B1H7 = new Diagonal(1, 0, 1, 1);
   public static final Diagonal C1H6 = new Diagonal(2, 0, 1, 1);
   public static final Diagonal D1H5 = new Diagonal(3, 0, 1, 1);
   public static final Diagonal E1H4 = new Diagonal(4, 0, 1, 1);
   public static final Diagonal F1H3 = new Diagonal(5, 0, 1, 1);
   public static final Diagonal G1H2 = new Diagonal(6, 0, 1, 1);
   public static final Diagonal A8H1 = new Diagonal(0, 7, 1, -1);
   public static final Diagonal A7G1 = new Diagonal(0, 6, 1, -1);
   public static final Diagonal A6F1 = new Diagonal(0, 5, 1, -1);
   public static final Diagonal A5E1 = new Diagonal(0, 4, 1, -1);
   public static final Diagonal A4D1 = new Diagonal(0, 3, 1, -1);
   public static final Diagonal A3C1 = new Diagonal(0, 2, 1, -1);
   public static final Diagonal A2B1 = new Diagonal(0, 1, 1, -1);
   public static final Diagonal B8H2 = new Diagonal(1, 7, 1, -1);
   public static final Diagonal C8H3 = new Diagonal(2, 7, 1, -1);
   public static final Diagonal D8H4 = new Diagonal(3, 7, 1, -1);
   public static final Diagonal E8H5 = new Diagonal(4, 7, 1, -1);
   public static final Diagonal F8H6 = new Diagonal(5, 7, 1, -1);
   public static final Diagonal G8H7 = new Diagonal(6, 7, 1, -1);
   /**
    * The 13 diagonals rising toward row 7, then the 13 falling toward row 0: every diagonal that
    * has at least two squares.
    */
   public static final Diagonal[] ALL_DIAGONALS = {
      A1H8, A2G8, A3F8, A4E8, A5D8, A6C8, A7B8, B1H7, C1H6, D1H5, E1H4, F1H3, G1H2, A8H1, A7G1,
      A6F1, A5E1, A4D1, A3C1, A2B1, B8H2, C8H3, D8H4, E8H5, F8H6, G8H7
   };
   
   
   public Diagonal(int startColumn, int startRow, int columnDirection, int rowDirection) {
      this.startColumn = startColumn;
      this.startRow = startRow;
      this.columnDirection = columnDirection;
      this.rowDirection = rowDirection;
      // populateSquares must run first, because generateName reads endColumn and endRow, which
      // would otherwise still be 0.
      populateSquares();
      generateName();
   }
   
   private void generateName() {
      // For A8H1, for instance, this joins the strings for (0,7) and (7,0), the a8 and h1 squares.
      this.name = Chess.sqiToStr(Chess.coorToSqi(startColumn, startRow)) + 
      Chess.sqiToStr(Chess.coorToSqi(endColumn, endRow));
   }
   
   private void populateSquares() {
      int col = startColumn;
      int row = startRow;
      // Bounds are checked before each add, so the first off-board step ends the walk; A2G8 visits
      // (0,1) through (6,7) and stops at (7,8), giving seven squares. At least one step must be
      // nonzero or the walk never leaves the board.
      while (col < 8 && col >= 0 && row < 8 && row >= 0) {
         squares.add(new Square(col, row));
         col += columnDirection;
         row += rowDirection;
      }
      // With an off-board start the list is empty, and get(-1) throws IndexOutOfBoundsException.
      Square endSquare = squares.get(squares.size()-1);
      endColumn = endSquare.getCol();
      endRow = endSquare.getRow();
   }
   
   public String getName() {
      return name;
   }
   
   public List<Square> filterSquares(CharacteristicFunction cf) {
      List<Square> ret = new ArrayList<Square>();
      for (Square sq : squares) {
         if (cf.isMember(sq)) {
            ret.add(sq);
         }
      }
      return ret;
   }
   
   /**
    * Returns an empty string when nothing matches, otherwise the matching squares' strings in walk
    * order, joined with a comma.
    */
   public String answer(CharacteristicFunction cf) {
      List<Square> sqList = filterSquares(cf);
      if (sqList.isEmpty()) {
         return "";
      } else {
         List<String> strs = new ArrayList<String>();
         for (Square s : sqList) {
            strs.add(Chess.sqiToStr(Chess.coorToSqi(s.getCol(), s.getRow())));
         }
         return ListUtil.join(strs, ",");
      }
      
   }

}
