/*
 * Swing panel for playing chess against SimpleEngine while training visualization: checkboxes hide
 * pieces, pawns, colours or board regions. A move typed or built by clicking squares goes through
 * makeUserMove. If the engine accepts it, makeEngineMove asks the engine for a reply. Both methods
 * disable the controls while they run, append to the move list and redraw from
 * engine.getBoard(ply), where ply is the chosen "Ply Lag". The board's orientation decides which
 * side the human plays: when the side at the bottom is to move it is the human's turn, otherwise
 * the engine moves. FlipAction, ResetAction, TakebackAction and modTakebackButton all rely on that
 * test.
 */
package com.bellanex.chess;

import com.bellanex.chess.engine.SimpleEngine;
import com.bellanex.chess.swing.BoardClickEvent;
import com.bellanex.chess.swing.BoardClickListener;
import com.bellanex.chess.swing.ChessBoard;
import com.bellanex.chess.swing.ChessBoardModel;
import com.bellanex.chess.swing.GenericChessBoardModel;
import com.bellanex.swing.FixedPanel;
import com.bellanex.swing.PreferredSizeGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class PlayTest extends JPanel {
	
	/**
	 * Maps a board column 0–7 to its file letter for click-built move text.
	 */
	private static final char[] FILES = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h'};
	
	private ChessBoard board;
	private ChessBoardModel model;
	private SimpleEngine engine;
	private MoveAction makeMove;
	private ResetAction resetAction;
	private TakebackAction takebackAction;
	private JLabel status;
	private JTextField moveEntry;
	private JComboBox side;
	private JComboBox plySelect;
	/**
	 * Lag value from plySelect, passed to engine.getBoard whenever the displayed board is
	 * refreshed.
	 */
	private int ply = 0;
	private DefaultListModel moveList;
	private JList moveDisplay;
	private JScrollPane jsp;
	
	public PlayTest() {
		super();
		
		this.setBackground(ChessVisualizationTrainer.BGCOLOR);
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 10, 10, 10);
		c.gridx = 1;
		c.gridy = 0;
		c.gridheight = 7;
		c.gridwidth= 2;
		c.anchor = GridBagConstraints.NORTH;
		// This panel holds the hide checkboxes and the option controls; the chessboard itself is
		// placed in controlPanel.
		JPanel boardPanel = new JPanel();
		this.add(boardPanel, c);
		boardPanel.setBackground(ChessVisualizationTrainer.BGCOLOR);
		boardPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		JPanel controlPanel = new JPanel();
		c.gridx = 3;
		c.gridy = 0;
		c.gridheight = 4;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTH;
		this.add(controlPanel, c);
		controlPanel.setBackground(ChessVisualizationTrainer.BGCOLOR);
		controlPanel.setLayout(new GridBagLayout());
		
		boardPanel.setLayout(new PreferredSizeGridLayout(2, 1));
		
		JPanel hidePanel = new JPanel();
		hidePanel.setLayout(new BorderLayout());
		hidePanel.setBackground(ChessVisualizationTrainer.BGCOLOR);
		
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new PreferredSizeGridLayout(0, 2));
		optionsPanel.setBackground(ChessVisualizationTrainer.BGCOLOR);
		
		FixedPanel movesPanel = new FixedPanel();
		movesPanel.setPreferredSize(new Dimension(100, 180));
		movesPanel.setLocked(true);
		movesPanel.setLayout(new BorderLayout());
		movesPanel.setBackground(ChessVisualizationTrainer.BGCOLOR);
		
		JPanel moveLabel = new JPanel();
		moveLabel.setBackground(ChessVisualizationTrainer.BGCOLOR);
		moveLabel.add(new JLabel(""));
		
		boardPanel.add(hidePanel);
		boardPanel.add(optionsPanel);
		
		c.gridx = 6;
		c.gridheight = 4;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTH;
		this.add(movesPanel, c);
		
		c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		engine = new SimpleEngine();
		model = new GenericChessBoardModel();
		// The model is filled from the engine before the board view is built on it.
		model.updateBoard(engine.getBoard(ply));
		board = new ChessBoard(model, true);

		this.initClickListener(board);
		
		hidePanel.add(new JLabel(" Hide:"), BorderLayout.NORTH);
		JToolBar hideBar = new JToolBar();
		hideBar.setFloatable(false);
		// Five rows of two give the ten hide checkboxes below exactly one cell each.
		hideBar.setLayout(new GridLayout(5, 2));
		this.colorFix(hideBar, new JCheckBox(new NWAction()));
		this.colorFix(hideBar, new JCheckBox(new NEAction()));
		this.colorFix(hideBar, new JCheckBox(new SWAction()));
		this.colorFix(hideBar, new JCheckBox(new SEAction()));
		this.colorFix(hideBar, new JCheckBox(new PawnAction()));
		this.colorFix(hideBar, new JCheckBox(new PieceAction()));
		this.colorFix(hideBar, new JCheckBox(new CenterAction()));
		this.colorFix(hideBar, new JCheckBox(new BigCenterAction()));
		this.colorFix(hideBar, new JCheckBox(new WhiteAction()));
		this.colorFix(hideBar, new JCheckBox(new BlackAction()));
		hideBar.setBorder(new LineBorder(Color.BLACK));
		hideBar.setFont(new Font("Sans-Serif", Font.BOLD, 8));
		hideBar.setBackground(ChessVisualizationTrainer.BGCOLOR);
		hidePanel.add(hideBar, BorderLayout.CENTER);
		
		
		this.moveEntry = new JTextField(6);
		this.moveEntry.setPreferredSize(new Dimension(35, (int) moveEntry.getPreferredSize().getHeight()));
		this.moveEntry.setMinimumSize(new Dimension(35, (int) moveEntry.getPreferredSize().getHeight()));
		this.moveEntry.setBorder(new LineBorder(Color.BLACK));
		c.gridx = 0;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		controlPanel.add(this.moveEntry, c);
		this.makeMove = new MoveAction();
		JButton moveButton = new JButton(this.makeMove);
		c.gridx = 1;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		controlPanel.add(moveButton, c);
		// Enter in the move field runs the same MoveAction as the Move button.
		this.moveEntry.getActionMap().put("makemove", this.makeMove);
		this.moveEntry.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "makemove");
		
		this.resetAction = new ResetAction();
		JButton goButton = new JButton(this.resetAction);	
		c.gridx = 2;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 1;
		controlPanel.add(goButton, c);
		
		this.takebackAction = new TakebackAction();
		JButton undoButton = new JButton(this.takebackAction);	
		c.gridy = 10;
		controlPanel.add(undoButton, c);

		
		this.plySelect = new JComboBox();
		// The listener is attached before the items, so adding the first item to the empty combo
		// selects it and already fires PlyAction, reading ply 0.
		this.plySelect.addActionListener(new PlyAction());
		for(int i = 0; i < 13; i++) {
			this.plySelect.addItem(new Integer(i));
		}
		optionsPanel.add(new JLabel(""));
		optionsPanel.add(new JLabel(""));
		optionsPanel.add(new JLabel(" Ply Lag: "));
		optionsPanel.add(this.plySelect);
		
		this.side = new JComboBox();
		// Adding "white" to the empty combo fires FlipAction here, before moveList exists, which
		// is why FlipAction checks moveList for null.
		this.side.addActionListener(new FlipAction());
		this.side.addItem("white");
		this.side.addItem("black");
		optionsPanel.add(new JLabel(" Human: "));
		optionsPanel.add(this.side);
		
		JCheckBox weak = new JCheckBox(new WeakAction());
		weak.setBackground(ChessVisualizationTrainer.BGCOLOR);
		// setSelected changes only the check mark; the engine's weaker flag is toggled only when
		// the user clicks.
		weak.setSelected(true);
		optionsPanel.add(weak);
		optionsPanel.add(new JLabel(""));
		
		movesPanel.add(new JLabel("moves:"), BorderLayout.NORTH);
		
		this.moveList = new DefaultListModel();
		moveDisplay = new JList(this.moveList);
		moveDisplay.setFixedCellHeight(12);
		// Index 0 of the move list is always the game header, so entry n holds ply n.
		this.moveList.addElement(this.gameString());
		
		moveDisplay.setMinimumSize(new Dimension(90, 170));
		moveDisplay.setFont(new Font("Sans-Serif", Font.PLAIN, 10));		
		
		jsp = new JScrollPane(moveDisplay);
		jsp.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		jsp.setMinimumSize(new Dimension(90, 170));
		movesPanel.add(jsp, BorderLayout.CENTER);		
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.gridheight = 7;
		controlPanel.add(board, c);
		
		this.status = new JLabel("Ready");		
		this.status.setMinimumSize(new Dimension(258, (int) this.status.getPreferredSize().getHeight()));
		this.status.setPreferredSize(new Dimension(258, (int) this.status.getPreferredSize().getHeight()));
		this.status.setBorder(new LineBorder(Color.BLACK));
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 3;
		c.gridheight = 1;	
		controlPanel.add(this.status, c);	

	}
	
	private void initClickListener(ChessBoard board) {
		board.addBoardClickListener(new BoardClickListener() {
			// Clicks append square names; col 4 row 1 then col 4 row 3 give "e2e4" in the field,
			// which is cleared after the move is handled.
			public void handleBoardClick(BoardClickEvent e) {
				int col = e.getCol();
				int row = e.getRow();
				
				String move = FILES[col] + "" + (row + 1);
				moveEntry.setText(moveEntry.getText() + move);
			}
		});
	}	
	
	/**
	 * Header names the human first when white is at the bottom, since orientation equals the
	 * human's side.
	 */
	private String gameString() {
		if(this.board.getWhiteBottom()) {
			return "Human vs Mighty Vince";
		} else {
			return "Mighty Vince vs Human";
		}			
	}
	
	private void colorFix(JToolBar bar, JCheckBox box) {
		box.setBackground(ChessVisualizationTrainer.BGCOLOR);
		bar.add(box);
	}
	
	/**
	 * Undo is offered only on the human's turn and after more than one ply, so there is a human
	 * move and an engine reply to take back.
	 */
	private void modTakebackButton() {
		if( (this.engine.isWhiteTurn() && this.board.getWhiteBottom()) ||
			(!this.engine.isWhiteTurn() && !this.board.getWhiteBottom()) ) {
			if(engine.currentPly() > 1) {
				this.takebackAction.setEnabled(true);
			} else {
				this.takebackAction.setEnabled(false);
			}
		} else {
			this.takebackAction.setEnabled(false);
		}
	}
	
	private String makeUserMove(String move) {
		// Controls stay disabled on success because MoveAction goes straight on to makeEngineMove,
		// which re-enables them.
		this.moveEntry.setEnabled(false);
		this.makeMove.setEnabled(false);
		this.side.setEnabled(false);
		this.plySelect.setEnabled(false);
		this.resetAction.setEnabled(false);
		
		String message = this.engine.makeMove(move);
		this.status.setText(message);

		// An engine message starting with "ERROR" means the move was refused; input is re-enabled
		// unless the game is already drawn or mated.
		if(message.startsWith("ERROR")) {
			if(!this.engine.isDraw() && !this.engine.isMate()) {
				this.moveEntry.setEnabled(true);
				this.makeMove.setEnabled(true);
			}
			this.moveEntry.setText("");
			this.side.setEnabled(true);
			this.plySelect.setEnabled(true);
			this.resetAction.setEnabled(true);
			this.modTakebackButton();
			this.moveEntry.requestFocus();
			return message;
			
		} else {
			this.model.updateBoard(this.engine.getBoard(this.ply));
			
			int newPly = this.engine.currentPly();
			// With the header at index 0, a new ply is appended only when it exceeds size − 1. Ply
			// 1 gives "1. e4", ply 2 an indented "    e5", and ply 3 "2. …", since (3 / 2) + 1 =
			// 2.
			if(newPly > this.moveList.size() - 1) {
				if(newPly % 2 == 0) {
					this.moveList.addElement("    " + this.engine.lastMove());
				} else {
					this.moveList.addElement(((newPly / 2) + 1) + ". " + this.engine.lastMove());
				}
				this.moveDisplay.ensureIndexIsVisible(this.moveList.size() - 1);
			}
	
			this.board.repaint();			
		}
		
		return message;
	}
	
	private String makeEngineMove() {		
		this.moveEntry.setEnabled(false);
		this.makeMove.setEnabled(false);
		this.side.setEnabled(false);
		this.plySelect.setEnabled(false);
		this.resetAction.setEnabled(false);
		this.modTakebackButton();
		this.status.setText("Thinking...");
		// Painted at once because engine.go() runs on the event thread and would otherwise block
		// the "Thinking..." repaint.
		this.status.paintImmediately(this.status.getVisibleRect());
		
		String move = this.engine.go();
		this.status.setText(move);
		
		int newPly = this.engine.currentPly();
		if(newPly > this.moveList.size() - 1) {
			if(newPly % 2 == 0) {
				this.moveList.addElement("    " + this.engine.lastMove());
			} else {
				this.moveList.addElement(((newPly / 2) + 1) + ". " + this.engine.lastMove());
			}
			this.moveDisplay.ensureIndexIsVisible(this.moveList.size() - 1);
		}

		// Move entry stays off after mate or draw; the other controls return either way.
		if(!this.engine.isDraw() && !this.engine.isMate()) {
			this.moveEntry.setEnabled(true);
			this.makeMove.setEnabled(true);
		}
		this.moveEntry.setText("");
		this.side.setEnabled(true);
		this.plySelect.setEnabled(true);
		this.resetAction.setEnabled(true);
		this.modTakebackButton();
		this.model.updateBoard(this.engine.getBoard(this.ply));
		this.moveEntry.requestFocus();
		
		return move;		
	}	
	
	public class MoveAction extends AbstractAction {
		public MoveAction() {
			super("Move");
		}
		public void actionPerformed(ActionEvent e) {
			
			// The engine replies only if the human's move was accepted.
			String message = PlayTest.this.makeUserMove(PlayTest.this.moveEntry.getText());
			
			if(!message.startsWith("ERROR")) {
				PlayTest.this.makeEngineMove();
			}
		}
	}
		
	public class ResetAction extends AbstractAction {
		public ResetAction() {
			super("New Game");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.engine.reset();
			// The list is rebuilt with just the header. If the human plays black, the engine makes
			// the opening move at once.
			PlayTest.this.moveList.removeAllElements();
			// the first list entry is always the game header
			PlayTest.this.moveList.addElement(PlayTest.this.gameString());
			
			if(PlayTest.this.board.getWhiteBottom()) {
				PlayTest.this.moveEntry.setEnabled(true);
				PlayTest.this.makeMove.setEnabled(true);
				PlayTest.this.moveEntry.setText("");
				PlayTest.this.status.setText("Good luck!");
				PlayTest.this.side.setEnabled(true);
				PlayTest.this.plySelect.setEnabled(true);
				PlayTest.this.modTakebackButton();
				PlayTest.this.model.updateBoard(PlayTest.this.engine.getBoard(PlayTest.this.ply));
				PlayTest.this.moveEntry.requestFocus();
			} else {
				PlayTest.this.makeEngineMove();
			}

		}
	}	
	
	public class TakebackAction extends AbstractAction {
		public TakebackAction() {
			super("Undo");
		}
		public void actionPerformed(ActionEvent e) {
			// Takeback acts only on the human's turn. It drops the last two list entries, the
			// human move and the engine reply, and refreshes the board from the engine.
			if( (PlayTest.this.engine.isWhiteTurn() && PlayTest.this.board.getWhiteBottom()) ||
				(!PlayTest.this.engine.isWhiteTurn() && !PlayTest.this.board.getWhiteBottom()) ) {
				PlayTest.this.engine.undo();
				PlayTest.this.model.updateBoard(PlayTest.this.engine.getBoard(PlayTest.this.ply));
				int lastIndex = PlayTest.this.moveList.size() - 1;
				// Each removal is guarded so a short list cannot produce a negative index.
				if(lastIndex >= 0)
					PlayTest.this.moveList.remove(lastIndex--);
				if(lastIndex >= 0)
					PlayTest.this.moveList.remove(lastIndex);
				PlayTest.this.moveDisplay.ensureIndexIsVisible(PlayTest.this.moveList.size() - 1);
			}
			
			PlayTest.this.modTakebackButton();
			PlayTest.this.status.setText("");
			PlayTest.this.moveEntry.requestFocus();
		}
	}	
	
	public class PieceAction extends AbstractAction {
		public PieceAction() {
			super("Pieces");
		}
		public void actionPerformed(ActionEvent e) {				
			// Each hide action flips the board's own flag rather than reading the checkbox, so the
			// two stay in step only while the board is changed solely through these actions.
			PlayTest.this.board.setHidePieces(!PlayTest.this.board.isHidePieces());
		}
	}
	
	public class PawnAction extends AbstractAction {
		public PawnAction() {
			super("Pawns");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHidePawns(!PlayTest.this.board.isHidePawns());
		}
	}
	
	public class SEAction extends AbstractAction {
		public SEAction() {
			super("SE");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideSE(!PlayTest.this.board.isHideSE());
		}
	}
	
	public class SWAction extends AbstractAction {
		public SWAction() {
			super("SW");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideSW(!PlayTest.this.board.isHideSW());
		}
	}	
	
	public class NEAction extends AbstractAction {
		public NEAction() {
			super("NE");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideNE(!PlayTest.this.board.isHideNE());
		}
	}
	
	public class NWAction extends AbstractAction {
		public NWAction() {
			super("NW");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideNW(!PlayTest.this.board.isHideNW());
		}
	}		
	
	public class BlackAction extends AbstractAction {
		public BlackAction() {
			super("Black");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideBlack(!PlayTest.this.board.isHideBlack());
		}
	}
	
	public class WhiteAction extends AbstractAction {
		public WhiteAction() {
			super("White");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideWhite(!PlayTest.this.board.isHideWhite());
		}
	}
	
	public class BigCenterAction extends AbstractAction {
		public BigCenterAction() {
			super("Big Center");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideBigCenter(!PlayTest.this.board.isHideBigCenter());
		}
	}

	public class CenterAction extends AbstractAction {
		public CenterAction() {
			super("Center");
		}
		public void actionPerformed(ActionEvent e) {				
			PlayTest.this.board.setHideCenter(!PlayTest.this.board.isHideCenter());
		}
	}		
	
	public class WeakAction extends AbstractAction {
		public WeakAction() {
			super("Weaker");
		}
		public void actionPerformed(ActionEvent e) {				
			// Toggles the engine's weaker flag from its current value.
			PlayTest.this.engine.setWeaker(!PlayTest.this.engine.isWeaker());
		}
	}	

	public class PlyAction extends AbstractAction {
		public PlyAction() {
			super("Ply");
		}
		public void actionPerformed(ActionEvent e) {
			JComboBox plying = (JComboBox)(e.getSource());
			// Items are Integers 0–12, so the cast holds; the board is redrawn at once with the
			// new lag.
			PlayTest.this.ply = ((Integer)(plying.getSelectedItem())).intValue();
			PlayTest.this.model.updateBoard(PlayTest.this.engine.getBoard(PlayTest.this.ply));			
		}
	}	
	
	public class FlipAction extends AbstractAction {
		public FlipAction() {
			super("Flip");
		}
		public void actionPerformed(ActionEvent e) {
			JComboBox sideBox = (JComboBox)(e.getSource());
			// Orientation follows the chosen side: "black" puts black at the bottom and makes the
			// human black.
			if(sideBox.getSelectedItem().equals("black")) {
				PlayTest.this.board.setWhiteBottom(false);
				
			} else {
				PlayTest.this.board.setWhiteBottom(true);
			}
			
			// Guards the call made while the combo is filled, before the list exists; afterwards
			// it rewrites the header at index 0 to match the new sides.
			if(PlayTest.this.moveList != null && PlayTest.this.moveList.size() > 0) {
				PlayTest.this.moveList.setElementAt(PlayTest.this.gameString(), 0);
			}

			// The human's turn (the side at the bottom is to move) waits for the human; otherwise
			// the engine moves now.
			if( (PlayTest.this.engine.isWhiteTurn() && PlayTest.this.board.getWhiteBottom()) ||
				(!PlayTest.this.engine.isWhiteTurn() && !PlayTest.this.board.getWhiteBottom()) ) {
				if(!PlayTest.this.engine.isDraw() && !PlayTest.this.engine.isMate()) {
					PlayTest.this.moveEntry.setEnabled(true);
					PlayTest.this.makeMove.setEnabled(true);
				}
				PlayTest.this.moveEntry.setText("");
				PlayTest.this.side.setEnabled(true);
				PlayTest.this.plySelect.setEnabled(true);
				PlayTest.this.modTakebackButton();
			} else {
				
				// Switching sides on the engine's turn makes it move immediately.
				PlayTest.this.makeEngineMove();
			}
		}
	}	
	

}
