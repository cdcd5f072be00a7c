/*
 * Starts the program once through main, finds its visible main window, then checks the tab titles,
 * that the opening book and ECO data are loaded, and that Info > About shows a message starting
 * with the version. The About test queues the menu click on the event thread, polls the open
 * windows for a visible dialog, reads its option pane message, then disposes the dialog before
 * asserting.
 */
package com.bellanex.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program's start and Info > About.
 */
public class ChessVisualizationTrainerTest
{
    /**
     * Set once by start and shared by both tests, so each test runs against the same window.
     */
    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        ChessVisualizationTrainer.main(new String[0]);
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
        {
            // Only a visible ChessVisualizationTrainer counts; if several match, the last in the
            // array is kept.
            if (frames[i] instanceof ChessVisualizationTrainer && frames[i].isVisible()) frame = (JFrame) frames[i];
        }
        assertNotNull("the main window is shown", frame);
    }

    @Test
    public void startShowsEveryTabWithBookAndEcoLoaded()
    {
        assertEquals(750, frame.getWidth());
        JTabbedPane tabs = (JTabbedPane) SwingFinder.all(frame, JTabbedPane.class).get(0);
        String[] titles = { "Help", "Color", "Same Color", "Diagonal 2", "Diagonal 3", "Knight", "Knight 2",
                            "Mate", "Vision", "Blindfold", "Sector", "Vince", "Opening" };
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTitleAt(i));
        assertNotNull(ChessVisualizationTrainer.book);
        assertNotNull(ChessVisualizationTrainer.eco);
        assertTrue(ChessVisualizationTrainer.book.getEcoCodes().length > 0);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception
    {
        final JMenuItem about = frame.getJMenuBar().getMenu(0).getItem(0);
        assertEquals("About...", about.getText());
        // The click is queued rather than run here, so this thread stays free to poll for the
        // dialog.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { about.doClick(0); } });
        JDialog dialog = null;
        // At most 100 tries 50 ms apart, about five seconds, before the assertion below fails.
        for (int tries = 0; dialog == null && tries < 100; tries++)
        {
            Thread.sleep(50);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
            {
                if (windows[i] instanceof JDialog && windows[i].isVisible()) dialog = (JDialog) windows[i];
            }
        }
        assertNotNull("About dialog shown", dialog);
        List panes = SwingFinder.all(dialog, JOptionPane.class);
        String message = (String) ((JOptionPane) panes.get(0)).getMessage();
        final JDialog shown = dialog;
        // Disposed before the assertion, so a wrong message still leaves no dialog open.
        SwingFinder.onEdt(new Runnable() { public void run() { shown.dispose(); } });
        assertTrue(message, message.startsWith(ChessVisualizationTrainer.VERSION));
    }
}
