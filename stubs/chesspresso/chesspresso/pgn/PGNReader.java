/*
 * Replacement of the Chesspresso library, written for this project from its callers.
 */
package chesspresso.pgn;

import chesspresso.Chess;
import chesspresso.game.Game;
import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;
import chesspresso.position.Position;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads games of standard PGN one after another. Only the main line is kept; comments,
 * variations and NAGs are skipped.
 */
public class PGNReader {

	private static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
	private static final String SPECIALS = "[](){};$.\"";
	private static final Pattern SAN = Pattern.compile("([NBRQK]?)([a-h]?)([1-8]?)x?([a-h][1-8])=?([NBRQ]?)");

	private Reader in;
	private String name;
	private int lineNumber = 1;
	/** The line on which the last token began. */
	private int tokenLine = 1;
	private int pushedChar = -1;
	private String pushedToken = null;

	public PGNReader(Reader in, String name) {
		this.in = in;
		this.name = name;
	}

	private int read() throws IOException {
		int ch = pushedChar;
		if (ch != -1)
			pushedChar = -1;
		else if ((ch = in.read()) == '\n')
			lineNumber++;
		return ch;
	}

	/** The next token: a bracket or parenthesis, or a run of symbol characters; null at the end. */
	private String nextToken() throws IOException {
		if (pushedToken != null) {
			String tok = pushedToken;
			pushedToken = null;
			return tok;
		}
		while (true) {
			int ch = read();
			if (ch == -1)
				return null;
			tokenLine = lineNumber;
			if (Character.isWhitespace((char) ch) || ch == '.')
				continue;
			// Text in braces, text after a semicolon and the digits of a $ NAG are read and
			// dropped here, so no comment or NAG reaches the Game in this stub, unlike
			// Chesspresso, whose reader keeps both with the moves of the game.
			if (ch == '{') {
				while (ch != -1 && ch != '}')
					ch = read();
			} else if (ch == ';') {
				while (ch != -1 && ch != '\n')
					ch = read();
			} else if (ch == '$') {
				while (Character.isDigit((char) (ch = read())))
					;
				pushedChar = ch;
			} else if (SPECIALS.indexOf(ch) >= 0) {
				return "" + (char) ch;
			} else {
				StringBuffer buf = new StringBuffer();
				while (ch != -1 && !Character.isWhitespace((char) ch) && SPECIALS.indexOf(ch) < 0) {
					buf.append((char) ch);
					ch = read();
				}
				pushedChar = ch;
				return buf.toString();
			}
		}
	}

	/** Reads the rest of a tag pair after its name: the quoted value and the closing bracket. */
	private String readTagValue() throws IOException {
		StringBuffer buf = new StringBuffer();
		int ch = read();
		while (ch != -1 && ch != '"')
			ch = read();
		while ((ch = read()) != -1 && ch != '"')
			buf.append((char) (ch == '\\' ? read() : ch));
		while (ch != -1 && ch != ']')
			ch = read();
		return buf.toString();
	}

	/** The next game, or null when no game is left. */
	public Game parseGame() throws PGNSyntaxError, IOException {
		String tok = nextToken();
		if (tok == null)
			return null;
		Map tags = new HashMap();
		while (tok != null && tok.equals("[")) {
			String tag = nextToken();
			tags.put(tag, readTagValue());
			tok = nextToken();
		}
		Position pos = new Position(tags.containsKey("FEN") ? (String) tags.get("FEN") : START);
		Position start = new Position(pos);
		List moves = new ArrayList();
		int depth = 0;
		for (; tok != null; tok = nextToken()) {
			// Tokens inside parentheses, however deeply nested, are skipped by counting depth, so
			// no variation reaches the Game in this stub, unlike Chesspresso, whose reader builds
			// variations into the game as side lines.
			if (tok.equals("("))
				depth++;
			else if (tok.equals(")") && depth > 0)
				depth--;
			else if (depth > 0)
				continue;
			else if (tok.equals("[")) {
				pushedToken = tok;
				break;
			} else if (tok.equals("1-0") || tok.equals("0-1") || tok.equals("1/2-1/2") || tok.equals("*"))
				break;
			else if (!tok.matches("[0-9]+|[!?]+")) {
				short move = parseMove(pos, tok.replaceAll("[+#!?]", ""));
				if (move == -1)
					throw new PGNSyntaxError("Illegal or unknown move in " + name, tokenLine, tok);
				moves.add(new Move(move, pos.getSAN(move)));
				try {
					pos.doMove(move);
				} catch (IllegalMoveException e) {
					throw new PGNSyntaxError(e.getMessage(), tokenLine, tok);
				}
			}
		}
		return new Game(tags, start, moves);
	}

	/** The one legal move the SAN text names, or -1. */
	private short parseMove(Position pos, String san) {
		short[] legal = pos.getAllMoves();
		int piece, col = -1, row = -1, to, promo = 0;
		if (san.equals("O-O") || san.equals("0-0") || san.equals("O-O-O") || san.equals("0-0-0")) {
			piece = 6;
			to = (pos.getToPlay() == Chess.WHITE ? 0 : 56) + (san.length() == 3 ? 6 : 2);
		} else {
			Matcher m = SAN.matcher(san);
			if (!m.matches())
				return -1;
			piece = m.group(1).length() == 0 ? 5 : "NBRQPK".indexOf(m.group(1)) + 1;
			if (m.group(2).length() > 0)
				col = Chess.charToCol(m.group(2).charAt(0));
			if (m.group(3).length() > 0)
				row = Chess.charToRow(m.group(3).charAt(0));
			to = Chess.coorToSqi(Chess.charToCol(m.group(4).charAt(0)), Chess.charToRow(m.group(4).charAt(1)));
			promo = m.group(5).length() == 0 ? 0 : "NBRQ".indexOf(m.group(5)) + 1;
		}
		short found = -1;
		for (int i = 0; i < legal.length; i++) {
			int from = Move.getFromSqi(legal[i]);
			if (pos.getPiece(from) == piece && Move.getToSqi(legal[i]) == to && (col < 0 || from % 8 == col)
					&& (row < 0 || from / 8 == row) && Move.getPromotionPiece(legal[i]) == promo) {
				if (found != -1)
					return -1;
				found = legal[i];
			}
		}
		return found;
	}
}
