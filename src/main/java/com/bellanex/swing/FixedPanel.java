package com.bellanex.swing;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
	This is a panel which locks the sizes
	so it can't resize.  IT has a correct set of
	locked sizes.
 
 */
public class FixedPanel extends JPanel
{
	/**
	 * While true, all three size setters are ignored, keeping the sizes set before locking.
	 */
	private boolean locked=false;   

	/**
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public FixedPanel(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	/**
	 * @param layout
	 */
	public FixedPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * @param isDoubleBuffered
	 */
	public FixedPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	public FixedPanel()
	{
		super();
	}
	
	/**
		is the panel locked.
	*/
	public boolean isLocked()
	{
		return locked;
	}
	
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}
	
	/**
		Set all the sizes so it can't resize.
	*/
	private void setAllSizes(Dimension d)
	{
		// Calls super directly, because the overridden setters would call back into this method.
		super.setPreferredSize(d);
		super.setMaximumSize(d);
		super.setMinimumSize(d);
	}
	
	/**
	 * Setting any one size sets preferred, maximum and minimum to the same value.
	 */
	public void setPreferredSize(Dimension d)
	{
		if(!locked)
		{
			setAllSizes(d);
		}
	}
	
	public void setMaximumSize(Dimension d)
	{
		if(!locked)
		{
			setAllSizes(d);
		}		
	}

	public void setMinimumSize(Dimension d)
	{
		if(!locked)
		{
			setAllSizes(d);
		}
		
	}

}
