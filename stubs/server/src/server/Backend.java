// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers POST {API_SERVER}path with a JSON body, as the app's models send it. Each area registers
 * its paths in its own class (LoginApi, NewsApi, ShopApi ...): add one line to start() for a new one.
 * Pictures: an uploaded file at upload/<fileId>.jpg, and the seed's img/... all as one placeholder;
 * answers give them as full addresses of this server (as the request reached it).
 */
public class Backend {
    public static final String SEED = "stubs/server/seed.json";
    public static final String PLACEHOLDER = "stubs/server/placeholder.png";
    /** The state of the running server; tests read it, e.g. state.lastCode(phone). */
    public static State state;
    private static HttpServer server;
    private static byte[] placeholder;
    private static final Map<String, Api.Handler> routes = new HashMap<>();

    public static int start(int port) throws IOException {
        return start(port, SEED);
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with fresh state from the seed; returns the port. */
    public static synchronized int start(int port, String seed) throws IOException {
        stop();
        state = new State(seed);
        placeholder = Files.readAllBytes(Paths.get(PLACEHOLDER));
        routes.clear();
        LoginApi.add(routes);
        NewsApi.add(routes);
        ShopApi.add(routes);
        MineApi.add(routes);
        GoldApi.add(routes);
        WalletApi.add(routes);
        OrderApi.add(routes);
        AuctionApi.add(routes);
        AppraisalApi.add(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] picture = path.startsWith("img/") ? placeholder : state.files.get(path);
        if (picture != null) {
            ex.getResponseHeaders().set("Content-Type", path.startsWith("img/") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(200, picture.length);
            ex.getResponseBody().write(picture);
            ex.close();
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " /" + path + " " + body);
        Api.Handler handler = routes.get(path);
        int status = 200;
        JsonObject answer;
        if (handler == null) {
            status = 404;
            answer = Api.answer(404, "接口不存在");
        } else {
            try {
                JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                synchronized (state) {
                    answer = handler.handle(request);
                }
            } catch (Api.Fail f) {
                answer = Api.answer(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = Api.answer(500, "服务器错误");
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        byte[] out = answer.toString().replace("\"img/", "\"" + base + "img/").replace("\"upload/", "\"" + base + "upload/")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Arguments: [port (default 8080)] [seed path (default stubs/server/seed.json)]. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : SEED);
        System.out.println("Backend at http://127.0.0.1:" + port + "/");
    }
}
