/*
 * Stand-in for the exchange server (公文交换, the fixed address ServerIConst.getConnectUrlWithHd()):
 * its /exedoc/... calls answered from seed-hdexchange.json (units tree "hdUnits", exchange users
 * "hdUsers", documents "hdEdocs", their sign records "hdSigns" and attachments "hdAttachments"),
 * changed by the app's actions. The caller is the office session's user, known to the exchange
 * server as the hdUsers row whose oaUserId is that user's id; its unit is corporationId.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.server.OfficeServer.map;
import static stubs.server.OfficeServer.notSignedIn;
import static stubs.server.OfficeServer.num;
import static stubs.server.OfficeServer.str;

/**
 * Registers handlers on the shared OfficeServer that read and change in-memory tables loaded from
 * the seed file, so every route works on the same lists of maps and later calls see earlier
 * changes. Query routes join each sign record to its document through signRow and docRow, filter
 * the rows with matches and the optional state fields, then sort and slice them in page. Action
 * routes first look up every listed id, through eachSign, eachDoc or their own loop, and change
 * nothing unless all pass. Replies are maps with a success flag and either data or msg, built by
 * ok and fail. The caller's exchange user comes from hdUser, so most routes answer notSignedIn
 * without an office session.
 */
final class HdExchangeRoutes {
    private static final String Q = "/exedoc/mvc/msExedoc/";
    private static final String OPER = "/exedoc/mvc/msExedocOper/";
    /** Fields the server fills on a new document; an empty value sent for them keeps its own. */
    private static final List<String> SERVER_FILLED = Arrays.asList("registePerson", "registePersonName",
            "sendOrgan", "sendOrganName", "registeTime", "edocState", "isCancel");
    private final OfficeServer s;

    private HdExchangeRoutes(OfficeServer s) {
        this.s = s;
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-hdexchange.json");
        HdExchangeRoutes r = new HdExchangeRoutes(s);
        s.route("/exedoc/mvc/user/getLoginUser", r::loginUser);
        s.route(Q + "querySignList", r::querySignList);
        s.route(Q + "queryEdocBase", r::queryEdocBase);
        s.route(Q + "queryExedocDetail", r::detail);
        s.route(Q + "queryAttachments", r::attachments);
        s.route(Q + "getDispatchSign", r::dispatchSigns);
        s.route(Q + "getById", r::getById);
        s.route(Q + "getRootForHelp", req -> ok(rows(s.table("hdUnits"), u -> str(u, "parentId").isEmpty(), u -> u)));
        s.route(Q + "getSelect", r::children);
        s.route(OPER + "updateSignInfo", r::updateSignInfo);
        s.route(OPER + "saveExedoc", r::save);
        s.route(OPER + "updateEdocStateById", r::updateState);
        s.route(OPER + "edocDispatch", r::dispatch);
        s.route(OPER + "recover", r::recover);
        s.route(OPER + "updatePrintNum", r::updatePrintNum);
        s.route(OPER + "cancelExedoc", r::cancel);
        s.route(OPER + "delExdoc", r::delete);
        s.route(OPER + "copyToPending", r::copyToPending);
        s.route("/exedoc/mvc/attach/upload", r::upload);
        s.route("/exedoc/UploadServlet", r::uploadServlet);
    }

    // ---------------------------------------------------------------- queries

    /** The caller as the exchange server knows it: {userId, userName, corporationId, ...}. */
    private Object loginUser(OfficeServer.Request req) {
        Map<String, Object> u = hdUser(req);
        return u == null ? notSignedIn() : u;
    }

    /**
     * Sign records sent to a unit, body SignListParams {start, limit, sort, isCancel, subject,
     * signState, signCopOrgan (the caller's unit when empty), wordNumber, sendOrganName}:
     * {"success":true,"total":n,"data":[{"data":{ID, EDOC_BASE_ID, SUBJECT, ...}}]}.
     */
    private Object querySignList(OfficeServer.Request req) {
        Map<String, Object> m = OfficeServer.path(req.json);
        String organ = str(m, "signCopOrgan");
        if (organ.isEmpty()) {
            Map<String, Object> u = hdUser(req);
            if (u == null) {
                return notSignedIn();
            }
            organ = str(u, "corporationId");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sign : s.table("hdSigns")) {
            Map<String, Object> row = signRow(sign);
            if (organ.equals(sign.get("SIGN_ORGAN")) && row != null
                    && (!m.containsKey("signState") || str(m, "signState").equals(str(sign, "SIGN_STATE")))
                    && (!m.containsKey("isCancel") || str(m, "isCancel").equals(str(doc(sign), "isCancel")))
                    && matches(m, row)) {
                rows.add(row);
            }
        }
        return page(m, rows);
    }

    /**
     * The caller's unit's own documents, body PostListParams {start, limit, sort, isCancel,
     * edocState, edocAttr, subject, wordNumber, sendOrganName}: as querySignList, ID the document.
     */
    private Object queryEdocBase(OfficeServer.Request req) {
        Map<String, Object> m = OfficeServer.path(req.json);
        Map<String, Object> u = hdUser(req);
        if (u == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.table("hdEdocs")) {
            Map<String, Object> row = docRow(d);
            if (str(u, "corporationId").equals(d.get("sendOrgan"))
                    && (!m.containsKey("edocState") || str(m, "edocState").equals(str(d, "edocState")))
                    && (!m.containsKey("isCancel") || str(m, "isCancel").equals(str(d, "isCancel")))
                    && (!m.containsKey("edocAttr") || str(m, "edocAttr").equals(str(d, "edocAttr")))
                    && matches(m, row)) {
                rows.add(row);
            }
        }
        return page(m, rows);
    }

    /** One document, body {"id"}: {"success":true,"data":{"data":{subject, wordNumber, ...}}}. */
    private Object detail(OfficeServer.Request req) {
        Map<String, Object> d = s.find("hdEdocs", "id", str(OfficeServer.path(req.json), "id"));
        return d == null ? fail("公文不存在") : ok(map("data", d));
    }

    /** A document's files, body {"processId"}: data [{"data":{FILE_ID, FILE_NAME, ...}}]. */
    private Object attachments(OfficeServer.Request req) {
        String id = str(OfficeServer.path(req.json), "processId");
        return ok(rows(s.table("hdAttachments"), a -> id.equals(a.get("EDOC_ID")), a -> {
            Map<String, Object> f = new LinkedHashMap<String, Object>(a);
            f.remove("content");
            return f;
        }));
    }

    /** The sign records of one document, body {"edocBaseId"}: data [{"data":{ID, SIGN_STATE, ...}}]. */
    private Object dispatchSigns(OfficeServer.Request req) {
        String id = str(OfficeServer.path(req.json), "edocBaseId");
        return ok(rows(s.table("hdSigns"), g -> id.equals(g.get("EDOC_BASE_ID")), this::signRow));
    }

    /** ?id=: success with the document's subject when the document exists. */
    private Object getById(OfficeServer.Request req) {
        Map<String, Object> d = s.find("hdEdocs", "id", req.param("id"));
        return d == null ? fail("公文不存在") : ok(d.get("subject"));
    }

    /** The units under a node (?struId=): a plain list of unit records. */
    private Object children(OfficeServer.Request req) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> u : s.table("hdUnits")) {
            if (req.param("struId").equals(u.get("parentId"))) {
                out.add(u);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- actions

    /** Signs (signState 1) or refuses (2, opinion = reason) unsigned records of signCopOrgan: form ids. */
    private Object updateSignInfo(OfficeServer.Request req) {
        Map<String, Object> u = hdUser(req);
        if (u == null) {
            return notSignedIn();
        }
        String state = req.param("signState");
        if (!state.equals("1") && !state.equals("2")) {
            return fail("签收状态错误");
        }
        List<Map<String, Object>> signs = new ArrayList<Map<String, Object>>();
        for (String id : ids(req.param("ids"))) {
            Map<String, Object> g = s.find("hdSigns", "ID", id);
            if (g == null || !"0".equals(g.get("SIGN_STATE"))
                    || !req.param("signCopOrgan").isEmpty() && !req.param("signCopOrgan").equals(g.get("SIGN_ORGAN"))) {
                return fail("公文已处理或不属于本单位");
            }
            signs.add(g);
        }
        for (Map<String, Object> g : signs) {
            g.put("SIGN_STATE", state);
            g.put("SIGN_OPINION", req.param("opinion"));
            g.put("SIGN_PERSON", u.get("userId"));
            g.put("SIGN_TIME", now());
            g.put("READ_TIME", now());
        }
        return ok(null);
    }

    /**
     * Saves a document (body DocumentPostSave): state 1 adds a new one under its id (the caller
     * as registrant and its unit as sender unless given), state 3 changes an existing one; the
     * fields sent replace the stored ones.
     */
    private Object save(OfficeServer.Request req) {
        Map<String, Object> u = hdUser(req);
        if (u == null) {
            return notSignedIn();
        }
        Map<String, Object> in = new LinkedHashMap<String, Object>(OfficeServer.path(req.json));
        String state = str(in, "state").replaceAll("\\.0$", "");
        in.remove("state");
        Map<String, Object> d = s.find("hdEdocs", "id", str(in, "id"));
        if (str(in, "id").isEmpty() || str(in, "subject").isEmpty()) {
            return fail("缺少公文标识或标题");
        }
        if (state.equals("1")) {
            if (d != null) {
                return fail("公文已存在");
            }
            d = new LinkedHashMap<String, Object>();
            d.put("registePerson", u.get("userId"));
            d.put("registePersonName", u.get("userName"));
            d.put("sendOrgan", u.get("corporationId"));
            d.put("sendOrganName", u.get("corporationName"));
            d.put("registeTime", now());
            d.put("edocState", "0");
            d.put("isCancel", "0");
            s.table("hdEdocs").add(d);
        } else if (!state.equals("3") || d == null) {
            return fail("公文不存在");
        }
        for (Map.Entry<String, Object> e : in.entrySet()) {
            boolean keep = str(in, e.getKey()).isEmpty() && SERVER_FILLED.contains(e.getKey());
            if (e.getValue() != null && !keep) {
                d.put(e.getKey(), e.getValue());
            }
        }
        return ok(d.get("id"));
    }

    /** ?id=&state=: the document's edocState (6 = sent). */
    private Object updateState(OfficeServer.Request req) {
        Map<String, Object> d = s.find("hdEdocs", "id", req.param("id"));
        if (d == null) {
            return fail("公文不存在");
        }
        d.put("edocState", req.param("state"));
        return ok(null);
    }

    /**
     * Sends a document (?id=) to the units of mainSendOrgan, copySendOrgan and signOrgan (ids,
     * comma separated): one unsigned sign record each, with printNum, smsTips and deadline.
     */
    private Object dispatch(OfficeServer.Request req) {
        Map<String, Object> u = hdUser(req);
        Map<String, Object> d = s.find("hdEdocs", "id", req.param("id"));
        if (u == null) {
            return notSignedIn();
        }
        if (d == null || "1".equals(d.get("isCancel"))) {
            return fail("公文不存在或已作废");
        }
        Set<String> organs = new LinkedHashSet<String>();
        for (String key : new String[]{"mainSendOrgan", "copySendOrgan", "signOrgan"}) {
            for (String id : ids(req.param(key))) {
                if (s.find("hdUnits", "organId", id) != null) {
                    organs.add(id);
                }
            }
        }
        if (organs.isEmpty()) {
            return fail("没有分发单位");
        }
        String time = now();
        for (String organ : organs) {
            Map<String, Object> g = map("ID", UUID.randomUUID().toString());
            g.put("EDOC_BASE_ID", d.get("id"));
            g.put("SIGN_ORGAN", organ);
            g.put("SIGN_STATE", "0");
            g.put("PRINT_NUM", num(req.param("printNum"), 1));
            g.put("DISPATCH_PERSON", u.get("userId"));
            g.put("DISPATCH_TIME", time);
            g.put("SMS_TIPS", req.param("smsTips"));
            g.put("DEADLINE", req.param("deadline"));
            s.table("hdSigns").add(g);
        }
        d.put("dispatchTime", time);
        return ok(null);
    }

    /** ?ids=: takes back records not signed yet (state 0) or refused (2); they become 3. */
    private Object recover(OfficeServer.Request req) {
        return eachSign(req, g -> "0".equals(g.get("SIGN_STATE")) || "2".equals(g.get("SIGN_STATE")) ? null
                : "已签收或已追回的公文不能追回", g -> g.put("SIGN_STATE", "3"));
    }

    /** ?ids=&printNum=: the records' print count. */
    private Object updatePrintNum(OfficeServer.Request req) {
        int n = num(req.param("printNum"), -1);
        return eachSign(req, g -> n < 0 ? "打印份数错误" : null, g -> g.put("PRINT_NUM", n));
    }

    /** ?ids=&reason=: voids the documents. */
    private Object cancel(OfficeServer.Request req) {
        Map<String, Object> u = hdUser(req);
        return eachDoc(req, d -> {
            d.put("isCancel", "1");
            d.put("cancelReason", req.param("reason"));
            d.put("cancelPerson", u == null ? "" : u.get("userId"));
            d.put("cancelTime", now());
        });
    }

    /** ?ids=: deletes the documents with their attachments and sign records. */
    private Object delete(OfficeServer.Request req) {
        return eachDoc(req, d -> {
            s.table("hdEdocs").remove(d);
            s.table("hdAttachments").removeIf(a -> d.get("id").equals(a.get("EDOC_ID")));
            s.table("hdSigns").removeIf(g -> d.get("id").equals(g.get("EDOC_BASE_ID")));
        });
    }

    /** ?ids=: copies voided documents (with their attachments) into new drafts. */
    private Object copyToPending(OfficeServer.Request req) {
        return eachDoc(req, d -> {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(d);
            String id = UUID.randomUUID().toString().replace("-", "");
            copy.put("id", id);
            copy.put("edocState", "0");
            copy.put("isCancel", "0");
            copy.put("registeTime", now());
            for (String k : new String[]{"cancelReason", "cancelPerson", "cancelTime", "dispatchTime"}) {
                copy.remove(k);
            }
            s.table("hdEdocs").add(copy);
            for (Map<String, Object> a : new ArrayList<Map<String, Object>>(s.table("hdAttachments"))) {
                if (d.get("id").equals(a.get("EDOC_ID"))) {
                    Map<String, Object> f = new LinkedHashMap<String, Object>(a);
                    f.put("FILE_ID", UUID.randomUUID().toString());
                    f.put("EDOC_ID", id);
                    s.table("hdAttachments").add(f);
                }
            }
        });
    }

    /** Multipart file + edocId + userId: stores the file with the document; data = its FILE_ID. */
    private Object upload(OfficeServer.Request req) {
        byte[] file = req.files.get("file");
        Map<String, Object> u = s.find("hdUsers", "userId", req.param("userId"));
        if (u == null) {
            u = hdUser(req);
        }
        if (file == null || u == null || s.find("hdEdocs", "id", req.param("edocId")) == null) {
            return fail("上传失败");
        }
        Map<String, Object> a = map("FILE_ID", UUID.randomUUID().toString());
        a.put("EDOC_ID", req.param("edocId"));
        a.put("FILE_NAME", req.fileNames.get("file"));
        a.put("FILE_SIZE", file.length);
        a.put("CREATE_TIME", now());
        a.put("CREATOR_ID", u.get("userId"));
        a.put("CREATOR_NAME", u.get("userName"));
        a.put("content", new String(file, StandardCharsets.UTF_8));
        s.table("hdAttachments").add(a);
        return ok(a.get("FILE_ID"));
    }

    /** ?method=download&uuid=&filestart=: the file's text from that byte; ?method=delete&uuid=. */
    private Object uploadServlet(OfficeServer.Request req) {
        Map<String, Object> a = s.find("hdAttachments", "FILE_ID", req.param("uuid"));
        if (a == null) {
            throw new IllegalArgumentException("no file " + req.param("uuid"));
        }
        if (req.param("method").equals("delete")) {
            s.table("hdAttachments").remove(a);
            return ok(null);
        }
        req.fileName = str(a, "FILE_NAME");
        byte[] bytes = str(a, "content").getBytes(StandardCharsets.UTF_8);
        int from = Math.min(num(req.param("filestart"), 0), bytes.length);
        return new String(Arrays.copyOfRange(bytes, from, bytes.length), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> hdUser(OfficeServer.Request req) {
        return req.user == null ? null : s.find("hdUsers", "oaUserId", str(req.user, "userId"));
    }

    private Map<String, Object> doc(Map<String, Object> sign) {
        return s.find("hdEdocs", "id", str(sign, "EDOC_BASE_ID"));
    }

    private String unitName(Object organId) {
        Map<String, Object> u = s.find("hdUnits", "organId", String.valueOf(organId));
        return u == null ? "" : str(u, "deptName");
    }

    private String personName(Object userId) {
        Map<String, Object> u = s.find("hdUsers", "userId", String.valueOf(userId));
        return u == null ? "" : str(u, "userName");
    }

    /** A sign record with its document's fields and the names of its units and people. */
    private Map<String, Object> signRow(Map<String, Object> g) {
        Map<String, Object> d = doc(g);
        if (d == null) {
            return null;
        }
        Map<String, Object> row = docRow(d);
        row.putAll(g);
        row.put("SIGN_ORGAN_NAME", unitName(g.get("SIGN_ORGAN")));
        row.put("DISPATCH_PERSON_NAME", personName(g.get("DISPATCH_PERSON")));
        row.put("SIGN_PERSON_NAME", personName(g.get("SIGN_PERSON")));
        return row;
    }

    /** A document in the upper-case form of the lists. */
    private static Map<String, Object> docRow(Map<String, Object> d) {
        Map<String, Object> row = map("ID", d.get("id"));
        row.put("EDOC_BASE_ID", d.get("id"));
        row.put("SUBJECT", d.get("subject"));
        row.put("WORD_NUMBER", d.get("wordNumber"));
        row.put("INSTANT_LEVEL", d.get("instantLevel"));
        row.put("SEND_ORGAN", d.get("sendOrgan"));
        row.put("SEND_ORGAN_NAME", d.get("sendOrganName"));
        row.put("DISPATCH_TIME", d.containsKey("dispatchTime") ? d.get("dispatchTime") : d.get("registeTime"));
        row.put("SMS_TIPS", d.get("smsTips"));
        row.put("DEADLINE", d.get("deadline"));
        row.put("MOBILE_LINK", d.get("mobileLink"));
        return row;
    }

    /** The search fields subject, wordNumber and sendOrganName, each a part of the row's value. */
    private static boolean matches(Map<String, Object> m, Map<String, Object> row) {
        return str(row, "SUBJECT").contains(str(m, "subject"))
                && str(row, "WORD_NUMBER").contains(str(m, "wordNumber"))
                && str(row, "SEND_ORGAN_NAME").contains(str(m, "sendOrganName"));
    }

    /** Newest first by the sort column, then start/limit: {"success","total","data":[{"data":row}]}. */
    private static Object page(Map<String, Object> m, List<Map<String, Object>> rows) {
        String sort = str(m, "sort").isEmpty() ? "DISPATCH_TIME" : str(m, "sort");
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r, sort)).reversed());
        int start = num(m.get("start"), 0);
        int limit = num(m.get("limit"), rows.size());
        List<Object> data = new ArrayList<Object>();
        for (int i = start; i < rows.size() && i < start + limit; i++) {
            rows.get(i).put("ROWNUM_", i + 1);
            data.add(map("data", rows.get(i)));
        }
        Map<String, Object> reply = ok(data);
        reply.put("total", rows.size());
        return reply;
    }

    private static List<Object> rows(List<Map<String, Object>> table,
                                     java.util.function.Predicate<Map<String, Object>> test,
                                     java.util.function.Function<Map<String, Object>, Object> shape) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> r : table) {
            if (test.test(r)) {
                out.add(map("data", shape.apply(r)));
            }
        }
        return out;
    }

    /** Changes every record of ?ids= when all exist and none is refused (refusal gives its reason). */
    private Object eachSign(OfficeServer.Request req, java.util.function.Function<Map<String, Object>, String> refusal,
                            java.util.function.Consumer<Map<String, Object>> change) {
        List<Map<String, Object>> signs = new ArrayList<Map<String, Object>>();
        for (String id : ids(req.param("ids"))) {
            Map<String, Object> g = s.find("hdSigns", "ID", id);
            if (g == null) {
                return fail("分发记录不存在");
            }
            if (refusal.apply(g) != null) {
                return fail(refusal.apply(g));
            }
            signs.add(g);
        }
        signs.forEach(change);
        return signs.isEmpty() ? fail("分发记录不存在") : ok(null);
    }

    /** Applies the change to every document of ?ids= when all exist. */
    private Object eachDoc(OfficeServer.Request req, java.util.function.Consumer<Map<String, Object>> change) {
        List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
        for (String id : ids(req.param("ids"))) {
            Map<String, Object> d = s.find("hdEdocs", "id", id);
            if (d == null) {
                return fail("公文不存在");
            }
            docs.add(d);
        }
        docs.forEach(change);
        return docs.isEmpty() ? fail("公文不存在") : ok(null);
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<String>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("null")) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = map("success", true);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = map("success", false);
        m.put("msg", msg);
        return m;
    }
}
