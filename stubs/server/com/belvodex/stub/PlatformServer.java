/*
 * 平台服务器的替身（stand-in）：只供测试和启动命令使用，不属于应用。
 * 真正的平台（登录、SAP 函数代理、新闻、意见反馈、版本、流量等接口）无法取得，这里用 JDK 的 HttpServer
 * 和 Gson 写一个小的内存服务器代替，数据取自 seed.json，运行中写入的数据只在内存中。
 *
 * 用法：PlatformServer s = PlatformServer.start(0);  // 0 为 127.0.0.1 上的空闲端口
 *       AppHelper.getInstance().setApiUrl(s.baseUrl());  ...  s.stop();
 * 命令行：java ... com.belvodex.stub.PlatformServer 18080  （打印接口地址后一直运行）
 *
 * 应答一律为 application/json; charset=utf-8 的 {"Tag":"1"|"0","Message":"...","Result":...}
 * （安装包和新闻图片除外）。路径不分大小写。带令牌的接口以登录时发出的令牌识别用户。
 */
package com.belvodex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class PlatformServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TOKEN_INVALID = "登录已失效，请重新登录";
    private static final Pattern APK = Pattern.compile("filemanage/setup/android/([^/]+)/([^/]+)\\.apk");
    private static final Pattern NEWS_PNG = Pattern.compile("upload/news/(s?)([^/]+)\\.png");

    private final HttpServer http;
    private final ExecutorService pool;
    private final PlatformData data;
    private final SapFunctions sap;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private int bookingSeq = 0;

    /** 一个应答：状态码、类型、内容，以及计入流量的令牌 */
    private static class Reply {
        int status = 200;
        String type = JSON;
        byte[] body;
        String trafficToken;
    }

    /** 请求：方法、路径（小写、不带开头的 "/"）、查询参数、请求体 */
    private static class Request {
        String method;
        String path;
        Map<String, String> query;
        byte[] body;
        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private PlatformServer(int port) throws IOException {
        data = PlatformData.load();
        sap = new SapFunctions(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "platform-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /**
     * 在 127.0.0.1 的端口 port（0 为空闲端口）上启动
     */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer(port);
        server.http.start();
        return server;
    }

    /** 接口地址，以 "/" 结尾，如 http://127.0.0.1:18080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        PlatformServer server = start(port);
        System.out.println(server.baseUrl());
    }

    // ---- 供测试查看的只读数据 ----

    /** ZMES_SETTRACEITEMRECORD 存下的采集记录 */
    public List<Map<String, String>> traceRecords() {
        return copy(data.traceRecords);
    }

    /** api/PCP/SaveJobBooking 存下的报工 */
    public List<Map<String, String>> bookings() {
        return copy(data.bookings);
    }

    /** 意见反馈（不含回复） */
    public List<Map<String, String>> leaveWords() {
        synchronized (data) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (PlatformData.LeaveWord word : data.leaveWords) {
                list.add(Collections.unmodifiableMap(leaveWordFields(word)));
            }
            return Collections.unmodifiableList(list);
        }
    }

    /** api/App/SaveAppException 存下的异常信息 */
    public List<Map<String, String>> appExceptions() {
        return copy(data.appExceptions);
    }

    private List<Map<String, String>> copy(List<Map<String, String>> rows) {
        synchronized (data) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> row : rows) {
                list.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(row)));
            }
            return Collections.unmodifiableList(list);
        }
    }

    // ---- 请求处理 ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Request req = new Request();
        try {
            req.method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath();
            req.path = decode(path.startsWith("/") ? path.substring(1) : path).toLowerCase();
            req.query = parseQuery(exchange.getRequestURI().getRawQuery());
            req.body = exchange.getRequestBody().readAllBytes();
            synchronized (data) {
                reply = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail("服务器内部错误：" + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        // 流量：上行计请求行中的地址和请求体，下行计应答体；按令牌累计，没有有效令牌的请求不计
        String token = reply.trafficToken != null ? reply.trafficToken : req.query == null ? null : req.query.get("token");
        if (token != null) {
            synchronized (data) {
                if (data.sessions.containsKey(token)) {
                    long[] t = data.traffic.get(token);
                    if (t == null) {
                        t = new long[2];
                        data.traffic.put(token, t);
                    }
                    t[0] += exchange.getRequestURI().toString().getBytes(StandardCharsets.UTF_8).length
                            + (req.body == null ? 0 : req.body.length);
                    t[1] += reply.body.length;
                }
            }
        }
    }

    private Reply route(Request req) {
        String p = req.path;
        switch (p) {
            case "api/checkapistatus":
                return json(checkApiStatus(req));
            case "api/login":
                return post(req) ? login(req) : notAllowed();
            case "api/register":
                return post(req) ? json(register(req)) : notAllowed();
            case "api/registernext":
                return post(req) ? registerNext(req) : notAllowed();
            case "api/getmapusername":
                return json(signedIn(req, this::getMapUserName));
            case "api/sapcall":
                return post(req) ? json(signedIn(req, this::sapCall)) : notAllowed();
            case "api/pcp/savejobbooking":
                return post(req) ? json(signedIn(req, this::saveJobBooking)) : notAllowed();
            case "api/app/getversion":
                return json(getVersion(req));
            case "api/app/saveappexception":
                return post(req) ? json(saveAppException(req)) : notAllowed();
            case "api/app/saveleaveword":
                return post(req) ? json(signedIn(req, this::saveLeaveWord)) : notAllowed();
            case "api/app/getleavewordlist":
                return json(signedIn(req, this::getLeaveWordList));
            case "api/app/getleavewordbyid":
                return json(signedIn(req, this::getLeaveWordById));
            case "api/statistics/getusernetworktraffic":
                return json(signedIn(req, this::getUserNetworkTraffic));
            case "api/user/getuserinfo":
                return json(signedIn(req, this::getUserInfo));
            case "api/news/getnewslist":
                return json(signedIn(req, this::getNewsList));
            case "api/news/getnewspiclist":
                return json(signedIn(req, this::getNewsPicList));
            case "api/news/getnewsbyid":
                return json(signedIn(req, this::getNewsById));
            default:
                break;
        }
        Matcher apk = APK.matcher(p);
        if (apk.matches()) {
            return apk(apk.group(1), apk.group(2));
        }
        Matcher png = NEWS_PNG.matcher(p);
        if (png.matches()) {
            return newsPng(png.group(2), !png.group(1).isEmpty());
        }
        return json(404, fail("接口不存在：" + req.path));
    }

    // ---- 登录与注册 ----

    private JsonObject checkApiStatus(Request req) {
        String appId = req.query.get("appid");
        if (appId != null && !appId.isEmpty() && !knownApp(appId)) {
            return fail("未知的应用：" + appId);
        }
        return ok(null);
    }

    /**
     * 登录：请求体为登录参数（appid、username、password 等），appId 也可在地址上
     */
    private Reply login(Request req) {
        JsonObject body = bodyObject(req);
        if (body == null) {
            return json(fail("请求格式错误"));
        }
        String appId = str(body, "appid");
        if (appId.isEmpty()) {
            appId = nvl(req.query.get("appid"));
        }
        PlatformData.User user = data.userByName(str(body, "username"));
        if (!knownApp(appId) || user == null || !user.Password.equals(str(body, "password"))) {
            return json(fail("用户名或密码错误"));
        }
        return signIn(user, body);
    }

    private JsonObject register(Request req) {
        JsonObject body = bodyObject(req);
        if (body == null) {
            return fail("请求格式错误");
        }
        String mobile = str(body, "mobilenum");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        data.registerCodes.put(mobile, code);
        JsonObject answer = ok(code);
        answer.addProperty("Message", "验证码已发送");
        return answer;
    }

    /**
     * 注册下一步：验证码对时，为该手机号建用户（已有该手机号的用户则用它）并登录
     */
    private Reply registerNext(Request req) {
        JsonObject body = bodyObject(req);
        if (body == null) {
            return json(fail("请求格式错误"));
        }
        String mobile = str(body, "mobilenum");
        String code = str(body, "registcode");
        String appId = str(body, "appid");
        if (!appId.isEmpty() && !knownApp(appId)) {
            return json(fail("未知的应用：" + appId));
        }
        if (code.isEmpty() || !code.equals(data.registerCodes.get(mobile))) {
            return json(fail("验证码错误"));
        }
        data.registerCodes.remove(mobile);
        PlatformData.User user = data.userByMobile(mobile);
        if (user == null) {
            user = new PlatformData.User();
            user.UserName = mobile;
            user.Password = str(body, "password");
            user.UserNum = "";
            user.MobileNum = mobile;
            user.RealName = "";
            user.Sex = "";
            user.Burks = "";
            user.OrgName = "";
            user.InfoEx = "";
            user.Remark = "";
            user.MesName = "";
            user.Menus = new ArrayList<String>(data.newUserMenus);
            data.users.add(user);
        }
        return signIn(user, body);
    }

    private Reply signIn(PlatformData.User user, JsonObject body) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.sessions.put(token, user.UserName);
        user.LastLoginDate = now();
        user.LastLoginEqmId = str(body, "equipmentid");
        user.LastLoginPlace = str(body, "loginplace");
        JsonObject result = userJson(user);
        result.addProperty("token", token);
        Reply reply = json(ok(result));
        reply.trafficToken = token;
        return reply;
    }

    private JsonObject userJson(PlatformData.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("UserName", user.UserName);
        o.addProperty("UserNum", nvl(user.UserNum));
        o.addProperty("MobileNum", nvl(user.MobileNum));
        o.addProperty("RealName", nvl(user.RealName));
        o.addProperty("Sex", nvl(user.Sex));
        o.addProperty("Burks", nvl(user.Burks));
        o.addProperty("OrgName", nvl(user.OrgName));
        o.addProperty("InfoEx", nvl(user.InfoEx));
        o.addProperty("Remark", nvl(user.Remark));
        o.addProperty("LastLoginDate", user.LastLoginDate);
        o.addProperty("LastLoginEqmId", user.LastLoginEqmId);
        o.addProperty("LastLoginPlace", user.LastLoginPlace);
        JsonArray menus = new JsonArray();
        for (String id : user.Menus) {
            JsonObject menu = new JsonObject();
            menu.addProperty("_menuid", id);
            menu.addProperty("_menuname", nvl(data.menuNames.get(id)));
            menus.add(menu);
        }
        o.add("_menulist", menus);
        return o;
    }

    /**
     * 当前用户在映射系统 mapSys 中的用户名；没有映射时 Result 为 ""
     */
    private JsonObject getMapUserName(Request req, PlatformData.User user) {
        String mapSys = nvl(req.query.get("mapsys"));
        if (mapSys.isEmpty()) {
            return fail("缺少参数mapSys");
        }
        return ok("MES".equalsIgnoreCase(mapSys) ? nvl(user.MesName) : "");
    }

    private JsonObject getUserInfo(Request req, PlatformData.User user) {
        JsonObject info = userJson(user);
        JsonObject answer = ok(info);
        // LoginServerHelper.getUserInfo 在应答的顶层读这些字段，ProfileService 读 Result
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (!e.getKey().equals("_menulist")) {
                answer.add(e.getKey(), e.getValue());
            }
        }
        return answer;
    }

    // ---- SAP ----

    private JsonObject sapCall(Request req, PlatformData.User user) {
        JsonObject body = bodyObject(req);
        if (body == null) {
            return fail("请求格式错误");
        }
        try {
            String sapName = str(body, "SAPName");
            if (sapName.isEmpty()) {
                return fail("缺少SAP函数名SAPName");
            }
            Map<String, String> inField = stringMap(get(body, "InField"), "InField");
            Map<String, List<Map<String, String>>> inTable = new LinkedHashMap<String, List<Map<String, String>>>();
            JsonElement tables = get(body, "InTable");
            if (tables != null && !tables.isJsonNull()) {
                if (!tables.isJsonObject()) {
                    return fail("InTable格式错误");
                }
                for (Map.Entry<String, JsonElement> e : tables.getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonArray()) {
                        return fail("输入表" + e.getKey() + "格式错误");
                    }
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        rows.add(stringMap(row, e.getKey()));
                    }
                    inTable.put(e.getKey().toUpperCase(), rows);
                }
            }
            SapFunctions.Output out = sap.call(sapName, inField, inTable, user);
            return ok(project(sapName, out, get(body, "OutField"), get(body, "OutTable")));
        } catch (SapFunctions.SapError e) {
            return fail(e.getMessage());
        } catch (IllegalArgumentException e) {
            return fail(e.getMessage());
        }
    }

    /**
     * 按请求取输出：OutField 为要的输出参数名（没有时给全部），OutTable 为 表名 -> 列名，
     * 每个要的表给出一个行列表（顺序同请求），行中只有要的列；要了函数没有的参数、表或列时为错误
     */
    private JsonObject project(String sapName, SapFunctions.Output out, JsonElement outField,
            JsonElement outTable) throws SapFunctions.SapError {
        JsonObject result = new JsonObject();
        JsonObject fields = new JsonObject();
        if (outField == null || outField.isJsonNull()) {
            for (Map.Entry<String, String> e : out.fields.entrySet()) {
                fields.addProperty(e.getKey(), e.getValue());
            }
        } else {
            if (!outField.isJsonArray()) {
                throw new SapFunctions.SapError("OutField格式错误");
            }
            for (JsonElement name : outField.getAsJsonArray()) {
                String key = name.getAsString();
                if (!out.fields.containsKey(key)) {
                    throw new SapFunctions.SapError("函数" + sapName + "没有输出参数" + key);
                }
                fields.addProperty(key, out.fields.get(key));
            }
        }
        result.add("OutField", fields);
        JsonArray tables = new JsonArray();
        if (outTable != null && !outTable.isJsonNull()) {
            if (!outTable.isJsonObject()) {
                throw new SapFunctions.SapError("OutTable格式错误");
            }
            for (Map.Entry<String, JsonElement> e : outTable.getAsJsonObject().entrySet()) {
                SapFunctions.Table table = null;
                for (Map.Entry<String, SapFunctions.Table> t : out.tables.entrySet()) {
                    if (t.getKey().equalsIgnoreCase(e.getKey())) {
                        table = t.getValue();
                    }
                }
                if (table == null) {
                    throw new SapFunctions.SapError("函数" + sapName + "没有输出表" + e.getKey());
                }
                List<String> columns = new ArrayList<String>();
                if (e.getValue().isJsonArray()) {
                    for (JsonElement c : e.getValue().getAsJsonArray()) {
                        columns.add(c.getAsString());
                    }
                }
                for (String c : columns) {
                    if (!java.util.Arrays.asList(table.columns).contains(c)) {
                        throw new SapFunctions.SapError("输出表" + e.getKey() + "没有列" + c);
                    }
                }
                JsonArray rows = new JsonArray();
                for (Map<String, String> row : table.rows) {
                    JsonObject r = new JsonObject();
                    for (String c : columns) {
                        r.addProperty(c, row.get(c));
                    }
                    rows.add(r);
                }
                tables.add(rows);
            }
        }
        result.add("OutTable", tables);
        return result;
    }

    // ---- 生产报工 ----

    private JsonObject saveJobBooking(Request req, PlatformData.User user) {
        JsonObject body = bodyObject(req);
        if (body == null) {
            return fail("请求格式错误");
        }
        String forkliftNo = str(body, "ForkliftNo").trim();
        if (forkliftNo.isEmpty()) {
            return fail("车号不能为空");
        }
        Map<String, String> forklift = data.forklift(forkliftNo);
        if (forklift == null) {
            return fail("车号" + forkliftNo + "不存在");
        }
        String userName = str(body, "UserName").trim();
        String now = now();
        bookingSeq++;
        String id = "BK" + now.substring(0, 10).replace("-", "") + String.format("%04d", bookingSeq);
        Map<String, String> booking = new LinkedHashMap<String, String>();
        booking.put("BookingId", id);
        booking.put("TSID", str(body, "TSID"));
        booking.put("ForkliftNo", forklift.get("FORKLIFT_NUM"));
        booking.put("UserName", userName.isEmpty() ? user.UserName : userName);
        booking.put("BookingTime", now);
        data.bookings.add(booking);
        JsonObject answer = ok(id);
        answer.addProperty("Message", "报工成功");
        return answer;
    }

    // ---- 版本与安装包 ----

    /**
     * 版本信息：带 version 时为该版本（"1" 与 "1.0" 视为同一版本），否则为最新版本
     */
    private JsonObject getVersion(Request req) {
        String appId = nvl(req.query.get("appid"));
        if (!knownApp(appId)) {
            return fail("未知的应用：" + appId);
        }
        String version = nvl(req.query.get("version"));
        Map<String, String> found = null;
        if (version.isEmpty()) {
            for (Map<String, String> v : data.versions) {
                if (found == null || compareVersion(v.get("Version"), found.get("Version")) > 0) {
                    found = v;
                }
            }
        } else {
            for (Map<String, String> v : data.versions) {
                if (compareVersion(v.get("Version"), version) == 0) {
                    found = v;
                }
            }
            if (found == null) {
                return fail("没有版本" + version + "的信息");
            }
        }
        return ok(gson.toJsonTree(found));
    }

    /** 按点分的数字比较版本号，缺的部分为 0；含非数字时按字符串比较 */
    private static int compareVersion(String a, String b) {
        try {
            String[] x = a.split("\\.");
            String[] y = b.split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                long p = i < x.length ? Long.parseLong(x[i]) : 0;
                long q = i < y.length ? Long.parseLong(y[i]) : 0;
                if (p != q) {
                    return p < q ? -1 : 1;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * 最新版本的安装包（替身：按版本号生成的确定的字节，长度 apkSize）
     */
    private Reply apk(String dirAppId, String fileAppId) {
        String appId = null;
        for (String a : data.apps) {
            if (a.equalsIgnoreCase(dirAppId) && a.equalsIgnoreCase(fileAppId)) {
                appId = a;
            }
        }
        if (appId == null) {
            return json(404, fail("文件不存在"));
        }
        String latest = "";
        for (Map<String, String> v : data.versions) {
            if (latest.isEmpty() || compareVersion(v.get("Version"), latest) > 0) {
                latest = v.get("Version");
            }
        }
        byte[] bytes = new byte[data.apkSize];
        long x = (appId + latest).hashCode();
        for (int i = 0; i < bytes.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            bytes[i] = (byte) (x >>> 56);
        }
        Reply reply = new Reply();
        reply.type = "application/vnd.android.package-archive";
        reply.body = bytes;
        return reply;
    }

    private JsonObject saveAppException(Request req) {
        String text = req.text();
        if (text.trim().isEmpty()) {
            return fail("异常信息为空");
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("Id", String.valueOf(data.appExceptions.size() + 1));
        row.put("Time", now());
        row.put("DeviceId", nvl(req.query.get("deviceid")));
        row.put("Body", text);
        data.appExceptions.add(row);
        return ok(row.get("Id"));
    }

    // ---- 意见反馈 ----

    private JsonObject saveLeaveWord(Request req, PlatformData.User user) {
        JsonObject body = bodyObject(req);
        if (body == null) {
            return fail("请求格式错误");
        }
        String content = str(body, "content").trim();
        if (content.isEmpty()) {
            return fail("反馈内容不能为空");
        }
        int max = 0;
        for (PlatformData.LeaveWord w : data.leaveWords) {
            max = Math.max(max, Integer.parseInt(w.LeaveWordId));
        }
        PlatformData.LeaveWord word = new PlatformData.LeaveWord();
        word.LeaveWordId = String.valueOf(max + 1);
        word.UserName = user.UserName;
        word.LeaveWordTime = now();
        word.Content = content;
        data.leaveWords.add(word);
        JsonObject answer = ok(word.LeaveWordId);
        answer.addProperty("Message", "提交成功");
        return answer;
    }

    /** 当前用户的反馈，新的在前 */
    private JsonObject getLeaveWordList(Request req, PlatformData.User user) {
        List<PlatformData.LeaveWord> mine = new ArrayList<PlatformData.LeaveWord>();
        for (PlatformData.LeaveWord w : data.leaveWords) {
            if (w.UserName.equals(user.UserName)) {
                mine.add(w);
            }
        }
        Collections.sort(mine, new Comparator<PlatformData.LeaveWord>() {
            @Override
            public int compare(PlatformData.LeaveWord a, PlatformData.LeaveWord b) {
                int c = b.LeaveWordTime.compareTo(a.LeaveWordTime);
                return c != 0 ? c : Integer.parseInt(b.LeaveWordId) - Integer.parseInt(a.LeaveWordId);
            }
        });
        JsonArray list = new JsonArray();
        for (PlatformData.LeaveWord w : mine) {
            list.add(gson.toJsonTree(leaveWordFields(w)));
        }
        JsonObject result = new JsonObject();
        result.add("List", list);
        return ok(result);
    }

    /** 一条反馈及其回复；看过后回复记为已读（IsNewReply 变为 "0"） */
    private JsonObject getLeaveWordById(Request req, PlatformData.User user) {
        String id = nvl(req.query.get("id"));
        PlatformData.LeaveWord word = null;
        for (PlatformData.LeaveWord w : data.leaveWords) {
            if (w.LeaveWordId.equals(id) && w.UserName.equals(user.UserName)) {
                word = w;
            }
        }
        if (word == null) {
            return fail("反馈" + id + "不存在");
        }
        JsonObject result = gson.toJsonTree(leaveWordFields(word)).getAsJsonObject();
        result.add("ReplyList", gson.toJsonTree(word.Replies));
        for (PlatformData.Reply r : word.Replies) {
            r.IsRead = "1";
        }
        return ok(result);
    }

    private Map<String, String> leaveWordFields(PlatformData.LeaveWord w) {
        boolean newReply = false;
        for (PlatformData.Reply r : w.Replies) {
            newReply |= !"1".equals(r.IsRead);
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("LeaveWordId", w.LeaveWordId);
        m.put("UserName", w.UserName);
        m.put("LeaveWordTime", w.LeaveWordTime);
        m.put("Content", w.Content);
        m.put("IsNewReply", newReply ? "1" : "0");
        return m;
    }

    // ---- 流量 ----

    /** 本服务器为该令牌收发的字节数；本机连接都算 wifi，gprs 为 0 */
    private JsonObject getUserNetworkTraffic(Request req, PlatformData.User user) {
        long[] t = data.traffic.get(req.query.get("token"));
        JsonObject result = new JsonObject();
        result.addProperty("GprsUpload", 0);
        result.addProperty("GprsDownload", 0);
        result.addProperty("WifiUpload", t == null ? 0 : t[0]);
        result.addProperty("WifiDownload", t == null ? 0 : t[1]);
        return ok(result);
    }

    // ---- 新闻 ----

    /** 一页新闻（pindex 从 1 开始），新的在前 */
    private JsonObject getNewsList(Request req, PlatformData.User user) {
        String subpage = nvl(req.query.get("subpage"));
        int pindex;
        int psize;
        try {
            pindex = Integer.parseInt(nvl(req.query.get("pindex")));
            psize = Integer.parseInt(nvl(req.query.get("psize")));
        } catch (NumberFormatException e) {
            return fail("pindex和psize须为整数");
        }
        if (pindex < 1 || psize < 1) {
            return fail("pindex和psize须大于0");
        }
        List<PlatformData.NewsItem> items = newestFirst(subpage);
        JsonArray list = new JsonArray();
        for (int i = (pindex - 1) * psize; i < Math.min(items.size(), pindex * psize); i++) {
            list.add(newsJson(items.get(i), false));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Total", items.size());
        result.addProperty("ModifyDate", items.isEmpty() ? now() : items.get(0).ModDate);
        result.add("List", list);
        return ok(result);
    }

    /** 有图片的新闻，新的在前，最多 5 条 */
    private JsonObject getNewsPicList(Request req, PlatformData.User user) {
        JsonArray list = new JsonArray();
        for (PlatformData.NewsItem item : newestFirst(null)) {
            if (item.Pic && list.size() < 5) {
                JsonObject o = newsJson(item, false);
                o.addProperty("picName", "Upload/News/" + item.ID + ".png");
                list.add(o);
            }
        }
        return ok(list);
    }

    /** 一条新闻的全文；每次取点击数加一 */
    private JsonObject getNewsById(Request req, PlatformData.User user) {
        PlatformData.NewsItem item = data.newsById(nvl(req.query.get("id")));
        if (item == null) {
            return fail("新闻不存在");
        }
        item.HITS++;
        return ok(newsJson(item, true));
    }

    private List<PlatformData.NewsItem> newestFirst(String subpage) {
        List<PlatformData.NewsItem> items = new ArrayList<PlatformData.NewsItem>();
        for (PlatformData.NewsItem item : data.news) {
            if (subpage == null || subpage.equals(item.Subpage)) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<PlatformData.NewsItem>() {
            @Override
            public int compare(PlatformData.NewsItem a, PlatformData.NewsItem b) {
                return b.ModDate.compareTo(a.ModDate);
            }
        });
        return items;
    }

    private JsonObject newsJson(PlatformData.NewsItem item, boolean withContent) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", item.ID);
        o.addProperty("Title", item.Title);
        o.addProperty("ThumbNail", "");
        o.addProperty("ModDate", item.ModDate);
        o.addProperty("HITS", String.valueOf(item.HITS));
        if (withContent) {
            o.addProperty("Content", item.Content);
        }
        return o;
    }

    /**
     * 新闻图片：按新闻编号取色的单色 PNG；文件名前加 "s" 的是小图
     */
    private Reply newsPng(String id, boolean small) {
        PlatformData.NewsItem item = data.newsById(id);
        if (item == null) {
            return json(404, fail("文件不存在"));
        }
        int h = id.hashCode();
        int rgb = 0x404040 | ((h * 0x9E3779B9) & 0xBFBFBF);
        Reply reply = new Reply();
        reply.type = "image/png";
        reply.body = solidPng(small ? 80 : 480, small ? 60 : 240, rgb);
        return reply;
    }

    /** 单色 RGB PNG */
    static byte[] solidPng(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    // ---- 工具 ----

    private boolean knownApp(String appId) {
        for (String a : data.apps) {
            if (a.equalsIgnoreCase(appId)) {
                return true;
            }
        }
        return false;
    }

    /** 需要登录的接口：令牌无效时不调用 handler，应答“登录已失效” */
    private JsonObject signedIn(Request req, BiFunction<Request, PlatformData.User, JsonObject> handler) {
        PlatformData.User user = user(req);
        return user == null ? fail(TOKEN_INVALID) : handler.apply(req, user);
    }

    /** 令牌（地址上的 token）对应的用户，令牌无效时为 null */
    private PlatformData.User user(Request req) {
        String token = req.query.get("token");
        String name = token == null ? null : data.sessions.get(token);
        return name == null ? null : data.userByName(name);
    }

    private static boolean post(Request req) {
        return "POST".equals(req.method);
    }

    private Reply notAllowed() {
        return json(405, fail("请求方法不对"));
    }

    private static JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("Tag", "1");
        o.addProperty("Message", "");
        if (result instanceof JsonElement) {
            o.add("Result", (JsonElement) result);
        } else if (result != null) {
            o.addProperty("Result", result.toString());
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Tag", "0");
        o.addProperty("Message", message);
        return o;
    }

    private Reply json(JsonObject o) {
        return json(200, o);
    }

    private Reply json(int status, JsonObject o) {
        Reply reply = new Reply();
        reply.status = status;
        reply.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** 请求体的 JSON 对象；不是 JSON 对象时为 null */
    private static JsonObject bodyObject(Request req) {
        try {
            JsonElement e = JsonParser.parseString(req.text());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 键名不分大小写地取值 */
    private static JsonElement get(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** JSON 对象转为 名 -> 文本；null 为空表，不是对象时为错误 */
    private static Map<String, String> stringMap(JsonElement e, String what) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (e == null || e.isJsonNull()) {
            return map;
        }
        if (!e.isJsonObject()) {
            throw new IllegalArgumentException(what + "格式错误");
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement v = f.getValue();
            map.put(f.getKey().toUpperCase(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    /** 查询参数，名字转为小写 */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = decode(eq < 0 ? part : part.substring(0, eq)).toLowerCase();
            String value = eq < 0 ? "" : decode(part.substring(eq + 1));
            if (!map.containsKey(name)) {
                map.put(name, value);
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
