/*
 * Stand-in for the office server: a small HTTP server on 127.0.0.1 that answers the app's calls from
 * its own data (seed.json: users, organisations, documents, mail, meetings, ...), kept in memory;
 * actions change that data. Requests are routed by path whatever the host, so the app's fixed
 * addresses reach it too when http.proxyHost/http.proxyPort point at it. A path is looked up as it
 * comes and then without its first segment (the server context such as /oa or /ex). Each answered
 * request is noted in the table "requests" (path and parameters), as a server's access log.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OfficeServer {

    /** One endpoint. Its answer is sent as JSON; a String answer is sent as plain text. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A request: its parameters (query, form or multipart), JSON body, files and signed-in user. */
    public static class Request {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
        /** The body parsed as JSON (maps, lists, strings, numbers), when it is JSON. */
        public Object json;
        /** The user of the session cookie, else of the userId / loginUserId parameter; may be null. */
        public Map<String, Object> user;
        public String sessionId;
        String newSessionId;
        /** Cookies the reply sets besides the session (name -> value), e.g. a linked system's role. */
        public final Map<String, String> setCookies = new LinkedHashMap<String, String>();
        /** The raw body (e.g. a SOAP envelope). */
        public byte[] body;
        /** The reply's content type when the handler sets one (e.g. text/xml for a SOAP reply). */
        public String replyType;
        /** The stored name of the file that the reply sends, given as its Content-Disposition. */
        public String fileName;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** Module flags of the home screen: true when the user's "modules" list names them. */
    private static final String[] MODULE_FLAGS = {"mobileplan", "mobilebook", "isBuZhangOverRoleUser",
            "isshow_edocquery", "focus_module", "ducha_module", "ybh_module", "sd_module", "exchangeToDaOa",
            "ql_module"};

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** JSESSIONID -> userId. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, Object> data;
    private final int requestedPort;
    private HttpServer server;
    private HttpServer extra;

    /** Serves on the port (0 = a free one) with the seed data (classpath stubs/server/seed.json). */
    public OfficeServer(int port) throws IOException {
        this(port, null);
    }

    /** As above, with the seed read from seedFile when it is not null. */
    @SuppressWarnings("unchecked")
    public OfficeServer(int port, String seedFile) throws IOException {
        this.requestedPort = port;
        InputStream in = seedFile != null ? new FileInputStream(seedFile)
                : OfficeServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/stubs/server/seed.json");
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            data = gson.fromJson(reader, Map.class);
        } finally {
            reader.close();
        }
        addRoutes();
        // module routes: each module's handlers and seed rows
        SoapRoutes.register(this);
        InvoiceRoutes.register(this);
        MailRoutes.register(this);
        OfficeInfoRoutes.register(this);
        SupervisionRoutes.register(this);
        ExchangeRoutes.register(this);
        DocumentRoutes.register(this);
        PenRoutes.register(this);
        HdExchangeRoutes.register(this);
        ProjectRoutes.register(this);
    }

    /** Appends the tables of a seed file beside this class (e.g. "seed-mail.json") to the data. */
    @SuppressWarnings("unchecked")
    public synchronized void loadSeed(String resource) {
        InputStream in = OfficeServer.class.getResourceAsStream(resource);
        try {
            if (in == null) {
                in = new FileInputStream("stubs/server/stubs/server/" + resource);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                Map<String, Object> more = gson.fromJson(reader, Map.class);
                for (Map.Entry<String, Object> e : more.entrySet()) {
                    if (e.getValue() instanceof List) {
                        table(e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
                    } else {
                        data.put(e.getKey(), e.getValue());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    /** Adds (or replaces) the handler of a path, e.g. "/jsp/dcwork/mobile/public/mobile_login.jsp". */
    public synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", exchange -> dispatch(exchange));
        server.start();
    }

    /**
     * Answers on a second port of 127.0.0.1 too: the upload address is the configured host with the fixed
     * port 7001 (ServerIConst.getConnectUrlUpload), and Java sends no loopback address through a proxy.
     */
    public synchronized void listenAlso(int port) throws IOException {
        // Another stand-in of this machine may hold the port for a while (tests run side by side): wait for it.
        for (long end = System.currentTimeMillis() + 120000; extra == null; ) {
            try {
                extra = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw new IOException(stop);
                }
            }
        }
        extra.createContext("/", exchange -> dispatch(exchange));
        extra.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (extra != null) {
            extra.stop(0);
            extra = null;
        }
    }

    /** Starts on the port given as first argument (default 0; a seed file may follow) and prints it. */
    public static void main(String[] args) throws IOException {
        OfficeServer s = new OfficeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : null);
        s.start();
        System.out.println(s.getPort());
    }

    // ---------------------------------------------------------------- the endpoints

    private void addRoutes() {
        route("/jsp/dcwork/mobile/public/mobile_login.jsp", this::login);
        route("/jsp/dcwork/mobile/public/mobile_logout.jsp", this::logout);
        route("/jsp/dcwork/mobile/public/portal_info2.jsp", this::portalInfo);
        route("/jsp/portal_infoV2.jsp", req -> result(hasModule(req.user, "doc_exchange") ? "1" : "0"));
        route("/jsp/dcwork/mobile/autoUpdate/queryVersion.jsp", this::queryVersion);
        route("/download/anywher.apk", req -> str((Map<String, Object>) data.get("version"), "package")
                .getBytes(StandardCharsets.UTF_8));
        route("/jsp/dcwork/mobile/mobileUser/getMobileNo.jsp", req -> req.user == null ? notSignedIn()
                : status(true, str(req.user, "mobile")));
        route("/jsp/dcwork/mobile/mobileUser/updateMobileNo.jsp", this::updateMobileNo);
        route("/jsp/dcwork/mobile/mobileUser/updatePass.jsp", this::updatePass);
        route("/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query",
                this::dispatchSignQuery);
        route("/signpic/returnUrl4log.jsp", this::uploadLog);
    }

    /** {"status":true,"result":{user fields}} or {"status":false,"result":"message"}; sets JSESSIONID. */
    private Object login(Request req) {
        Map<String, Object> user = find("users", "loginName", req.param("loginUserId"));
        if (user == null || !str(user, "password").equals(req.param("loginPassword"))) {
            return status(false, "用户名或密码错误");
        }
        req.newSessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(req.newSessionId, str(user, "userId"));
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("userId", user.get("userId"));
        info.put("userName", user.get("loginName"));
        info.put("userShowName", user.get("name"));
        info.put("userOrganId", user.get("organId"));
        info.put("userOrganName", organName(str(user, "organId")));
        info.put("userStruId", user.get("struId"));
        info.put("userMobileNumber", user.get("mobile"));
        info.put("loginUserCopOrganId", user.get("copOrganId"));
        return status(true, info);
    }

    /** Ends the cookie's session, or every session of the loginUserId user: {"result":true|false}. */
    private Object logout(Request req) {
        boolean ended = req.sessionId != null && sessions.remove(req.sessionId) != null;
        if (req.params.containsKey("loginUserId") && req.user != null) {
            ended |= sessions.values().removeIf(id -> id.equals(req.user.get("userId")));
        }
        return map("result", ended);
    }

    /** Home tiles: {"status":true,"result":{counts, module flags, portalcall_count:[...]}}. */
    private Object portalInfo(Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        String uid = str(req.user, "userId");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("daibanedoc_count", count("documents", d -> has(d.get("todo"), uid)));
        r.put("newmail_count", count("mails", m -> has(m.get("receiverIds"), uid) && !has(m.get("readBy"), uid)));
        r.put("meeting_count", count("meetings", m -> has(m.get("memberIds"), uid) && !Boolean.TRUE.equals(m.get("finished"))));
        r.put("todayplan_count", count("plans", p -> has(p.get("memberIds"), uid)
                && str(p, "startDate").compareTo(today) <= 0 && str(p, "endDate").compareTo(today) >= 0));
        r.put("edocColl_count", count("collections", c -> uid.equals(c.get("userId"))));
        r.put("dubanList_count", count("duban", d -> has(d.get("leaderIds"), uid)));
        for (String flag : MODULE_FLAGS) {
            r.put(flag, hasModule(req.user, flag));
        }
        List<Object> calls = new ArrayList<Object>();
        for (Map<String, Object> type : table("noticeTypes")) {
            Map<String, Object> call = new LinkedHashMap<String, Object>();
            call.put("commoncall_order", type.get("order"));
            call.put("commoncall_count", count("notices", n -> str(n, "typeCode").equals(str(type, "code"))
                    && !has(n.get("readBy"), uid)));
            call.put("commoncall_code", type.get("code"));
            call.put("commoncall_name", type.get("name"));
            calls.add(call);
        }
        r.put("portalcall_count", calls);
        return status(true, r);
    }

    /**
     * {"MBversion","downUrl","remark","fileSize"}: downUrl is empty unless the server's version is newer, and
     * then an address on this server of the package (its bytes the version's "package"; fileSize their length).
     */
    @SuppressWarnings("unchecked")
    private Object queryVersion(Request req) {
        Map<String, Object> v = new LinkedHashMap<String, Object>((Map<String, Object>) data.get("version"));
        v.put("fileSize", str(v, "package").getBytes(StandardCharsets.UTF_8).length);
        v.remove("package");
        String vers = req.param("vers");
        boolean known = vers.matches("[0-9][0-9.]*");
        if (!known || compareVersions(str(v, "MBversion"), vers) <= 0) {
            v.put("downUrl", "");
        } else if (str(v, "downUrl").startsWith("/")) {
            v.put("downUrl", "http://127.0.0.1:" + getPort() + v.get("downUrl"));
        }
        return v;
    }

    private Object updateMobileNo(Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        req.user.put("mobile", req.param("newNo"));
        return status(true, "手机号码修改成功");
    }

    private Object updatePass(Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        if (!str(req.user, "password").equals(req.param("oldPassword"))) {
            return status(false, "原密码错误");
        }
        if (req.param("newPassword").isEmpty()) {
            return status(false, "新密码不能为空");
        }
        req.user.put("password", req.param("newPassword"));
        return status(true, "密码修改成功");
    }

    /**
     * Exchange sign list, body {"params":{"map":{start,limit,subject,signCopOrgan,signState}}}: the
     * records signed to that organ (the user's unit when empty) in that state, or with edocBaseId the
     * records of one document. Answers {"total":n,"rows":[...],"success":true}.
     */
    private Object dispatchSignQuery(Request req) {
        Map<String, Object> m = path(req.json, "params", "map");
        String edocBaseId = str(m, "edocBaseId");
        String organ = str(m, "signCopOrgan");
        if (organ.isEmpty() && req.user != null) {
            organ = str(req.user, "copOrganId");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : table("dispatchSigns")) {
            boolean match = !edocBaseId.isEmpty() ? edocBaseId.equals(s.get("EDOC_BASE_ID"))
                    : organ.equals(s.get("SIGN_ORGAN"))
                    && (!m.containsKey("signState") || str(m, "signState").equals(str(s, "SIGN_STATE")))
                    && str(s, "SUBJECT").contains(str(m, "subject"));
            if (match) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(s);
                row.put("SEND_ORGAN_NAME", organName(str(s, "SEND_ORGAN")));
                row.put("SIGN_ORGAN_NAME", organName(str(s, "SIGN_ORGAN")));
                row.put("DISPATCH_PERSON_NAME", userName(str(s, "DISPATCH_PERSON")));
                row.put("SIGN_PERSON_NAME", userName(str(s, "SIGN_PERSON")));
                rows.add(row);
            }
        }
        int start = num(m.get("start"), 0);
        int limit = num(m.get("limit"), rows.size());
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (int i = start; i < rows.size() && i < start + limit; i++) {
            rows.get(i).put("ROWNUM_", i + 1);
            page.add(rows.get(i));
        }
        Map<String, Object> reply = map("total", rows.size());
        reply.put("rows", page);
        reply.put("success", true);
        return reply;
    }

    /** Log file upload (multipart: userId, file): kept in "logs"; {"status":true,"msg":..,"result":name}. */
    private Object uploadLog(Request req) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        byte[] file = req.files.get("file");
        if (find("users", "userId", req.param("userId")) == null || file == null) {
            reply.put("status", false);
            reply.put("msg", file == null ? "没有日志文件" : "用户不存在");
            return reply;
        }
        Map<String, Object> log = map("userId", req.param("userId"));
        log.put("fileName", req.fileNames.get("file"));
        log.put("size", file.length);
        log.put("text", new String(file, StandardCharsets.UTF_8));
        table("logs").add(log);
        reply.put("status", true);
        reply.put("msg", "日志上传成功");
        reply.put("result", req.fileNames.get("file"));
        return reply;
    }

    // ---------------------------------------------------------------- the router

    private synchronized void dispatch(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        Request req = new Request();
        try {
            req.path = ex.getRequestURI().getPath();
            Handler h = routes.get(req.path);
            if (h == null && req.path.indexOf('/', 1) > 0) {
                h = routes.get(req.path.substring(req.path.indexOf('/', 1)));
            }
            if (h == null) {
                code = 404;
                type = "text/plain;charset=UTF-8";
                body = ("Not found: " + req.path).getBytes(StandardCharsets.UTF_8);
            } else {
                readParams(ex, req);
                identify(ex, req);
                Map<String, Object> logged = map("path", req.path);
                logged.put("params", new LinkedHashMap<String, String>(req.params));
                table("requests").add(logged);
                Object answer = h.handle(req);
                if (answer instanceof String) {
                    type = "text/plain;charset=UTF-8";
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else if (answer instanceof byte[]) {
                    type = "application/octet-stream";
                    body = (byte[]) answer;
                } else {
                    body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
                if (req.replyType != null) {
                    type = req.replyType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain;charset=UTF-8";
            body = ("Error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        if (req.newSessionId != null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + req.newSessionId + "; Path=/");
        }
        if (req.fileName != null) {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\""
                    + java.net.URLEncoder.encode(req.fileName, "UTF-8") + "\"");
        }
        for (Map.Entry<String, String> c : req.setCookies.entrySet()) {
            ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query string, then the body: url-encoded form, multipart form or JSON (all UTF-8). */
    private void readParams(HttpExchange ex, Request req) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] raw = readAll(ex.getRequestBody());
        req.body = raw;
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        ctype = ctype == null ? "" : ctype;
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (ctype.startsWith("multipart/form-data")) {
            parseMultipart(raw, ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), req);
        } else if (ctype.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            req.json = text.isEmpty() ? null : gson.fromJson(text, Object.class);
        } else if (!ctype.contains("xml")) {
            parseForm(new String(raw, StandardCharsets.ISO_8859_1), req.params);
        }
    }

    /** The session cookie's user, else the user named by a userId or loginUserId parameter. */
    private void identify(HttpExchange ex, Request req) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? new ArrayList<String>() : cookies) {
            for (String pair : header.split(";")) {
                String p = pair.trim();
                if (p.startsWith("JSESSIONID=") && sessions.containsKey(p.substring(11))) {
                    req.sessionId = p.substring(11);
                }
            }
        }
        if (req.sessionId != null) {
            req.user = find("users", "userId", sessions.get(req.sessionId));
        } else if (req.params.containsKey("userId")) {
            req.user = find("users", "userId", req.param("userId"));
        } else if (req.params.containsKey("loginUserId")) {
            req.user = find("users", "userId", req.param("loginUserId"));
            if (req.user == null) {
                req.user = find("users", "loginName", req.param("loginUserId"));
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) {
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to params, file parts (with a filename) to files/fileNames. */
    private static void parseMultipart(byte[] raw, String boundary, Request req) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                req.files.put(name, bytes);
                req.fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- data helpers

    /** A table of the data (a list of records), created empty when missing. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> table(String name) {
        Object t = data.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            data.put(name, t);
        }
        return (List<Map<String, Object>>) t;
    }

    Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) {
            if (value != null && value.equals(str(r, key))) {
                return r;
            }
        }
        return null;
    }

    int count(String table, java.util.function.Predicate<Map<String, Object>> test) {
        int n = 0;
        for (Map<String, Object> r : table(table)) {
            if (test.test(r)) {
                n++;
            }
        }
        return n;
    }

    String organName(String organId) {
        Map<String, Object> o = find("organs", "organId", organId);
        return o == null ? "" : str(o, "organName");
    }

    String userName(String userId) {
        Map<String, Object> u = find("users", "userId", userId);
        return u == null ? "" : str(u, "name");
    }

    static boolean hasModule(Map<String, Object> user, String module) {
        return user != null && has(user.get("modules"), module);
    }

    static boolean has(Object list, Object value) {
        return list instanceof List && ((List<?>) list).contains(value);
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Object v, int otherwise) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return v instanceof String && ((String) v).matches("\\d+") ? Integer.parseInt((String) v) : otherwise;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> path(Object json, String... keys) {
        Object o = json;
        for (String k : keys) {
            o = o instanceof Map ? ((Map<String, Object>) o).get(k) : null;
        }
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<String, Object>();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    static Map<String, Object> status(boolean ok, Object result) {
        Map<String, Object> m = map("status", ok);
        m.put("result", result);
        return m;
    }

    static Map<String, Object> result(Object result) {
        return map("result", result);
    }

    static Map<String, Object> notSignedIn() {
        return status(false, "未登录或会话已失效");
    }
}
