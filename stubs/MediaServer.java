/*
 * STAND-IN for the app's media server, which these machines can't reach. Not the real server.
 *
 *   java stubs/MediaServer.java PORT [FOLDER]
 *
 * /api/streams, /api/status and /api/archive read the licence key (?key=) and always refuse it,
 * as the real server does for a key it doesn't accept: 403 {"ok":false,"error":"..."}. No key is
 * ever accepted here. Every other path is served as a file from FOLDER (stubs/www by default):
 * the update manifests (/phone-version.json, /api/app-version), the APK they name, images and HLS
 * playlists.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public class MediaServer {
    private static final Set<String> LICENSED = Set.of("/api/streams", "/api/status", "/api/archive");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path root = Path.of(args.length > 1 ? args[1] : "stubs/www").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                String path = ex.getRequestURI().getPath();
                if (LICENSED.contains(path)) refuse(ex); else serveFile(ex, root, path);
            }
        });
        server.start();
        System.out.println("MediaServer (stand-in) on http://127.0.0.1:" + port + " serving " + root);
    }

    private static void refuse(HttpExchange ex) throws IOException {
        String key = query(ex.getRequestURI().getRawQuery(), "key");
        String error = key.isBlank() ? "Licensnøgle mangler" : "Licensnøglen er ikke gyldig";
        System.out.println("refused key '" + key + "' on " + ex.getRequestURI().getPath());
        send(ex, 403, "application/json", ("{\"ok\":false,\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange ex, Path root, String path) throws IOException {
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "application/json", "{\"ok\":false,\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type(file.getFileName().toString()), Files.readAllBytes(file));
    }

    private static String type(String name) {
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".ts")) return "video/mp2t";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/json"; // manifests, also /api/app-version without extension
    }

    private static String query(String raw, String name) {
        if (raw == null) return "";
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
