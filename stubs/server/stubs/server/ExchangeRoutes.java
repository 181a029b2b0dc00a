/*
 * Stand-in for the office server's document exchange (/ex) and its organisation tree (/bsp): the
 * exchange documents of a unit ("edocs": drafts, sent, voided), their dispatch records
 * ("dispatchSigns", shared with OfficeServer's sign query), attachments ("exAttachments") and the
 * units that can receive documents ("organs" of type 2). Commands read {"params":{"map":{...}}}
 * and answer {"success":true|false}, as the app's PostParamsUtil / HttpClientUtil expect.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.OfficeServer.*;

/**
 * register loads the seed tables and binds each path to a static handler, and every handler reads
 * and changes the shared tables through OfficeServer's find and table. A document must already
 * exist before dispatch, copy or upload will accept it. Dispatch records start unsigned (0); sign
 * moves only unsigned records to the given state, and recover moves unsigned or refused (2) ones
 * to 3. Both stop at the first id that fails, and the ids before it stay changed. Attachments keep
 * their bytes as UTF-8 text, and download returns that text from the filestart offset.
 */
final class ExchangeRoutes {
    private static final String ACCEPT = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/";
    private static final String BASE = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/";
    private static final String QUERY = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/";

    private ExchangeRoutes() {
    }

    static void register(final OfficeServer s) {
        s.loadSeed("seed-exchange.json");
        s.route("/jsp/gcloud_spV2.jsp", req -> req.user == null ? "" : "ok");
        s.route("/jsp/exchange/edocexchange/unionsend/union_send_edoc_uuid.jsp", req -> newId(s, req));
        s.route(QUERY + "query", req -> detail(s, req));
        s.route(QUERY + "queryEdocBase", req -> list(s, req));
        s.route(BASE + "wordNumIsRepeat", req -> map("map", map("wordNumIsRepeat",
                !str(params(req), "wordNum").isEmpty()
                        && s.find("edocs", "wordNumber", str(params(req), "wordNum")) != null)));
        s.route(BASE + "save", req -> save(s, req));
        s.route(BASE + "updateEdocStateById", req -> update(s, str(params(req), "id"), "edocState", str(params(req), "edocState")));
        s.route(BASE + "cancel", req -> cancel(s, req));
        s.route(BASE + "delete", req -> delete(s, req));
        s.route(BASE + "copyCanceledEdoc", req -> copy(s, req));
        s.route(ACCEPT + "edocDispatch", req -> dispatch(s, req));
        s.route(ACCEPT + "updateSignInfo", req -> sign(s, req));
        s.route(ACCEPT + "recover", req -> recover(s, req));
        s.route(ACCEPT + "updatePrintNum", req -> printNum(s, req));
        s.route("/jsp/exchange/attachmentupload/attachment_mobile.jsp", req -> attachments(s, req));
        s.route("/UploadServlet", req -> upload(s, req));
        s.route("/command/ajax/com.inspur.gcloud.bsp.organization.cmd.StruCommand/getRootForHelp", req -> {
            Map<String, Object> root = unit("root", "全部单位", "0");
            return map("map", map("rootRecord", map("rows", listOf(root))));
        });
        s.route("/command/dispatcher/com.inspur.gcloud.bsp.organization.cmd.StruDispatcherCommand/getSelect",
                req -> children(s, req.param("struId")));
    }

    private static Map<String, Object> params(OfficeServer.Request req) {
        return path(req.json, "params", "map");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<Object> listOf(Object o) {
        List<Object> l = new ArrayList<Object>();
        l.add(o);
        return l;
    }

    private static Map<String, Object> ok(boolean success) {
        return map("success", success);
    }

    /** A new document id with the signed-in user's department and unit. */
    private static Object newId(OfficeServer s, OfficeServer.Request req) {
        if (req.user == null) {
            return "";
        }
        Map<String, Object> r = map("id", UUID.randomUUID().toString().replace("-", ""));
        r.put("loginUserOrganId", req.user.get("organId"));
        r.put("loginUserOrganName", s.organName(str(req.user, "organId")));
        r.put("loginUserCopOrganId", req.user.get("copOrganId"));
        r.put("loginUserCopOrganName", s.organName(str(req.user, "copOrganId")));
        r.put("source", "ex");
        return r;
    }

    /** Names of comma separated organ ids. */
    private static String names(OfficeServer s, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            if (!id.isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(s.organName(id));
            }
        }
        return sb.toString();
    }

    /** The document as the detail screens read it: its fields, names filled in from the ids. */
    private static Map<String, Object> detailOf(OfficeServer s, Map<String, Object> e) {
        Map<String, Object> d = new LinkedHashMap<String, Object>(e);
        for (String k : new String[]{"sendOrgan", "mainSendOrgan", "copySendOrgan", "printOrgan"}) {
            if (str(d, k + "Name").isEmpty()) {
                d.put(k + "Name", names(s, str(d, k)));
            }
        }
        return d;
    }

    private static Map<String, Object> rows(List<Map<String, Object>> rows, int total) {
        Map<String, Object> r = map("total", total);
        r.put("rows", rows);
        r.put("success", true);
        return r;
    }

    private static Object detail(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> e = s.find("edocs", "id", str(params(req), "ID"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (e != null) {
            rows.add(detailOf(s, e));
        }
        return rows(rows, rows.size());
    }

    /**
     * The unit's documents: by ID and word number (the number check), voided ones (edocType
     * EXCHANGE_EDOC_SEND), or those of one edocState that are not voided; subject filter, paged.
     */
    private static Object list(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> m = params(req);
        String unit = str(req.user, "copOrganId");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> e : s.table("edocs")) {
            boolean match;
            if (!str(m, "ID").isEmpty()) {
                match = str(m, "ID").equals(str(e, "id")) && str(m, "wordNumber").equals(str(e, "wordNumber"));
            } else {
                match = unit.equals(str(e, "sendOrgan")) && str(e, "subject").contains(str(m, "subject"))
                        && (!str(m, "edocType").isEmpty() ? "1".equals(str(e, "isCancel"))
                        : !"1".equals(str(e, "isCancel")) && str(m, "edocState").equals(str(e, "edocState")));
            }
            if (match) {
                Map<String, Object> row = map("ID", e.get("id"));
                row.put("SUBJECT", e.get("subject"));
                row.put("WORD_NUMBER", e.get("wordNumber"));
                row.put("INSTANT_LEVEL", num(e.get("instantLevel"), 0));
                row.put("DISPATCH_TIME", e.get("registeTime"));
                row.put("SEND_ORGAN", e.get("sendOrgan"));
                row.put("SEND_ORGAN_NAME", names(s, str(e, "sendOrgan")));
                found.add(row);
            }
        }
        int start = num(m.get("start"), 0);
        int limit = num(m.get("limit"), found.size());
        return rows(new ArrayList<Map<String, Object>>(found.subList(Math.min(start, found.size()),
                Math.min(start + limit, found.size()))), found.size());
    }

    /** Saves the registration form (params.map.record.data) as a new document or over its id. */
    private static Object save(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> data = path(params(req), "record", "data");
        if (req.user == null || str(data, "id").isEmpty() || str(data, "subject").isEmpty()
                || str(data, "mainSendOrganName").isEmpty()) {
            return ok(false);
        }
        Map<String, Object> e = s.find("edocs", "id", str(data, "id"));
        if (e == null) {
            e = new LinkedHashMap<String, Object>();
            e.put("registeTime", now());
            s.table("edocs").add(e);
        }
        e.putAll(data);
        e.put("isCancel", "0");
        return ok(true);
    }

    private static Object update(OfficeServer s, String id, String key, Object value) {
        Map<String, Object> e = s.find("edocs", "id", id);
        if (e == null) {
            return ok(false);
        }
        e.put(key, value);
        return ok(true);
    }

    private static Object cancel(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> e = s.find("edocs", "id", str(params(req), "ids"));
        if (e == null || req.user == null) {
            return ok(false);
        }
        e.put("isCancel", "1");
        e.put("cancelReason", str(params(req), "cancelReason"));
        e.put("cancelPerson", req.user.get("userId"));
        e.put("cancelTime", now());
        return ok(true);
    }

    private static Object delete(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> e = s.find("edocs", "id", str(params(req), "ids"));
        if (e == null) {
            return ok(false);
        }
        s.table("edocs").remove(e);
        s.table("exAttachments").removeIf(a -> str(e, "id").equals(str(a, "docID")));
        return ok(true);
    }

    /** A voided document copied back to the drafts under a new id. */
    private static Object copy(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> e = s.find("edocs", "id", str(params(req), "id"));
        if (e == null) {
            return ok(false);
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>(e);
        c.put("id", UUID.randomUUID().toString().replace("-", ""));
        c.put("edocState", "0");
        c.put("isCancel", "0");
        c.put("registeTime", now());
        c.remove("cancelReason");
        s.table("edocs").add(c);
        return ok(true);
    }

    /**
     * Sends a document to units: mainSendOrgan and copySendOrgan (distribution) or signOrgan
     * (reissue), comma separated; one unsigned dispatch record per unit.
     */
    private static Object dispatch(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> m = params(req);
        Map<String, Object> e = s.find("edocs", "id", str(m, "id"));
        String organs = str(m, "mainSendOrgan") + "," + str(m, "copySendOrgan") + "," + str(m, "signOrgan");
        if (e == null || req.user == null || organs.replace(",", "").isEmpty()) {
            return ok(false);
        }
        for (String organ : organs.split(",")) {
            if (organ.isEmpty()) {
                continue;
            }
            Map<String, Object> r = map("ID", UUID.randomUUID().toString().replace("-", ""));
            r.put("EDOC_BASE_ID", e.get("id"));
            r.put("SUBJECT", e.get("subject"));
            r.put("WORD_NUMBER", e.get("wordNumber"));
            r.put("SEND_ORGAN", e.get("sendOrgan"));
            r.put("SIGN_ORGAN", organ);
            r.put("SIGN_STATE", "0");
            r.put("DISPATCH_PERSON", req.user.get("userId"));
            r.put("DISPATCH_TIME", now());
            r.put("DISPATCH_TYPE", "1");
            r.put("INSTANT_LEVEL", num(e.get("instantLevel"), 0));
            r.put("PRINT_NUM", num(str(m, "printNum"), 0));
            s.table("dispatchSigns").add(r);
        }
        return ok(true);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Map<String, Object> m) {
        Object ids = m.get("ids");
        List<String> l = new ArrayList<String>();
        if (ids instanceof List) {
            for (Object o : (List<Object>) ids) {
                l.add(String.valueOf(o));
            }
        } else if (ids != null) {
            for (String id : String.valueOf(ids).split(",")) {
                l.add(id);
            }
        }
        return l;
    }

    /** Signs (1) or refuses (2, a reason is needed) unsigned dispatch records. */
    private static Object sign(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> m = params(req);
        String state = str(m, "signState");
        if (req.user == null || "2".equals(state) && str(m, "opinion").trim().isEmpty()) {
            return ok(false);
        }
        for (String id : ids(m)) {
            Map<String, Object> r = s.find("dispatchSigns", "ID", id);
            if (r == null || !"0".equals(str(r, "SIGN_STATE"))) {
                return ok(false);
            }
            r.put("SIGN_STATE", state);
            r.put("SIGN_OPINION", str(m, "opinion"));
            r.put("SIGN_PERSON", req.user.get("userId"));
            r.put("SIGN_TIME", now());
        }
        return ok(true);
    }

    /** Recalls dispatch records that are not signed (0) or were refused (2). */
    private static Object recover(OfficeServer s, OfficeServer.Request req) {
        for (String id : ids(params(req))) {
            Map<String, Object> r = s.find("dispatchSigns", "ID", id);
            if (r == null || !("0".equals(str(r, "SIGN_STATE")) || "2".equals(str(r, "SIGN_STATE")))) {
                return ok(false);
            }
            r.put("SIGN_STATE", "3");
        }
        return ok(true);
    }

    private static Object printNum(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> m = params(req);
        for (String id : ids(m)) {
            Map<String, Object> r = s.find("dispatchSigns", "ID", id);
            if (r == null) {
                return ok(false);
            }
            r.put("PRINT_NUM", num(str(m, "newPrintNum"), 0));
        }
        return ok(true);
    }

    private static Object attachments(OfficeServer s, OfficeServer.Request req) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : s.table("exAttachments")) {
            if (req.param("businessId").equals(str(a, "docID"))) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(a);
                copy.remove("text");
                l.add(copy);
            }
        }
        return l;
    }

    /** Upload (processid, part "file"), download (method=download, uuid, filestart) or delete. */
    private static Object upload(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> a = s.find("exAttachments", "fileID", req.param("uuid"));
        if ("download".equals(req.param("method"))) {
            req.fileName = a == null ? null : str(a, "fileName");
            byte[] b = a == null ? new byte[0] : str(a, "text").getBytes(StandardCharsets.UTF_8);
            int from = Math.min(num(req.param("filestart"), 0), b.length);
            return new String(b, from, b.length - from, StandardCharsets.UTF_8);
        }
        if ("delete".equals(req.param("method"))) {
            return ok(a != null && s.table("exAttachments").remove(a));
        }
        byte[] file = req.files.get("file");
        if (file == null || s.find("edocs", "id", req.param("processid")) == null) {
            return ok(false);
        }
        a = map("fileID", UUID.randomUUID().toString().replace("-", ""));
        a.put("docID", req.param("processid"));
        a.put("fileName", req.fileNames.get("file"));
        a.put("size", file.length);
        a.put("createTime", now());
        a.put("text", new String(file, StandardCharsets.UTF_8));
        s.table("exAttachments").add(a);
        Map<String, Object> reply = ok(true);
        reply.put("fileID", a.get("fileID"));
        return reply;
    }

    private static Map<String, Object> unit(String id, String name, String leaf) {
        Map<String, Object> n = map("organId", "root".equals(id) ? "" : id);
        n.put("struId", id);
        n.put("deptName", name);
        n.put("organName", name);
        n.put("isLeaf", leaf);
        return n;
    }

    /** The units (organs of type 2) under a unit, or the top units under "root". */
    private static Object children(OfficeServer s, String struId) {
        String parent = "root".equals(struId) ? "" : struId;
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Iterator<Map<String, Object>> it = s.table("organs").iterator(); it.hasNext(); ) {
            Map<String, Object> o = it.next();
            if (parent.equals(str(o, "parentId")) && num(o.get("organType"), 0) == 2) {
                Map<String, Object> n = unit(str(o, "organId"), str(o, "organName"), "1");
                n.put("parentId", struId);
                n.put("struOrder", o.get("struOrder"));
                l.add(n);
            }
        }
        return l;
    }
}
