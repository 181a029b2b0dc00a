/*
 * Stand-in for the office server's address book (hr/queryAddress2.jsp), weekly plans (plan/),
 * meetings (mobileMeet/) and notices (commoncall/, and the notice page of the web app).
 *
 * Tables: "addressBook" {addressType 0 (a colleague's office phone: userId, TEL_OFFICE),
 * 1 (a personal contact of ownerId: subName, mobile) or 2 (a public contact: CONTACT_PERSON,
 * COP_NAME, CONTACT_PHONE, mobile)}; "plans" (seed.json) {id, title, memberIds, startDate, endDate
 * "yyyy-MM-dd", and optionally startTime/endTime "HH:mm", content, createrId}; "meetings" (seed.json)
 * {meetId, title, memberIds, finished, startTime, and optionally endTime, meetingType, address,
 * boardRoom, creatorId, emceeId, contact, otherInfo, copOrganId}; "noticeTypes"/"notices" (seed.json)
 * {id, typeCode, callName, readBy, and optionally issuerId, issueDate, deptName, docContent (HTML;
 * its images point at files of the "files" table by a path on this server)}. Attachments of
 * meetings and notices are "files" rows (MailRoutes) owned by the meeting or notice.
 */
package stubs.server;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.OfficeServer.*;

final class OfficeInfoRoutes {
    private static final String MEET = "/jsp/dcwork/mobile/mobileMeet/";
    private static final String PLAN = "/jsp/dcwork/mobile/plan/";
    private static final String CALL = "/jsp/dcwork/mobile/commoncall/";

    private OfficeInfoRoutes() {
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-info.json");
        s.route("/jsp/dcwork/mobile/hr/queryAddress2.jsp", req -> addresses(s, req));
        s.route(PLAN + "queryMemberPlanList2.jsp", req -> plans(s, req));
        s.route(PLAN + "queryMemberPlanDetail.jsp", req -> plan(s, req));
        s.route(MEET + "querymbMeetingListDaiban.jsp", req -> meetings(s, req, false));
        s.route(MEET + "querymbMeetingListYiban.jsp", req -> meetings(s, req, true));
        s.route(MEET + "querymbMeetingDetail.jsp", req -> meeting(s, req));
        s.route(CALL + "queryNoticeList2.jsp", req -> notices(s, req));
        s.route(CALL + "queryNoticeDetail.jsp", req -> notice(s, req));
        s.route("/jsp/app/work/commoncall/commcall.html", req -> noticePage(s, req));
    }

    /**
     * A page (start 1-based, maxRows) of one book (addressType): 0 the colleagues of the user's unit
     * {ORGAN_NAME, TEL_OFFICE, MOBILE_OFFICE}, 1 the user's own contacts, 2 the public ones.
     */
    private static Object addresses(OfficeServer s, Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        String type = req.param("addressType");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if ("0".equals(type)) {
            for (Map<String, Object> u : s.table("users")) {
                if (str(u, "copOrganId").equals(str(req.user, "copOrganId"))) {
                    Map<String, Object> row = map("ORGAN_NAME", u.get("name"));
                    row.put("MOBILE_OFFICE", u.get("mobile"));
                    for (Map<String, Object> a : s.table("addressBook")) {
                        if ("0".equals(str(a, "addressType")) && str(u, "userId").equals(a.get("userId"))) {
                            row.put("TEL_OFFICE", a.get("TEL_OFFICE"));
                        }
                    }
                    rows.add(row);
                }
            }
        } else {
            for (Map<String, Object> a : s.table("addressBook")) {
                if (type.equals(str(a, "addressType"))
                        && ("2".equals(type) || str(req.user, "userId").equals(a.get("ownerId")))) {
                    rows.add(a);
                }
            }
        }
        return status(true, MailRoutes.page(rows, num(req.param("start"), 1) - 1, num(req.param("maxRows"), rows.size())));
    }

    /** The user's plans that meet the week startDay..endDay: [{ID, TITLE, START_DATE, END_DATE "yyyyMMdd HH:mm"}]. */
    private static Object plans(OfficeServer s, Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> p : s.table("plans")) {
            if (has(p.get("memberIds"), req.user.get("userId")) && str(p, "startDate").compareTo(req.param("endDay")) <= 0
                    && str(p, "endDate").compareTo(req.param("startDay")) >= 0) {
                Map<String, Object> row = map("ID", p.get("id"));
                row.put("TITLE", p.get("title"));
                row.put("START_DATE", (str(p, "startDate") + " " + time(p, "startTime", "00:00")).replace("-", ""));
                row.put("END_DATE", (str(p, "endDate") + " " + time(p, "endTime", "23:59")).replace("-", ""));
                rows.add(row);
            }
        }
        return status(true, rows);
    }

    /** A plan (memberPlanId): [{title, startDate, endDate, content, planMembersName, createrName, ...}]. */
    private static Object plan(OfficeServer s, Request req) {
        Map<String, Object> p = s.find("plans", "id", req.param("memberPlanId"));
        if (req.user == null || p == null) {
            return status(false, "日程不存在");
        }
        Map<String, Object> u = s.find("users", "userId", str(p, "createrId"));
        Map<String, Object> row = map("title", p.get("title"));
        row.put("startDate", str(p, "startDate") + " " + time(p, "startTime", "00:00"));
        row.put("endDate", str(p, "endDate") + " " + time(p, "endTime", "23:59"));
        row.put("content", str(p, "content"));
        row.put("planMembersName", names(s, p.get("memberIds")));
        row.put("createrName", s.userName(str(p, "createrId")));
        row.put("createrCorpOrganName", s.organName(str(u, "copOrganId")));
        row.put("createrDeptOrganName", s.organName(str(u, "organId")));
        List<Object> rows = new ArrayList<Object>();
        rows.add(row);
        return status(true, rows);
    }

    /**
     * A page (start, maxRows) of the meetings, unfinished or finished, that the user attends or that
     * his unit holds, their name containing meetSearchName (url-encoded by the app):
     * [{MEETID, MEETING_NAME, MEETING_TYPE, START_TIME, ADDRESS, MYFLAG ("1": he attends)}].
     */
    private static Object meetings(OfficeServer s, Request req, boolean finished) throws Exception {
        if (req.user == null) {
            return notSignedIn();
        }
        String key = URLDecoder.decode(req.param("meetSearchName"), "UTF-8");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : s.table("meetings")) {
            boolean mine = has(m.get("memberIds"), req.user.get("userId"));
            if (finished == Boolean.TRUE.equals(m.get("finished")) && str(m, "title").contains(key)
                    && (mine || str(m, "copOrganId").equals(str(req.user, "copOrganId")))) {
                Map<String, Object> row = map("MEETID", m.get("meetId"));
                row.put("MEETING_NAME", m.get("title"));
                row.put("MEETING_TYPE", str(m, "meetingType"));
                row.put("START_TIME", str(m, "startTime"));
                row.put("ADDRESS", str(m, "address"));
                row.put("MYFLAG", mine ? "1" : "0");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "START_TIME").compareTo(str(a, "START_TIME")));
        return status(true, MailRoutes.page(rows, num(req.param("start"), 0), num(req.param("maxRows"), rows.size())));
    }

    /** A meeting (MEETID): {"status":true,"result":{meetingName, ..., attachment:[{fileName,fileUrl}]}}. */
    private static Object meeting(OfficeServer s, Request req) {
        Map<String, Object> m = s.find("meetings", "meetId", req.param("MEETID"));
        if (req.user == null || m == null) {
            return status(false, "");
        }
        Map<String, Object> creator = s.find("users", "userId", str(m, "creatorId"));
        Map<String, Object> r = map("meetingName", m.get("title"));
        r.put("createOrganName", s.organName(str(creator, "organId")));
        r.put("createTime", str(m, "createTime"));
        r.put("startTime", str(m, "startTime"));
        r.put("endTime", str(m, "endTime"));
        r.put("meetingNum", str(m, "meetId"));
        r.put("boardRoom", str(m, "boardRoom"));
        r.put("meetingType", str(m, "meetingType"));
        r.put("address", str(m, "address"));
        r.put("emcee", s.userName(str(m, "emceeId")));
        r.put("contact", str(m, "contact"));
        r.put("partNum", String.valueOf(m.get("memberIds") instanceof List ? ((List<?>) m.get("memberIds")).size() : 0));
        r.put("meetingState", Boolean.TRUE.equals(m.get("finished")) ? "已结束" : "未结束");
        r.put("participantsName", names(s, m.get("memberIds")));
        r.put("otherInfo", str(m, "otherInfo"));
        r.put("attachment", MailRoutes.attachments(s, str(m, "meetId")));
        return status(true, r);
    }

    /** The notices of a type (businessCode), their title containing subject: [{id, callName, issueDate, issueName, ...}]. */
    private static Object notices(OfficeServer s, Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        Map<String, Object> type = s.find("noticeTypes", "code", req.param("businessCode"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : s.table("notices")) {
            if (str(n, "typeCode").equals(req.param("businessCode")) && str(n, "callName").contains(req.param("subject"))) {
                Map<String, Object> row = map("id", n.get("id"));
                row.put("callName", n.get("callName"));
                row.put("businessName", str(type, "name"));
                row.put("commonCallTypeName", str(type, "name"));
                row.put("issueDate", str(n, "issueDate").replace("-", ""));
                row.put("issueName", s.userName(str(n, "issuerId")));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "issueDate").compareTo(str(a, "issueDate")));
        return status(true, rows);
    }

    /**
     * A notice (noticeId), now read by the user: {"status":true,"result":{callName, docContent
     * (its image paths made full addresses), issuePerson, issueDate, DeptName, attachment}}.
     */
    @SuppressWarnings("unchecked")
    private static Object notice(OfficeServer s, Request req) {
        Map<String, Object> n = s.find("notices", "id", req.param("noticeId"));
        if (req.user == null || n == null) {
            return status(false, "");
        }
        if (n.get("readBy") instanceof List && !has(n.get("readBy"), req.user.get("userId"))) {
            ((List<Object>) n.get("readBy")).add(req.user.get("userId"));
        }
        Map<String, Object> r = map("callName", n.get("callName"));
        r.put("docContent", str(n, "docContent").replace("src=\"/", "src=\"http://127.0.0.1:" + s.getPort() + "/"));
        r.put("issuePerson", s.userName(str(n, "issuerId")));
        r.put("issueDate", str(n, "issueDate").replace("-", ""));
        r.put("DeptName", str(n, "deptName"));
        r.put("attachment", MailRoutes.attachments(s, str(n, "id")));
        return status(true, r);
    }

    /** The notice page of the web app (id), for a signed-in user: its title, text and attachment links. */
    private static Object noticePage(OfficeServer s, Request req) {
        Map<String, Object> n = s.find("notices", "id", req.param("id"));
        if (req.user == null || n == null) {
            return "<html><body>通知不存在或未登录</body></html>";
        }
        StringBuilder page = new StringBuilder("<html><body><h3>" + str(n, "callName") + "</h3>" + str(n, "docContent"));
        for (Object a : MailRoutes.attachments(s, str(n, "id"))) {
            Map<?, ?> f = (Map<?, ?>) a;
            page.append("<p><a href=\"").append(f.get("fileUrl")).append("\">").append(f.get("fileName")).append("</a></p>");
        }
        return page.append("</body></html>").toString();
    }

    private static String time(Map<String, Object> p, String key, String otherwise) {
        return str(p, key).isEmpty() ? otherwise : str(p, key);
    }

    private static String names(OfficeServer s, Object userIds) {
        List<String> l = new ArrayList<String>();
        for (Object id : userIds instanceof List ? (List<?>) userIds : new ArrayList<Object>()) {
            l.add(s.userName(String.valueOf(id)));
        }
        return String.join(",", l);
    }
}
