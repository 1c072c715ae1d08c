package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the IM SDK's HTTP backend, which can't be had: answers the SDK's three calls from
 * a JSON data file, on this machine only.
 *
 * Data file: {"users": {herenId: {"displayName", "imageUrl100", "userType", "departments": [..]}},
 * "organizations": {organizationId: {"organizationId", "organizationName", "organizationType",
 * "status", "organizations": [..], "members": [{"herenId"}]}}}.
 * Answers are {"code": "0", "data": ..}, or a code other than "0" with a message for an unknown id.
 *
 * Run: java backend.BackendStubServer PORT DATA_FILE
 */
public class BackendStubServer {
    private final HttpServer server;
    private final JSONObject data;

    public BackendStubServer(int port, File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendStubServer server = new BackendStubServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend stub listening at " + server.getUrl());
    }

    /**
     * The address to give the SDK as mbim.server.url.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject params = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        if (path.endsWith("/user/getUserInfo")) {
            answer = answer(data.getJSONObject("users"), params.getString("herenId"), null);
        } else if (path.endsWith("/organization/getSelfCurrentDepart")) {
            answer = answer(data.getJSONObject("users"), params.getString("herenId"), "departments");
        } else if (path.endsWith("/organization/getCurrentOrganization")) {
            answer = answer(data.getJSONObject("organizations"), params.getString("organizationId"), null);
        } else {
            answer = new JSONObject();
            answer.put("code", "404");
            answer.put("message", "no such call: " + path);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The entry under id, or its field when field is given.
     */
    private static JSONObject answer(JSONObject entries, String id, String field) {
        JSONObject answer = new JSONObject();
        JSONObject entry = entries == null || id == null ? null : entries.getJSONObject(id);
        if (entry == null) {
            answer.put("code", "1");
            answer.put("message", "unknown id: " + id);
        } else {
            answer.put("code", "0");
            answer.put("data", field == null ? entry : entry.get(field));
        }
        return answer;
    }
}
