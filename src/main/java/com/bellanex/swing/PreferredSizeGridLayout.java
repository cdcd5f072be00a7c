package com.bellanex.swing;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 A GridLayout which does not stretch the components over their cells.
 The cells are laid out as in GridLayout, and each component is put in
 the top left of its cell at its preferred size, through PreferredBoundable.
 
 */
public class PreferredSizeGridLayout extends GridLayout
{
	private BoundableInterface boundable = new PreferredBoundable();

	public PreferredSizeGridLayout(int rows, int cols)
	{
		super(rows, cols);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int count = parent.getComponentCount();
			if(count == 0)
			{
				return;
			}

			// As in GridLayout, a row count other than 0 wins and the columns follow from it.
			int rows = getRows();
			int cols = getColumns();
			if(rows > 0)
			{
				cols = (count + rows - 1) / rows;
			}else
			{
				rows = (count + cols - 1) / cols;
			}

			int width = (parent.getWidth() - insets.left - insets.right - (cols - 1) * getHgap()) / cols;
			int height = (parent.getHeight() - insets.top - insets.bottom - (rows - 1) * getVgap()) / rows;

			// Components fill the grid row by row.
			for(int i = 0; i < count; i++)
			{
				int x = insets.left + (i % cols) * (width + getHgap());
				int y = insets.top + (i / cols) * (height + getVgap());
				boundable.setBounds(parent.getComponent(i), x, y, width, height);
			}
		}
	}
}
