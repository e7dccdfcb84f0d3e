/*
 * Stand-in for the maker's update web service, which can't be had here.
 * Start: java stubs/server/UpdateServer.java <port> <folder>
 * The folder holds one subfolder per app id with that app's update (the files under www);
 * the update's stamp is the newest modification time of its files, in milliseconds.
 *   POST form app_id, last_updated -> "No updates available." unless the update is newer than last_updated
 *   GET ?app_id=...&last_updated=... -> the update as a zip, entries update_<app_id>/<path under www>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {
    private final Path folder;

    UpdateServer(Path folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        UpdateServer updates = new UpdateServer(Paths.get(args[1]).toAbsolutePath().normalize());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", updates::handle);
        server.start();
        System.out.println("Update server listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean post = "POST".equals(exchange.getRequestMethod());
        String form = post ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(form);
        Path update = folder.resolve(params.getOrDefault("app_id", "")).normalize();
        long lastUpdated;
        try {
            lastUpdated = Long.parseLong(params.getOrDefault("last_updated", "0"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", "last_updated must be a number.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean available = update.startsWith(folder) && !update.equals(folder) && Files.isDirectory(update)
                && stamp(update) > lastUpdated;
        if (post) {
            String answer = available ? "Updates available." : "No updates available.";
            send(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
        } else if (available) {
            send(exchange, 200, "application/octet-stream", zip(update, "update_" + params.get("app_id") + "/"));
        } else {
            send(exchange, 404, "text/plain", "No updates available.".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static long stamp(Path update) throws IOException {
        long newest = 0;
        for (Path file : list(update)) {
            if (Files.isRegularFile(file)) {
                newest = Math.max(newest, Files.getLastModifiedTime(file).toMillis());
            }
        }
        return newest;
    }

    private static byte[] zip(Path update, String prefix) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path path : list(update)) {
                String name = prefix + update.relativize(path).toString().replace('\\', '/');
                if (Files.isDirectory(path)) {
                    zip.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
                } else {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(path));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static List<Path> list(Path update) throws IOException {
        try (Stream<Path> paths = Files.walk(update)) {
            return paths.sorted().collect(Collectors.toList());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
