import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for the app's own servers: serves the files under a data folder on 127.0.0.1, the
 * request path naming the file (GET /api/browser/adfilter gives data/api/browser/adfilter);
 * query strings are ignored, a missing file is a 404. Where the path names a folder, the query
 * picks the file in it: a file named "k=v,k=v.json" fits a request whose query has all those
 * pairs; the fitting file with the most pairs is served, else the folder's default.json.
 *
 * Run: java stubs/server/StubServer.java [port, 0 = any free] [data folder, default stubs/server/data]
 * It prints "port=N" once it listens, then serves until killed.
 */
public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        System.out.println("port=" + server.getAddress().getPort());
        System.out.flush();
    }

    private static Path pick(Path folder, String rawQuery) throws IOException {
        Set<String> pairs = new HashSet<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            pairs.add(URLDecoder.decode(pair, "UTF-8"));
        }
        Path best = folder.resolve("default.json");
        int bestCount = 0;
        try (Stream<Path> files = Files.list(folder)) {
            for (Path candidate : (Iterable<Path>) files::iterator) {
                List<String> wanted = Arrays.asList(candidate.getFileName().toString().replaceFirst("\\.json$", "").split(","));
                if (wanted.size() > bestCount && wanted.get(0).contains("=") && pairs.containsAll(wanted)) {
                    best = candidate;
                    bestCount = wanted.size();
                }
            }
        }
        return best;
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        if (Files.isDirectory(file)) {
            file = pick(file, exchange.getRequestURI().getRawQuery());
        }
        byte[] body;
        int status;
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        } else {
            body = "not found\n".getBytes("UTF-8");
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
