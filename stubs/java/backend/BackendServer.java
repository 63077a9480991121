package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Map;

/**
 * STAND-IN for the ordering backend (not part of the app): a small HTTP server on this machine
 * that answers the app's form posts (c=DingHuo, a=action, val=JSON with skey). Its data comes
 * from stubs/data/backend.json and its state lives in memory. Sign-in is outside this code, so
 * any session key is accepted. A refused request gets HTTP 400 with the reason as its body.
 */
public class BackendServer {

    /** The data file: the account, the provider's contact services and the cart's catalogue. */
    public static final String DATA_FILE = System.getProperty("backend.data", "stubs/data/backend.json");

    /** The in-memory state, read from the data file at start. */
    public final JsonObject data;
    private final CartStore cart;
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        cart = new CartStore(data.getAsJsonObject("cart"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The address to point the app's C.BaseUrl at. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/Api/index";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            Map<String, String> form = parseForm(read(exchange.getRequestBody()));
            if (!"DingHuo".equals(form.get("c"))) {
                throw new IllegalArgumentException("unknown controller " + form.get("c"));
            }
            String val = form.get("val");
            JsonObject params = val == null || val.isEmpty() ? new JsonObject() : JsonParser.parseString(val).getAsJsonObject();
            reply = answer(form.get("a"), params);
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Answers one action; a refusal throws IllegalArgumentException with its reason. */
    String answer(String action, JsonObject params) {
        JsonObject reply = new JsonObject();
        if ("myInfo".equals(action)) {
            reply.add("data", data.getAsJsonObject("account").deepCopy());
        } else if ("outLogin".equals(action)) {
            JsonObject result = new JsonObject();
            result.addProperty("skey", params.has("skey") ? params.get("skey").getAsString() : "");
            result.addProperty("logout", "T");
            reply.add("data", result);
        } else if ("serviceList".equals(action)) {
            JsonArray services = data.getAsJsonArray("services").deepCopy();
            reply.add("data", services);
        } else {
            JsonElement cartReply = cart.handle(action, params);
            if (cartReply == null) {
                throw new IllegalArgumentException("unknown action " + action);
            }
            reply.add("data", cartReply);
        }
        return reply.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts the stand-in on this machine: the port is the first argument, 8765 by default. */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in at " + s.baseUrl());
    }
}
