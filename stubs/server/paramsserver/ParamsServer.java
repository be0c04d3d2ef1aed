package paramsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's params server, which can't be had, on this machine's loopback address.
 * It serves the params from the given file, read anew for each request; a PNG of the requested
 * size for /ic/RES/NAME.png; and records and prints each report (/hc and /l).
 */
public class ParamsServer {
    private static final Pattern ICON = Pattern.compile("/ic/(\\d+)/([^/]+)\\.png");
    /** Each request's path and query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Path params;

    public ParamsServer(int port, Path params) throws IOException {
        this.params = params;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        Matcher icon = ICON.matcher(path);
        byte[] body;
        if (icon.matches()) {
            body = png(Integer.parseInt(icon.group(1)), icon.group(2));
        } else if (path.equals("/hc") || path.equals("/l")) {
            System.out.println("report " + path + "?" + query);
            body = new byte[0];
        } else {
            body = Files.readAllBytes(params);
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A square icon of the given size, in a colour of its own for each name. */
    private static byte[] png(int size, String name) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.8f));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
