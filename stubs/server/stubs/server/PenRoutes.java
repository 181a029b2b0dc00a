/*
 * Stand-in for the office server's handwritten-opinion pages: the signature pictures
 * posted to the upload address (host:7001/signpic/...) and the signed opinions (SaveSignpic.jsp).
 * The editors' opinion templates (queryFormopinion.jsp) are DocumentRoutes' (ApproveActivity uses
 * them too).
 *
 * Tables (seed-pen.json): signpics {picId, assignmentId, fileName, png (the bytes), size, time,
 * opinionId once signed};
 * signedOpinions {opinionId, assignmentId, opinionHtmlld, userId, userName, opinion, picId, time}.
 * A document's form shows a field's signed opinions as opinionLines gives them.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class PenRoutes {

    /**
     * Where the pictures are shown: the stand-in's upload address (port 7001 as the app builds it,
     * on this machine, where the stand-in listens too).
     */
    static final String PIC_URL = "http://127.0.0.1:7001/signpic/showPic.jsp?picId=";

    private PenRoutes() {
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-pen.json");
        s.route("/signpic/returnUrl.jsp", req -> upload(s, req));
        s.route("/signpic/returnUrl4alter.jsp", req -> alter(s, req));
        s.route("/signpic/showPic.jsp", req -> picture(s, req));
        s.route("/jsp/dcwork/mobile/edoc/SaveSignpic.jsp", req -> sign(s, req));
    }

    /**
     * A signature picture of an assignment (multipart assignmentId, file), kept until the
     * assignment is signed: {"status":true,"msg":..,"result":picId}; refused without an
     * assignment or without a picture.
     */
    private static Object upload(OfficeServer s, OfficeServer.Request req) {
        byte[] file = req.files.get("file");
        String assignmentId = req.param("assignmentId");
        if (assignmentId.isEmpty()) {
            return reply(false, "缺少待办编号", null);
        }
        if (!isPicture(file)) {
            return reply(false, "没有签批图片", null);
        }
        String picId = "SP" + (s.table("signpics").size() + 1);
        Map<String, Object> pic = OfficeServer.map("picId", picId);
        pic.put("assignmentId", assignmentId);
        pic.put("fileName", req.fileNames.get("file"));
        pic.put("png", file);
        pic.put("size", file.length);
        pic.put("time", now());
        s.table("signpics").add(pic);
        return reply(true, "上传成功", picId);
    }

    /** A re-drawn picture (query picId of the picture's address, file) replaces the kept one. */
    private static Object alter(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> pic = s.find("signpics", "picId", req.param("picId"));
        byte[] file = req.files.get("file");
        if (pic == null) {
            return reply(false, "签批图片不存在", null);
        }
        if (!isPicture(file)) {
            return reply(false, "没有签批图片", null);
        }
        pic.put("png", file);
        pic.put("size", file.length);
        pic.put("time", now());
        return reply(true, "修改成功", pic.get("picId"));
    }

    /** The bytes of a picture (picId). */
    private static Object picture(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> pic = s.find("signpics", "picId", req.param("picId"));
        return pic == null ? reply(false, "签批图片不存在", null) : pic.get("png");
    }

    /**
     * The signed-in user signs a form field (assignmentId, opinion, opinionHtmlld) with the text and
     * the picture uploaded for the assignment since its last signing, replacing the user's earlier
     * opinion on that field; refused when both are empty.
     */
    private static Object sign(OfficeServer s, OfficeServer.Request req) {
        if (req.user == null) {
            return OfficeServer.notSignedIn();
        }
        String assignmentId = req.param("assignmentId");
        if (assignmentId.isEmpty()) {
            return OfficeServer.status(false, "缺少待办编号");
        }
        Map<String, Object> pic = null;
        for (Map<String, Object> p : s.table("signpics")) {
            if (assignmentId.equals(p.get("assignmentId")) && !p.containsKey("opinionId")) {
                pic = p;
            }
        }
        String text = req.param("opinion").trim();
        if (pic == null && text.isEmpty()) {
            return OfficeServer.status(false, "签批意见不能为空");
        }
        String uid = OfficeServer.str(req.user, "userId");
        String field = req.param("opinionHtmlld");
        s.table("signedOpinions").removeIf(o -> assignmentId.equals(o.get("assignmentId"))
                && field.equals(o.get("opinionHtmlld")) && uid.equals(o.get("userId")));
        String opinionId = "SO" + System.nanoTime();
        Map<String, Object> o = OfficeServer.map("opinionId", opinionId);
        o.put("assignmentId", assignmentId);
        o.put("opinionHtmlld", field);
        o.put("userId", uid);
        o.put("userName", OfficeServer.str(req.user, "name"));
        o.put("opinion", text);
        o.put("picId", pic == null ? null : pic.get("picId"));
        o.put("time", now());
        s.table("signedOpinions").add(o);
        if (pic != null) {
            pic.put("opinionId", opinionId);
        }
        return OfficeServer.status(true, "签批成功");
    }

    /**
     * The signed opinions of a form field as its cell shows them, one line each: the text, the
     * picture as &lt;img src="..."/&gt;, then the signer and time.
     */
    static String opinionLines(OfficeServer s, String assignmentId, String opinionHtmlld) {
        StringBuilder lines = new StringBuilder();
        for (Map<String, Object> o : s.table("signedOpinions")) {
            if (!assignmentId.equals(o.get("assignmentId")) || !opinionHtmlld.equals(o.get("opinionHtmlld"))) {
                continue;
            }
            if (!OfficeServer.str(o, "opinion").isEmpty()) {
                lines.append(o.get("opinion")).append('\n');
            }
            if (o.get("picId") != null) {
                // The time at the end makes each version of a picture a new address.
                Map<String, Object> pic = s.find("signpics", "picId", OfficeServer.str(o, "picId"));
                lines.append("<img src=\"").append(PIC_URL).append(o.get("picId")).append("&t=")
                        .append(OfficeServer.str(pic, "time").replaceAll("\\D", "")).append("\"/>\n");
            }
            lines.append(o.get("userName")).append(' ').append(o.get("time")).append('\n');
        }
        return lines.toString().trim();
    }

    private static boolean isPicture(byte[] b) {
        return b != null && b.length > 8 && ((b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
                || (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8));
    }

    private static Map<String, Object> reply(boolean ok, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", ok);
        m.put("msg", msg);
        m.put("result", result);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
