package com.bellanex.chess;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds components in a panel and drives them on the event thread.
 */
public class SwingFinder
{
    /** Every component under c (c included) that is an instance of type, in tree order. */
    public static List all(Component c, Class type)
    {
        List found = new ArrayList();
        collect(c, type, found);
        return found;
    }

    private static void collect(Component c, Class type, List found)
    {
        if (type.isInstance(c)) found.add(c);
        if (c instanceof Container)
        {
            Component[] kids = ((Container) c).getComponents();
            for (int i = 0; i < kids.length; i++) collect(kids[i], type, found);
        }
    }

    /** The first button under c whose text is text; fails when there is none. */
    public static AbstractButton button(Component c, String text)
    {
        List buttons = all(c, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++)
        {
            AbstractButton b = (AbstractButton) buttons.get(i);
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks b on the event thread and waits for its actions. */
    public static void click(final AbstractButton b) throws Exception
    {
        onEdt(new Runnable() { public void run() { b.doClick(0); } });
    }
}
