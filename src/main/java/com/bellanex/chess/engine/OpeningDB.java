package com.bellanex.chess.engine;

import chesspresso.game.Game;
import chesspresso.pgn.PGNReader;
import chesspresso.pgn.PGNSyntaxError;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The opening book: every position along the book's lines (PGN games with an ECO tag), each with
 * the moves played from it.
 */
public class OpeningDB {
	/** Keyed by the FEN without its move counters, so transposed lines share an entry. */
	private Map entries = new HashMap();
	private List entryList = new ArrayList();
	private List ecoCodes = new ArrayList();
	private Random random = new Random();

	public OpeningDB(InputStream in, ChangeListener progress) throws IOException, PGNSyntaxError {
		PGNReader reader = new PGNReader(new InputStreamReader(in), "book");
		int lines = 0;
		Game game = reader.parseGame();
		while (game != null) {
			progress.stateChanged(new ChangeEvent("Reading opening book, line " + (++lines)));
			String eco = game.getTag("ECO");
			if (!ecoCodes.contains(eco))
				ecoCodes.add(eco);
			game.gotoStart();
			for (int ply = 0; ply < game.getNumOfPlies(); ply++) {
				String fen = game.getPosition().getFEN();
				game.goForward();
				String key = fen.substring(0, fen.lastIndexOf(' ', fen.lastIndexOf(' ') - 1));
				OpeningEntry entry = (OpeningEntry) entries.get(key);
				if (entry == null) {
					entry = new OpeningEntry(fen);
					entries.put(key, entry);
					entryList.add(entry);
				}
				entry.addMove(game.getLastMove().getSAN(), eco);
			}
			game = reader.parseGame();
		}
	}

	public String[] getEcoCodes() {
		return (String[]) ecoCodes.toArray(new String[0]);
	}

	public OpeningEntry getRandomEntry() {
		if (entryList.size() == 0)
			return null;
		return (OpeningEntry) entryList.get(random.nextInt(entryList.size()));
	}

	/** A random entry with at least one book move under eco. */
	public OpeningEntry getRandomEcoEntry(String eco) {
		List found = new ArrayList();
		for (int i = 0; i < entryList.size(); i++) {
			OpeningEntry entry = (OpeningEntry) entryList.get(i);
			if (entry.getMoveTexts(eco).size() > 0)
				found.add(entry);
		}
		if (found.size() == 0)
			return null;
		return (OpeningEntry) found.get(random.nextInt(found.size()));
	}
}
