package com.bellanex.swing;

import java.awt.Component;

/**
 Interface which all building must implement for the setBounds function.
 This is used to set the Bounds of how to set bounds of a dialog box.
 If one is justified to the height or width is adjusted basted if you want a fixed set of bounds
 or the default bounds.  
 
 
 */
public interface BoundableInterface
{

	//It is assumed the components passed in have already been put into
	//container.
	void setBounds(Component component, int x, int y, int width, int height);
}
