import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the servers the SDK talks to, which can't be had here: the cop server (remote
 * config), the statistics upload server and Qihoo's user lookup. It listens on 127.0.0.1, where
 * cConfig.json's cop_addr, account_addr and qihoo_user_addr point.
 *
 * GET /getdata/?gameid=..&qudao=.. answers the config in cop/GAMEID_QUDAO.json beside this file,
 * or {"code":-1} for a game and channel it doesn't know. POST /upload takes a JSON array of
 * statistics records, prints each one, and answers {"code":0}. GET /user/me.json?access_token=T
 * answers {"id":"..."}, an id worked out from T (the same token always gives the same id), or
 * HTTP 401 without a token.
 *
 * Run: java stubs/server/StubServer.java [port] [cop data folder]
 */
public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        Path copFolder = Paths.get(args.length > 1 ? args[1] : "stubs/server/cop");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getdata/", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String key = query.getOrDefault("gameid", "") + "_" + query.getOrDefault("qudao", "");
            Path file = copFolder.resolve(key + ".json");
            boolean known = key.matches("[A-Za-z0-9]+_[A-Za-z0-9]+") && Files.isRegularFile(file);
            System.out.println("[stub server] cop request for " + key + (known ? "" : ": unknown"));
            answer(exchange, known ? Files.readString(file) : "{\"code\":-1,\"msg\":\"unknown game or channel\"}");
        });
        server.createContext("/upload", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> records = records(body);
            System.out.println("[stub server] statistics upload of " + records.size() + " records:");
            for (String record : records) {
                System.out.println("[stub server]   " + record);
            }
            answer(exchange, "{\"code\":0}");
        });
        server.createContext("/user/me.json", exchange -> {
            String token = query(exchange.getRequestURI().getRawQuery()).getOrDefault("access_token", "");
            if (token.isEmpty()) {
                System.out.println("[stub server] user lookup without an access token: refused");
                answer(exchange, 401, "{\"error\":\"access token missing\"}");
                return;
            }
            UUID hash = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8));
            String id = Long.toString(hash.getMostSignificantBits() & Long.MAX_VALUE);
            System.out.println("[stub server] user lookup for access token " + token + ": id " + id);
            answer(exchange, "{\"id\":\"" + id + "\"}");
        });
        server.start();
        System.out.println("[stub server] listening on 127.0.0.1:" + port);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** The objects at the top level of a JSON array, as text. */
    private static List<String> records(String array) {
        List<String> records = new ArrayList<>();
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < array.length(); i++) {
            char c = array.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
                if (depth == 2 && c == '{') {
                    start = i;
                }
            } else if (c == '}' || c == ']') {
                if (depth == 2 && c == '}') {
                    records.add(array.substring(start, i + 1));
                }
                depth--;
            }
        }
        return records;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        answer(exchange, 200, body);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
