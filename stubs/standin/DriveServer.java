// Stand-in for the Google Drive server: a small HTTP server on 127.0.0.1 that takes the Drive
// client's resumable upload (the metadata, then the bytes) and keeps each file it is sent.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Keeps each resumable upload: metadata by POST, then bytes by PUT to the returned Location.
 */
public class DriveServer {
    /** One uploaded file; bytes stays null until its content has arrived. */
    public static class StoredFile {
        public String name, mimeType;
        public byte[] bytes;
    }

    public final List<StoredFile> files = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root address to give the Drive client. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = in.readAllBytes();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        // No Authorization header is checked, unlike Drive, which rejects unauthenticated
        // requests.
        if (exchange.getRequestMethod().equals("POST") && query.contains("uploadType=resumable")) {
            JsonObject metadata = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            StoredFile file = new StoredFile();
            file.name = metadata.get("name").getAsString();
            file.mimeType = metadata.get("mimeType").getAsString();
            files.add(file);
            exchange.getResponseHeaders().add("Location", url() + "upload/drive/v3/files?upload_id=" + (files.size() - 1));
            respond(exchange, 200, "");
        } else if (exchange.getRequestMethod().equals("PUT") && query.startsWith("upload_id=")) {
            int id = Integer.parseInt(query.substring("upload_id=".length()));
            StoredFile file = files.get(id);
            // One PUT is taken as the whole content and Content-Range is ignored, unlike Drive,
            // which answers 308 until the last chunk arrives.
            file.bytes = body;
            JsonObject answer = new JsonObject();
            answer.addProperty("id", String.valueOf(id));
            answer.addProperty("name", file.name);
            answer.addProperty("mimeType", file.mimeType);
            respond(exchange, 200, answer.toString());
        } else {
            respond(exchange, 404, "{}");
        }
    }

    private void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
