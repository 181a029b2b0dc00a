/*
 * Stand-in for the office server's mail (jsp/dcwork/mobile/live), its organisation picker
 * (queryPUBOrganList.jsp) and its upload servlet (/oa/UploadServlet: mail attachments uploaded,
 * any file of the "files" table downloaded).
 *
 * Tables: "mails" (seed.json; read for the home badge) {msgId, senderId, receiverIds, readBy,
 * subject, content, sendTime "yyyy-MM-dd HH:mm:ss"}, a draft also {draft: true, toIds} with no
 * receiverIds; "mailbox" {owner, msgId, box "in"|"sent"|"draft", STAT}: each user's mailboxes, the
 * row's STAT is what the lists show (inbox 1 unread / 2 read; sent 0 / 4 once every receiver read;
 * draft 0); "files" {fileId, ownerId (a mail, meeting or notice), fileName, text}.
 */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.OfficeServer.*;

/**
 * Serves mail from the shared in-memory tables "mails", "mailbox" and "files", which other route
 * classes also reach through OfficeServer. store writes a mail together with one mailbox row per
 * owner. list and detail read mails back only through the caller's own mailbox rows, and detail
 * moves the read state forward in both the receiver's row and the sender's row. Attachments are
 * "files" rows keyed by ownerId that are uploaded, copied and listed here, and fileUrl points
 * their downloads back at this server's own port. Picture files are produced by bitmap as a
 * generated BMP sent as text.
 */
final class MailRoutes {
    private static final String LIVE = "/jsp/dcwork/mobile/live/";

    private MailRoutes() {
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-mail.json");
        s.route(LIVE + "queryInBoxList.jsp", req -> list(s, req, "in"));
        s.route(LIVE + "querySentList.jsp", req -> list(s, req, "sent"));
        s.route(LIVE + "queryOutBoxList.jsp", req -> list(s, req, "draft"));
        s.route(LIVE + "queryMailDetail.jsp", req -> detail(s, req));
        s.route(LIVE + "sendMail2.jsp", req -> store(s, req, false));
        s.route(LIVE + "saveMail2.jsp", req -> store(s, req, true));
        s.route(LIVE + "copymailAtt.jsp", req -> copyAttachments(s, req));
        s.route(LIVE + "delmail.jsp", req -> delete(s, req));
        s.route("/jsp/dcwork/mobile/public/queryPUBOrganList.jsp", req -> organTree(s, req));
        s.route("/oa/UploadServlet", req -> uploadServlet(s, req));
    }

    /**
     * A page (start, maxRows) of the user's box, newest first:
     * {"status":true,"result":[{MSG_ID,title,SENDER,PARTY_NAME,SEND_TIME|CREATE_TIME,STAT,ATTACH}]};
     * times as "yyyyMMdd HH:mm:ss".
     */
    private static Object list(OfficeServer s, Request req, String box) {
        if (req.user == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : s.table("mailbox")) {
            Map<String, Object> mail = s.find("mails", "msgId", str(b, "msgId"));
            if (mail != null && box.equals(b.get("box")) && str(req.user, "userId").equals(b.get("owner"))) {
                Map<String, Object> row = map("MSG_ID", mail.get("msgId"));
                row.put("title", mail.get("subject"));
                row.put("SENDER", s.userName(str(mail, "senderId")));
                row.put("PARTY_NAME", names(s, receivers(mail)));
                row.put("draft".equals(box) ? "CREATE_TIME" : "SEND_TIME", str(mail, "sendTime").replace("-", ""));
                row.put("STAT", b.get("STAT"));
                row.put("ATTACH", s.find("files", "ownerId", str(mail, "msgId")) != null);
                rows.add(row);
            }
        }
        String time = "draft".equals(box) ? "CREATE_TIME" : "SEND_TIME";
        rows.sort((a, c) -> str(c, time).compareTo(str(a, time)));
        return status(true, page(rows, num(req.param("start"), 0), num(req.param("maxRows"), rows.size())));
    }

    /** The rows from start (0-based), at most count of them. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, int start, int count) {
        return new ArrayList<Map<String, Object>>(rows.subList(Math.min(start, rows.size()),
                Math.min(rows.size(), start + count)));
    }

    /**
     * A mail (msgId) of the user's boxes: {"status":true,"result":{sender, senderOrganId, receiver,
     * receiverOrganId (";"-joined), subject, content, attachment:[{fileName,fileUrl}]}}. A receiver
     * reading it marks it read (STAT 2), and the sender's copy 4 once every receiver has read it.
     */
    @SuppressWarnings("unchecked")
    private static Object detail(OfficeServer s, Request req) {
        Map<String, Object> mail = s.find("mails", "msgId", req.param("msgId"));
        String uid = str(req.user, "userId");
        if (req.user == null || mail == null || box(s, uid, str(mail, "msgId"), null) == null) {
            return status(false, "邮件不存在");
        }
        List<String> to = receivers(mail);
        if (has(mail.get("receiverIds"), uid) && !has(mail.get("readBy"), uid)) {
            ((List<Object>) mail.get("readBy")).add(uid);
            Map<String, Object> in = box(s, uid, str(mail, "msgId"), "in");
            if (in != null) {
                in.put("STAT", "2");
            }
            if (((List<Object>) mail.get("readBy")).containsAll(to)) {
                Map<String, Object> sent = box(s, str(mail, "senderId"), str(mail, "msgId"), "sent");
                if (sent != null) {
                    sent.put("STAT", "4");
                }
            }
        }
        Map<String, Object> r = map("sender", s.userName(str(mail, "senderId")));
        r.put("senderOrganId", mail.get("senderId"));
        r.put("receiver", names(s, to));
        r.put("receiverOrganId", String.join(";", to));
        r.put("subject", mail.get("subject"));
        r.put("content", mail.get("content"));
        r.put("attachment", attachments(s, str(mail, "msgId")));
        return status(true, r);
    }

    /**
     * Send (or save as a draft) the mail msgId: receiverId (","-joined user ids), mailTitle and
     * mailSubject (the text, url-encoded by the app), delmailAttId (files to drop, ","-ended),
     * preMsgId (the draft it replaces). A sent mail goes to each receiver's inbox and the sender's
     * sent box; a draft (one receiver at most) to the sender's drafts.
     */
    private static Object store(OfficeServer s, Request req, boolean draft) throws Exception {
        if (req.user == null) {
            return notSignedIn();
        }
        String uid = str(req.user, "userId");
        List<String> to = new ArrayList<String>();
        for (String id : req.param("receiverId").split(",")) {
            if (s.find("users", "userId", id.trim()) != null && !to.contains(id.trim())) {
                to.add(id.trim());
            }
        }
        if (to.isEmpty() || draft && to.size() > 1) {
            return status(false, to.isEmpty() ? "收件人为空" : "保存邮件只能有一个收件人");
        }
        for (String fileId : req.param("delmailAttId").split(",")) {
            s.table("files").remove(s.find("files", "fileId", fileId));
        }
        Map<String, Object> old = s.find("mails", "msgId", req.param("preMsgId"));
        if (old != null && Boolean.TRUE.equals(old.get("draft")) && uid.equals(old.get("senderId"))) {
            s.table("mails").remove(old);
            s.table("mailbox").remove(box(s, uid, str(old, "msgId"), "draft"));
            s.table("files").removeIf(f -> str(old, "msgId").equals(f.get("ownerId")));
        }
        Map<String, Object> mail = map("msgId", req.param("msgId"));
        mail.put("senderId", uid);
        mail.put("receiverIds", draft ? new ArrayList<Object>() : new ArrayList<Object>(to));
        mail.put("readBy", new ArrayList<Object>());
        mail.put("subject", URLDecoder.decode(req.param("mailTitle"), "UTF-8"));
        mail.put("content", URLDecoder.decode(req.param("mailSubject"), "UTF-8"));
        mail.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (draft) {
            mail.put("draft", true);
            mail.put("toIds", new ArrayList<Object>(to));
        } else {
            for (String r : to) {
                s.table("mailbox").add(boxRow(r, str(mail, "msgId"), "in", "1"));
            }
        }
        s.table("mails").add(mail);
        s.table("mailbox").add(boxRow(uid, str(mail, "msgId"), draft ? "draft" : "sent", "0"));
        return status(true, draft ? "保存成功" : "发送成功");
    }

    /** Copies the files of preMsgId to msgId: {"status":true,"result":[{fileId,fileName,fileUrl}]}. */
    private static Object copyAttachments(OfficeServer s, Request req) {
        List<Object> copies = new ArrayList<Object>();
        for (Map<String, Object> f : new ArrayList<Map<String, Object>>(s.table("files"))) {
            if (!req.param("preMsgId").isEmpty() && req.param("preMsgId").equals(f.get("ownerId"))) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(f);
                copy.put("fileId", UUID.randomUUID().toString().replace("-", ""));
                copy.put("ownerId", req.param("msgId"));
                s.table("files").add(copy);
                Map<String, Object> a = map("fileId", copy.get("fileId"));
                a.put("fileName", copy.get("fileName"));
                a.put("fileUrl", fileUrl(s, str(copy, "fileId")));
                copies.add(a);
            }
        }
        return status(true, copies);
    }

    /** Removes msgId ('a','b') from the user's box type (1 inbox, 0 sent, 2 drafts). */
    private static Object delete(OfficeServer s, Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        String box = "1".equals(req.param("type")) ? "in" : "0".equals(req.param("type")) ? "sent" : "draft";
        int n = 0;
        for (String id : req.param("msgId").replace("'", "").split(",")) {
            Map<String, Object> b = box(s, str(req.user, "userId"), id.trim(), box);
            if (b != null) {
                s.table("mailbox").remove(b);
                if ("draft".equals(box)) {
                    s.table("mails").remove(s.find("mails", "msgId", id.trim()));
                }
                n++;
            }
        }
        return n == 0 ? status(false, "没有可删除的邮件") : status(true, "删除成功");
    }

    /**
     * The receivers to pick: each unit (an organ without parent, by struOrder) followed by its
     * people (organType 8, organId = the user id): {"status":true,"result":[nodes]}.
     */
    private static Object organTree(OfficeServer s, Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : s.table("organs")) {
            if (str(o, "parentId").isEmpty()) {
                units.add(o);
            }
        }
        units.sort((a, b) -> num(a.get("struOrder"), 0) - num(b.get("struOrder"), 0));
        List<Object> nodes = new ArrayList<Object>();
        for (Map<String, Object> unit : units) {
            nodes.add(unit);
            int order = 1;
            for (Map<String, Object> u : s.table("users")) {
                if (str(unit, "organId").equals(u.get("copOrganId"))) {
                    Map<String, Object> n = map("organId", u.get("userId"));
                    n.put("organName", u.get("name"));
                    n.put("shortName", u.get("name"));
                    n.put("organCode", u.get("loginName"));
                    n.put("organType", 8);
                    n.put("inUse", 1);
                    n.put("struOrder", order++);
                    nodes.add(n);
                }
            }
        }
        return status(true, nodes);
    }

    /**
     * Upload (multipart "file", processid = the mail it belongs to): {"status":true,"result":fileId};
     * download (method=download, uuid): the file's text, for a signed-in user.
     */
    private static Object uploadServlet(OfficeServer s, Request req) {
        if (req.user == null) {
            return notSignedIn();
        }
        if ("download".equals(req.param("method"))) {
            Map<String, Object> f = s.find("files", "fileId", req.param("uuid"));
            req.fileName = f == null ? null : str(f, "fileName");
            return f == null ? status(false, "文件不存在") : f.containsKey("image") ? bitmap(f) : str(f, "text");
        }
        byte[] file = req.files.get("file");
        if (file == null || req.param("processid").isEmpty()) {
            return status(false, "没有文件");
        }
        Map<String, Object> f = map("fileId", UUID.randomUUID().toString().replace("-", ""));
        f.put("ownerId", req.param("processid"));
        f.put("fileName", req.fileNames.get("file"));
        f.put("text", new String(file, StandardCharsets.UTF_8));
        s.table("files").add(f);
        return status(true, f.get("fileId"));
    }

    /**
     * A picture file {image: [width, height] (4 at most), grey}: a 24-bit BMP whose bytes are
     * all below 0x80, so that it passes unchanged as the text of a reply.
     */
    private static String bitmap(Map<String, Object> f) {
        List<?> size = (List<?>) f.get("image");
        int w = num(size.get(0), 1), h = num(size.get(1), 1), row = (w * 3 + 3) / 4 * 4;
        int[] head = {'B', 'M', 54 + row * h, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, w, 0, 0, 0, h, 0, 0, 0,
                1, 0, 24, 0, 0, 0, 0, 0, row * h, 0, 0, 0};
        StringBuilder b = new StringBuilder();
        for (int c : head) {
            b.append((char) c);
        }
        b.append(new String(new char[16]));
        for (int y = 0; y < h; y++) {
            char[] line = new char[row];
            Arrays.fill(line, 0, w * 3, (char) 0x60);
            b.append(line);
        }
        return b.toString();
    }

    /** Where a file of the "files" table is downloaded. */
    static String fileUrl(OfficeServer s, String fileId) {
        return "http://127.0.0.1:" + s.getPort() + "/oa/UploadServlet?method=download&uuid=" + fileId;
    }

    /** The files of a mail, meeting or notice: [{fileName, fileUrl}]. */
    static List<Object> attachments(OfficeServer s, String ownerId) {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, Object> f : s.table("files")) {
            if (ownerId.equals(f.get("ownerId")) && !f.containsKey("image")) {
                Map<String, Object> a = map("fileName", f.get("fileName"));
                a.put("fileUrl", fileUrl(s, str(f, "fileId")));
                l.add(a);
            }
        }
        return l;
    }

    /** The user's row of a mail in a box (any box when null). */
    private static Map<String, Object> box(OfficeServer s, String uid, String msgId, String box) {
        for (Map<String, Object> b : s.table("mailbox")) {
            if (uid.equals(b.get("owner")) && msgId.equals(b.get("msgId")) && (box == null || box.equals(b.get("box")))) {
                return b;
            }
        }
        return null;
    }

    private static Map<String, Object> boxRow(String owner, String msgId, String box, String stat) {
        Map<String, Object> b = map("owner", owner);
        b.put("msgId", msgId);
        b.put("box", box);
        b.put("STAT", stat);
        return b;
    }

    /** The receivers of a mail (a draft's intended ones). */
    @SuppressWarnings("unchecked")
    private static List<String> receivers(Map<String, Object> mail) {
        Object l = Boolean.TRUE.equals(mail.get("draft")) ? mail.get("toIds") : mail.get("receiverIds");
        return l instanceof List ? (List<String>) l : new ArrayList<String>();
    }

    private static String names(OfficeServer s, List<String> userIds) {
        List<String> l = new ArrayList<String>();
        for (String id : userIds) {
            l.add(s.userName(id));
        }
        return String.join(";", l);
    }
}
