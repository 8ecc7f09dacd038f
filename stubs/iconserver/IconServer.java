// Stand-in for the launcher's icon server (AsyncClient.BASE_URL), which can't be had here: a small
// working replacement on 127.0.0.1. GET /app/icon?name=PACKAGE answers {"result":true,"url":...}
// when its icon folder holds PACKAGE.png, else {"result":false}; GET /icons/PACKAGE.png serves the
// file. Point the launcher at it with the system property solrevia.icon.server = getBaseUrl().
package iconserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IconServer {

    private final HttpServer server;

    /** Starts serving the PNG files of iconFolder on 127.0.0.1 at a free port. */
    public IconServer(final File iconFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/icon", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("name=")) {
                        name = URLDecoder.decode(pair.substring(5), "UTF-8");
                    }
                }
                String body = new File(iconFolder, name + ".png").isFile()
                        ? "{\"result\":true,\"url\":\"" + getBaseUrl() + "icons/" + name + ".png\"}"
                        : "{\"result\":false}";
                send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(iconFolder, exchange.getRequestURI().getPath().substring("/icons/".length()));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
