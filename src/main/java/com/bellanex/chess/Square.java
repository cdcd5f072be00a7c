package com.bellanex.chess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** A single square on a chessboard
 */
public class Square
{
/**Static factory method for generating semi-randomized Squares.
 * We get the next square using an internal list.  We will not give the same
 * square out if we have recently used it.  Internal MAX_PAST is currently at 20
 * @return next Square that we haven't used recently.
 */
public static Square genSquare()
    {Square ans = null;
    
    // The oldest entry is dropped before checking, so at most 19 squares are blocked when a new
    // one is drawn.
    if(past.size()>=MAX_PAST)
    	past.remove(0);
    ans = new Square();
    int counter = 0;
    // If 20 draws all hit a recent square, the last draw is used anyway, so a repeat is possible.
    while(counter < MAX_PAST)
    	{boolean good = true;
        counter++;
    	Iterator checker = past.iterator();
    	while(checker.hasNext())
    	    if(((Square)checker.next()).sameSquare(ans))
    		{good = false;break;}
    	if (good) break;
    	ans = new Square();
    	}
    past.add(ans);
    return ans;
    }

private long letter;
private long rank;
private char color;

private static List past = new ArrayList();
public static final int MAX_PAST = 20;

/** Generates a totally random Square */
public Square()
    {
    // squarenum 0..63 splits into letter = squarenum % 8 and rank = squarenum / 8. For example, 27
    // gives letter 3, rank 3.
    int squarenum = rand(2001)%64;
    letter = squarenum%8;
    rank = squarenum/8;
    if ((letter+rank)%2==0)
	    color='w';
    else color = 'b';
    }

/** Generates a specific Square. */
public Square(long ltr, long rnk)
    {
    // Negative values are reflected, so -1 from genCloseInstance becomes 1. Color comes from the
    // signed sum, which has the same parity.
    letter = Math.abs(ltr);
    rank = Math.abs(rnk);
    if ((ltr+rnk)%2==0)
	    color = 'w';
    else color = 'b';
    }

/** whether this Square is white or black.
@return 'w' if white, or 'b' if black
*/
public char getColor()
    {return color;}
    
/**
 * Tells the string form of the color of this square
 * @return one of "white", or "black"
 */
public String colorName()
    {
    if (color=='w') return "white";
    return "black";
    }
    
/** does this square equal that square
@param that square to compare to
@return true if they are both on the same location on a chessboard, false 
	otherwise
*/
public boolean sameSquare(Square that)
    {return (this.letter == that.letter && this.rank == that.rank);}

/**determine if two squares are on the same rank or file of a chess board
 */
public boolean sameRankOrFile(Square that)
    {return (this.letter == that.letter || this.rank == that.rank); }
    

/** equality is when both Square are directly compared to one another.
@return true if the Square are the same square
*/
public boolean equals(Object o)
    {
    if (o instanceof Square)
	    return sameSquare((Square)o);
    else return false;
    }

/** 
  Hash code of a square returns the letter + 13*rank  
 @see java.lang.Object#hashCode()
*/
public int hashCode()
    {return (int)(letter + 13*rank);}

/**tells if this Square is white or black.
@return true is the square is 'w', false if the square is 'b'
*/
public boolean isWhite()
    {return color == 'w';}

/**string representation of this square as a chess coordinate is returned
@return coordinate like a4 or g5
*/
public String toString()
    {return ""+(char)(104l-letter)+""+(rank+1l);}
    
/**tells if this and that square are the same color or not
@param that square to test against
@return true if they are the same color, false if they are not
*/
public boolean sameColor(Square that)
    {return color==that.color;}

/**
 * Generates a random Square different from this one.
 * It is guaranteed to be on the board.
 *@return a square different from this one.
 *@see #genCloseInstance()
*/
public Square genInstance()
    {Square ans = new Square();
    // After three redraws a two-file offset is used, which always changes the letter, so the
    // result never equals this square.
    if (sameSquare(ans))
    	ans = new Square();
    if (sameSquare(ans))
    	ans = new Square();
    if (sameSquare(ans))
    	ans = new Square();
    if (sameSquare(ans))
    	ans = new Square((letter+2)%8, (rank+1)%8);//arbitrary offset
    return ans;
    }

/** Generates a different Square close to this one.  Offsets wrap or are
 reflected at the board edges, so the result is not always adjacent.
@return another Square, that is somewhere close to this Square
@see #genInstance()
 */
public Square genCloseInstance()
    {
    // diffA is -1..1 and diffB is -2..2. Going past 7 wraps (7+1 becomes 0), while going below 0
    // reflects (0-1 becomes 1). Landing on the same square draws again.
    int diffA = rand(3)-1;
    int diffB = rand(5)-2;
    Square ans = new Square((letter+diffA)%8l,(rank+diffB)%8l);
    if (this.sameSquare(ans)) ans = genCloseInstance();
    return ans;
    }
    
/**is given square in our same diagonal?
@param that square to compare
@return true if in the same diagonal, false otherwise
*/
public boolean sameDiagonal(Square that)
    {return(Math.abs(this.letter-that.letter)==Math.abs(this.rank-that.rank));}
    
/**is given square the same as our knight moves?
@param that square to compare
@return true if we can get to that Square with a Knight's move, else false
*/
public boolean knightMove(Square that)
    {
    long ltr = Math.abs(this.letter-that.letter);
    long rnk = Math.abs(this.rank-that.rank);
    if (ltr==2l && rnk==1l) return true;
    if (ltr==1l && rnk==2l) return true;
    return false;
    }
    
/** find if a point is reachable by two knight moves
@param that square to compare to
@return true if that square can be reached with two knight's moves, 
	false otherwise
*/
public boolean doubleKMove(Square that)
    {
    // This also returns true for this square itself, since any knight move can be reversed.
    Iterator each = genKnight().iterator();
    while (each.hasNext())
    	{
    	Square sq = (Square) each.next();
    	if (sq.knightMove(that)) return true;
    	}
    return false;
    }

/**will generate a list of all squares in a particular diagonal of the one we are on
@param ltrdiff - if the diagonal is to the right side of the board, then use 1,
	 if to the left side use -1. Only 1 or -1 are valid values!
@param rnkdiff - if the diagonal is to the top of the board use 1, if to the bottom
	use a -1. Only 1 or -1 are valid values!
@return the list of squares in that particular diagonal, possibly an empty list
 */
public List genDiagonal(int ltrdiff, int rnkdiff)
    {if (ltrdiff > 0)
    	ltrdiff = 1;
    else ltrdiff = -1;
    if (rnkdiff > 0)
    	rnkdiff = 1;
    else rnkdiff = -1;
    // Both directions are forced to 1 or -1, and 0 counts as -1.
    ArrayList ans = new ArrayList();
    long curltr = this.letter;
    long currnk = this.rank;
    // Squares run outward in the given direction, then the opposite one, excluding this square.
    // (1,1) and (-1,-1) give the same squares in a different order.
    curltr += ltrdiff;
    currnk += rnkdiff;
    while(curltr < 8 && curltr >=0 && currnk < 8 && currnk >=0)
    	{
    	ans.add(new Square(curltr, currnk));
    	curltr += ltrdiff;
    	currnk += rnkdiff;
    	}
    curltr = this.letter;
    currnk = this.rank;
    curltr -= ltrdiff;
    currnk -= rnkdiff;
    while(curltr < 8 && curltr >=0 && currnk < 8 && currnk >=0)
    	{
    	ans.add(new Square(curltr, currnk));
    	curltr -= ltrdiff;
    	currnk -= rnkdiff;
    	}
    return ans;
    }

/**Creates a list of squares that our knight move list could go to,
subject to board bounds.
*/
public List genKnight()
    {
    ArrayList ans = new ArrayList();
    long[] bigmove = {2,1};
    long[] smallmove = {1,2};
    for(int i = 0; i < 4; i++)
    	{long nextltr = this.letter + bigmove[0];
          long nextrnk = this.rank + bigmove[1];
          if(nextltr < 8 && nextltr >= 0 && nextrnk < 8 && nextrnk >= 0)
	        ans.add(new Square(nextltr, nextrnk));
	  nextltr = this.letter + smallmove[0];
          nextrnk = this.rank + smallmove[1];
          if(nextltr < 8 && nextltr >= 0 && nextrnk < 8 && nextrnk >= 0)
	        ans.add(new Square(nextltr, nextrnk));
	  //rotate the offset
	  long temp = bigmove[0];
	  // Turning (a, b) into (b, -a) four times covers all eight offsets, e.g. (2,1), (1,-2),
	  // (-2,-1), (-1,2).
	  bigmove[0] = bigmove[1];
	  bigmove[1] = -temp;
	  temp = smallmove[0];
	  smallmove[0] = smallmove[1];
	  smallmove[1] = -temp;
	  }
    return ans;
    }
/**Creates a list of squares that a two moved knight could go to,
subject to board bounds.  Eliminates duplicates.
*/
public List genDoubleKnight()
    {
    // The result always includes this square, as going out and back is two moves.
    Set ans = new HashSet();// the set removes duplicates
    Iterator oneMove = genKnight().iterator();
    while(oneMove.hasNext()) 
    	{Square nextone = (Square) oneMove.next();
    	Iterator twomoves = nextone.genKnight().iterator();
    	while (twomoves.hasNext())
		ans.add(twomoves.next());
	}
    return new ArrayList(ans);		
    }

/**Main testing method*/
public static void main(String args[])
   {
   for (int i = 0; i< 10 ; i++)
       {
       Square sq1 = new Square();
       Square sq2 = new Square();
       System.out.println("Square: " + sq1 + ", " + sq1.getColor());
       System.out.println("Square: " + sq2 + ", " + sq2.getColor());
       if (sq1.sameColor(sq2)) 
	{System.out.println("Same color.");}
       else
	{System.out.println("Different color.");}
        if (sq1.sameDiagonal(sq2))
		{System.out.println("Same diagonal.");}
	else
		{System.out.println("Different diagonal.");}
	if (sq1.knightMove(sq2))
		{System.out.println("Is knight move.");}
	else
		{System.out.println("Not knight move.");}
	if (sq1.doubleKMove(sq2)) 
		{System.out.println("Is double knight move.");}
	else
		{System.out.println("Not double knight move.");}
        Iterator it = sq1.genDiagonal(1,1).iterator();
        System.out.print("Diagonal for " + sq1 + ": ");
        while (it.hasNext())
            {
            Square sq = (Square)it.next();
            System.out.print(""+ sq + ", ");
            }
	System.out.println("");
        it = sq1.genKnight().iterator();
        System.out.print("Knight moves for " + sq1 + ": ");
        while (it.hasNext())
            {
            Square sq = (Square)it.next();
            System.out.print(""+ sq + ", ");
            }
	System.out.println("");
       }
   }
   
/** Generates a random long value.  Public since used by other classes.
@param high upper bound to limit the random value
@return random long value from 0 to high-1
*/
public static long lrand(long high)
    {return Math.round(Math.random()*BIGPRIME)%high;}
    
public static final long BIGPRIME = 2038074743;

/** Generates a random integer value.  Public since used by other classes.
@param high upper bound to limit the random value
@return random integer value from 0 to high-1
*/
public static int rand(int high)
        {
        // high must be positive, because a zero modulus throws ArithmeticException. The result is
        // below high, so the int cast keeps the value.
        return (int)lrand(high);
        }
        
public int getCol()
	{
	return (int)letter;
	}
public int getRow()
	{
	return (int)rank;
	}
}
