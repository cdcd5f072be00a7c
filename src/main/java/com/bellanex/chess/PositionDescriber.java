/*
 * Turns a position into plain text with two lines listing where the white and black pieces stand,
 * grouped by kind, and a closing line naming the side to move. describe reads each of the 64
 * squares from the position, sorts their names into per-colour, per-kind lists, and then uses join
 * to write each list out. describeHtml reuses that text unchanged.
 */
package com.bellanex.chess;

import chesspresso.position.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**Describes a Chess position as textual text.
 */
public class PositionDescriber 
{
/**Creates a text representation of a position*/
public static String describe(Position pos)

   {StringBuffer ans = new StringBuffer("");
    StringBuffer wtext = new StringBuffer("White: ");
    StringBuffer btext = new StringBuffer("Black: ");
    // Twelve lists, one for each colour and piece kind, collect square names such as "e4".
    List wkinglocs = new ArrayList();
    List wqueenlocs = new ArrayList();
    List wrooklocs = new ArrayList();
    List wbishoplocs = new ArrayList();
    List wknightlocs = new ArrayList();
    List wpawnlocs = new ArrayList();
    List bkinglocs = new ArrayList();
    List bqueenlocs = new ArrayList();
    List brooklocs = new ArrayList();
    List bbishoplocs = new ArrayList();
    List bknightlocs = new ArrayList();
    List bpawnlocs = new ArrayList();
    for(int col=0; col<8;col++)
        {
        for(int row=0;row<8;row++)
            {
            // Worked example: col 2 and row 3 give "c4". The outer loop runs over files, so each
            // list is ordered a1, a2 … a8, b1 and so on.
            String locname = "" + (char)('a'+col) + (row+1);
            // The square index is col + 8*row, so a1 is 0, h1 is 7, a2 is 8 and c4 is 26.
            int stone = pos.getStone(col + 8*row);
            // negative stone codes are listed as white, positive as black
            switch(stone)
                {
                // Only codes 1 to 6 and -1 to -6 are listed. Any other code, such as an empty
                // square, matches no case and is skipped.
                case 2:
                     bbishoplocs.add(locname);
                     break;
                case 6:
                     bkinglocs.add(locname);
                     break;
                case 1:
                     bknightlocs.add(locname);
                     break;
                case 5:
                     bpawnlocs.add(locname);
                     break;
                case 4:
                     bqueenlocs.add(locname);
                     break;
                case 3:
                     brooklocs.add(locname);
                     break;
                case -2:
                     wbishoplocs.add(locname);
                     break;
                case -6:
                     wkinglocs.add(locname);
                     break;
                case -1:
                     wknightlocs.add(locname);
                     break;
                case -5:
                     wpawnlocs.add(locname);
                     break;
                case -4:
                     wqueenlocs.add(locname);
                     break;
                case -3:
                     wrooklocs.add(locname);
                     break;
                }
            }
        }
    // Groups are written in the order K, Q, R, B, N, P, and a group appears only when at least one
    // such piece was found. Every group after the king starts with ", ".
    if(wkinglocs.size()>0) wtext.append("K " + join(wkinglocs));   
    if(wqueenlocs.size()>0) wtext.append(", Q " + join(wqueenlocs));   
    if(wrooklocs.size()>0) wtext.append(", R " + join(wrooklocs));   
    if(wbishoplocs.size()>0) wtext.append(", B " + join(wbishoplocs));   
    if(wknightlocs.size()>0) wtext.append(", N " + join(wknightlocs));   
    if(wpawnlocs.size()>0) wtext.append(", P " + join(wpawnlocs));

    if(bkinglocs.size()>0) btext.append("K " + join(bkinglocs));   
    if(bqueenlocs.size()>0) btext.append(", Q " + join(bqueenlocs));   
    if(brooklocs.size()>0) btext.append(", R " + join(brooklocs));   
    if(bbishoplocs.size()>0) btext.append(", B " + join(bbishoplocs));   
    if(bknightlocs.size()>0) btext.append(", N " + join(bknightlocs));   
    if(bpawnlocs.size()>0) btext.append(", P " + join(bpawnlocs));   
    
    // Each side's line ends with a newline, but the final "to move" line does not.
    ans.append(wtext + "\n");
    ans.append(btext + "\n");
    if(pos.isWhiteToPlay(pos.getHashCode()))
       {ans.append("White to move");} 
    else 
       {ans.append("Black to move");}
    return ans.toString();
   }

/**Creates an html doc version of describe() */
public static String describeHtml(Position pos)
   {
   // The pre element keeps the newlines of the plain-text description when it is shown as HTML.
   return "<pre>\n" + describe(pos) + "\n</pre>\n";
   }
   
/**
 * Joins the strings with ", " between them, so ["a1", "c4"] becomes "a1, c4" and an empty list
 * gives "". Every element must be a String, or the cast fails.
 */
public static String join(List alist)
   {StringBuffer ans = new StringBuffer("");
    Iterator eachOne = alist.iterator();
    boolean firstOne = true;
    while(eachOne.hasNext())
       {String nextone = (String) eachOne.next();
        // The flag keeps a separator from being written before the first element.
        if(firstOne)
            {firstOne = false;
             ans.append(nextone);
            }
        else 
            {ans.append(", ");
             ans.append(nextone);
            }
        }
    return ans.toString();
   }

}
