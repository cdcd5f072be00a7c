/*
 * Launches the help page server as a child process on a free port, points the JVM's HTTP proxy
 * properties at it, and polls HelpPanel's editor pane until the page text appears. The second test
 * points the proxy at a closed port and expects the panel's error text. stop kills the process and
 * clears both properties so later tests in the same JVM are not routed through the proxy.
 */
package com.bellanex.chess;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.Test;

/**
 * The Help tab, its page served by the stand-in in stubs/help through the HTTP proxy.
 */
public class HelpPanelTest
{
    private Process server;

    @Test
    public void showsThePageOfTheStandIn() throws Exception
    {
        // Port 0 lets the OS pick a free port; the socket is closed so the child process can bind
        // that port.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        // The running JVM's java launcher runs the server source file directly; the path is
        // relative to the working directory.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "stubs/help/HelpServer.java", "" + port).start();
        // the stand-in prints its line once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // HTTP fetches made through java.net honour these properties, so the panel's request goes
        // to the local server.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + port);

        final JEditorPane win = (JEditorPane) SwingFinder.all(new HelpPanel(), JEditorPane.class).get(0);
        final String[] text = new String[1];
        // the page loads in the background
        for (int i = 0; i < 100; i++)
        {
            SwingFinder.onEdt(new Runnable() { public void run() { text[0] = win.getText(); } });
            if (text[0].indexOf("Chess Trainer help") >= 0) break;
            Thread.sleep(100);
        }
        assertTrue(text[0], text[0].indexOf("Chess Trainer help") >= 0 && text[0].indexOf("Vince") >= 0);
    }

    @Test
    public void showsItsOwnErrorPageWithoutTheStandIn() throws Exception
    {
        // The socket is closed before the panel is built, so nothing listens on the proxy port and
        // the fetch fails.
        ServerSocket s = new ServerSocket(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + s.getLocalPort());
        s.close();
        JEditorPane win = (JEditorPane) SwingFinder.all(new HelpPanel(), JEditorPane.class).get(0);
        // The error text must already be present when the constructor returns, so there is no
        // polling here.
        assertTrue(win.getText().indexOf("Unable to load help page.") >= 0);
    }

    @After
    public void stop()
    {
        if (server != null) server.destroy();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
