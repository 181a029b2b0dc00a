/*
 * Stand-in for the office server's official-document pages (/jsp/dcwork/mobile/edoc, yiBan, endTask,
 * daiyue, mobileColl, edocQuery, issign) and the upload pages (/signpic/returnUrl2,3,5): the to-do,
 * done, finished and share-read lists, the document's form, body, revision records, attachments,
 * related documents and buttons, the flow steps and actors, and the actions on a document. Data:
 * the "documents" table (todo / done users) with seed-documents.json (docDetails: kind, current
 * flow step, buttons, related documents; flowSteps; docFiles; docTrace; docOpinions; shareReads;
 * collectFolders; attentions; opinionTemplates; edocButtons; edocQueryPower). A document's
 * assignment id is its id; the user is the session's. Lists come from the data and the actions
 * change it (an approved document leaves the user's to-do list and shows in done).
 */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.OfficeServer.has;
import static stubs.server.OfficeServer.map;
import static stubs.server.OfficeServer.notSignedIn;
import static stubs.server.OfficeServer.num;
import static stubs.server.OfficeServer.status;
import static stubs.server.OfficeServer.str;

@SuppressWarnings("unchecked")
class DocumentRoutes {

    private static final String M = "/jsp/dcwork/mobile/";
    private static final String EDOC = M + "edoc/";
    private static final String DAIYUE = M + "daiyue/";
    private static final String COLL = M + "mobileColl/";
    private static final String QUERY = M + "edocQuery/";
    private static final String DOWNLOAD = M + "public/downloadFile.jsp";
    private static final String INFO_REPORT = "XXZB";

    private final OfficeServer s;

    private DocumentRoutes(OfficeServer s) {
        this.s = s;
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-documents.json");
        new DocumentRoutes(s).addRoutes();
    }

    private void addRoutes() {
        // lists
        s.route(EDOC + "queryEdocDaibanList2.jsp", req -> list(req, "todo", false));
        s.route(M + "yiBan/queryYIBanList2.jsp", req -> list(req, "done", false));
        s.route(M + "endTask/queryEndTaskList2.jsp", req -> list(req, "finished", false));
        s.route(EDOC + "queryEdocDaibanXinXinZhuanBaoList.jsp", req -> list(req, "todo", true));
        s.route(M + "yiBan/queryYIBanXinXinZhuanBaoList.jsp", req -> list(req, "done", true));
        s.route(M + "endTask/queryEndTaskXinXinZhuanBaoList.jsp", req -> list(req, "finished", true));
        s.route(DAIYUE + "queryEdocDaiyueList.jsp", req -> shareReadList(req, false));
        s.route(DAIYUE + "queryEdocYiyueList.jsp", req -> shareReadList(req, true));
        // the document
        s.route(EDOC + "queryEdocDetailBD2.jsp", this::form);
        s.route(DAIYUE + "queryEdocDaiyueBD.jsp", this::form);
        s.route(EDOC + "queryEdocDetailZW.jsp", this::body);
        s.route(DAIYUE + "queryEdocDaiyueZW2.jsp", this::body);
        s.route(EDOC + "queryEdocDetailFJ.jsp", req -> files(req, "attach"));
        s.route(DAIYUE + "queryEdocDaiyueFJ2.jsp", req -> files(req, "attach"));
        s.route(EDOC + "queryEdocSignList.jsp", req -> files(req, "history"));
        s.route(DAIYUE + "querydaiyueSignList.jsp", req -> files(req, "history"));
        s.route(EDOC + "GetRelatedfiles.jsp", this::related);
        s.route(EDOC + "queryEdocButton.jsp", this::buttons);
        s.route(EDOC + "queryEdocDetailBLJL.jsp", this::trace);
        s.route(DOWNLOAD, this::download);
        // handling (办理) and its uploads
        s.route(EDOC + "queryEdocNextActs.jsp", this::nextSteps);
        s.route(EDOC + "queryEdocNextActors.jsp", this::nextActors);
        s.route(EDOC + "queryFormopinion.jsp", this::opinionTemplates);
        s.route(M + "issign/iscountersign.jsp", this::countersign);
        s.route(EDOC + "submitDaibanTask.jsp", this::submit);
        s.route("/signpic/returnUrl2.jsp", req -> upload(req, "body"));
        s.route("/signpic/returnUrl3.jsp", req -> upload(req, "history"));
        s.route("/signpic/returnUrl5.jsp", req -> upload(req, "attach"));
        // the other actions
        s.route(EDOC + "hasOpinion.jsp", this::hasOpinion);
        s.route(EDOC + "submitLDsend.jsp", this::send);
        s.route(EDOC + "daibanEdocReject.jsp", this::stepBack);
        s.route(EDOC + "submitEdocBack.jsp", this::backToDrafter);
        s.route(EDOC + "submitEdocRevoke.jsp", this::revoke);
        s.route(M + "yiBan/submitYiBanrevoke.jsp", this::recall);
        s.route(DAIYUE + "submitDaiyueHF.jsp", this::readReply);
        s.route(EDOC + "queryJiaQianActors.jsp", this::transferActors);
        s.route(EDOC + "daibanEdocJiaQian.jsp", this::transfer);
        s.route(EDOC + "shareread.jsp", this::shareRead);
        s.route(EDOC + "dcworkOpenAudit.jsp", this::myOpinions);
        s.route(EDOC + "submitDaibanOpenAudit.jsp", this::deleteOpinion);
        s.route(EDOC + "submitNewOpenAudit.jsp", this::updateOpinion);
        // collections, attention, query
        s.route(COLL + "queryFolder.jsp", this::folders);
        s.route(COLL + "addEdocColl.jsp", this::collect);
        s.route(COLL + "delEdocColl.jsp", this::uncollect);
        s.route(COLL + "edocCollquery.jsp", this::collections);
        s.route(QUERY + "queryLeaderList.jsp", this::attentions);
        s.route(QUERY + "unfollowLeaderList.jsp", this::unfollow);
        s.route(QUERY + "mobileAcceptEdocNew.jsp", req -> query(req, "DCWORK_EDOC_ACCEPT"));
        s.route(QUERY + "mobileSendEdocNew.jsp", req -> query(req, "DCWORK_EDOC_SEND"));
        s.route(QUERY + "mobileAffairEdocNew.jsp", req -> query(req, "DCWORK_TRANS"));
        s.route(QUERY + "jurisdiction.jsp", req -> req.user == null ? notSignedIn()
                : status(true, s.find("edocQueryPower", "userId", uid(req)) != null));
    }

    // ---------------------------------------------------------------- lists

    /** 待办 (todo), 已办 (done, still in the flow) or 办结 (finished) of the user (the 信息专报 pages: of that kind only). */
    private Object list(OfficeServer.Request req, String which, boolean infoReport) {
        if (req.user == null) {
            return notSignedIn();
        }
        String uid = uid(req);
        String kind = req.param("processType");
        String title = text(req, "edocTitle");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.table("documents")) {
            Map<String, Object> detail = detail(str(d, "id"));
            if (!which.equals(view(d, uid)) || infoReport && !INFO_REPORT.equals(detail.get("kind"))
                    || !kind.isEmpty() && !kind.equals(detail.get("kind")) || !str(d, "subject").contains(title)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Subject", d.get("subject"));
            row.put("instantTip", str(detail, "instantTip"));
            row.put("processType", kindName(str(detail, "kind")));
            row.put("createTime", compact(str(d, "createTime")));
            row.put("assignmentId", d.get("id"));
            rows.add(row);
        }
        Map<String, Object> reply = page(req, rows);
        reply.put("daibanedoc_count", s.count("documents", d -> has(d.get("todo"), uid)
                && (!infoReport || INFO_REPORT.equals(detail(str(d, "id")).get("kind")))));
        reply.put("daiyueedoc_count", s.count("shareReads", r -> uid.equals(r.get("userId")) && !isTrue(r, "read")));
        return reply;
    }

    /** 待阅 (unread) or 已阅 (read and not hidden) share-read records of the user. */
    private Object shareReadList(OfficeServer.Request req, boolean read) {
        if (req.user == null) {
            return notSignedIn();
        }
        String uid = uid(req);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : s.table("shareReads")) {
            Map<String, Object> d = doc(str(r, "docId"));
            if (!uid.equals(r.get("userId")) || isTrue(r, "read") != read || isTrue(r, "hidden") || d == null
                    || !str(d, "subject").contains(text(req, "edocTitle"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("SUBJECT", d.get("subject"));
            row.put("SHAREREAD_USER_NAME", s.userName(str(r, "sharerId")));
            row.put("processType", kindName(str(detail(str(d, "id")), "kind")));
            row.put("SHAREREAD_TIME", compact(str(r, "time")));
            row.put("PROCESS_ID", d.get("id"));
            row.put("ID", r.get("id"));
            row.put("FORM_DEF_ID", str(detail(str(d, "id")), "kind"));
            row.put("FORM_DATA_ID", d.get("id"));
            rows.add(row);
        }
        Map<String, Object> reply = page(req, rows);
        reply.put("daibanedoc_count", s.count("documents", d -> has(d.get("todo"), uid)));
        reply.put("daiyueedoc_count", s.count("shareReads", r -> uid.equals(r.get("userId")) && !isTrue(r, "read")));
        return reply;
    }

    // ---------------------------------------------------------------- the document

    /**
     * The form: a title row, 标题 / 拟稿单位 / 拟稿日期 rows and the 领导批示 row (field "ldps") with the
     * opinions given and those signed with the pen editors (PenRoutes); that row can be signed
     * (ifshowsign 1) by a user who has the document to do. isRequired names
     * the rows that must not be empty (docDetails "required"); ishide when a share-read record is unread.
     */
    private Object form(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        if (d == null) {
            return status(false, "公文不存在");
        }
        String id = str(d, "id");
        Map<String, Object> detail = detail(id);
        StringBuilder opinions = new StringBuilder();
        String mine = "";
        for (Map<String, Object> o : s.table("docOpinions")) {
            if (id.equals(o.get("docId"))) {
                opinions.append(opinions.length() > 0 ? "\n" : "").append(str(o, "text")).append("  ")
                        .append(s.userName(str(o, "userId"))).append(" ").append(str(o, "time"));
                if (str(o, "userId").equals(uid(req))) {
                    mine = str(o, "text");
                }
            }
        }
        List<Object> rows = new ArrayList<Object>();
        rows.add(formRow(0, kindName(str(detail, "kind")) + "处理单", "100", null));
        rows.add(formRow(1, "标题|" + str(d, "subject"), "25,75", null));
        rows.add(formRow(2, "拟稿单位|" + s.organName(str(s.find("users", "userId", str(d, "creatorId")), "organId")), "25,75", null));
        rows.add(formRow(3, "拟稿日期|" + str(d, "createTime"), "25,75", null));
        String signed = PenRoutes.opinionLines(s, id, "ldps");
        opinions.append(opinions.length() > 0 && !signed.isEmpty() ? "\n" : "").append(signed);
        Map<String, Object> sign = formRow(4, "领导批示|" + opinions, "25,75", "ldps");
        sign.put("ifshowsign", has(d.get("todo"), uid(req)) ? 1 : 0);
        sign.put("opinion", mine);
        rows.add(sign);
        Map<String, Object> reply = status(true, rows);
        Map<String, Object> record = s.find("shareReads", "id", req.param("id"));
        reply.put("ishide", record != null && !isTrue(record, "read"));
        reply.put("isRequired", str(detail, "required"));
        return reply;
    }

    private static Map<String, Object> formRow(int order, String names, String widths, String imgShowId) {
        Map<String, Object> row = map("SHOW_ORDER", order);
        row.put("COLSPAN_VALUE", widths.contains(",") ? "1,1" : "1");
        row.put("SHOWNAME", names);
        row.put("WIDTHVALUE", widths);
        row.put("ifshowsign", 0);
        row.put("FONTSIZE", "15");
        row.put("IMGSHOWID", imgShowId == null ? "" : imgShowId);
        return row;
    }

    /** The body: {"status":true,"result":download url,"fileName","fileSize","isMoidfy"}. */
    private Object body(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        Map<String, Object> f = d == null ? null : file(str(d, "id"), "body");
        if (f == null) {
            return status(true, "");
        }
        Map<String, Object> reply = status(true, url(f));
        reply.put("fileName", f.get("fileName"));
        reply.put("fileSize", bytes(f).length);
        reply.put("isMoidfy", "0");
        return reply;
    }

    /** Attachments or revision records: [{fileName,fileId,fileType,fileUrl,fileSize}]. */
    private Object files(OfficeServer.Request req, String kind) {
        Map<String, Object> d = docOf(req);
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> f : s.table("docFiles")) {
            if (d != null && str(d, "id").equals(f.get("docId")) && kind.equals(f.get("kind"))) {
                Map<String, Object> row = map("fileName", f.get("fileName"));
                row.put("fileId", f.get("fileId"));
                String name = str(f, "fileName");
                row.put("fileType", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                row.put("fileUrl", url(f));
                row.put("fileSize", bytes(f).length);
                rows.add(row);
            }
        }
        return status(true, rows);
    }

    /** The file's text from byte "filestart" on (the download resumes a partial file). */
    private Object download(OfficeServer.Request req) {
        Map<String, Object> f = s.find("docFiles", "fileId", req.param("fileId"));
        if (f == null) {
            return "";
        }
        req.fileName = str(f, "fileName");
        byte[] all = bytes(f);
        int start = Math.min(num(req.param("filestart"), 0), all.length);
        return new String(Arrays.copyOfRange(all, start, all.length), StandardCharsets.UTF_8);
    }

    /** Related documents with where each stands for the user: edocType 1 待办, 2 已办, 3 办结. */
    private Object related(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        List<Object> rows = new ArrayList<Object>();
        Object ids = d == null ? null : detail(str(d, "id")).get("related");
        for (Object id : ids instanceof List ? (List<Object>) ids : new ArrayList<Object>()) {
            Map<String, Object> r = doc(String.valueOf(id));
            String view = r == null ? "" : view(r, uid(req));
            if (r != null && !view.isEmpty()) {
                Map<String, Object> row = map("SUBJECT", r.get("subject"));
                row.put("assignmentId", r.get("id"));
                row.put("edocType", view.equals("todo") ? "1" : view.equals("done") ? "2" : "3");
                row.put("ACT_NAME", step(r).isEmpty() ? "" : str(step(r), "name"));
                row.put("ACT_CURRENT_USERS", names(r.get("todo")));
                row.put("PROC_TYPE_ID", kindName(str(detail(str(r, "id")), "kind")));
                rows.add(row);
            }
        }
        return status(true, rows);
    }

    /** The document's buttons: [{actionId, actionName}] of docDetails "actions". */
    private Object buttons(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        List<Object> rows = new ArrayList<Object>();
        Object ids = d == null ? null : detail(str(d, "id")).get("actions");
        for (Map<String, Object> b : s.table("edocButtons")) {
            if (has(ids, b.get("actionId"))) {
                rows.add(b);
            }
        }
        return status(true, rows);
    }

    /** 办理记录: the recorded steps, then a row without time for each user who has it to do. */
    private Object trace(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        if (d == null) {
            return status(false, "公文不存在");
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> t : s.table("docTrace")) {
            if (str(d, "id").equals(t.get("docId"))) {
                rows.add(traceRow(str(s.find("flowSteps", "id", str(t, "stepId")), "name"), str(t, "userId"),
                        str(t, "time"), str(t, "opinion"), str(t, "operate")));
            }
        }
        for (Object u : (List<Object>) d.get("todo")) {
            rows.add(traceRow(str(step(d), "name"), String.valueOf(u), "", "", ""));
        }
        return status(true, rows);
    }

    private Map<String, Object> traceRow(String step, String userId, String time, String opinion, String operate) {
        Map<String, Object> row = map("ACT_DEF_NAME", step);
        row.put("OPINIONPERSON", s.userName(userId));
        row.put("OPINIONTIME", time);
        row.put("OPINION", opinion);
        row.put("OPERATES", operate);
        return row;
    }

    // ---------------------------------------------------------------- handling (办理)

    /** The steps after the document's current one (empty when it is the last). */
    private Object nextSteps(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        if (d == null) {
            return status(false, "公文不存在");
        }
        List<Object> rows = new ArrayList<Object>();
        for (Object next : list(step(d).get("next"))) {
            Map<String, Object> st = s.find("flowSteps", "id", String.valueOf(next));
            Map<String, Object> row = map("actDefName", st.get("name"));
            row.put("actDefId", st.get("id"));
            row.put("actDefUniqueId", st.get("id"));
            row.put("actType", "1");
            row.put("isCounterSignature", "0");
            rows.add(row);
        }
        return status(true, rows);
    }

    /** The users of a step: organId is the user's id, porganName the user's department. */
    private Object nextActors(OfficeServer.Request req) {
        Map<String, Object> st = s.find("flowSteps", "id", req.param("actDefUniqueId"));
        if (st == null) {
            return status(false, "环节不存在");
        }
        return status(true, actors(list(st.get("actorIds")), null));
    }

    private List<Object> actors(List<Object> userIds, String except) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> u : s.table("users")) {
            if ((userIds == null || userIds.contains(u.get("userId"))) && !str(u, "userId").equals(except)) {
                Map<String, Object> row = map("organId", u.get("userId"));
                row.put("organCode", u.get("loginName"));
                row.put("organName", u.get("name"));
                row.put("porganName", s.organName(str(u, "organId")));
                rows.add(row);
            }
        }
        return rows;
    }

    private Object opinionTemplates(OfficeServer.Request req) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> t : s.table("opinionTemplates")) {
            rows.add(map("OPTION_TEMPLATE", t.get("text")));
        }
        return status(true, rows);
    }

    /** assignmentType "1" when the current step is a countersign (会签): everyone just submits. */
    private Object countersign(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        return d == null ? status(false, "公文不存在")
                : status(true, map("assignmentType", isTrue(step(d), "countersign") ? "1" : "0"));
    }

    /**
     * submitDaibanTask: the user's opinion is kept and the document goes to the chosen step's users
     * (nextActorId); without a step it must be the last one (or a countersign), and it goes on when
     * nobody has it left to do.
     */
    private Object submit(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        if (d == null || !has(d.get("todo"), uid)) {
            return status(false, "该公文已不在您的待办中");
        }
        Map<String, Object> st = step(d);
        String next = req.param("actDefUniqueId");
        List<Object> actorIds = ids(req.param("nextActorId"));
        if (!isTrue(st, "countersign") && next.isEmpty() && !list(st.get("next")).isEmpty()) {
            return status(false, "请选择处理环节");
        }
        if (!next.isEmpty() && actorIds.isEmpty()) {
            return status(false, "请选择处理人");
        }
        String opinion = text(req, "opinion");
        addOpinion(d, uid, opinion);
        record(d, uid, opinion, "办理");
        if (!next.isEmpty()) {
            handOn(d, uid, next, actorIds);
        } else {
            finishMine(d, uid);
        }
        return status(true, "办理成功");
    }

    /** The user is done with it; the last countersigner hands it to the step after. */
    private void finishMine(Map<String, Object> d, String uid) {
        list(d.get("todo")).remove(uid);
        addOnce(d, "done", uid);
        List<Object> next = list(step(d).get("next"));
        if (list(d.get("todo")).isEmpty() && !next.isEmpty()) {
            String nextId = String.valueOf(next.get(0));
            handOn(d, uid, nextId, list(s.find("flowSteps", "id", nextId).get("actorIds")));
        }
    }

    private void handOn(Map<String, Object> d, String uid, String stepId, List<Object> actorIds) {
        list(d.get("todo")).remove(uid);
        addOnce(d, "done", uid);
        for (Object a : actorIds) {
            addOnce(d, "todo", a);
        }
        detail(str(d, "id")).put("stepId", stepId);
        detail(str(d, "id")).put("lastSender", uid);
        detail(str(d, "id")).put("lastSentTo", new ArrayList<Object>(actorIds));
    }

    /** An uploaded file replaces the content of the document's body, revision record or attachment. */
    private Object upload(OfficeServer.Request req, String kind) {
        byte[] data = req.files.get("file");
        String name = req.fileNames.containsKey("file") ? req.fileNames.get("file") : "";
        Map<String, Object> target = null;
        for (Map<String, Object> f : s.table("docFiles")) {
            boolean match = kind.equals("body") ? str(f, "docId").equals(req.param("assignmentId"))
                    : name.contains(str(f, "fileId"));
            if (kind.equals(f.get("kind")) && match) {
                target = f;
            }
        }
        if (data == null || target == null) {
            return "{\"status\":false,\"result\":\"文件不存在\"}";
        }
        target.put("content", new String(data, StandardCharsets.UTF_8));
        if (req.params.containsKey("username")) {
            target.put("editedBy", req.param("username"));
        }
        return "{\"status\":true,\"result\":\"上传成功\"}";
    }

    // ---------------------------------------------------------------- the other actions

    /** 已批示 when the user gave an opinion on the document or signed it with the pen editors. */
    private Object hasOpinion(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        boolean has = d != null && (s.count("docOpinions", o -> d.get("id").equals(o.get("docId")) && uid.equals(o.get("userId")))
                + s.count("signedOpinions", o -> d.get("id").equals(o.get("assignmentId")) && uid.equals(o.get("userId")))) > 0;
        return status(has, has ? "已批示" : "尚未批示");
    }

    /**
     * 发送 (submitLDsend): the signed document goes to the users of the step after the current one.
     * An assignment that is no document is a 督办 or 督查 item's (SupervisionRoutes).
     */
    private Object send(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        if (d == null && (s.find("duban", "collectId", req.param("assignmentId")) != null
                || s.find("ducha", "collectId", req.param("assignmentId")) != null)) {
            return SupervisionRoutes.send(s, req);
        }
        if (d == null || !has(d.get("todo"), uid)) {
            return status(false, "该公文已不在您的待办中");
        }
        record(d, uid, "", "发送");
        List<Object> next = list(step(d).get("next"));
        if (next.isEmpty()) {
            finishMine(d, uid);
        } else {
            String nextId = String.valueOf(next.get(0));
            handOn(d, uid, nextId, list(s.find("flowSteps", "id", nextId).get("actorIds")));
        }
        return status(true, "发送成功");
    }

    /** 回退: back to the one who sent it (the last recorded step of another user). */
    private Object stepBack(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        if (d == null || !has(d.get("todo"), uid)) {
            return status(false, "该公文已不在您的待办中");
        }
        Map<String, Object> prev = null;
        for (Map<String, Object> t : s.table("docTrace")) {
            if (d.get("id").equals(t.get("docId")) && !uid.equals(t.get("userId"))) {
                prev = t;
            }
        }
        if (prev == null) {
            return status(false, "已是第一个环节,不能回退");
        }
        record(d, uid, "", "回退");
        list(d.get("todo")).remove(uid);
        addOnce(d, "todo", prev.get("userId"));
        detail(str(d, "id")).put("stepId", prev.get("stepId"));
        return status(true, "回退成功");
    }

    /** 退回: back to the drafter, with the opinion. */
    private Object backToDrafter(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        if (d == null || !has(d.get("todo"), uid)) {
            return status(false, "该公文已不在您的待办中");
        }
        record(d, uid, text(req, "opinion"), "退回");
        list(d.get("todo")).clear();
        addOnce(d, "todo", d.get("creatorId"));
        addOnce(d, "done", uid);
        detail(str(d, "id")).put("stepId", "S0");
        return status(true, "退回成功");
    }

    /** 撤销 (撤回不办): the flow ends; nobody has it to do. */
    private Object revoke(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        if (d == null || !has(d.get("todo"), uid)) {
            return status(false, "该公文已不在您的待办中");
        }
        record(d, uid, text(req, "opinion"), "撤销");
        list(d.get("todo")).clear();
        addOnce(d, "done", uid);
        return status(true, "撤销成功");
    }

    /** 收回: the sender takes it back while those it was sent to have not acted yet. */
    private Object recall(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        Map<String, Object> detail = d == null ? null : detail(str(d, "id"));
        if (d == null || !uid.equals(str(detail, "lastSender"))
                || !list(d.get("todo")).equals(list(detail.get("lastSentTo")))) {
            return status(false, "下一环节已办理,不能收回");
        }
        list(d.get("todo")).clear();
        addOnce(d, "todo", uid);
        list(d.get("done")).remove(uid);
        detail.remove("lastSender");
        record(d, uid, "", "收回");
        return status(true, "收回成功");
    }

    /** 已阅 (with a reply) or 隐藏 (ishide): the share-read record is read, hidden for 隐藏. */
    private Object readReply(OfficeServer.Request req) {
        Map<String, Object> r = s.find("shareReads", "id", req.param("ID"));
        if (r == null || !uid(req).equals(r.get("userId"))) {
            return status(false, "待阅记录不存在");
        }
        r.put("read", true);
        r.put("reply", text(req, "replyOpinion"));
        if ("1".equals(req.param("ishide"))) {
            r.put("hidden", true);
        }
        return status(true, "提交成功");
    }

    private Object transferActors(OfficeServer.Request req) {
        return req.user == null ? notSignedIn() : status(true, actors(null, uid(req)));
    }

    /** 转发 (加签): the chosen users also get the document to do. */
    private Object transfer(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        List<Object> to = ids(req.param("nextActorId"));
        if (d == null || to.isEmpty()) {
            return status(false, "请选择转发人员");
        }
        record(d, uid(req), text(req, "opinion"), "转发");
        for (Object u : to) {
            addOnce(d, "todo", u);
        }
        return status(true, "转发成功");
    }

    /** 分阅: a share-read record for each chosen user (their 待阅). */
    private Object shareRead(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        List<Object> to = ids(req.param("nextActorId"));
        if (d == null || to.isEmpty() || req.user == null) {
            return status(false, "请选择分阅人员");
        }
        for (Object u : to) {
            Map<String, Object> r = map("id", newId("SR"));
            r.put("docId", d.get("id"));
            r.put("userId", u);
            r.put("sharerId", uid(req));
            r.put("time", now());
            r.put("read", false);
            s.table("shareReads").add(r);
        }
        return status(true, "分阅成功");
    }

    /**
     * The user's opinions on the document, typed and signed with the pen editors (PenRoutes): [{formopinionid,
     * opinion, actiontime}]; a signed picture is in the opinion as &lt;img src='its address'/&gt;.
     */
    private Object myOpinions(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> o : s.table("docOpinions")) {
            if (d != null && d.get("id").equals(o.get("docId")) && uid(req).equals(o.get("userId"))) {
                Map<String, Object> row = map("formopinionid", o.get("id"));
                row.put("opinion", o.get("text"));
                row.put("actiontime", compact(str(o, "time")));
                rows.add(row);
            }
        }
        for (Map<String, Object> o : s.table("signedOpinions")) {
            if (d != null && d.get("id").equals(o.get("assignmentId")) && uid(req).equals(o.get("userId"))) {
                Map<String, Object> row = map("formopinionid", o.get("opinionId"));
                row.put("opinion", str(o, "opinion")
                        + (o.get("picId") == null ? "" : "<img src='" + PenRoutes.PIC_URL + o.get("picId") + "'/>"));
                row.put("actiontime", compact(str(o, "time")));
                rows.add(row);
            }
        }
        return status(true, rows);
    }

    private Object deleteOpinion(OfficeServer.Request req) {
        String id = req.param("formopinionid");
        boolean removed = s.table("docOpinions").removeIf(o -> id.equals(o.get("id")) && uid(req).equals(o.get("userId")))
                | s.table("signedOpinions").removeIf(o -> id.equals(o.get("opinionId")) && uid(req).equals(o.get("userId")));
        return status(removed, removed ? "删除成功" : "意见不存在");
    }

    private Object updateOpinion(OfficeServer.Request req) {
        Map<String, Object> o = s.find("docOpinions", "id", req.param("formopinionid"));
        String key = "text";
        if (o == null) {
            o = s.find("signedOpinions", "opinionId", req.param("formopinionid"));
            key = "opinion";
        }
        String opinion = text(req, "opinion");
        if (o == null || !uid(req).equals(o.get("userId")) || opinion.trim().isEmpty()) {
            return status(false, o == null ? "意见不存在" : "意见不能为空");
        }
        o.put(key, opinion);
        return status(true, "修改成功");
    }

    // ---------------------------------------------------------------- collections, attention, query

    private Object folders(OfficeServer.Request req) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> f : s.table("collectFolders")) {
            if (uid(req).equals(f.get("userId"))) {
                Map<String, Object> row = map("id", f.get("id"));
                row.put("folderName", f.get("folderName"));
                row.put("organId", str(req.user, "organId"));
                rows.add(row);
            }
        }
        return status(true, rows);
    }

    /** 收藏 (a folder may be named); a document is collected once, naming a folder files it there. */
    private Object collect(OfficeServer.Request req) {
        Map<String, Object> d = docOf(req);
        String uid = uid(req);
        if (d == null || req.user == null) {
            return status(false, "收藏失败");
        }
        String folderId = req.param("folderId").equals("null") ? "" : req.param("folderId");
        for (Map<String, Object> c : s.table("collections")) {
            if (uid.equals(c.get("userId")) && d.get("id").equals(c.get("docId"))) {
                if (folderId.isEmpty()) {
                    return status(false, "该公文已收藏");
                }
                c.put("folderId", folderId);
                return status(true, "已收藏到" + str(s.find("collectFolders", "id", folderId), "folderName"));
            }
        }
        Map<String, Object> c = map("id", newId("C"));
        c.put("userId", uid);
        c.put("docId", d.get("id"));
        c.put("folderId", folderId);
        c.put("time", now());
        s.table("collections").add(c);
        return status(true, "收藏成功");
    }

    private Object uncollect(OfficeServer.Request req) {
        boolean removed = s.table("collections").removeIf(c -> uid(req).equals(c.get("userId"))
                && (req.param("id").equals(c.get("id")) || req.param("processId").equals(c.get("docId"))));
        return status(removed, removed ? "取消收藏成功" : "收藏不存在");
    }

    /** The user's collections (of one folder when folderId is given). */
    private Object collections(OfficeServer.Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : s.table("collections")) {
            Map<String, Object> d = doc(str(c, "docId"));
            String folder = req.param("folderId");
            if (uid(req).equals(c.get("userId")) && d != null && (folder.isEmpty() || folder.equals(c.get("folderId")))
                    && str(d, "subject").contains(text(req, "edocTitle"))) {
                Map<String, Object> row = map("ID", c.get("id"));
                row.put("PROCESS_ID", d.get("id"));
                row.put("EDOC_TITLE", d.get("subject"));
                row.put("EDOC_STATUS", list(d.get("todo")).isEmpty() ? "1" : "0");
                row.put("COLLECTION_TIME", str(c, "time").isEmpty() ? "" : compact(str(c, "time")).substring(0, 8));
                row.put("COLLECTION_OPINION", "");
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    /** 我的关注 of one kind (processType): [{process_id, FORM_DATA_ID, SUBJECT, PROC_CREATE_TIME, processType}]. */
    private Object attentions(OfficeServer.Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : s.table("attentions")) {
            Map<String, Object> d = doc(str(a, "docId"));
            String kind = d == null ? "" : str(detail(str(d, "id")), "kind");
            if (uid(req).equals(a.get("userId")) && d != null && kind.equals(req.param("processType"))
                    && str(d, "subject").contains(text(req, "edocTitle"))) {
                Map<String, Object> row = map("process_id", d.get("id"));
                row.put("FORM_DATA_ID", a.get("id"));
                row.put("SUBJECT", d.get("subject"));
                row.put("PROC_CREATE_TIME", d.get("createTime"));
                row.put("processType", kindName(kind));
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    private Object unfollow(OfficeServer.Request req) {
        boolean removed = s.table("attentions").removeIf(a -> uid(req).equals(a.get("userId"))
                && (req.param("id").equals(a.get("id")) || req.param("processId").equals(a.get("docId"))));
        return status(removed, removed ? "取消关注成功" : "关注不存在");
    }

    /**
     * 公文查询 of one kind: the documents the user took part in, or with searchRange
     * DIVISION_READ_RANGE (users of edocQueryPower) every one; with edocCategory (affair ids,
     * comma-separated) only those of the given affair types.
     */
    private Object query(OfficeServer.Request req, String kind) {
        if (req.user == null) {
            return notSignedIn();
        }
        String uid = uid(req);
        boolean all = "DIVISION_READ_RANGE".equals(req.param("searchRange")) && s.find("edocQueryPower", "userId", uid) != null;
        List<String> categories = Arrays.asList(req.param("edocCategory").split(","));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.table("documents")) {
            Map<String, Object> detail = detail(str(d, "id"));
            if (kind.equals(detail.get("kind")) && (all || !view(d, uid).isEmpty() || uid.equals(d.get("creatorId")))
                    && str(d, "subject").contains(text(req, "edocTitle"))
                    && (req.param("edocCategory").isEmpty() || categories.contains(str(detail, "edocCategory")))) {
                Map<String, Object> row = map("PROCESS_ID", d.get("id"));
                row.put("SUBJECT", d.get("subject"));
                row.put("PROC_STATE", list(d.get("todo")).isEmpty() ? "办结" : "办理中");
                row.put("DRAFTER_DATE", compact(str(d, "createTime")));
                row.put("ACT_NAME", str(step(d), "name"));
                row.put("PROC_CREATE_TIME", d.get("createTime"));
                row.put("INSTANT_LEVEL", str(detail, "instantLevel"));
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    // ---------------------------------------------------------------- helpers

    private static String uid(OfficeServer.Request req) {
        return str(req.user, "userId");
    }

    /** A text parameter; the app URL-encodes opinions and search keys before sending them. */
    private static String text(OfficeServer.Request req, String name) {
        try {
            return URLDecoder.decode(req.param(name), "UTF-8");
        } catch (Exception e) {
            return req.param(name);
        }
    }

    private Map<String, Object> doc(String id) {
        return s.find("documents", "id", id);
    }

    /** The document named by assignmentId, else by processId (the share-read, query and collection screens). */
    private Map<String, Object> docOf(OfficeServer.Request req) {
        Map<String, Object> d = doc(req.param("assignmentId"));
        return d != null ? d : doc(req.param("processId"));
    }

    private Map<String, Object> detail(String docId) {
        Map<String, Object> detail = s.find("docDetails", "docId", docId);
        if (detail == null) {
            detail = map("docId", docId);
            s.table("docDetails").add(detail);
        }
        return detail;
    }

    private Map<String, Object> step(Map<String, Object> d) {
        Map<String, Object> st = s.find("flowSteps", "id", str(detail(str(d, "id")), "stepId"));
        return st == null ? new LinkedHashMap<String, Object>() : st;
    }

    /** Where the document stands for the user: "todo", "done" (handled, still in the flow), "finished" or "". */
    private static String view(Map<String, Object> d, String uid) {
        List<Object> todo = list(d.get("todo"));
        boolean took = has(d.get("done"), uid) || uid.equals(d.get("creatorId"));
        return todo.contains(uid) ? "todo" : took && !todo.isEmpty() ? "done" : took ? "finished" : "";
    }

    private Map<String, Object> file(String docId, String kind) {
        for (Map<String, Object> f : s.table("docFiles")) {
            if (docId.equals(f.get("docId")) && kind.equals(f.get("kind"))) {
                return f;
            }
        }
        return null;
    }

    private String url(Map<String, Object> f) {
        return "http://127.0.0.1:" + s.getPort() + "/oa" + DOWNLOAD + "?fileId=" + str(f, "fileId");
    }

    private static byte[] bytes(Map<String, Object> f) {
        return str(f, "content").getBytes(StandardCharsets.UTF_8);
    }

    private void addOpinion(Map<String, Object> d, String uid, String text) {
        if (!text.trim().isEmpty()) {
            Map<String, Object> o = map("id", newId("OP"));
            o.put("docId", d.get("id"));
            o.put("userId", uid);
            o.put("text", text);
            o.put("time", now());
            s.table("docOpinions").add(o);
        }
    }

    private void record(Map<String, Object> d, String uid, String opinion, String operate) {
        Map<String, Object> t = map("docId", d.get("id"));
        t.put("stepId", str(detail(str(d, "id")), "stepId"));
        t.put("userId", uid);
        t.put("time", now());
        t.put("opinion", opinion);
        t.put("operate", operate);
        s.table("docTrace").add(t);
    }

    private static void addOnce(Map<String, Object> d, String key, Object value) {
        List<Object> l = list(d.get(key));
        if (!d.containsKey(key)) {
            d.put(key, l);
        }
        if (!l.contains(value)) {
            l.add(value);
        }
    }

    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    private static List<Object> ids(String commaList) {
        List<Object> l = new ArrayList<Object>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                l.add(id.trim());
            }
        }
        return l;
    }

    private String names(Object userIds) {
        StringBuilder sb = new StringBuilder();
        for (Object u : list(userIds)) {
            sb.append(sb.length() > 0 ? "," : "").append(s.userName(String.valueOf(u)));
        }
        return sb.toString();
    }

    private static String kindName(String kind) {
        switch (kind) {
            case "DCWORK_EDOC_SEND":
                return "发文";
            case "DCWORK_EDOC_ACCEPT":
                return "收文";
            case "DCWORK_TRANS":
                return "事务";
            case "DCWORK_DUBAN":
                return "督办";
            case INFO_REPORT:
                return "信息专报";
            default:
                return "";
        }
    }

    private static boolean isTrue(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    /** Rows start..start+maxRows: {"status":true,"result":[...],"total":n}. */
    private static Map<String, Object> page(OfficeServer.Request req, List<Map<String, Object>> rows) {
        int start = num(req.param("start"), 0);
        int max = num(req.param("maxRows"), rows.size());
        List<Object> page = new ArrayList<Object>();
        for (Iterator<Map<String, Object>> it = rows.listIterator(Math.min(start, rows.size())); it.hasNext() && page.size() < max; ) {
            page.add(it.next());
        }
        Map<String, Object> reply = status(true, page);
        reply.put("total", rows.size());
        return reply;
    }

    /** "2024-05-06 09:00:00" as the lists send it: "20240506 09:00:00". */
    private static String compact(String time) {
        return time.replaceFirst("^(\\d{4})-(\\d{2})-(\\d{2})", "$1$2$3");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }
}
