// 替身服务端的一部分（替代应用拿不到的服务端）：HTTP 收发、报文编解码与接口分派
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 替身服务端：替代拿不到的应用服务端（Config2.baseUrl）。
 * 只监听 127.0.0.1，按 pdu 协议收发：POST &lt;base&gt;&lt;unit&gt;/&lt;action&gt;，表单字段 ver/clientcode/updated/p/s，
 * p、s 与回复体都用项目自己的 Codec 编解码；回复 {"dp":[{k,v}],"rt":{"s",d:{}}}。
 * 用法：java stubs.server.StubServer [端口]，应用以 -Dpdu.baseUrl=http://127.0.0.1:端口/v3/api/ 指向它。
 */
public class StubServer {

    /** 一次请求：表单字段已解码；host 为请求头 Host（下发地址时指回本服务） */
    public static class Req {
        public String unit, action, ver, clientcode, updated, host;
        public Object p;
        public JSONArray s;

        /** 页面参数 p 作为对象；p 不是对象（空、"null"）时为空对象 */
        public JSONObject param() {
            return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
        }

        /** p 里的一个参数按字符串取，缺省为 "" */
        public String str(String key) {
            String v = param().getString(key);
            return v == null ? "" : v;
        }
    }

    /** 一次回复：dp 更新项与 rt；extra 的各键并入报文根（与 dp、rt 同级） */
    public static class Res {
        public final JSONArray dp = new JSONArray();
        public final JSONObject d = new JSONObject();
        public final JSONObject extra = new JSONObject();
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

    /** 一个接口的处理 */
    public interface Handler {
        void handle(Req req, Res res);
    }

    private HttpServer http;
    private LessonApi lessons;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** 不按 pdu 协议收发的地址（文件上传、文件下载）：路径前缀 → 处理 */
    private final Map<String, com.sun.net.httpserver.HttpHandler> rawRoutes = new HashMap<>();
    private final AtomicLong requests = new AtomicLong();
    private final AtomicInteger inFlight = new AtomicInteger();

    /** 收到的接口请求数（宿主据此判断应用是否还在等回复） */
    public long requestCount() {
        return requests.get();
    }

    /** 是否有请求正在处理 */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    /** 用 seed.json 的数据 */
    public StubServer() {
        this(Store.load());
    }

    public StubServer(Store store) {
        this.store = store;
        new AccountApi(store).register(routes);
        new CatalogApi(store).register(routes);
        new UserApi(store).register(routes, rawRoutes);
        new TaskApi(store).register(routes);
        new StoreApi(store).register(routes);
        new TransactionApi(store).register(routes);
        new CourseApi(store).register(routes);
        lessons = new LessonApi(store);
        lessons.register(routes);
        new MoneyApi(store).register(routes);
        new ExerciseApi(store).register(routes);
        new GiftApi(store).register(routes);
    }

    /** 内存仓库（测试可直接查看用户、会话、收到的提交队列） */
    public Store store() {
        return store;
    }

    /** 发给该手机号的最近一个短信验证码，没有为 null */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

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
        requests.incrementAndGet();
        inFlight.incrementAndGet();
        try {
            serve(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> raw : rawRoutes.entrySet()) {
            if (ex.getRequestURI().getPath().startsWith(raw.getKey())) {
                synchronized (this) {
                    raw.getValue().handle(ex);
                }
                return;
            }
        }
        if (ex.getRequestURI().getPath().startsWith("/v3/wv/")) {
            page(ex);
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/v3/media/")) {
            media(ex);
            return;
        }
        String[] path = ex.getRequestURI().getPath().replaceFirst("^/v3/api/", "").split("/");
        Req req = new Req();
        req.host = ex.getRequestHeaders().getFirst("Host");
        if (req.host == null || req.host.isEmpty()) {
            req.host = "127.0.0.1:" + http.getAddress().getPort();
        }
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
        String json;
        // 处理与序列化都在锁内：回复里放的是仓库里的活对象
        synchronized (this) {
            try {
                dispatch(req, res);
            } catch (RuntimeException e) {
                e.printStackTrace();
                res.fail("服务器内部错误");
            }
            res.put("c.dpstatus.updated", System.currentTimeMillis() / 1000);
            JSONObject rt = new JSONObject();
            rt.put("s", res.s);
            rt.put("d", res.d);
            JSONObject pack = new JSONObject();
            pack.putAll(res.extra);
            pack.put("dp", res.dp);
            pack.put("rt", rt);
            json = pack.toJSONString();
        }
        byte[] body = Codec.encodeBody(json.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * 按 unit/action 处理：先记录并清空提交队列 s，再找接口；
     * 没有专门处理的 &lt;unit&gt;/init 按单元文案 u.&lt;unit&gt; 回复；其余按失败回复。
     */
    protected void dispatch(Req req, Res res) {
        for (String section : store.record(req.clientcode, req.s)) {
            res.put("s." + section, new JSONObject());
        }
        Handler h = routes.get(req.unit + "/" + req.action);
        if (h != null) {
            h.handle(req, res);
        } else if ("init".equals(req.action) && store.unit(req.unit) != null) {
            CatalogApi.unitInit(store, req, res);
        } else {
            res.fail("接口不存在：" + req.unit + "/" + req.action);
        }
    }

    /** 网页：/v3/wv/...（协议页、资讯详情），找不到为 404 */
    private void page(HttpExchange ex) throws IOException {
        String html;
        synchronized (this) {
            html = CatalogApi.page(store, ex.getRequestURI().getPath().substring("/v3/wv/".length()), ex.getRequestURI().getRawQuery());
        }
        byte[] body = (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** 课程媒体文件：/v3/media/&lt;资源号&gt;.&lt;扩展名&gt;（供下载与播放），找不到为 404 */
    private void media(HttpExchange ex) throws IOException {
        byte[] body;
        synchronized (this) {
            body = lessons.media(ex.getRequestURI().getPath().substring("/v3/media/".length()));
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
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
