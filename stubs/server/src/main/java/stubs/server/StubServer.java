package stubs.server;

import cn.net.dratelix.pdu.Codec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 替身服务端：替代拿不到的应用服务端（Config2.baseUrl）。
 * 只监听 127.0.0.1，按 pdu 协议收发：POST &lt;base&gt;&lt;unit&gt;/&lt;action&gt;，表单字段 ver/clientcode/updated/p/s，
 * p、s 与回复体都用项目自己的 Codec 编解码；回复 {"dp":[{k,v}],"rt":{"s",d:{}}}。
 * 用法：java stubs.server.StubServer [端口]，应用以 -Dpdu.baseUrl=http://127.0.0.1:端口/v3/api/ 指向它。
 */
public class StubServer {

    /** 一次请求：表单字段已解码 */
    public static class Req {
        public String unit, action, ver, clientcode, updated;
        public Object p;
        public JSONArray s;
    }

    /** 一次回复：dp 更新项与 rt */
    public static class Res {
        public final JSONArray dp = new JSONArray();
        public final JSONObject d = new JSONObject();
        public boolean s = true;

        public Res put(String k, Object v) {
            JSONObject item = new JSONObject();
            item.put("k", k);
            item.put("v", v);
            dp.add(item);
            return this;
        }

        public Res fail(String msg) {
            s = false;
            d.put("msg", msg);
            return this;
        }
    }

    private HttpServer http;

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 应用的接口地址前缀 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v3/api/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().replaceFirst("^/v3/api/", "").split("/");
        Req req = new Req();
        req.unit = path[0];
        req.action = path.length > 1 ? path[1] : "init";
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        req.ver = form.get("ver");
        req.clientcode = form.get("clientcode");
        req.updated = form.get("updated");
        req.p = decode(form.get("p"));
        Object s = decode(form.get("s"));
        req.s = s instanceof JSONArray ? (JSONArray) s : new JSONArray();
        Res res = new Res();
        synchronized (this) {
            dispatch(req, res);
        }
        res.put("c.dpstatus.updated", System.currentTimeMillis() / 1000);
        JSONObject rt = new JSONObject();
        rt.put("s", res.s);
        rt.put("d", res.d);
        JSONObject pack = new JSONObject();
        pack.put("dp", res.dp);
        pack.put("rt", rt);
        byte[] body = Codec.encodeBody(pack.toJSONString().getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** 按 unit/action 处理，未知接口按失败回复 */
    protected void dispatch(Req req, Res res) {
        res.fail("接口不存在：" + req.unit + "/" + req.action);
    }

    private static Object decode(String field) {
        if (field == null || field.isEmpty()) {
            return null;
        }
        String json = Codec.decodeBody(field.getBytes(StandardCharsets.UTF_8));
        return json == null ? null : JSON.parse(json);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            bo.write(b, 0, n);
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.baseUrl());
    }
}
