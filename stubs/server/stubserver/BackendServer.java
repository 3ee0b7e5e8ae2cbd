// Stand-in for the agent app's backend server (not available here): answers the app's form posts by
// transcode and its multipart uploads by path, from in-memory state loaded from stubs/server/seed.json,
// and serves the seeded and uploaded pictures and the update file over HTTP.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    private static final String OK = "0000000", FAIL = "0000001", NO_LOGIN = "0000004";
    private static final String COMPETING = "@!@6011", CHOSEN = "@!@6012", WORKER_RATED = "@!@6013",
            AGENT_RATED = "@!@6014", BOTH_RATED = "@!@6015";
    private static final Set<String> SESSION_CODES = Set.of("LL002", "LL004", "R0004", "OR002", "OR003",
            "OR004", "OR006", "OR009", "TK001");
    private static final Pattern PIC_NAME = Pattern.compile("[\\w-]+\\.(png|jpg)");
    private static final Gson GSON = new Gson();

    private HttpServer server;
    private String base;
    private File dir;
    private JsonObject seed;
    private JsonArray members, workers, orders, evaluations;
    private final Map<String, String> sessions = new HashMap<>(); // JSESSIONID -> memberId
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    private final Map<String, byte[]> uploads = new HashMap<>();  // picture name -> bytes
    private final Random random = new Random();

    /** A refused request: answered with its code and message. */
    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Part {
        String name, filename;
        byte[] data;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("[stub-server] 已启动: " + s.getBaseUrl());
    }

    /** Starts on 127.0.0.1 (port 0: a free port) with fresh state from the seed file. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        File seedFile = new File(System.getProperty("stub.server.seed", "stubs/server/seed.json")).getAbsoluteFile();
        dir = seedFile.getParentFile();
        seed = withUrls(JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), UTF_8))).getAsJsonObject();
        members = seed.getAsJsonArray("members");
        workers = seed.getAsJsonArray("workers");
        orders = seed.getAsJsonArray("orders");
        evaluations = seed.getAsJsonArray("evaluations");
        sessions.clear();
        smsCodes.clear();
        uploads.clear();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Not synchronized: stopping waits for a request being handled, which needs the lock. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    public String getBaseUrl() {
        return base;
    }

    /** The last SMS code made for the phone (null when none is pending). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets the version V0001 offers; forced makes the app close when the update is refused. */
    public synchronized void setCurrentVersion(int versionCode, String versionName, boolean forced) {
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("versionCode", String.valueOf(versionCode));
        v.addProperty("versionName", versionName);
        v.addProperty("isupdate", forced ? "1" : "0");
    }

    public synchronized Map<String, Object> getOrder(String hsid) {
        return asMap(find(orders, "hsid", hsid));
    }

    public synchronized List<Map<String, Object>> getOrders() {
        return asList(orders);
    }

    public synchronized Map<String, Object> getMember(String loginName) {
        return asMap(find(members, "loginName", loginName));
    }

    public synchronized List<Map<String, Object>> getEvaluations() {
        return asList(evaluations);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        boolean upload = false;
        String what = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, what);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject reply;
            if (type != null && type.startsWith("multipart/")) {
                upload = true;
                reply = upload(ex, what, multipart(type, body));
            } else {
                Map<String, String> p = form(new String(body, UTF_8));
                what = p.getOrDefault("transcode", "");
                reply = transcode(ex, what, p);
            }
            System.out.println("[stub-server] " + what + " -> " + OK);
            send(ex, 200, reply);
        } catch (Refusal e) {
            System.out.println("[stub-server] " + what + " -> " + e.code + " " + e.getMessage());
            send(ex, upload && !NO_LOGIN.equals(e.code) ? 500 : 200, envelope(e.code, e.getMessage(), null, 1, 1));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(FAIL, "服务器内部错误", null, 1, 1));
        } finally {
            ex.close();
        }
    }

    private JsonObject transcode(HttpExchange ex, String tc, Map<String, String> p) {
        if (SESSION_CODES.contains(tc) && !sessions.containsKey(sessionOf(ex))) throw new Refusal(NO_LOGIN, "请先登录");
        switch (tc) {
            case "LL001": return login(ex, p);
            case "LL002": sessions.remove(sessionOf(ex)); return ok(null);
            case "LL004": return storeModify(p);
            case "LL006": return workerCenter(p);
            case "R0001": return smsCode(p);
            case "R0002": return register(p);
            case "R0003": return resetPin(p);
            case "R0004": return modifyPin(p);
            case "R0005": return certifiedWorkers(p);
            case "D0001": return ok(dictionary());
            case "D0002": return ok(seed.get("storeTypes"));
            case "OR002": return orderList(p);
            case "OR003": return orderDetail(p);
            case "OR004": return chooseWorker(p);
            case "OR005": {
                JsonElement tabs = seed.getAsJsonObject("tabs").get(p.getOrDefault("professionalType", ""));
                return ok(tabs == null ? new JsonObject() : tabs);
            }
            case "OR006": return valuationWorker(p);
            case "OR008": return ok(seed.get("installTypes"));
            case "OR009": return evaluationList(p);
            case "CT001": return ok(seed.get("cities"));
            case "TK001": return pushToken(p);
            case "V0001": return ok(version());
            default: throw fail("未知的交易码 " + tc);
        }
    }

    // ---- accounts ----

    private JsonObject login(HttpExchange ex, Map<String, String> p) {
        JsonObject m = find(members, "loginName", p.get("loginName"));
        if (m == null || !str(m, "password").equalsIgnoreCase(p.getOrDefault("password", ""))) throw fail("用户名或密码错误");
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sid, str(m, "memberId"));
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
        JsonObject user = user(m);
        user.addProperty("sessionId", sid);
        return ok(user);
    }

    private JsonObject storeModify(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        if (!seed.getAsJsonObject("storeTypes").has(p.getOrDefault("companyType", ""))) throw fail("门店类型不存在");
        for (String k : new String[]{"userName", "companyName", "companyType", "address", "province", "city", "zone"}) {
            m.addProperty(k, p.getOrDefault(k, ""));
        }
        return ok(user(m));
    }

    private JsonObject smsCode(Map<String, String> p) {
        String phone = p.getOrDefault("loginName", "");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] 短信验证码 " + phone + ": " + code);
        return ok(pick(p, "loginName"));
    }

    private void checkCode(String phone, String vcode) {
        if (vcode == null || !vcode.equals(smsCodes.get(phone))) throw fail("验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.getOrDefault("loginName", "");
        if (find(members, "loginName", phone) != null) throw fail("该手机号已注册");
        if (p.getOrDefault("password", "").isEmpty()) throw fail("请输入密码");
        checkCode(phone, p.get("vcode"));
        JsonObject m = pick(p, "loginName", "password", "companyName", "companyType", "address", "province", "city", "zone");
        m.addProperty("memberId", "C" + (1001 + members.size()));
        m.addProperty("userName", "");
        m.addProperty("moblie", phone);
        m.addProperty("gender", "");
        m.addProperty("headImg", "");
        m.addProperty("star", "5.0");
        m.addProperty("isFlag", "0");
        m.addProperty("workYear", "");
        m.addProperty("jobType", "@!@1102");
        members.add(m);
        return ok(str(m, "memberId"));
    }

    private JsonObject resetPin(Map<String, String> p) {
        JsonObject m = find(members, "loginName", p.get("loginName"));
        if (m == null) throw fail("该手机号未注册");
        if (p.getOrDefault("password", "").isEmpty()) throw fail("请输入密码");
        checkCode(p.get("loginName"), p.get("vcode"));
        m.addProperty("password", p.get("password"));
        return ok(pick(p, "loginName"));
    }

    private JsonObject modifyPin(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        if (!str(m, "password").equalsIgnoreCase(p.getOrDefault("oldPassword", ""))) throw fail("原密码错误");
        if (p.getOrDefault("newPassword", "").isEmpty()) throw fail("请输入新密码");
        m.addProperty("password", p.get("newPassword"));
        return ok(pick(m, "memberId", "loginName"));
    }

    private JsonObject pushToken(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        m.addProperty("pushToken", p.getOrDefault("token", ""));
        m.addProperty("pushDevice", p.getOrDefault("device", ""));
        return ok("绑定成功");
    }

    // ---- workers ----

    private JsonObject certifiedWorkers(Map<String, String> p) {
        String role = p.getOrDefault("jobType", "");
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : workers) {
            JsonObject w = e.getAsJsonObject();
            counts.merge(str(w, "jobTypeKey"), 1, Integer::sum);
            if (role.isEmpty() || role.equals(str(w, "jobTypeKey"))) list.add(w);
        }
        JsonArray roles = new JsonArray();
        counts.forEach((name, count) -> {
            JsonObject r = new JsonObject();
            r.addProperty("name", name);
            r.addProperty("count", String.valueOf(count));
            roles.add(r);
        });
        int[] pg = page(list.size(), p);
        JsonArray rows = new JsonArray();
        for (JsonObject w : list.subList(pg[0], pg[1])) {
            rows.add(pick(w, "hsid", "userName", "headImg", "star", "address", "workYear", "jobTypeKey"));
        }
        JsonObject data = new JsonObject();
        data.add("workerMemberDtoList", rows);
        data.add("workerRoleList", roles);
        return envelope(OK, "", data, pg[2], pg[3]);
    }

    private JsonObject workerCenter(Map<String, String> p) {
        JsonObject w = worker(p.get("memberId"));
        JsonObject data = new JsonObject();
        data.add("workerMember", w);
        data.add("imageList", w.get("imageList"));
        data.add("professionalJson", w.get("professionalJson"));
        JsonObject newest = null;
        for (JsonObject e : select(evaluations, e -> str(e, "workerId").equals(str(w, "hsid")))) {
            if (newest == null || e.get("createDate").getAsLong() > newest.get("createDate").getAsLong()) newest = e;
        }
        if (newest != null) {
            JsonObject dto = pick(newest, "hsid", "star", "createDate", "evaluateContent", "evaluatePerson", "evaluatePersonId");
            dto.addProperty("orderCode", str(find(orders, "hsid", str(newest, "orderId")), "orderCode"));
            dto.addProperty("headImg", str(find(members, "memberId", str(newest, "evaluatePersonId")), "headImg"));
            data.add("evalutedDto", dto);
        }
        return ok(data);
    }

    private JsonObject valuationWorker(Map<String, String> p) {
        JsonObject data = pick(worker(p.get("workerId")), "hsid", "headImg", "userName", "star");
        JsonArray tags = new JsonArray();
        JsonObject dict = dictionary();
        for (JsonElement key : seed.getAsJsonArray("valuationTags")) tags.add(dict.get(key.getAsString()));
        data.add("dictionarySubList", tags);
        return ok(data);
    }

    // ---- orders ----

    private JsonObject orderList(Map<String, String> p) {
        String type = p.getOrDefault("orderStatusType", "");
        List<String> states = "ALL".equals(type) || type.isEmpty() ? List.of(COMPETING, CHOSEN, WORKER_RATED, AGENT_RATED, BOTH_RATED)
                : "CUSTOMER_EVALUATED".equals(type) ? List.of(AGENT_RATED, BOTH_RATED) : List.of(COMPETING, CHOSEN, WORKER_RATED);
        List<JsonObject> list = select(orders, o -> str(o, "customerId").equals(p.get("customerId"))
                && states.contains(str(o, "orderStatus")));
        list.sort(Comparator.comparing((JsonObject o) -> timeKey(str(o, "installTime"))).reversed());
        int[] pg = page(list.size(), p);
        JsonArray rows = new JsonArray();
        for (JsonObject o : list.subList(pg[0], pg[1])) {
            JsonObject r = pick(o, "hsid", "orderCode", "customerId", "jobType", "installTime", "address", "zone",
                    "description", "orderStatus", "workerId", "totalPrice");
            JsonArray bids = o.getAsJsonArray("bids");
            JsonArray heads = new JsonArray();
            JsonObject min = null, max = null;
            for (JsonElement e : bids) {
                JsonObject b = e.getAsJsonObject();
                heads.add(str(find(workers, "hsid", str(b, "workerId")), "headImg"));
                if (min == null || price(b) < price(min)) min = b;
                if (max == null || price(b) > price(max)) max = b;
            }
            r.addProperty("competitiveNum", String.valueOf(bids.size()));
            r.addProperty("minCompetitivePrice", str(min, "totalPrice"));
            r.addProperty("maxCompetitivePrice", str(max, "totalPrice"));
            r.add("workerHeadImages", heads);
            rows.add(r);
        }
        return envelope(OK, "", rows, pg[2], pg[3]);
    }

    private JsonObject orderDetail(Map<String, String> p) {
        JsonObject o = order(p.get("orderHsId"));
        JsonObject w = find(workers, "hsid", str(o, "workerId"));
        JsonObject dto = pick(o, "hsid", "customerId", "description", "jobJson", "orderStatus", "workerId");
        dto.addProperty("userName", str(w, "userName"));
        dto.addProperty("headImg", str(w, "headImg"));
        dto.addProperty("star", w == null ? "0" : str(w, "star"));
        JsonArray bids = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("bids")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            JsonObject bw = worker(str(b, "workerId"));
            for (String k : new String[]{"userName", "headImg", "star", "loginName"}) b.add(k, bw.get(k));
            bids.add(b);
        }
        JsonArray images = new JsonArray();
        for (JsonElement url : o.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.add("imgUrl", url);
            images.add(i);
        }
        JsonObject data = new JsonObject();
        data.add("orderDetailDto", dto);
        data.add("orderCompetitiveDtoList", bids);
        data.add("orderImageDtoList", images);
        return ok(data);
    }

    private JsonObject chooseWorker(Map<String, String> p) {
        JsonObject o = order(p.get("orderHsId"));
        if (!COMPETING.equals(str(o, "orderStatus"))) throw fail("该订单已选择工人");
        JsonObject bid = find(o.getAsJsonArray("bids"), "hsid", p.get("competitiveId"));
        if (bid == null || !str(bid, "workerId").equals(p.get("workerId"))) throw fail("竞标信息不存在");
        String price = p.getOrDefault("totalPrice", "");
        o.addProperty("workerId", str(bid, "workerId"));
        o.addProperty("competitiveId", str(bid, "hsid"));
        o.addProperty("totalPrice", price.isEmpty() ? str(bid, "totalPrice") : price);
        o.addProperty("orderStatus", CHOSEN);
        return ok(pick(o, "hsid", "workerId", "competitiveId", "totalPrice", "orderStatus"));
    }

    private JsonObject evaluationList(Map<String, String> p) {
        List<JsonObject> list = select(evaluations, e -> str(e, "evaluatePersonId").equals(p.get("customerId")));
        list.sort(Comparator.comparing((JsonObject e) -> e.get("createDate").getAsLong()).reversed());
        int[] pg = page(list.size(), p);
        JsonArray rows = new JsonArray();
        for (JsonObject e : list.subList(pg[0], pg[1])) {
            JsonObject w = find(workers, "hsid", str(e, "workerId"));
            JsonObject o = find(orders, "hsid", str(e, "orderId"));
            JsonObject r = pick(e, "star", "evaluateContent", "evaluatePerson", "evaluatePersonId", "createDate", "imageList");
            r.addProperty("hsid", str(e, "workerId"));
            r.addProperty("workerName", str(w, "userName"));
            r.addProperty("headImg", str(w, "headImg"));
            r.addProperty("orderCode", str(o, "orderCode"));
            r.addProperty("installTime", str(o, "installTime"));
            rows.add(r);
        }
        return envelope(OK, "", rows, pg[2], pg[3]);
    }

    // ---- uploads ----

    private JsonObject upload(HttpExchange ex, String path, List<Part> parts) {
        Map<String, String> f = new HashMap<>();
        List<Part> files = new ArrayList<>();
        for (Part pt : parts) {
            if (pt.filename != null) files.add(pt);
            else f.put(pt.name, new String(pt.data, UTF_8));
        }
        switch (path) {
            case "/app/createOrder": return createOrder(f, files);
            case "/app/valuate": return valuate(f, files);
            case "/app/faceIcon": return faceIcon(ex, f, files);
            default: throw fail("未知的上传地址 " + path);
        }
    }

    private JsonObject createOrder(Map<String, String> f, List<Part> files) {
        member(f.get("customerId"));
        if (find(seed.getAsJsonArray("installTypes"), "key", f.get("professional")) == null) throw fail("安装类型不存在");
        for (String k : new String[]{"installTime", "address", "professionalJson"}) {
            if (f.getOrDefault(k, "").isEmpty()) throw fail("请填写完整的需求信息");
        }
        String token = f.getOrDefault("uutoken", "");
        JsonObject same = token.isEmpty() ? null : find(orders, "uutoken", token);
        if (same != null) return ok(str(same, "hsid"));
        JsonObject o = pick(f, "customerId", "installTime", "province", "city", "zone", "address", "description",
                "specialJson", "uutoken");
        o.addProperty("hsid", "ORD" + (10001 + orders.size()));
        o.addProperty("orderCode", "HMD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%02d", orders.size() % 100));
        o.addProperty("jobType", f.get("professional"));
        o.addProperty("jobJson", f.get("professionalJson"));
        o.addProperty("orderStatus", COMPETING);
        o.add("images", savePictures(files));
        o.add("bids", new JsonArray());
        orders.add(o);
        return ok(str(o, "hsid"));
    }

    private JsonObject valuate(Map<String, String> f, List<Part> files) {
        JsonObject o = order(f.get("orderId"));
        String state = str(o, "orderStatus");
        if (!CHOSEN.equals(state) && !WORKER_RATED.equals(state)) throw fail("该订单当前不能评价");
        if (!str(o, "workerId").equals(f.get("workerId"))) throw fail("评价的工人与订单不符");
        if (!str(o, "customerId").equals(f.get("evaluatePersonId"))) throw fail("评价人与订单不符");
        long star;
        try {
            star = Math.round(Double.parseDouble(f.getOrDefault("orderStar", "")));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (star < 1 || star > 5) throw fail("请选择评价星级");
        JsonObject e = pick(f, "orderId", "workerId", "evaluateContent", "evaluatePerson", "evaluatePersonId");
        e.addProperty("hsid", "E" + (3001 + evaluations.size()));
        e.addProperty("star", String.valueOf(star));
        e.addProperty("createDate", System.currentTimeMillis());
        e.add("imageList", savePictures(files));
        evaluations.add(e);
        o.addProperty("orderStatus", CHOSEN.equals(state) ? AGENT_RATED : BOTH_RATED);
        return ok(str(e, "hsid"));
    }

    private JsonObject faceIcon(HttpExchange ex, Map<String, String> f, List<Part> files) {
        String memberId = sessions.get(sessionOf(ex));
        if (memberId == null) throw new Refusal(NO_LOGIN, "请先登录");
        if (!memberId.equals(f.get("memberId"))) throw fail("只能修改自己的头像");
        if (files.isEmpty() || files.get(0).data.length == 0) throw fail("请上传头像图片");
        JsonObject m = member(memberId);
        JsonElement url = savePictures(files.subList(0, 1)).get(0);
        m.add("headImg", url);
        m.addProperty("isFlag", "1");
        return ok(url);
    }

    private JsonArray savePictures(List<Part> files) {
        JsonArray urls = new JsonArray();
        for (Part pt : files) {
            String name = "up" + (uploads.size() + 1) + (pt.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            uploads.put(name, pt.data);
            urls.add(base + "/pics/" + name);
        }
        return urls;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data = null;
        String type = "application/vnd.android.package-archive";
        if (path.equals("/pics/" + name)) {
            data = uploads.containsKey(name) ? uploads.get(name) : read(new File(dir, "pics"), name);
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (path.equals("/files/" + name)) {
            data = read(new File(dir, "files"), name);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
    }

    private static byte[] read(File folder, String name) throws IOException {
        File file = new File(folder, name);
        return name.isEmpty() || name.startsWith(".") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
    }

    // ---- helpers ----

    private JsonObject dictionary() {
        JsonObject dict = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("dict").entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("hsid", e.getKey().substring(3));
            d.addProperty("key", e.getKey());
            d.add("value", e.getValue());
            dict.add(e.getKey(), d);
        }
        return dict;
    }

    private JsonObject version() {
        JsonObject v = pick(seed.getAsJsonObject("version"), "versionCode", "versionName", "title", "msg", "isupdate");
        v.addProperty("url", base + "/files/" + str(seed.getAsJsonObject("version"), "file"));
        return v;
    }

    private JsonObject user(JsonObject m) {
        JsonObject u = m.deepCopy();
        u.remove("password");
        u.remove("pushToken");
        u.remove("pushDevice");
        return u;
    }

    private JsonObject member(String memberId) {
        JsonObject m = find(members, "memberId", memberId);
        if (m == null) throw fail("用户不存在");
        return m;
    }

    private JsonObject worker(String hsid) {
        JsonObject w = find(workers, "hsid", hsid);
        if (w == null) throw fail("工人不存在");
        return w;
    }

    private JsonObject order(String hsid) {
        JsonObject o = find(orders, "hsid", hsid);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    /** Paging by pageNo (page size) and page: {from, to, curPage, totalPageCount}. */
    private static int[] page(int n, Map<String, String> p) {
        int size = Math.max(1, intOf(p.get("pageNo"), 20)), cur = Math.max(1, intOf(p.get("page"), 1));
        int from = Math.min(n, (cur - 1) * size);
        return new int[]{from, Math.min(n, from + size), cur, Math.max(1, (n + size - 1) / size)};
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double price(JsonObject bid) {
        try {
            return Double.parseDouble(str(bid, "totalPrice"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sort key of a date text whatever its separators: "2024-11-28 09:00:00" -> "20241128090000". */
    private static String timeKey(String time) {
        StringBuilder b = new StringBuilder();
        Matcher m = Pattern.compile("\\d+").matcher(time);
        for (int i = 0; m.find(); i++) b.append("0".repeat(Math.max(0, (i == 0 ? 4 : 2) - m.group().length()))).append(m.group());
        while (b.length() < 14) b.append('0');
        return b.toString();
    }

    /** Seeded picture names become URLs on this server. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), withUrls(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(withUrls(x)));
            return a;
        }
        if (e.isJsonPrimitive() && PIC_NAME.matcher(e.getAsString()).matches()) return new JsonPrimitive(base + "/pics/" + e.getAsString());
        return e;
    }

    private static String sessionOf(HttpExchange ex) {
        for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie);
            if (m.find()) return m.group(1);
        }
        return "";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** multipart/form-data: parts split on the boundary; a part with a filename is a file. */
    private static List<Part> multipart(String type, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) throw fail("上传格式错误");
        byte[] delim = ("\r\n--" + bm.group(1).trim()).getBytes(ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        List<Part> parts = new ArrayList<>();
        for (int pos = indexOf(data, delim, 0); pos >= 0; ) {
            int start = pos + delim.length, next = indexOf(data, delim, start);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, ISO_8859_1);
            Part pt = new Part();
            Matcher n = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(head);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            pt.name = n.find() ? n.group(1) : "";
            pt.filename = fn.find() ? fn.group(1) : null;
            pt.data = Arrays.copyOfRange(data, headEnd + 4, next);
            parts.add(pt);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> select(JsonArray list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    private static JsonObject pick(Map<String, String> p, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, p.getOrDefault(k, ""));
        return r;
    }

    private static Refusal fail(String msg) {
        return new Refusal(FAIL, msg);
    }

    private static JsonObject ok(Object data) {
        return envelope(OK, "", data, 1, 1);
    }

    private static JsonObject envelope(String code, String msg, Object data, int curPage, int totalPageCount) {
        JsonObject r = new JsonObject();
        r.addProperty("returnCode", code);
        r.addProperty("returnMsg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        r.addProperty("curPage", curPage);
        r.addProperty("totalPageCount", totalPageCount);
        return r;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(JsonObject o) {
        return o == null ? null : GSON.fromJson(o, Map.class);
    }

    private static List<Map<String, Object>> asList(JsonArray list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : list) out.add(asMap(e.getAsJsonObject()));
        return out;
    }
}
