/*
 * Serves a local HTTP api from the bundled data.json, with each {base} in it replaced by this
 * server's own address so that links in the data point back here. handle answers img/ paths with a
 * generated solid-color 16x16 PNG, media/ paths with 44 zero bytes, .html paths with a page naming
 * the path, and mixpanel/ paths with 1. Every other path has its form-encoded body parsed and
 * passed to answer under the object's lock, which reads and changes the in-memory data tree. A
 * null answer becomes a 404 with an empty JSON object, and a runtime exception becomes a 500 with
 * its text. Posted comments, votes, likes, tokens and flags live only in memory until reset
 * reloads the file.
 */
package com.mibevel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the maker's backend, which can't be had: a small HTTP server on this machine that
 * answers the app's api services from the data in data.json beside it (one creator, its items,
 * users, comments, forum, chat, packages and config), pages, filters and searches the items, and
 * keeps what the app posts (comments, flags, votes, likes, forum responses, push tokens) until
 * reset. It also serves the placeholder images and media its data points at.
 */
public class StubBackend implements HttpHandler {
    private static final Gson gson = new Gson();

    private final HttpServer server;
    private final String base;
    private JsonObject data;
    private int nextId = 1000;

    public StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + port + "/";
        server.createContext("/", this);
        reset();
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub backend on port " + (args.length > 0 ? args[0] : "8765"));
    }

    /**
     * Back to the data file's contents.
     */
    public synchronized void reset() throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /**
     * The stored data, to read or change directly.
     */
    public synchronized JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("media/")) {
                send(exchange, 200, "audio/wav", new byte[44]);
            } else if (path.endsWith(".html")) {
                send(exchange, 200, "text/html", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("mixpanel/")) {
                send(exchange, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> fields = form(exchange.getRequestBody());
                Object reply;
                synchronized (this) {
                    reply = answer(path, fields);
                }
                if (reply == null) {
                    send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The reply to one api call, or null for an unknown call or thing.
     */
    private Object answer(String path, Map<String, String> f) {
        JsonObject user = find(data.getAsJsonArray("users"), "user_id", f.get("user_id"));
        switch (path) {
            case "config":
                return data.get("config");
            case "login":
                JsonObject login = find(data.getAsJsonArray("users"), "email", f.get("user"));
                if (login == null || !login.get("password").getAsString().equals(f.get("pass"))) {
                    return status(0, "Wrong email or password.");
                }
                JsonObject reply = login.deepCopy();
                reply.remove("password");
                reply.addProperty("status", 1);
                return reply;
            case "creator":
                JsonObject creator = data.getAsJsonObject("creator");
                return creator.get("id").getAsString().equals(f.get("creator_id")) ? creator : null;
            case "grid":
                return grid(f);
            case "like":
                JsonObject liked = item(f.get("item_id"));
                if (liked == null) {
                    return null;
                }
                liked.addProperty("loves", String.valueOf(liked.get("loves").getAsInt() + ("yes".equals(f.get("likes")) ? 1 : -1)));
                return status(1, null);
            case "answer":
                JsonObject poll = item(f.get("item_id"));
                if (poll == null || user == null) {
                    return null;
                }
                for (JsonElement option : poll.getAsJsonArray("options")) {
                    if (option.getAsJsonObject().get("item").getAsString().equals(f.get("option"))) {
                        option.getAsJsonObject().addProperty("votes", option.getAsJsonObject().get("votes").getAsInt() + 1);
                    }
                }
                JsonObject vote = new JsonObject();
                vote.addProperty("id", f.get("item_id"));
                vote.addProperty("option", Integer.parseInt(f.get("option")));
                user.getAsJsonArray("votes").add(vote);
                return status(1, null);
            case "live":
                return object("live", data.get("live"));
            case "chat":
                return object("messages", data.get("chat"));
            case "packages":
                return object("packages", data.get("packages"));
            case "token":
                data.getAsJsonObject("tokens").addProperty(f.get("userId"), f.get("device_token"));
                return status(1, null);
            case "comments":
                JsonArray comments = comments(f.get("item_id"));
                JsonObject page = object("comments", page(comments, f));
                page.addProperty("totalComments", comments.size());
                return page;
            case "comment/post":
                if (item(f.get("item_id")) == null || user == null) {
                    return null;
                }
                JsonObject comment = reply(user, "text", f.get("text"));
                comment.addProperty("creation_time", System.currentTimeMillis() / 1000);
                comments(f.get("item_id")).add(comment);
                count(item(f.get("item_id")), "comments_amount", 1);
                return object("generated_id", comment.get("id"));
            case "comment/remove":
                JsonObject own = find(comments(f.get("item_id")), "id", f.get("comment_id"));
                if (own == null || user == null || !own.get("user_id").equals(user.get("user_id"))) {
                    return null;
                }
                comments(f.get("item_id")).remove(own);
                count(item(f.get("item_id")), "comments_amount", -1);
                return new JsonObject();
            case "comment/flag":
                JsonObject flagged = find(comments(f.get("item_id")), "id", f.get("comment_id"));
                if (flagged == null) {
                    return null;
                }
                flagged.addProperty("flagged", true);
                return new JsonObject();
            case "forums":
                return object("forums", data.get("forums"));
            case "forum/topics":
                JsonArray topics = new JsonArray();
                for (JsonElement topic : data.getAsJsonArray("topics")) {
                    topic.getAsJsonObject().addProperty("total_responses", responses(topic.getAsJsonObject().get("id").getAsString()).size());
                    topics.add(topic);
                }
                JsonObject topicPage = object("topics", page(topics, f));
                topicPage.addProperty("total", topics.size());
                return topicPage;
            case "forum/responses":
                JsonObject topic = find(data.getAsJsonArray("topics"), "id", f.get("topic_id"));
                if (topic == null) {
                    return null;
                }
                // the topic's own row comes first
                JsonArray rows = new JsonArray();
                rows.add(topic);
                rows.addAll(responses(f.get("topic_id")));
                JsonObject rowPage = object("responses", page(rows, f));
                rowPage.addProperty("total", rows.size());
                return rowPage;
            case "forum/post":
                if (find(data.getAsJsonArray("topics"), "id", f.get("topic_id")) == null || user == null) {
                    return null;
                }
                JsonObject response = reply(user, "text", f.get("text"));
                response.addProperty("topic_id", f.get("topic_id"));
                response.addProperty("title", f.get("title"));
                response.addProperty("creation_time", System.currentTimeMillis() / 1000);
                data.getAsJsonArray("responses").add(response);
                return object("generated_id", response.get("id"));
            case "forum/topic/remove":
                return removeOwn(data.getAsJsonArray("topics"), f.get("topic_id"), user);
            case "forum/response/remove":
                return removeOwn(data.getAsJsonArray("responses"), f.get("response_id"), user);
            case "forum/flag":
                JsonObject flaggedResponse = find(data.getAsJsonArray("responses"), "id", f.get("response_id"));
                if (flaggedResponse == null) {
                    return null;
                }
                flaggedResponse.addProperty("flagged", true);
                return new JsonObject();
            default:
                return null;
        }
    }

    /**
     * Items of the content type (all for an empty one) whose title, tags or id match the search.
     */
    private JsonObject grid(Map<String, String> f) {
        String type = f.getOrDefault("contenttype", "");
        String search = f.getOrDefault("search", "").toLowerCase();
        JsonArray matches = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean found = search.isEmpty() || item.get("title").getAsString().toLowerCase().contains(search)
                    || item.get("id").getAsString().equals(search);
            for (JsonElement tag : item.getAsJsonArray("tags")) {
                found |= tag.getAsString().equalsIgnoreCase(search);
            }
            if (found && (type.isEmpty() || item.get("type").getAsString().equals(type))) {
                matches.add(item);
            }
        }
        JsonObject reply = object("content", page(matches, f));
        reply.addProperty("total_content_amount", matches.size());
        return reply;
    }

    private static JsonArray page(JsonArray all, Map<String, String> f) {
        int size = Integer.parseInt(f.get("pagesize"));
        int from = Integer.parseInt(f.get("pageindex")) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private JsonObject item(String id) {
        return find(data.getAsJsonArray("items"), "id", id);
    }

    private JsonArray comments(String itemId) {
        JsonObject all = data.getAsJsonObject("comments");
        if (!all.has(itemId)) {
            all.add(itemId, new JsonArray());
        }
        return all.getAsJsonArray(itemId);
    }

    private JsonArray responses(String topicId) {
        JsonArray responses = new JsonArray();
        for (JsonElement response : data.getAsJsonArray("responses")) {
            if (response.getAsJsonObject().get("topic_id").getAsString().equals(topicId)) {
                responses.add(response);
            }
        }
        return responses;
    }

    private JsonObject reply(JsonObject user, String key, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "r" + nextId++);
        reply.add("user_id", user.get("user_id"));
        reply.add("user_name", user.get("name"));
        reply.add("user_image", user.get("user_image"));
        reply.addProperty(key, text);
        return reply;
    }

    private static Object removeOwn(JsonArray rows, String id, JsonObject user) {
        JsonObject row = find(rows, "id", id);
        if (row == null || user == null || !row.get("user_id").equals(user.get("user_id"))) {
            return null;
        }
        rows.remove(row);
        return new JsonObject();
    }

    private static void count(JsonObject item, String key, int change) {
        item.addProperty(key, item.get(key).getAsInt() + change);
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A 16x16 placeholder in one solid color picked from the image's name.
     */
    private static byte[] png(int seed) throws IOException {
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int at = y * 49 + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] compressed = new byte[raw.length + 64];
        int length = deflater.deflate(compressed);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(compressed, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(body.length));
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
