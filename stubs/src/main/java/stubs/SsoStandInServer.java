/*
 * Both handlers share the directory Properties, loaded once before the server starts, so edits to
 * directory.properties take effect only on restart. reply sends every body as UTF-8 text/plain
 * with its exact byte length.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for two hosts this machine lacks, on one localhost port (8081 unless given):
 * the authorization directory behind shrineSP.conf's authorizationUrl (/authz/{user}), which
 * answers the user's details from directory.properties or 404, and the SSO service provider's
 * session page at ssoSessionUrl (/Shibboleth.sso/Session), a plain-text summary of the request.
 */
public class SsoStandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        Properties directory = new Properties();
        try (InputStream data = SsoStandInServer.class.getResourceAsStream("/directory.properties")) {
            directory.load(data);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/authz/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String user = URLDecoder.decode(path.substring("/authz/".length()), "UTF-8");
            String details = directory.getProperty(user);
            reply(exchange, details == null ? 404 : 200, details == null ? "No such user: " + user : details);
        });
        server.createContext("/Shibboleth.sso/Session", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            reply(exchange, 200, "Session page of the SSO stand-in\n"
                    + "Client Address: " + exchange.getRemoteAddress().getAddress().getHostAddress() + "\n"
                    + "Request: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + "Cookie: " + (cookie == null ? "none" : cookie) + "\n");
        });
        server.start();
        System.out.println("SSO stand-in listening on http://localhost:" + port);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
