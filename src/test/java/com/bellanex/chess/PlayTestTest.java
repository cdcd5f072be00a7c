/*
 * Builds a PlayTest panel on the event thread and collects its move entry, its move list model,
 * its board model (read from a private field by reflection) and its status label. It then plays
 * moves typed into the entry or made by synthetic mouse presses on the board, and the engine
 * replies to each one. It checks the list, the board squares, Undo, a refused move, the engine
 * opening for a human Black, and one layout case.
 */
package com.bellanex.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellanex.chess.swing.ChessBoard;
import com.bellanex.chess.swing.ChessBoardModel;
import com.bellanex.swing.PreferredSizeGridLayout;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.Before;
import org.junit.Test;

public class PlayTestTest {
	
	private PlayTest panel;
	private JTextField entry;
	private ListModel moves;
	private ChessBoardModel model;
	private JLabel status;
	
	@Before
	public void build() throws Exception {
		SwingFinder.onEdt(new Runnable() {
			public void run() {
				panel = new PlayTest();
			}
		});
		entry = (JTextField) SwingFinder.all(panel, JTextField.class).get(0);
		moves = ((JList) SwingFinder.all(panel, JList.class).get(0)).getModel();
		// The model is not exposed, so the field is read by name; renaming it breaks this lookup.
		Field f = PlayTest.class.getDeclaredField("model");
		f.setAccessible(true);
		model = (ChessBoardModel) f.get(panel);
		List labels = SwingFinder.all(panel, JLabel.class);
		for(int i = 0; i < labels.size(); i++) {
			// The status label is the one showing "Ready" when the panel is built.
			if("Ready".equals(((JLabel) labels.get(i)).getText())) {
				status = (JLabel) labels.get(i);
			}
		}
	}
	
	private void move(final String move) throws Exception {
		SwingFinder.onEdt(new Runnable() {
			public void run() {
				// Text is appended, so move("") submits whatever the board presses put into the
				// entry.
				entry.setText(entry.getText() + move);
				SwingFinder.button(panel, "Move").doClick(0);
			}
		});
	}
	
	private void press(final int row, final int col) throws Exception {
		final ChessBoard board = (ChessBoard) SwingFinder.all(panel, ChessBoard.class).get(0);
		SwingFinder.onEdt(new Runnable() {
			public void run() {
				// Assumes 40-pixel squares with row 0 at the bottom: row 1, col 3 (d2) maps to
				// x=140, y=260, the centre of that square.
				board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0,
						col * 40 + 20, (7 - row) * 40 + 20, 1, false, MouseEvent.BUTTON1));
			}
		});
	}
	
	@Test
	public void playsTypedAndClickedMovesAndUndoesBothPlies() throws Exception {
		move("e4");
		// The list has a header, "1. e4" and one more entry; getPiece(3,4) reads row = rank−1, col
		// = file, which is e4.
		assertEquals(3, moves.getSize());
		assertEquals("1. e4", moves.getElementAt(1));
		assertEquals('P', model.getPiece(3, 4));
		assertTrue(status.getText().startsWith("Vince played"));
		
		// Presses on d2 then d4 fill the entry, and the empty move submits it.
		press(1, 3);
		press(3, 3);
		move("");
		assertEquals(5, moves.getSize());
		assertEquals("2. d4", moves.getElementAt(3));
		assertEquals(' ', model.getPiece(1, 3));
		
		// Undo removes the engine's reply and the human move, back to 3 entries with the pawn on
		// d2.
		SwingFinder.click(SwingFinder.button(panel, "Undo"));
		assertEquals(3, moves.getSize());
		assertEquals('P', model.getPiece(1, 3));
	}
	
	@Test
	public void refusedMoveLeavesBoardAndList() throws Exception {
		// An illegal e2e5 leaves the list at its header and the pawn on e2.
		move("e2e5");
		assertTrue(status.getText().startsWith("ERROR"));
		assertEquals(1, moves.getSize());
		assertEquals('P', model.getPiece(1, 4));
		assertEquals(' ', model.getPiece(4, 4));
	}
	
	@Test
	public void humanBlackMakesTheEngineOpen() throws Exception {
		final List boxes = SwingFinder.all(panel, JComboBox.class);
		SwingFinder.onEdt(new Runnable() {
			public void run() {
				((JComboBox) boxes.get(1)).setSelectedItem("black");
				// choosing black again on black's turn leaves the move to the human
				((JComboBox) boxes.get(1)).setSelectedItem("black");
			}
		});
		// Rows 0 and 1 hold 16 White pieces at the start; 15 means one has moved.
		assertEquals(2, moves.getSize());
		assertEquals("Mighty Vince vs Human", moves.getElementAt(0));
		assertTrue(((String) moves.getElementAt(1)).startsWith("1. "));
		int home = 0;
		for(int sqi = 0; sqi < 16; sqi++) {
			home += model.getPiece(sqi / 8, sqi % 8) == ' ' ? 0 : 1;
		}
		assertEquals(15, home);
	}
	
	@Test
	public void gridClipsAComponentTallerThanItsCell() {
		// Two rows in 60 pixels give 30-pixel cells, so the label asking for 100 pixels is sized
		// 50×30.
		JPanel grid = new JPanel(new PreferredSizeGridLayout(2, 1));
		JLabel tall = new JLabel("x");
		tall.setPreferredSize(new Dimension(20, 100));
		grid.add(tall);
		grid.add(new JLabel("y"));
		grid.setSize(50, 60);
		grid.doLayout();
		assertEquals(new Dimension(50, 30), tall.getSize());
	}
}
