/*
 * Stand-in for the office server's supervision: 督办 items ("duban": leaders, work type, unit,
 * warning state, opinions, body and attachment files) with their filter lists, 督查 items
 * ("ducha": level, warning state, finished), the detail forms the app draws from RowBean rows,
 * leader opinions and the handwritten-signature send (submitLDsend, see send), and the modules' web
 * pages ("modulePages").
 */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubs.server.OfficeServer.*;

/**
 * Serves the supervision endpoints of an in-process office server from seeded tables: register
 * loads seed-supervision.json, then binds each path to a handler, including one page route per
 * modulePages row. The list handlers filter the duban and ducha tables by request parameters. The
 * duban list pages its matches by start and maxRows, while the ducha list also counts every row of
 * the chosen level and keyword by progress and warning state. The detail handler builds
 * label|value form rows, plus file links back to dubanFile.jsp on the server's own port, which
 * returns a file's stored text from a byte offset on. Opinions and send append to an opinions list
 * kept on the item map itself, so later list and detail calls see them. Every handler except the
 * file download checks for a signed-in user first.
 */
final class SupervisionRoutes {
    private static final String EDOC = "/jsp/dcwork/mobile/edoc/";
    private static final String DUCHA = "/jsp/dcwork/mobile/duban/";
    private static final String[][] WARNINGS = {{"red", "r", "严重滞后"}, {"yellow", "y", "滞后"}, {"green", "g", "正常"}};

    private SupervisionRoutes() {
    }

    static void register(final OfficeServer s) {
        s.loadSeed("seed-supervision.json");
        s.route(EDOC + "queryDuBanList.jsp", req -> dubanList(s, req));
        s.route(EDOC + "readDuBanWorkType.jsp", req -> status(true, s.table("dubanWorkTypes")));
        s.route(EDOC + "readDuBanZRDW.jsp", req -> status(true, units(s)));
        s.route(EDOC + "readLeaderofDuban.jsp", req -> status(true, leaders(s)));
        s.route(EDOC + "queryDuBanDetail.jsp", req -> detail(s, req, "duban"));
        s.route(EDOC + "submitDuBanYiJian.jsp", req -> opinion(s, req, "duban"));
        s.route(DUCHA + "dubanlist.jsp", req -> duchaList(s, req));
        s.route(DUCHA + "dubandetail.jsp", req -> detail(s, req, "ducha"));
        s.route(DUCHA + "submitDuBanYiJian.jsp", req -> opinion(s, req, "ducha"));
        s.route(DUCHA + "dubanFile.jsp", req -> file(s, req));
        for (final Map<String, Object> page : s.table("modulePages")) {
            s.route(str(page, "path"), req -> page(s, req, page));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The app URL-encodes search words before the form encoding; decoded here once more. */
    private static String keyword(OfficeServer.Request req, String name) throws Exception {
        return URLDecoder.decode(req.param(name), "UTF-8");
    }

    private static String warning(String filter) {
        for (String[] w : WARNINGS) {
            if (w[0].equals(filter) || w[1].equals(filter)) {
                return w[2];
            }
        }
        return null;
    }

    private static boolean ledBy(OfficeServer s, Map<String, Object> item, String organId) {
        if ("all".equals(organId)) {
            return true;
        }
        for (Object leader : (List<?>) item.get("leaderIds")) {
            Map<String, Object> u = s.find("users", "userId", String.valueOf(leader));
            if (u != null && organId.equals(str(u, "organId"))) {
                return true;
            }
        }
        return false;
    }

    private static String workType(OfficeServer s, Map<String, Object> item) {
        Map<String, Object> t = s.find("dubanWorkTypes", "KEYWORD", str(item, "workType"));
        return t == null ? "" : str(t, "WORKTYPE");
    }

    /**
     * 督办 list of the leaders of organId ("all": every leader): isShenPi "true" keeps instructed
     * items, yujingzhuangtai red/yellow/green, gongzuoleixing, zerendanwei and gongzuoneirong
     * filter; start/maxRows page. {"status":true,"result":[...],"totalCount":n}.
     */
    private static Object dubanList(OfficeServer s, OfficeServer.Request req) throws Exception {
        if (req.user == null) {
            return notSignedIn();
        }
        String warning = warning(req.param("yujingzhuangtai"));
        String word = keyword(req, "gongzuoneirong");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.table("duban")) {
            boolean instructed = !opinions(d).isEmpty();
            if (ledBy(s, d, req.param("organId")) && (!"true".equals(req.param("isShenPi")) || instructed)
                    && (warning == null || warning.equals(str(d, "warning")))
                    && (req.param("gongzuoleixing").isEmpty() || req.param("gongzuoleixing").equals(str(d, "workType")))
                    && (req.param("zerendanwei").isEmpty() || req.param("zerendanwei").equals(str(d, "unit")))
                    && str(d, "title").contains(word)) {
                Map<String, Object> row = map("collectid", d.get("collectId"));
                row.put("gongzuoneirong", d.get("title"));
                row.put("gongzuoleixing", workType(s, d));
                row.put("yujingzhuangtai", str(d, "warning"));
                row.put("createtime", str(d, "createTime"));
                rows.add(row);
            }
        }
        int start = num(req.param("start"), 0);
        int max = num(req.param("maxRows"), rows.size());
        Map<String, Object> reply = status(true, new ArrayList<Map<String, Object>>(
                rows.subList(Math.min(start, rows.size()), Math.min(start + max, rows.size()))));
        reply.put("totalCount", rows.size());
        return reply;
    }

    /** The responsible units (责任单位) of the 督办 items, each once. */
    private static List<Map<String, Object>> units(OfficeServer s) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        List<String> seen = new ArrayList<String>();
        for (Map<String, Object> d : s.table("duban")) {
            if (!str(d, "unit").isEmpty() && !seen.contains(str(d, "unit"))) {
                seen.add(str(d, "unit"));
                l.add(map("ZERENDANWEI", str(d, "unit")));
            }
        }
        return l;
    }

    /** The leaders of the 督办 items, each once, with their organ (the list's organId filter). */

    private static List<Map<String, Object>> leaders(OfficeServer s) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        List<Object> seen = new ArrayList<Object>();
        for (Map<String, Object> d : s.table("duban")) {
            for (Object id : (List<?>) d.get("leaderIds")) {
                Map<String, Object> u = s.find("users", "userId", String.valueOf(id));
                if (u != null && !seen.contains(id)) {
                    seen.add(id);
                    Map<String, Object> leader = map("LEADERORGANID", u.get("organId"));
                    leader.put("LEADERNAME", u.get("name"));
                    l.add(leader);
                }
            }
        }
        return l;
    }

    /**
     * 督查 list of one level (type all/sheng/shi/ju, content keyword) in one progress (jingdu a
     * open, f finished, g/y/r open and in that warning state), with the level's counts.
     */
    private static Object duchaList(OfficeServer s, OfficeServer.Request req) throws Exception {
        if (req.user == null) {
            return notSignedIn();
        }
        String type = req.param("type");
        String jingdu = req.param("jingdu");
        String word = keyword(req, "content");
        int green = 0, yellow = 0, red = 0, finished = 0, open = 0;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.table("ducha")) {
            if (!("all".equals(type) || type.equals(str(d, "level"))) || !str(d, "title").contains(word)) {
                continue;
            }
            boolean done = Boolean.TRUE.equals(d.get("finished"));
            String w = str(d, "warning");
            finished += done ? 1 : 0;
            open += done ? 0 : 1;
            green += !done && "正常".equals(w) ? 1 : 0;
            yellow += !done && "滞后".equals(w) ? 1 : 0;
            red += !done && "严重滞后".equals(w) ? 1 : 0;
            if ("f".equals(jingdu) ? done : !done && (warning(jingdu) == null || warning(jingdu).equals(w))) {
                Map<String, Object> row = map("COLLECTID", d.get("collectId"));
                row.put("GONGZUONEIRONG", d.get("title"));
                row.put("GONGZUOLEIXING", d.get("type"));
                row.put("YUJINGZHUANGTAI", w);
                rows.add(row);
            }
        }
        Map<String, Object> reply = status(true, rows);
        reply.put("green", green);
        reply.put("yellow", yellow);
        reply.put("red", red);
        reply.put("isfinish", finished);
        reply.put("unfinish", open);
        return reply;
    }

    private static Map<String, Object> row(int order, String colspan, String width, String text) {
        Map<String, Object> r = map("SHOW_ORDER", order);
        r.put("COLSPAN_VALUE", colspan);
        r.put("WIDTHVALUE", width);
        r.put("SHOWNAME", text);
        r.put("FONTSIZE", "15");
        return r;
    }

    private static String fileUrl(OfficeServer s, OfficeServer.Request req, Object fileId) {
        return "http://127.0.0.1:" + s.getPort() + req.path.substring(0, req.path.indexOf("/jsp/"))
                + DUCHA + "dubanFile.jsp?fileId=" + fileId;
    }

    private static Map<String, Object> fileOf(OfficeServer s, OfficeServer.Request req, Map<String, Object> f) {
        Map<String, Object> r = map("fileId", f.get("fileId"));
        r.put("fileName", f.get("fileName"));
        r.put("fileUrl", fileUrl(s, req, f.get("fileId")));
        return r;
    }

    /**
     * The detail form of an item as RowBean rows (a title row, label|value rows and the 领导批示
     * row, signable by its leaders), isLeader, and for 督办 the body ("word") and attachments.
     */
    @SuppressWarnings("unchecked")
    private static Object detail(OfficeServer s, OfficeServer.Request req, String table) {
        Map<String, Object> d = s.find(table, "collectId", req.param("collectId"));
        if (req.user == null || d == null) {
            return req.user == null ? notSignedIn() : status(false, "事项不存在");
        }
        boolean leader = has(d.get("leaderIds"), req.user.get("userId"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(row(0, "1", "100", str(d, "title")));
        if ("duban".equals(table)) {
            rows.add(row(1, "1,1", "30,70", "工作类型|" + workType(s, d)));
            rows.add(row(2, "1,1", "30,70", "责任单位|" + str(d, "unit")));
            rows.add(row(3, "1,1", "30,70", "创建时间|" + str(d, "createTime")));
        } else {
            rows.add(row(1, "1,1", "30,70", "督查类型|" + str(d, "type")));
            rows.add(row(2, "1,1", "30,70", "完成情况|" + (Boolean.TRUE.equals(d.get("finished")) ? "已完成" : "待完成")));
        }
        rows.add(row(4, "1,1", "30,70", "预警状态|" + str(d, "warning")));
        StringBuilder opinions = new StringBuilder();
        for (Map<String, Object> o : opinions(d)) {
            opinions.append(opinions.length() > 0 ? "\n" : "").append(str(o, "name")).append("：")
                    .append(str(o, "text")).append("（").append(str(o, "time")).append("）");
        }
        Map<String, Object> ps = row(5, "1,1", "30,70", "领导批示|" + opinions);
        ps.put("ifshowsign", leader ? 1 : 0);
        ps.put("IMGSHOWID", "ps_" + str(d, "collectId"));
        rows.add(ps);
        Map<String, Object> reply = status(true, rows);
        reply.put("isLeader", String.valueOf(leader));
        if (d.get("word") instanceof Map) {
            reply.put("word", fileOf(s, req, (Map<String, Object>) d.get("word")));
        }
        if (d.get("attach") instanceof List) {
            List<Object> attach = new ArrayList<Object>();
            for (Map<String, Object> f : (List<Map<String, Object>>) d.get("attach")) {
                attach.add(fileOf(s, req, f));
            }
            reply.put("attach", attach);
        }
        return reply;
    }

    /** The item's opinions, an empty list kept on the item when it has none yet. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> opinions(Map<String, Object> d) {
        if (!(d.get("opinions") instanceof List)) {
            d.put("opinions", new ArrayList<Map<String, Object>>());
        }
        return (List<Map<String, Object>>) d.get("opinions");
    }

    private static Map<String, Object> addOpinion(Map<String, Object> d, Map<String, Object> user, String text) {
        Map<String, Object> o = map("userId", user.get("userId"));
        o.put("name", user.get("name"));
        o.put("text", text);
        o.put("time", now());
        opinions(d).add(o);
        return o;
    }

    /** A leader's opinion (collectId, shenpiyijian) on the item. */
    private static Object opinion(OfficeServer s, OfficeServer.Request req, String table) {
        Map<String, Object> d = s.find(table, "collectId", req.param("collectId"));
        if (req.user == null || d == null || !has(d.get("leaderIds"), req.user.get("userId"))
                || req.param("shenpiyijian").trim().isEmpty()) {
            return status(false, "不能批示");
        }
        addOpinion(d, req.user, req.param("shenpiyijian"));
        return status(true, "批示成功");
    }

    /**
     * submitLDsend.jsp for a 督办 or 督查 item: the leader's handwritten instruction (assignmentId =
     * collectId, imgId), recorded as an opinion with the pictures uploaded for the item
     * ("signpics" of PenRoutes); the item is marked sent. DocumentRoutes owns that page and
     * hands an assignment that is no document to this.
     */
    static Object send(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> d = s.find("duban", "collectId", req.param("assignmentId"));
        if (d == null) {
            d = s.find("ducha", "collectId", req.param("assignmentId"));
        }
        if (req.user == null || d == null || !has(d.get("leaderIds"), req.user.get("userId"))) {
            return status(false, "发送失败");
        }
        List<Object> files = new ArrayList<Object>();
        for (Map<String, Object> p : s.table("signpics")) {
            if (req.param("assignmentId").equals(str(p, "assignmentId"))) {
                files.add(p.get("fileName"));
            }
        }
        addOpinion(d, req.user, "手写签批").put("files", files);
        d.put("sent", true);
        return status(true, "发送成功");
    }

    /** A 督办 body or attachment file (fileId), from byte filestart on. */
    @SuppressWarnings("unchecked")
    private static Object file(OfficeServer s, OfficeServer.Request req) {
        for (Map<String, Object> d : s.table("duban")) {
            List<Object> files = new ArrayList<Object>();
            files.add(d.get("word"));
            if (d.get("attach") instanceof List) {
                files.addAll((List<Object>) d.get("attach"));
            }
            for (Object f : files) {
                if (f instanceof Map && req.param("fileId").equals(str((Map<String, Object>) f, "fileId"))) {
                    req.fileName = str((Map<String, Object>) f, "fileName");
                    byte[] b = str((Map<String, Object>) f, "text").getBytes(StandardCharsets.UTF_8);
                    int from = Math.min(num(req.param("filestart"), 0), b.length);
                    return new String(b, from, b.length - from, StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /** A module's page for the session's user; a supervision page lists its items. */
    private static Object page(OfficeServer s, OfficeServer.Request req, Map<String, Object> page) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(str(page, "title"))
                .append("</title></head><body><h3>").append(str(page, "title")).append("</h3>");
        if (req.user == null) {
            return html.append("<p>未登录或会话已失效</p></body></html>").toString();
        }
        html.append("<p>").append(str(req.user, "name")).append("</p><ul>");
        if (page.containsKey("table")) {
            for (Map<String, Object> d : s.table(str(page, "table"))) {
                html.append("<li>").append(str(d, "title")).append("（").append(str(d, "warning")).append("）</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
