// Stand-in for the game's API server: a plain HTTP server (the JDK's com.sun.net.httpserver)
// on 127.0.0.1 that answers each request path from one JSON file in a data folder and prints
// every request it gets. Point the app at it through the BASE_API_URL setting.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Request path /a/b answers the file dataDir/a/b.json (the whole reply envelope); /sysEnt/getVal
 * answers dataDir/sysEnt/getVal/&lt;key&gt;.json, key from the query or the form body. A path
 * with no file answers 404.
 */
public class GameServer {
    private static final String GET_VAL = "/sysEnt/getVal";
    // Path segments and keys: letters, digits, '_', '-', '.'; never "..".
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_.\\-]+");

    private final HttpServer server;
    private final File dataDir;

    private GameServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port (see getPort()).
     */
    public static GameServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        GameServer gameServer = new GameServer(httpServer, dataDir);
        httpServer.createContext("/", gameServer::handle);
        httpServer.start();
        return gameServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            System.out.println(method + " " + path + " query=" + query + " body=" + body);

            File file = dataFile(path, query, body);
            if (file == null || !file.isFile()) {
                System.out.println("  -> 404 (no data file" + (file != null ? " " + file.getPath() : "") + ")");
                send(exchange, 404, "text/plain; charset=UTF-8", ("no data for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("  -> " + file.getPath());
            send(exchange, 200, "application/json; charset=UTF-8", Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    /** The data file for a request, or null when the path or key is not a plain name. */
    private File dataFile(String path, Map<String, String> query, String body) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.isEmpty()) {
            return null;
        }
        File file = dataDir;
        for (String segment : path.substring(1).split("/")) {
            if (!isSafeName(segment)) {
                return null;
            }
            file = new File(file, segment);
        }
        if (GET_VAL.equals(path)) {
            String key = query.get("key");
            if (key == null) {
                key = parseForm(body).get("key");
            }
            return isSafeName(key) ? new File(file, key + ".json") : null;
        }
        return new File(file.getParentFile(), file.getName() + ".json");
    }

    private static boolean isSafeName(String name) {
        return name != null && SAFE_NAME.matcher(name).matches() && !name.contains("..");
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                map.put(name, value);
            }
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port (default 8080), data folder (default stubs/server/data). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        GameServer gameServer = start(port, dataDir);
        System.out.println("GameServer on http://127.0.0.1:" + gameServer.getPort() + "/ answering from " + dataDir.getAbsolutePath());
    }
}
