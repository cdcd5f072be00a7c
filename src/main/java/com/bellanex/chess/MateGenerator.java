/*
 * Generates random positions that are checkmate: wantPosition accepts the superclass's current pos
 * only when isMate is true, and main prints 20 positions from a generator built on a list of stone
 * codes with false for whiteToMove.
 */
package com.bellanex.chess;

import chesspresso.position.Position;

import java.util.ArrayList;
import java.util.List;

public class MateGenerator extends AbstractPositionGenerator {

  public MateGenerator(List lst, boolean whiteToMove) {
    super(lst, whiteToMove);
  }
  
  public MateGenerator(List lst, boolean whiteToMove, Position pos) {
    super(lst, whiteToMove, pos);
  }
  
  protected boolean wantPosition(){
    return pos.isMate();
  }
  
  public static void main(String[] args) {
    List lst = new ArrayList();
    lst.add(new Integer(-6));
    lst.add(new Integer(-3));
    lst.add(new Integer(-1));
    lst.add(new Integer(-2));
    lst.add(new Integer(6));
    lst.add(new Integer(1));
    
    MateGenerator pg = new MateGenerator(lst, false);
    
    for (int x = 0; x < 20; x++){
      Position p = pg.genPosition();
      System.out.println(PositionDescriber.describe(p));
      // Each printed position is checked with isMate again, so the output marks which ones are
      // mate.
      if (p.isMate()) System.out.println("Is Mate");
      System.out.println("-----------------------");
    }
    
  }

}
