// Plain stand-in of the paste service the report form uploads the log to, for running the mod here: a small HTTP
// server on 127.0.0.1 that stores the text of a form post's "content" field and serves it back at the url it answers.
package net.neoforged.fml.loading;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PasteServer {
    private final HttpServer server;
    private final List<String> pastes = new CopyOnWriteArrayList<>();

    /** Starts on the port, or on a free one for 0. */
    public PasteServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Where to post a log. */
    public String uploadUrl() {
        return base() + "1/log";
    }

    /** The stored texts, in order; the n-th (from 1) is read back at /n. */
    public List<String> pastes() {
        return pastes;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        if (exchange.getRequestMethod().equals("POST")) {
            String content = null;
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("content=")) {
                    content = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("success", content != null && !content.isEmpty());
            if (json.get("success").getAsBoolean()) {
                pastes.add(content);
                json.addProperty("id", String.valueOf(pastes.size()));
                json.addProperty("url", base() + pastes.size());
            } else {
                json.addProperty("error", "Required POST argument 'content' is empty.");
            }
            answer = json.toString();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            String id = exchange.getRequestURI().getPath().substring(1);
            int index = id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
            boolean found = index >= 1 && index <= pastes.size();
            answer = found ? pastes.get(index - 1) : "Not found";
            status = found ? 200 : 404;
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
