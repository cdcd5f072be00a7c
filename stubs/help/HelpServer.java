// Stand-in for the help page's server: this machine has no network, so this tiny local server
// answers every GET with stubs/help/help.html. Run from the project root:
//   java stubs/help/HelpServer.java PORT
// and start the program with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT; HelpPanel's
// request for the project's page then arrives here as a proxied request.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HelpServer
{
    public static void main(String[] args) throws Exception
    {
        final byte[] page = Files.readAllBytes(Paths.get("stubs/help/help.html"));
        int port = Integer.parseInt(args[0]);

        HttpServer server = HttpServer.create(
            new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A proxied request carries the whole URL; its path still falls under "/".
        server.createContext("/", new HttpHandler()
            {
                public void handle(HttpExchange ex) throws java.io.IOException
                {
                    ex.getResponseHeaders().set("Content-Type", "text/html");
                    ex.sendResponseHeaders(200, page.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(page);
                    out.close();
                }
            });
        server.start();
        System.out.println("Help stand-in on port " + port);
    }
}
