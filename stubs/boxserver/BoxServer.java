// Stand-in for the app's servers: the in-process HTTP server.
package boxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's servers (the *.example hosts): one in-process HTTP server on this machine that
 * serves the endpoints the app's jobs call, by path. Its state (users, coins, ...) is kept in memory by
 * the route classes; its catalogue is read from catalogue.json beside this file. Answers are computed
 * from the request and that state. start() sets the system property box.server, which points ApiClient
 * at it.
 */
public class BoxServer {

    /** One endpoint: computes the answer to a request. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A request: its path, its query and form parameters, its headers, and the user it comes from. */
    public static class Call {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public String body;

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    public static final String PROPERTY = "box.server";

    private static BoxServer running;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    public final JSONObject catalogue;
    public final Users users;

    private BoxServer(int port) throws Exception {
        catalogue = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/boxserver/catalogue.json").toPath()), StandardCharsets.UTF_8));
        users = new Users(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Routes.registerAll(this);
    }

    /** Starts the server on a free port of this machine (once) and points the app at it. */
    public static synchronized BoxServer start() throws Exception {
        if (running == null) {
            running = new BoxServer(0);
            running.http.start();
        }
        System.setProperty(PROPERTY, "http://127.0.0.1:" + running.http.getAddress().getPort());
        return running;
    }

    /** Stops answering: calls fail as with the servers out of reach. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
        System.setProperty(PROPERTY, "http://127.0.0.1:9");
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The usual answer: {code: 1, data}. */
    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("data", data == null ? JSONObject.NULL : data)
                .put("message", "success").put("msg", "success");
    }

    /** A refusal: {code, message} with the code the client checks. */
    public static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message).put("msg", message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Call call = read(exchange);
            Handler handler = routes.get(call.path);
            if (handler == null) {
                status = 404;
                answer = fail(404, "no such endpoint " + call.path).toString();
            } else {
                answer = String.valueOf(handler.handle(call));
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":-500,\"message\":\"" + e + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Call read(HttpExchange exchange) throws Exception {
        Call call = new Call();
        call.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        call.body = body.toString(StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (call.body.startsWith("{")) {
            JSONObject json = new JSONObject(call.body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                call.params.put(key, String.valueOf(json.get(key)));
            }
        } else if (type == null || type.contains("form")) {
            parse(call.body, call.params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    call.cookies.put(kv[0], kv[1]);
                }
            }
        }
        return call;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
