package com.garreria.kerkrteacher.server;

import com.garreria.kerkrteacher.config.ApiConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server, compiled with the tests only. It answers
 * ApiConfig.BASE_URL + "page.jspx" on the loopback address, where each page is a public method
 * of one of the *Endpoints classes beside this one (one class an area, found by that name): the
 * method takes the request's form fields and gives the reply's fields. It also serves the
 * homework photos (photo/photoId.png) and the files that the upload stand-in keeps
 * (upload/key). Its state is in memory, seeded from seed.json.
 */
public class ServerStandIn implements HttpHandler {

    private static HttpServer http;

    public final ServerData data;

    private final Map<String, Object> areas = new HashMap<String, Object>();

    private final Map<String, Method> pages = new HashMap<String, Method>();

    /**
     * Starts the server, or gives the running one fresh state from the seed, and returns it. It
     * listens on the port of the setting ApiConfig.URL_PROPERTY (ApiConfig.DEFAULT_URL when
     * unset), or on a free port when that one is taken, and sets the setting to the address that
     * it took; so call it before ApiConfig is first read.
     */
    public static synchronized ServerStandIn start() throws IOException {
        if (http == null) {
            String url = System.getProperty(ApiConfig.URL_PROPERTY, ApiConfig.DEFAULT_URL);
            InetAddress loopback = InetAddress.getLoopbackAddress();
            try {
                http = HttpServer.create(new InetSocketAddress(loopback, URI.create(url).getPort()), 0);
            } catch (BindException e) {
                http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            }
            System.setProperty(ApiConfig.URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            http.start();
        } else {
            http.removeContext("/");
        }
        ServerStandIn server = new ServerStandIn(ServerData.load(System.getProperty(ApiConfig.URL_PROPERTY)));
        http.createContext("/", server);
        return server;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private ServerStandIn(ServerData data) throws IOException {
        this.data = data;
        try {
            File folder = new File(ServerStandIn.class.getResource("ServerStandIn.class").toURI()).getParentFile();
            for (String name : folder.list()) {
                if (!name.matches("\\w+Endpoints\\.class")) continue;
                Class<?> area = Class.forName(getClass().getPackage().getName() + "." + name.replace(".class", ""));
                Object endpoints = area.getConstructor(ServerData.class).newInstance(data);
                for (Method page : area.getMethods()) {
                    if (page.getDeclaringClass() == area && !Modifier.isStatic(page.getModifiers())
                            && Arrays.equals(page.getParameterTypes(), new Class<?>[]{Map.class})) {
                        pages.put(page.getName(), page);
                        areas.put(page.getName(), endpoints);
                    }
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A reply with its code (1000 is success) and message; the endpoint adds its fields. */
    public static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith(".jspx") && pages.containsKey(path.substring(1, path.length() - 5))) {
                String page = path.substring(1, path.length() - 5);
                Object reply = pages.get(page).invoke(areas.get(page), form(exchange));
                send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(reply).getBytes("UTF-8"));
            } else if (path.startsWith("/photo/") && data.task(path.substring(7).replace(".png", "")) != null) {
                send(exchange, 200, "image/png", photo(data.task(path.substring(7).replace(".png", ""))));
            } else if (path.startsWith("/upload/") && data.uploadFile(path.substring(8)).isFile()) {
                send(exchange, 200, "application/octet-stream",
                        Files.readAllBytes(data.uploadFile(path.substring(8)).toPath()));
            } else {
                send(exchange, 404, "text/plain", path.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** The form fields of the body and of the query, as the app's POST sends them. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        String query = exchange.getRequestURI().getRawQuery();
        String text = body.toString("UTF-8") + (query == null ? "" : "&" + query);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /** A ruled page of the task's size in place of a pupil's photo. */
    private static byte[] photo(ServerData.Task task) throws IOException {
        BufferedImage image = new BufferedImage(task.width, task.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(250, 248, 235));
        g.fillRect(0, 0, task.width, task.height);
        g.setColor(new Color(150, 170, 210));
        for (int y = 40; y < task.height; y += 40) g.drawLine(20, y, task.width - 20, y);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
