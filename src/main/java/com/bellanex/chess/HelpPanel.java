/*
 * Shows a help page loaded from a remote HTML address in a read-only, scrollable editor pane. If
 * the page cannot be loaded, an error heading with the exception message is shown instead.
 */
package com.bellanex.chess;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpPanel extends JPanel
{
  public HelpPanel ()
  {
     super();
     
     setLayout(new BorderLayout());
     

      /********************************************
       * Display the information file on the screen
       *******************************************/
      JEditorPane win = new JEditorPane();
      win.setEditable(false);

      win.setContentType("text/html");
      // Loads in the calling thread, so a failure reaches the catch below.
      ((javax.swing.text.AbstractDocument) win.getDocument()).setAsynchronousLoadPriority(-1);

      try
      {
	URL help = new URL ("http://chesstraining.sourceforge.net/help.html");

	// With synchronous loading set above, this blocks the constructor until the page arrives or
	// fails.
	win.setPage (help);
      }
      catch (Exception e)
      {
	win.setText ("<h1>Unable to load help page.</h1><p>" +
	e.getMessage() + "</p>");
      }
      
      add (new JScrollPane(win), BorderLayout.CENTER);

  }
}
