/*
 * Stand-in for the wallpaper API server, on this machine (the JDK's HTTP server). Its pictures come from
 * api/pictures.csv. GET ?action=previews&page&type&limit&category gives that page of the pictures of the
 * category (0: all) and type; POST action=increment&field=loads&id counts a load of that picture;
 * /ico_v/NAME and /pic_v/NAME serve each picture's small and full image, solid-colour PNGs made here.
 */
package api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final Gson GSON = new Gson();
    public final List<Picture> pictures = new ArrayList<>();
    public final Map<Integer, Integer> loads = new ConcurrentHashMap<>();
    /** While set, every API call answers 500, as a failing server does. */
    public volatile boolean down;
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/api/pictures.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#")) {
                    String[] cells = line.split(",", 4);
                    pictures.add(new Picture(Integer.parseInt(cells[0]), Integer.parseInt(cells[1]), cells[2], cells[3]));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/ico_v/") || path.startsWith("/pic_v/")) {
                image(exchange, path);
            } else if (down) {
                send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                String action = params.getOrDefault("action", "");
                if (action.equals("previews")) {
                    json(exchange, previews(params, "http://" + exchange.getRequestHeaders().getFirst("Host")));
                } else if (action.equals("increment") && "loads".equals(params.get("field"))) {
                    int id = Integer.parseInt(params.get("id"));
                    json(exchange, Map.of("id", id, "loads", loads.merge(id, 1, Integer::sum)));
                } else {
                    send(exchange, 400, "text/plain", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> previews(Map<String, String> params, String host) {
        int page = Integer.parseInt(params.get("page"));
        int limit = Integer.parseInt(params.get("limit"));
        int category = Integer.parseInt(params.get("category"));
        List<Picture> matching = new ArrayList<>();
        for (Picture picture : pictures) {
            if (picture.type.equals(params.get("type")) && (category == 0 || picture.category == category)) {
                matching.add(picture);
            }
        }
        List<Map<String, Object>> previews = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * limit); i < Math.min(matching.size(), page * limit); i++) {
            Picture picture = matching.get(i);
            previews.add(Map.of("id", picture.id, "url", host + "/ico_v/" + picture.name(), "tags", picture.tags));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("previews", previews);
        body.put("paging", Map.of("page", page, "limit", limit, "pages", (matching.size() + limit - 1) / limit));
        body.put("count", matching.size());
        return body;
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (Picture picture : pictures) {
            if (picture.name().equals(name)) {
                int scale = path.startsWith("/ico_v/") ? 1 : 4;
                int shortSide = 90 * scale, longSide = 160 * scale;
                boolean portrait = picture.type.equals("portrait");
                BufferedImage image = new BufferedImage(portrait ? shortSide : longSide, portrait ? longSide : shortSide, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB(picture.id * 0.137f, 0.5f, 0.8f);
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(exchange, 404, "text/plain", ("no picture " + name).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static class Picture {
        public final int id, category;
        public final String type, tags;

        Picture(int id, int category, String type, String tags) {
            this.id = id;
            this.category = category;
            this.type = type;
            this.tags = tags;
        }

        public String name() {
            return "p" + id + ".png";
        }
    }
}
