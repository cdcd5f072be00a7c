package com.bellanex.swing;

import java.awt.Component;
import java.awt.Dimension;

/**
 util which sets bounds of an item.
 The component gets its preferred size, or the given size when the
 preferred size doesint fit.
 
 
 */
public class PreferredBoundable implements BoundableInterface
{

	public void setBounds(Component component, int x, int y, int width, int height)
	{
		// so if component is bigger then our sizes
		// just clip to our sizes.
		Dimension available = new Dimension(width, height);
		// The preferred size is used whole or not at all; the axes are not clipped separately.
		Dimension size = min(component.getPreferredSize(), available);
		component.setBounds(x, y, size.width, size.height);
	}

	/**
		Return the second dimension if the first is larger in width or height,
		otherwise the first.
	*/
	public Dimension min(Dimension t1,Dimension t2)
	{
		if(t1.width > t2.width)
		{
			return t2;
		}else if(t1.height > t2.height)
		{
			return t2;
		}

		return t1;
	}
}
