/*
 * Stand-in for the app's API server (测试用的接口服务器替身): speaks the API of ApiUrl from the data file
 * /api-data.json and serves the files under /files/ of the class path, on the JDK's HttpServer.
 */
package com.privalio.box.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private static final String DATA_LIST = "/api/ad/list/v9";
    private static final String SEARCH_LIST = "/api/search/list/v1";
    private static final String COMPLAINT = "/api/complaint/v1";
    private static final String CHANNEL_REPORT = "/api/apk/active/report/v1";
    private static final String UPGRADE = "/api/app/upgrade/v1";
    private static final String MINI_VERIFY = "/api/mp/fl/event/verify";
    //小程序上报(替身自己的接口,小程序调用)
    private static final String MINI_REPORT = "/api/mp/fl/event/report";

    private int mPort;
    private HttpServer mServer;
    private JsonObject mData;
    private final Map<String, List<JsonObject>> mReceived = new HashMap<>();

    public ApiServer(int port) {
        mPort = port;
    }

    public ApiServer start() {
        try {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
            mPort = mServer.getAddress().getPort();
            mData = JsonParser.parseString(new String(readResource("/api-data.json"), StandardCharsets.UTF_8)
                    .replace("{base}", getBaseUrl())).getAsJsonObject();
            mServer.createContext("/", this::handle);
            mServer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public int getPort() {
        return mPort;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mPort;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * 某个接口收到的 JSON 请求体,按收到的顺序
     */
    public List<JsonObject> received(String path) {
        synchronized (mReceived) {
            List<JsonObject> list = mReceived.get(path);
            return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && path.startsWith("/files/")) {
            byte[] file = readResource(path);
            if (file == null) {
                sendJson(exchange, 404, envelope(404, "文件不存在", null));
            } else {
                send(exchange, 200, file);
            }
            return;
        }
        if (!"POST".equals(method) || !isApi(path)) {
            sendJson(exchange, 404, envelope(404, "接口不存在", null));
            return;
        }
        JsonObject body;
        try {
            JsonElement element = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                sendJson(exchange, 400, envelope(400, "请求体不是JSON", null));
                return;
            }
            body = element.getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(exchange, 400, envelope(400, "请求体不是JSON", null));
            return;
        }
        synchronized (mReceived) {
            List<JsonObject> list = mReceived.get(path);
            if (list == null) {
                list = new ArrayList<>();
                mReceived.put(path, list);
            }
            list.add(body);
        }
        sendJson(exchange, 200, envelope(200, "成功", answer(path, body)));
    }

    private boolean isApi(String path) {
        return DATA_LIST.equals(path) || SEARCH_LIST.equals(path) || COMPLAINT.equals(path)
                || CHANNEL_REPORT.equals(path) || UPGRADE.equals(path) || MINI_VERIFY.equals(path)
                || MINI_REPORT.equals(path);
    }

    private JsonElement answer(String path, JsonObject body) {
        if (DATA_LIST.equals(path)) {
            //按 page(从1开始)和 size 分页,超出时 data 为 []
            JsonObject list = mData.getAsJsonObject("list");
            JsonArray all = list.getAsJsonArray("reporterList");
            int page = intOf(body, "page", 1);
            int size = intOf(body, "size", 10);
            int from = (page - 1) * size;
            if (page < 1 || from >= all.size()) {
                return new JsonArray();
            }
            JsonArray items = new JsonArray();
            for (int i = from; i < Math.min(from + size, all.size()); i++) {
                items.add(all.get(i));
            }
            JsonObject data = list.deepCopy();
            data.add("reporterList", items);
            return data;
        }
        if (SEARCH_LIST.equals(path)) {
            return mData.getAsJsonObject("search");
        }
        if (UPGRADE.equals(path)) {
            JsonObject update = mData.getAsJsonObject("update");
            String sent = body.has("version") ? body.get("version").getAsString() : "";
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("upgrade", compareVersion(update.get("version").getAsString(), sent) > 0 ? 1 : 0);
            wrapper.addProperty("downloadUrl", update.get("downloadUrl").getAsString());
            JsonObject data = new JsonObject();
            data.add("wrapper", wrapper);
            return data;
        }
        if (MINI_VERIFY.equals(path)) {
            //小程序上报过同一 identity 和 originId 才算点击
            boolean click = false;
            for (JsonObject report : received(MINI_REPORT)) {
                if (body.has("identity") && body.get("identity").equals(report.get("identity"))
                        && body.has("originId") && body.get("originId").equals(report.get("originId"))) {
                    click = true;
                }
            }
            JsonObject isClick = new JsonObject();
            isClick.addProperty("isClick", click);
            JsonObject data = new JsonObject();
            data.add("isClick", isClick);
            return data;
        }
        //投诉、渠道上报、小程序上报:已记录
        return new JsonObject();
    }

    private static int intOf(JsonObject body, String name, int def) {
        return body.has(name) ? body.get(name).getAsInt() : def;
    }

    /**
     * 按点分的每一段数字比较版本号,"1.10.0" > "1.9.2"
     */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return envelope;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readResource(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18080);
        ApiServer server = new ApiServer(port).start();
        System.out.println(server.getBaseUrl());
    }
}
