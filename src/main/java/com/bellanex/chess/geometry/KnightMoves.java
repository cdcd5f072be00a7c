/*
 * Collects the on-board squares a knight can jump to from one start coordinate and answers
 * membership queries over them. The constructor adds each offset pair to the start, keeps only the
 * results inside the board, then names the set after the start square. filterSquares and answer
 * work as in Diagonal, keeping accepted squares in offset-table order.
 */
package com.bellanex.chess.geometry;

import chesspresso.Chess;

import com.bellanex.chess.ListUtil;
import com.bellanex.chess.Square;

import java.util.ArrayList;
import java.util.List;

public class KnightMoves {
   private int column;
   private int row;
   private String name;
   private List<Square> squares = new ArrayList<Square>();
   
   /*
    * Column and row offsets of the eight knight jumps, paired by index.
    */
   private static final int[] COLJUMP = {1, 2, 2, 1, -1, -2, -2, -1};
   /**
    * The jumps run clockwise, starting with one column right and two rows up.
    */
   private static final int[] ROWJUMP = {2, 1, -1, -2, -2, -1, 1, 2};
   
   public KnightMoves(int column, int row) {
      this.column = column;
      this.row = row;
      populateSquares();
      generateName();
   }
   
   private void generateName() {
      this.name = Chess.sqiToStr(Chess.coorToSqi(column, row));
   }
   
   private void populateSquares() {
      // Off-board targets are dropped, so the corner (0,0) keeps only (1,2) and (2,1), while a
      // central square keeps all eight.
      for (int i = 0; i < 8; i++) {
         int col = this.column + COLJUMP[i];
         int ro = this.row + ROWJUMP[i];
         if (col < 8 && col >= 0 && ro < 8 && ro >= 0) {
            squares.add(new Square(col, ro));
         }
      }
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
    * Returns an empty string when no target matches, otherwise the comma-joined square strings in
    * table order.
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
