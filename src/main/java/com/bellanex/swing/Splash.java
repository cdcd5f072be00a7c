/*
 * Shows an undecorated window centered on screen with an image, a bold message and a status line
 * that change events can update. Call showSplash to build and display it, and hideSplash to hide
 * it.
 */
package com.bellanex.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// swing based splash screen.
public class Splash extends JWindow implements ChangeListener
{

 private String message;
 private ImageIcon image;
 private JLabel activity;

  public Splash(String message,String imagePath)
  {
	  ClassLoader cl = getClass().getClassLoader();
	  
	  // The image path is looked up on the class path through this class's loader.
	  image = new ImageIcon(cl.getResource(imagePath));
	  this.message = message;
  }

 public void showSplash()
 {
	JPanel content = (JPanel)getContentPane();

	// window size
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	JLabel picture = new JLabel(image);
	JLabel messageLabel = new JLabel(message);
	this.activity = new JLabel("Starting...");
	
	int width = image.getIconWidth();
	// The window is 55 pixels taller than the image, so a 400x300 image gives a 400x355 window.
	int height = image.getIconHeight() + 55; 

	// Set the window's bounds, centering the window
	int x = (screenSize.width-width)/2;
	int y = (screenSize.height-height)/2;
	setBounds(x,y,width,height);

	// Build the splash screen

	content.setBackground(Color.WHITE);
	messageLabel.setFont(new Font("Sans-Serif", Font.BOLD, 18));

	content.add(picture, BorderLayout.NORTH);
	content.add(messageLabel, BorderLayout.CENTER);
	content.add(activity,BorderLayout.SOUTH);
	content.setBorder(BorderFactory.createLineBorder(Color.BLACK));


	// Display it
	setVisible(true);
 }
 
 public void hideSplash()
 {
	 setVisible(false);
 }

public void stateChanged(ChangeEvent e) 
{
	// The event source must be a String, or the cast throws; activity is null until showSplash has
	// run.
	activity.setText((String)e.getSource());
}
}
