// Stand-in for the app's API server and game host, for trying the app on this machine.
// Run from the repository root: java stubs/StubServer.java [port]   (port 8765 by default)
// POST api/User.Info/getInfo (form field to_uid) answers from users.txt; other paths serve the files here.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StubServer {
    static final Path DIR = Path.of("stubs");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/User.Info/getInfo", exchange -> send(exchange, 200, userInfo(exchange), "application/json"));
        server.createContext("/", exchange -> {
            Path file = DIR.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(DIR) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file), Files.probeContentType(file));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** users.txt holds a line a user: the uid, a tab, then the user's data as JSON. */
    static byte[] userInfo(HttpExchange exchange) throws IOException {
        String toUid = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("to_uid=")) {
                toUid = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        String answer = "{\"code\":\"1001\",\"msg\":\"用户不存在\"}";
        for (String line : Files.readAllLines(DIR.resolve("users.txt"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", 2);
            if (fields.length == 2 && fields[0].equals(toUid)) {
                answer = "{\"code\":\"0\",\"msg\":\"success\",\"data\":" + fields[1] + "}";
            }
        }
        return answer.getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
