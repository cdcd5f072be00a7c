/*
 * Builds the application's main window: a fixed-size frame whose tabs each hold one training
 * exercise, plus an Info menu with an About dialog. `main` shows a splash, installs the look and
 * feel, then builds the frame. The constructor loads shared data into static fields, the opening
 * book and a code-to-name map, before any tab is created, and reports each step to registered
 * change listeners. Because `main` assigns `spl` before constructing the frame, the splash is the
 * listener that receives those progress messages.
 */
package com.bellanex.chess;

import com.bellanex.chess.blindfold.BlindfoldTest;
import com.bellanex.chess.engine.OpeningDB;
import com.bellanex.chess.geometry.SectorTest;
import com.bellanex.swing.BasicWindowMonitor;
import com.bellanex.swing.Splash;
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main entry in to the ChessVisualizationTrainer GUI application.  Displays
 * a set of tabs representing different game training programs.
 **/
public class ChessVisualizationTrainer
extends JFrame
{
    /**********************
     * Version Information
     *********************/
    public static final String VERSION = "Chess Trainer 1.5.1";

    /*********************
     * Data items
     ********************/
    private static Splash spl = null;
    /**
     * Stays null when the zipped book cannot be read; see `initBook`.
     */
    public static OpeningDB book = null;
    /**
     * Keys are the text before the first space of each resource line, values the rest; null if
     * reading failed.
     */
    public static Map eco = null;
    
    /**
     * Default background color.
     */
    public static Color BGCOLOR = new Color (218, 218, 228);

    
    /**
     * Create a simple GUI that will be contained within a JFrame.
     */
    public ChessVisualizationTrainer ()
    {
        // Loads the book and codes first, so the data is in the static fields before any tab is
        // built.
        super(VERSION);

        setSize (750,750);
        setResizable(false);
	
        //Set up change listener
        addChangeListener(spl);
        // The `listeners` field initializer has already run before this body, so the splash
        // registered just above receives every event fired from here on.
        initBook();
	
        fireChangeEvent(new ChangeEvent ("Initializing ECO Codes"));
        initECO();
	
        JMenuBar menubar = new JMenuBar();
        JMenu infomenu= new JMenu("Info");
	
        infomenu.add( new AbstractAction("About...")
            {
                public void actionPerformed(ActionEvent ae)
                {
                    popupinfo();
                }//end actionPerformed
            });

        menubar.add(infomenu);

        JTabbedPane tab = new JTabbedPane ();

        fireChangeEvent(new ChangeEvent ("Initializing Help"));
        tab.addTab ("Help", new HelpPanel());
	
        // Each progress event is fired just before its tab is built, so the splash names the tab
        // being built.
        fireChangeEvent(new ChangeEvent ("Initializing Color Test"));
        tab.addTab ("Color", new SquareColorTest());

        fireChangeEvent(new ChangeEvent ("Initializing Same Color Test"));
        tab.addTab ("Same Color", new SameColorTest());

        fireChangeEvent(new ChangeEvent ("Initializing Diagonal Test"));
        tab.addTab ("Diagonal 2", new SameDiagonalTest2());

        fireChangeEvent(new ChangeEvent ("Initializing Diagonal Test 2"));
        tab.addTab ("Diagonal 3", new SameDiagonalTest3());

        fireChangeEvent(new ChangeEvent ("Initializing Knight Test"));
        tab.addTab ("Knight", new KnightTest());

        fireChangeEvent(new ChangeEvent ("Initializing Knight Test 2"));
        tab.addTab ("Knight 2", new KnightTest2());

        fireChangeEvent(new ChangeEvent ("Initializing Mate Test"));
        tab.addTab ("Mate", new MateTest ());

        fireChangeEvent(new ChangeEvent ("Initializing Chess Vision Test"));
        tab.addTab ("Vision", new ChessVisionTest ());

        fireChangeEvent(new ChangeEvent ("Initializing Blindfold Test"));
        tab.addTab ("Blindfold", new BlindfoldTest());

        fireChangeEvent(new ChangeEvent ("Initializing Sector Test"));
        tab.addTab ("Sector", new SectorTest());

        fireChangeEvent(new ChangeEvent ("Initializing Vince"));
        tab.addTab ("Vince", new PlayTest());

        fireChangeEvent(new ChangeEvent ("Initializing Opening Test"));
        tab.addTab ("Opening", new OpeningTest());
	
        final Container contentPane = getContentPane ();
        setJMenuBar(menubar);
        contentPane.add (tab);

        addWindowListener (new BasicWindowMonitor());
        fireChangeEvent(new ChangeEvent("Done"));
    }

    public void initBook()
    {
       ClassLoader cl = this.getClass().getClassLoader();

       try 
       {
          // Only the first entry of the zip is positioned and handed to `OpeningDB`, which also
          // gets the splash for its own progress reports.
          ZipInputStream zi = new ZipInputStream(
                             cl.getResource("com/bellanex/chess/engine/book.zip").openStream());
          zi.getNextEntry();
	 
          book = new OpeningDB (zi, spl);
       } catch (Exception ex) {
	 ex.printStackTrace();
	 book = null;
       }//end catch
    }

    public void initECO()
    {
       ClassLoader cl = this.getClass().getClassLoader();
       BufferedReader r = null;

       try 
       {
          eco = new HashMap();
          InputStream is =
                             cl.getResource("com/bellanex/chess/engine/coding.txt").openStream();
          r = new BufferedReader (new InputStreamReader(is));
          String line = null;
	 
	  int splitIndex;

	  line = r.readLine();
	  while(line != null)
          {
	    // The first space splits key from value, e.g. "A00 Some name" gives key "A00" and value
	    // "Some name". A line with no space makes `substring(0, -1)` throw, so the catch below
	    // sets the whole map to null.
	    splitIndex = line.indexOf(' ');

	    eco.put (line.substring(0, splitIndex),
		     line.substring(splitIndex+1));
	    line = r.readLine();
	  }//end while
	 
       } catch (Exception ex)
       {
	 eco = null;
       }//end catch
       finally
       {
	 // Runs on success and failure alike; an error while closing is ignored.
	 try { if (r != null) r.close(); } catch (Exception ex) { }
       }
    }//end initECO



    public void popupinfo()
    {
        JOptionPane.showMessageDialog( this, 
                                      VERSION + " (see http://chesstraining.sourceforge.net)", 
                                      "About",
                                      JOptionPane.INFORMATION_MESSAGE);
    }
  
    /**
     *
     * @param  args is not used.
     */
    public static void main(String[] args)
    {
      // Must be assigned before the constructor runs, which registers it as a listener and passes
      // it to the book loader.
      spl = new Splash (VERSION,
                        "com/bellanex/chess/splash.jpg");
      spl.showSplash();
      	
      try 
      {
         // Installed before any component exists, so every widget is created with this look and
         // feel. If installation fails, the error is printed and the default look and feel stays.
         KunststoffLookAndFeel k = new KunststoffLookAndFeel ();
         UIManager.setLookAndFeel(k);
         UIManager.getLookAndFeelDefaults().put("ClassLoader",
         k.getClass().getClassLoader());
      }
      catch (Exception e)
      {
          System.err.println("Exception: " + e);
          e.printStackTrace();
      }

      ChessVisualizationTrainer popup;

      try {
         popup = new ChessVisualizationTrainer ();
         // The reference is cleared once the frame is built, since the splash is no longer needed.
         spl.hideSplash();
         spl = null;
         popup.setVisible (true);
      }
      catch (Exception e)
      {
          System.err.println("Exception: " + e);
          e.printStackTrace();
      }
    }
   
    /************************************************************
     * The change event stuff.
     **********************************************************/

    private Vector listeners = new Vector();
   
    public void addChangeListener(ChangeListener l)
    {
        listeners.addElement(l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listeners.removeElement(l);
    }

    protected void fireChangeEvent(ChangeEvent e)
    {
        // Listeners are called synchronously, in the order they were added.
        Enumeration enm = listeners.elements();

        while(enm.hasMoreElements())
        {
	    ((ChangeListener)enm.nextElement()).
	    stateChanged(e);
        }//end while
    }//end fireChangeEvent
}
