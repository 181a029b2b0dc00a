/*
 * Stand-in for the project systems the app reaches at fixed addresses (through the proxy setting)
 * and for their sign-ins on the office server: building projects (/hz/app), government
 * procurement (/hp/app), the trade centre's notices (/share/api/third), the land office's notice
 * approval (/api/LandOaHttp), plus the office's synLogin.jsp / cqCa.jsp / isShowAuditMenu.jsp,
 * the opinion templates and the notice page. Data: seed-projects.json. The sign-ins (synLogin,
 * cqCa, CheckCAUser) are plain: they issue a session or token for an account the data lists;
 * lists, counts, opinions and flows come from the data and the actions change it.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.server.OfficeServer.has;
import static stubs.server.OfficeServer.map;
import static stubs.server.OfficeServer.notSignedIn;
import static stubs.server.OfficeServer.num;
import static stubs.server.OfficeServer.path;
import static stubs.server.OfficeServer.status;
import static stubs.server.OfficeServer.str;

@SuppressWarnings("unchecked")
class ProjectRoutes {

    private static final String PUBLIC = "/jsp/dcwork/mobile/public/";
    private static final String TRADE = "/share/api/third/";
    private static final String LAND = "/api/LandOaHttp/";

    private final OfficeServer s;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ProjectRoutes(OfficeServer s) {
        this.s = s;
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-projects.json");
        new ProjectRoutes(s).addRoutes();
    }

    private void addRoutes() {
        // sign-ins and the home tiles
        s.route(PUBLIC + "isShowAuditMenu.jsp", this::auditMenu);
        s.route(PUBLIC + "synLogin.jsp", this::synLogin);
        s.route(PUBLIC + "cqCa.jsp", this::cqCa);
        s.route(PUBLIC + "letterOfAcceptance.jsp", this::noticePage);
        s.route("/command/ajax/com.lc.dcwork.edoc.optiontemplate.cmd.OptionTemplateQueryCmd/queryOptionTemplate",
                this::optionTemplates);
        // building projects ("ce") and government procurement ("gr")
        for (String sys : new String[]{"ce", "gr"}) {
            String base = "ce".equals(sys) ? "/hz/app/" : "/hp/app/";
            s.route(base + "getProjectCount", req -> projectCount(req, sys));
            s.route(base + "getProjects", req -> projects(req, sys, false));
            s.route(base + "getOpinion", req -> opinions(req, sys));
            s.route(base + "receiveOpinion", req -> "ce".equals(sys) ? buildOpinion(req) : gpOpinion(req));
            s.route(base + "getAccessorys", req -> attachments(req, sys));
            s.route(base + "downloadAccessory", this::download);
        }
        s.route("/hz/app/getUserInfo", this::buildUserInfo);
        s.route("/hp/app/getYsProjects", req -> projects(req, "gr", true));
        s.route("/hp/app/getAuditStep", req -> auditSteps(req, 0, 0));
        s.route("/hp/app/getNextsStep", req -> auditSteps(req, 1, num(json(req).get("step"), 0)));
        s.route("/hp/app/getRollbackStep", req -> auditSteps(req, -1, num(json(req).get("step"), 0)));
        // the trade centre: one detail path per notice, one submit/back path per flow (classify)
        s.route(TRADE + "queryNoticeTypeSumList", this::tradeTypeSums);
        s.route(TRADE + "queryAllNoticeList", this::tradeNotices);
        for (Map<String, Object> n : s.table("tradeNotices")) {
            s.route(TRADE + "queryNoticeDetail/" + str(n, "classify") + "/" + str(n, "id"), req -> tradeDetail(req, n));
        }
        Set<String> flows = new LinkedHashSet<String>();
        for (Map<String, Object> step : s.table("tradeSteps")) {
            flows.add(str(step, "classify"));
        }
        for (String classify : flows) {
            s.route(TRADE + classify + "/submitFlow", req -> tradeSubmit(req, false));
            s.route(TRADE + classify + "/backFlow", req -> tradeSubmit(req, true));
        }
        // the land office: replies are a JSON string that holds the JSON
        s.route(LAND + "CheckCAUser", this::landSignIn);
        s.route(LAND + "GetProjectList", this::landNotices);
        s.route(LAND + "ApprovalUsers", this::landApprovalUsers);
        s.route(LAND + "Approve", this::landApprove);
        s.route(LAND + "ApproveInReturn", this::landReturn);
    }

    // ---------------------------------------------------------------- office: sign-ins, tiles

    /** The user's account in a system ("ce", "gr", "lr", "pr"), or null. */
    private Map<String, Object> account(Map<String, Object> user, String system) {
        for (Map<String, Object> a : s.table("projectAccounts")) {
            if (user != null && str(a, "userId").equals(str(user, "userId")) && system.equals(str(a, "system"))) {
                return a;
            }
        }
        return null;
    }

    private String roleName(String roleId) {
        Map<String, Object> r = s.find("projectRoles", "roleId", roleId);
        return r == null ? "" : str(r, "roleName");
    }

    /** Module flags of the project tiles: {"USERID","CE_MODULE","GR_MODULE","LR_MODULE","PROPERTY_MODULE"}. */
    private Object auditMenu(OfficeServer.Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        Map<String, Object> m = map("USERID", req.user.get("userId"));
        m.put("CE_MODULE", account(req.user, "ce") != null);
        m.put("GR_MODULE", account(req.user, "gr") != null);
        m.put("LR_MODULE", account(req.user, "lr") != null);
        m.put("PROPERTY_MODULE", account(req.user, "pr") != null);
        return m;
    }

    /** Signs the office user in to "ce" or "gr": the reply sets the system's userId and roleId cookies. */
    private Object synLogin(OfficeServer.Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        Map<String, Object> a = account(req.user, req.param("type"));
        if (a == null) {
            return status(false, "没有该系统的账号");
        }
        req.setCookies.put("userId", str(a, "userId"));
        req.setCookies.put("roleId", str(a, "roleId"));
        return status(true, roleName(str(a, "roleId")));
    }

    /** Trade centre sign-in: {"code":0,"data":userId} for a user with a trade account. */
    private Object cqCa(OfficeServer.Request req) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        if (req.user == null || (account(req.user, "lr") == null && account(req.user, "pr") == null)) {
            r.put("code", 1);
            r.put("result", req.user == null ? "未登录或会话已失效" : "没有交易系统的账号");
            return r;
        }
        r.put("code", 0);
        r.put("data", req.user.get("userId"));
        r.put("result", "认证成功");
        return r;
    }

    /** The notice page of a project (systemType ce/gr) or trade notice (gt/pr), by id. */
    private Object noticePage(OfficeServer.Request req) {
        String type = req.param("systemType");
        String table = "ce".equals(type) ? "buildProjects" : "gr".equals(type) ? "gpProjects" : "tradeNotices";
        Map<String, Object> p = s.find(table, "id", req.param("id"));
        return p == null ? "<html><body>没有该项目</body></html>" : "<html><body>" + str(p, "content") + "</body></html>";
    }

    /** Opinion templates of the organ in params.map.memberId: {"success":true,"total":n,"rows":[...]}. */
    private Object optionTemplates(OfficeServer.Request req) {
        String member = str(path(req.json, "params", "map"), "memberId");
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> t : s.table("optionTemplates")) {
            if (member.equals(str(t, "memberId"))) {
                Map<String, Object> row = map("id", t.get("id"));
                row.put("ID", t.get("id"));
                row.put("optionTemplate", t.get("optionTemplate"));
                row.put("OPTION_TEMPLATE", t.get("optionTemplate"));
                row.put("ROWNUM_", rows.size() + 1);
                rows.add(row);
            }
        }
        Map<String, Object> r = map("success", true);
        r.put("total", rows.size());
        r.put("rows", rows);
        return r;
    }

    // ---------------------------------------------------------------- building projects, procurement

    private static Map<String, Object> json(OfficeServer.Request req) {
        return req.json instanceof Map ? (Map<String, Object>) req.json : new LinkedHashMap<String, Object>();
    }

    private static Map<String, Object> code(String code, Object data) {
        Map<String, Object> m = map("code", code);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> refused(String msg) {
        Map<String, Object> m = map("code", "1");
        m.put("msg", msg);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A procurement item waits for the user when its step belongs to the user's role. */
    private boolean gpWaitsFor(Map<String, Object> item, Map<String, Object> account) {
        Map<String, Object> step = gpStep(num(item.get("step"), 0));
        return step != null && str(step, "roleId").equals(str(account, "roleId"));
    }

    private Map<String, Object> gpStep(int step) {
        for (Map<String, Object> st : s.table("gpAuditSteps")) {
            if (num(st.get("step"), 0) == step) {
                return st;
            }
        }
        return null;
    }

    /** Items of the system waiting for the user (building: not yet audited; procurement: at the user's step). */
    private boolean waiting(String sys, Map<String, Object> item, Map<String, Object> account) {
        return "ce".equals(sys) ? "0".equals(str(item, "state")) : gpWaitsFor(item, account);
    }

    /** {"code":"0","data":[{"name","type","count"}]}: every type of the system with its waiting items. */
    private Object projectCount(OfficeServer.Request req, String sys) {
        Map<String, Object> a = account(req.user, sys);
        if (a == null) {
            return refused("没有该系统的账号");
        }
        String table = "ce".equals(sys) ? "buildProjects" : "gpProjects";
        List<Object> counts = new ArrayList<Object>();
        for (Map<String, Object> t : s.table("projectTypes")) {
            if (sys.equals(str(t, "system"))) {
                Map<String, Object> c = map("name", t.get("name"));
                c.put("type", t.get("type"));
                c.put("count", s.count(table, p -> str(p, "type").equals(str(t, "type")) && waiting(sys, p, a)));
                counts.add(c);
            }
        }
        return code("0", counts);
    }

    /**
     * One page ({"type","page","title","size"}) of the items of a type: waiting for the user, or with
     * dealt those the user has audited. {"code":"0","data":[{"result":[...],"totalPages",...}]}.
     */
    private Object projects(OfficeServer.Request req, String sys, boolean dealt) {
        Map<String, Object> a = account(req.user, sys);
        if (a == null) {
            return refused("没有该系统的账号");
        }
        Map<String, Object> q = json(req);
        String uid = str(req.user, "userId");
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> p : s.table("ce".equals(sys) ? "buildProjects" : "gpProjects")) {
            String title = "ce".equals(sys) ? str(p, "name") : str(p, "title");
            boolean mine = dealt ? has(p.get("dealtBy"), uid) : waiting(sys, p, a);
            if (str(p, "type").equals(str(q, "type")) && mine && title.contains(str(q, "title"))) {
                Map<String, Object> row = map("id", p.get("id"));
                row.put("ce".equals(sys) ? "name" : "title", title);
                row.put("auditTime", p.get("createTime"));
                row.put("projectType", p.get("type"));
                rows.add(row);
            }
        }
        int size = Math.max(1, num(q.get("size"), 15));
        int page = Math.max(1, num(q.get("page"), 1));
        Map<String, Object> wrap = map("countPerPage", size);
        wrap.put("result", new ArrayList<Object>(rows.subList(Math.min(rows.size(), (page - 1) * size),
                Math.min(rows.size(), page * size))));
        wrap.put("firstResult", (page - 1) * size);
        wrap.put("pageNO", page);
        wrap.put("totalRows", rows.size());
        wrap.put("totalPages", (rows.size() + size - 1) / size);
        List<Object> data = new ArrayList<Object>();
        data.add(wrap);
        return code("0", data);
    }

    /**
     * Opinions of an item ({"type","id"}). Building: asked with the item's own type, its audit
     * opinions as a list; asked with another type (6, the centre), the centre's opinions in rounds.
     * Procurement: the audit opinions in rounds (one round per return).
     */
    private Object opinions(OfficeServer.Request req, String sys) {
        Map<String, Object> q = json(req);
        Map<String, Object> p = s.find("ce".equals(sys) ? "buildProjects" : "gpProjects", "id", str(q, "id"));
        if (p == null) {
            return refused("没有该项目");
        }
        if ("gr".equals(sys)) {
            return code("0", p.get("rounds"));
        }
        return code("0", str(q, "type").equals(str(p, "type")) ? p.get("opinions") : p.get("centreOpinions"));
    }

    private Map<String, Object> opinion(String roleName, String auditor, String text, String phone) {
        Map<String, Object> o = map("roleName", roleName);
        o.put("auditor", auditor);
        o.put("auditTime", now());
        o.put("auditOpinion", text);
        o.put("contactPhone", phone);
        return o;
    }

    /** Building audit {"id","auditStatus"(1 pass, 2 not),"auditMsg","contact","contactPhone",...}. */
    private Object buildOpinion(OfficeServer.Request req) {
        Map<String, Object> a = account(req.user, "ce");
        Map<String, Object> q = json(req);
        Map<String, Object> p = s.find("buildProjects", "id", str(q, "id"));
        if (a == null) {
            return refused("没有该系统的账号");
        }
        if (p == null || !"0".equals(str(p, "state"))) {
            return refused("该项目不在待审核状态");
        }
        String auditor = str(q, "contact").isEmpty() ? str(req.user, "name") : str(q, "contact");
        ((List<Object>) p.get("opinions")).add(opinion(roleName(str(a, "roleId")), auditor,
                str(q, "auditMsg"), str(q, "contactPhone")));
        p.put("state", num(q.get("auditStatus"), 0) == 1 ? "1" : "2");
        return code("0", "提交成功");
    }

    /**
     * Procurement audit {"id","auditStatus","auditMsg","step"} by the user at the item's step. Pass:
     * on to the chosen later step, or with step 0 the audit is finished. Not pass: back to the chosen
     * earlier step (step 0: the one before), and a new round of opinions begins.
     */
    private Object gpOpinion(OfficeServer.Request req) {
        Map<String, Object> a = account(req.user, "gr");
        Map<String, Object> q = json(req);
        Map<String, Object> p = s.find("gpProjects", "id", str(q, "id"));
        if (a == null || p == null || !gpWaitsFor(p, a)) {
            return refused("该项目不在您的审核环节");
        }
        int current = num(p.get("step"), 0);
        int step = num(q.get("step"), 0);
        boolean pass = num(q.get("auditStatus"), 0) == 1;
        int next = pass ? step : (step == 0 ? current - 1 : step);
        if (next != 0 && (gpStep(next) == null || (pass ? next <= current : next >= current))) {
            return refused("审核环节无效");
        }
        List<Object> rounds = (List<Object>) p.get("rounds");
        ((List<Object>) rounds.get(rounds.size() - 1)).add(opinion(roleName(str(a, "roleId")),
                str(req.user, "name"), str(q, "auditMsg"), str(req.user, "mobile")));
        if (!pass) {
            rounds.add(new ArrayList<Object>());
        }
        p.put("step", next);
        ((List<Object>) p.get("dealtBy")).add(str(req.user, "userId"));
        return code("0", "提交成功");
    }

    /** Attachments of an item of a document type ({"type","id"}): {"code":"0","data":[{fileId,fileName,documentName}]}. */
    private Object attachments(OfficeServer.Request req, String sys) {
        Map<String, Object> q = json(req);
        List<Object> files = new ArrayList<Object>();
        for (Map<String, Object> f : s.table("projectAttachments")) {
            if (sys.equals(str(f, "system")) && str(f, "projectId").equals(str(q, "id"))
                    && num(f.get("docType"), 0) == num(q.get("type"), -1)) {
                Map<String, Object> row = map("fileId", f.get("fileId"));
                row.put("fileName", f.get("fileName"));
                row.put("documentName", f.get("documentName"));
                files.add(row);
            }
        }
        return code("0", files);
    }

    /** The file of an attachment (id = fileId), from byte filestart on. */
    private Object download(OfficeServer.Request req) {
        Map<String, Object> f = s.find("projectAttachments", "fileId", req.param("id"));
        if (f == null) {
            return "";
        }
        req.fileName = str(f, "fileName");
        byte[] all = str(f, "content").getBytes(StandardCharsets.UTF_8);
        int start = Math.min(all.length, num(req.param("filestart"), 0));
        return new String(all, start, all.length - start, StandardCharsets.UTF_8);
    }

    /** The building system's user: {"code":"0","data":{"username","mobile","roleName","userId"}}. */
    private Object buildUserInfo(OfficeServer.Request req) {
        Map<String, Object> a = account(req.user, "ce");
        if (a == null) {
            return refused("没有该系统的账号");
        }
        Map<String, Object> u = map("username", req.user.get("name"));
        u.put("mobile", req.user.get("mobile"));
        u.put("roleName", roleName(str(a, "roleId")));
        u.put("userId", num(str(req.user, "userId").replaceAll("\\D", ""), 0));
        return code("0", u);
    }

    /**
     * Audit steps {"code":"00","data":[{step,roleName,userId,username}]}: all of them (direction 0),
     * those after the given step (1) or before it (-1).
     */
    private Object auditSteps(OfficeServer.Request req, int direction, int from) {
        List<Object> steps = new ArrayList<Object>();
        for (Map<String, Object> st : s.table("gpAuditSteps")) {
            int n = num(st.get("step"), 0);
            if (direction == 0 || (direction > 0 ? n > from : n < from)) {
                Map<String, Object> row = map("step", n);
                row.put("roleName", roleName(str(st, "roleId")));
                for (Map<String, Object> a : s.table("projectAccounts")) {
                    if (str(st, "roleId").equals(str(a, "roleId"))) {
                        row.put("userId", a.get("userId"));
                        row.put("username", s.userName(str(a, "userId")));
                    }
                }
                steps.add(row);
            }
        }
        return code("00", steps);
    }

    // ---------------------------------------------------------------- trade centre

    private Map<String, Object> tradeStep(String classify, String stepId) {
        for (Map<String, Object> st : s.table("tradeSteps")) {
            if (classify.equals(str(st, "classify")) && stepId.equals(str(st, "stepId"))) {
                return st;
            }
        }
        return null;
    }

    /** The open flow record (state 0) of a notice, or null when its flow has ended. */
    private static Map<String, Object> openFlow(Map<String, Object> n) {
        for (Map<String, Object> f : (List<Map<String, Object>>) n.get("flows")) {
            if (num(f.get("state"), 1) == 0) {
                return f;
            }
        }
        return null;
    }

    private static boolean tradeWaitsFor(Map<String, Object> n, Map<String, Object> user) {
        Map<String, Object> f = openFlow(n);
        return f != null && user != null && str(f, "handleUserId").equals(str(user, "userId"));
    }

    private static Map<String, Object> success(boolean ok, String msg, Object data) {
        Map<String, Object> r = map("success", ok);
        r.put("code", ok ? "0" : "1");
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    /** Notice types with the number of notices waiting for the user: [{"sum","type","typename"}]. */
    private Object tradeTypeSums(OfficeServer.Request req) {
        List<Object> sums = new ArrayList<Object>();
        for (Map<String, Object> t : s.table("tradeNoticeTypes")) {
            Map<String, Object> row = map("type", t.get("type"));
            row.put("typename", t.get("typename"));
            row.put("sum", String.valueOf(s.count("tradeNotices", n -> num(n.get("type"), 0) == num(t.get("type"), -1)
                    && tradeWaitsFor(n, req.user))));
            sums.add(row);
        }
        return success(true, "", sums);
    }

    /** One page ({"pageNo","pageSize","params":{"type","title"}}) of the notices waiting for the user. */
    private Object tradeNotices(OfficeServer.Request req) {
        Map<String, Object> q = json(req);
        Map<String, Object> params = path(req.json, "params");
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> n : s.table("tradeNotices")) {
            if (num(n.get("type"), 0) == num(params.get("type"), -1) && tradeWaitsFor(n, req.user)
                    && str(n, "title").contains(str(params, "title"))) {
                Map<String, Object> f = openFlow(n);
                Map<String, Object> row = map("id", n.get("id"));
                row.put("classify", n.get("classify"));
                row.put("title", n.get("title"));
                row.put("createTime", n.get("createTime"));
                row.put("stepId", f.get("stepId"));
                row.put("stepName", str(tradeStep(str(n, "classify"), str(f, "stepId")), "stepName"));
                row.put("taskId", f.get("id"));
                rows.add(row);
            }
        }
        int size = Math.max(1, num(q.get("pageSize"), 15));
        int page = Math.max(1, num(q.get("pageNo"), 1));
        Map<String, Object> r = success(true, "", new ArrayList<Object>(rows.subList(
                Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        r.put("total", rows.size());
        return r;
    }

    /** The flow definitions from a step to the given steps (NextFlows / BackFlows). */
    private List<Object> flowsTo(String classify, Map<String, Object> from, Object targets) {
        List<Object> out = new ArrayList<Object>();
        for (Object id : (List<Object>) targets) {
            Map<String, Object> to = tradeStep(classify, String.valueOf(id));
            Map<String, Object> f = map("id", str(from, "stepId") + "-" + id);
            f.put("stepId", from.get("stepId"));
            f.put("stepCode", from.get("stepCode"));
            f.put("stepName", from.get("stepName"));
            f.put("nextStepId", to.get("stepId"));
            f.put("nextStepCode", to.get("stepCode"));
            f.put("nextStepName", to.get("stepName"));
            f.put("type", "E".equals(str(to, "stepCode")) ? "E" : "U");
            out.add(f);
        }
        return out;
    }

    /** A notice with its content, all flow records, the next/back flows and the next step's users by organ. */
    private Object tradeDetail(OfficeServer.Request req, Map<String, Object> n) {
        String classify = str(n, "classify");
        Map<String, Object> open = openFlow(n);
        Map<String, Object> expand = map("data", map("content", n.get("content")));
        List<Object> all = new ArrayList<Object>();
        for (Map<String, Object> f : (List<Map<String, Object>>) n.get("flows")) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(f);
            row.put("classify", classify);
            row.put("stepName", str(tradeStep(classify, str(f, "stepId")), "stepName"));
            row.put("handleUserName", s.userName(str(f, "handleUserId")));
            all.add(row);
        }
        expand.put("allFlows", all);
        List<Object> next = new ArrayList<Object>();
        List<Object> back = new ArrayList<Object>();
        List<Object> users = new ArrayList<Object>();
        if (open != null) {
            Map<String, Object> step = tradeStep(classify, str(open, "stepId"));
            next = flowsTo(classify, step, step.get("next"));
            back = flowsTo(classify, step, step.get("back"));
            Map<String, Map<String, Object>> organs = new LinkedHashMap<String, Map<String, Object>>();
            for (Object id : (List<Object>) step.get("next")) {
                for (Object uid : (List<Object>) tradeStep(classify, String.valueOf(id)).get("candidates")) {
                    Map<String, Object> u = s.find("users", "userId", String.valueOf(uid));
                    Map<String, Object> organ = organs.computeIfAbsent(str(u, "organId"), k -> {
                        Map<String, Object> o = map("id", k);
                        o.put("name", s.organName(k));
                        o.put("children", new ArrayList<Object>());
                        return o;
                    });
                    Map<String, Object> child = map("id", u.get("userId"));
                    child.put("name", u.get("name"));
                    ((List<Object>) organ.get("children")).add(child);
                }
            }
            users.addAll(organs.values());
        }
        expand.put("nextFlows", next);
        expand.put("backFlows", back);
        expand.put("nextUsers", users);
        Map<String, Object> r = success(true, "", null);
        r.put("expand", expand);
        return r;
    }

    /**
     * Submit ({"id": open flow record, "opinions", "userId", "stepId": next step}) or back flow: the
     * open record is closed by its handler; a step that is not the end needs a next user among its
     * candidates; back goes to whoever last handled that step.
     */
    private Object tradeSubmit(OfficeServer.Request req, boolean back) {
        Map<String, Object> q = json(req);
        Map<String, Object> notice = null;
        for (Map<String, Object> n : s.table("tradeNotices")) {
            Map<String, Object> f = openFlow(n);
            if (f != null && str(f, "id").equals(str(q, "id"))) {
                notice = n;
            }
        }
        if (notice == null || !tradeWaitsFor(notice, req.user)) {
            return success(false, "该环节不在您的待办中", null);
        }
        String classify = str(notice, "classify");
        Map<String, Object> open = openFlow(notice);
        Map<String, Object> step = tradeStep(classify, str(open, "stepId"));
        String target = str(q, "stepId");
        if (!has(step.get(back ? "back" : "next"), target)) {
            return success(false, "环节无效", null);
        }
        Map<String, Object> to = tradeStep(classify, target);
        boolean end = "E".equals(str(to, "stepCode"));
        String handler = str(q, "userId");
        if (back) {
            handler = "";
            for (Map<String, Object> f : (List<Map<String, Object>>) notice.get("flows")) {
                if (target.equals(str(f, "stepId"))) {
                    handler = str(f, "handleUserId");
                }
            }
        } else if (!end && handler.isEmpty()) {
            return success(false, "请选择下一步办理人", null);
        } else if (!end && !has(to.get("candidates"), handler)) {
            return success(false, "该人员不能办理下一环节", null);
        }
        open.put("state", 1);
        open.put("handleDate", now());
        open.put("handleResult", !back);
        open.put("opinions", str(q, "opinions"));
        if (!end) {
            Map<String, Object> f = map("id", str(notice, "id") + "-" + UUID.randomUUID().toString().substring(0, 8));
            f.put("stepId", target);
            f.put("state", 0);
            f.put("handleUserId", handler);
            f.put("createTime", now());
            ((List<Object>) notice.get("flows")).add(f);
        }
        return success(true, back ? "退回成功" : "提交成功", new LinkedHashMap<String, Object>());
    }

    // ---------------------------------------------------------------- land office

    /** The land office answers with a JSON string whose text is the JSON reply. */
    private String wrap(Object reply) {
        return gson.toJson(gson.toJson(reply));
    }

    private static Map<String, Object> land(String code, String message) {
        Map<String, Object> m = map("code", code);
        m.put("message", message);
        return m;
    }

    /** Sign-in of a land-office account (name): a new token. */
    private Object landSignIn(OfficeServer.Request req) {
        if (s.find("tkAccounts", "name", req.param("name")) == null) {
            return wrap(land("1", "用户不存在"));
        }
        Map<String, Object> r = land("0", "登录成功");
        r.put("token", UUID.randomUUID().toString().replace("-", ""));
        return wrap(r);
    }

    /** Notices waiting for the land office's audit: [{"id","title","start_date","content"}]. */
    private Object landNotices(OfficeServer.Request req) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> n : s.table("tkNotices")) {
            if ("待审核".equals(str(n, "state"))) {
                Map<String, Object> row = map("id", n.get("id"));
                row.put("title", n.get("title"));
                row.put("start_date", n.get("start_date"));
                row.put("content", n.get("content"));
                rows.add(row);
            }
        }
        Map<String, Object> r = land("0", "");
        r.put("data", rows);
        return wrap(r);
    }

    private Map<String, Object> tkStep(int step) {
        for (Map<String, Object> st : s.table("tkSteps")) {
            if (num(st.get("step"), 0) == step) {
                return st;
            }
        }
        return null;
    }

    /** The users of the notice's next step, and whether that step is the last (publish): {"lastStep":"Y|N","userList"}. */
    private Object landApprovalUsers(OfficeServer.Request req) {
        Map<String, Object> n = s.find("tkNotices", "id", req.param("id"));
        Map<String, Object> next = n == null ? null : tkStep(num(n.get("step"), 0) + 1);
        if (next == null) {
            return wrap(land("1", "没有下一步"));
        }
        Map<String, Object> data = map("lastStep", tkStep(num(n.get("step"), 0) + 2) == null ? "Y" : "N");
        data.put("userList", next.get("users"));
        Map<String, Object> r = land("0", "");
        r.put("data", data);
        return wrap(r);
    }

    /** Approve (id, approverUserCode, proposedOpinions): on to a user of the next step; the last step publishes. */
    private Object landApprove(OfficeServer.Request req) {
        Map<String, Object> n = s.find("tkNotices", "id", req.param("id"));
        if (n == null || !"待审核".equals(str(n, "state"))) {
            return wrap(land("1", "该公告不在待审核状态"));
        }
        int step = num(n.get("step"), 0) + 1;
        Map<String, Object> next = tkStep(step);
        Map<String, Object> approver = null;
        for (Map<String, Object> u : next == null ? new ArrayList<Map<String, Object>>()
                : (List<Map<String, Object>>) next.get("users")) {
            if (str(u, "usercode").equals(req.param("approverUserCode"))) {
                approver = u;
            }
        }
        if (approver == null) {
            return wrap(land("1", "请选择审批人"));
        }
        Map<String, Object> o = map("step", n.get("step"));
        o.put("opinion", req.param("proposedOpinions"));
        o.put("time", now());
        ((List<Object>) n.get("opinions")).add(o);
        boolean publish = tkStep(step + 1) == null;
        n.put("step", step);
        n.put("approver", approver.get("usercode"));
        n.put("state", publish ? "已发布" : "已提交");
        return wrap(land("0", publish ? "发布成功" : "提交成功"));
    }

    /** Returns the notice to its submitter: it leaves the audit list. */
    private Object landReturn(OfficeServer.Request req) {
        Map<String, Object> n = s.find("tkNotices", "id", req.param("id"));
        if (n == null || !"待审核".equals(str(n, "state"))) {
            return wrap(land("1", "该公告不在待审核状态"));
        }
        n.put("state", "已退回");
        return wrap(land("0", "退回成功"));
    }
}
