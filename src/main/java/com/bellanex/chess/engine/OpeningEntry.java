package com.bellanex.chess.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * One position of the opening book with the moves the book plays from it, each under the ECO code
 * of its line.
 */
public class OpeningEntry {
	private String fen;
	private List moves = new ArrayList();
	private List ecos = new ArrayList();

	public OpeningEntry(String fen) {
		this.fen = fen;
	}

	public String getFen() {
		return fen;
	}

	/** Lines sharing their first moves give the same move and code once. */
	void addMove(String move, String eco) {
		for (int i = 0; i < moves.size(); i++) {
			if (moves.get(i).equals(move) && ecos.get(i).equals(eco))
				return;
		}
		moves.add(move);
		ecos.add(eco);
	}

	/** The book moves from here, each once; "All" for every code. */
	public List getMoveTexts(String eco) {
		List texts = new ArrayList();
		for (int i = 0; i < moves.size(); i++) {
			if ((eco.equals("All") || ecos.get(i).equals(eco)) && !texts.contains(moves.get(i)))
				texts.add(moves.get(i));
		}
		return texts;
	}

	public boolean validMove(String move, String eco) {
		List texts = getMoveTexts(eco);
		for (int i = 0; i < texts.size(); i++) {
			if (strip((String) texts.get(i)).equals(strip(move.trim())))
				return true;
		}
		return false;
	}

	/** Check and mate marks are not counted. */
	private static String strip(String move) {
		return move.replaceAll("[+#]", "");
	}
}
