/*
 * Stand-in for the app's two SOAP services (https/WebService, https/WebServiceClient), reached at
 * their fixed addresses through the proxy setting, and for the office's setCaInfo.jsp:
 *  - the app service (JAX-WS style, namespace http://app.server.webservice.com/) at
 *    /appService/appMainService: getProjectCount(userId) counts the service's projects of that
 *    user; checkUser(jsessionId) answers "true" for a session id that setCaInfo.jsp issued, else
 *    "false". The answer is the <return> element of <opResponse>.
 *  - the public service (.NET asmx, namespace http://www.gd-sc.net/) at /PublicService.asmx:
 *    getProjects(type, currentPageNo, pageSize, title), a page of the projects of a type as JSON
 *    text ({"code":"0","data":[{"result":[...],"pageNO",...}]}) in <getProjectsResult>.
 *  - /jsp/dcwork/mobile/public/setCaInfo.jsp?loginUserId= (HttpClientService.getSynCaInfo):
 *    issues the session id the app keeps for checkUser: {"JSESSIONID","result","code":0}.
 * A reply uses the request's envelope version (1.1 text/xml, 1.2 application/soap+xml); an unknown
 * operation, a wrong namespace or a body that is no envelope gets a SOAP Fault.
 *
 * Tables: "appProjects" (seed-soap.json) {id, name, title, type, userId (the app service's user
 * number), auditTime}; "caSessions" {JSESSIONID, userId}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import static stubs.server.OfficeServer.map;
import static stubs.server.OfficeServer.num;
import static stubs.server.OfficeServer.str;

/**
 * Each SOAP route parses the body with read, dispatches on the operation's namespace and local
 * name, and passes its inner XML to answer, which picks the envelope and replyType. fault answers
 * in SOAP 1.2 only when a 1.2 envelope was parsed, otherwise in 1.1. The caSessions table links
 * the routes: setCaInfo writes to it and checkUser reads it, so checkUser answers "true" only
 * after setCaInfo has run for that session.
 */
final class SoapRoutes {
    private static final String APP_NS = "http://app.server.webservice.com/";
    private static final String PUBLIC_NS = "http://www.gd-sc.net/";
    private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private SoapRoutes() {
    }

    static void register(OfficeServer s) {
        s.loadSeed("seed-soap.json");
        s.route("/appService/appMainService", req -> appService(s, req));
        s.route("/PublicService.asmx", req -> publicService(s, req));
        s.route("/jsp/dcwork/mobile/public/setCaInfo.jsp", req -> setCaInfo(s, req));
    }

    /** A SOAP call read from the body: envelope version, operation (namespace, name) and arguments. */
    private static final class Call {
        String envelope;
        String namespace;
        String operation;
        final Map<String, String> args = new LinkedHashMap<String, String>();
    }

    private static Object appService(OfficeServer s, OfficeServer.Request req) {
        Call call = read(req);
        if (call == null || !APP_NS.equals(call.namespace)) {
            return fault(req, call, "Cannot find dispatch method for {" + (call == null ? "" : call.namespace) + "}");
        }
        String value;
        if ("getProjectCount".equals(call.operation)) {
            String userId = call.args.get("userId");
            value = String.valueOf(s.count("appProjects", p -> str(p, "userId").equals(userId)));
        } else if ("checkUser".equals(call.operation)) {
            value = String.valueOf(s.find("caSessions", "JSESSIONID", call.args.get("jsessionId")) != null);
        } else {
            return fault(req, call, "Cannot find dispatch method for {" + APP_NS + "}" + call.operation);
        }
        return answer(req, call, "<ns2:" + call.operation + "Response xmlns:ns2=\"" + APP_NS + "\"><return>"
                + escape(value) + "</return></ns2:" + call.operation + "Response>");
    }

    private static Object publicService(OfficeServer s, OfficeServer.Request req) {
        Call call = read(req);
        if (call == null || !PUBLIC_NS.equals(call.namespace) || !"getProjects".equals(call.operation)) {
            return fault(req, call, "服务器无法识别请求元素: " + (call == null ? "" : call.operation));
        }
        String json = GSON.toJson(projects(s, call.args));
        return answer(req, call, "<getProjectsResponse xmlns=\"" + PUBLIC_NS + "\"><getProjectsResult>"
                + escape(json) + "</getProjectsResult></getProjectsResponse>");
    }

    /** One page (currentPageNo from 1, pageSize) of the projects of the type whose title holds the text. */
    private static Object projects(OfficeServer s, Map<String, String> args) {
        String title = args.get("title") == null ? "" : args.get("title");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : s.table("appProjects")) {
            if (str(p, "type").equals(args.get("type")) && str(p, "title").contains(title)) {
                rows.add(p);
            }
        }
        int size = Math.max(1, num(args.get("pageSize"), 15));
        int page = Math.max(1, num(args.get("currentPageNo"), 1));
        List<Object> result = new ArrayList<Object>();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            Map<String, Object> p = rows.get(i);
            Map<String, Object> r = map("id", p.get("id"));
            r.put("name", p.get("name"));
            r.put("title", p.get("title"));
            r.put("projectType", p.get("type"));
            r.put("auditTime", p.get("auditTime"));
            result.add(r);
        }
        Map<String, Object> wrap = map("result", result);
        wrap.put("pageNO", page);
        wrap.put("countPerPage", size);
        wrap.put("firstResult", (page - 1) * size);
        wrap.put("totalRows", rows.size());
        wrap.put("totalPages", (rows.size() + size - 1) / size);
        List<Object> data = new ArrayList<Object>();
        data.add(wrap);
        Map<String, Object> reply = map("code", "0");
        reply.put("data", data);
        return reply;
    }

    /** Issues a session id for the loginUserId (or signed-in) user, replacing the user's earlier one. */
    private static Object setCaInfo(OfficeServer s, OfficeServer.Request req) {
        if (req.user == null) {
            Map<String, Object> r = map("code", 1);
            r.put("result", "用户不存在");
            return r;
        }
        String userId = str(req.user, "userId");
        s.table("caSessions").removeIf(c -> userId.equals(str(c, "userId")));
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Map<String, Object> session = map("JSESSIONID", id);
        session.put("userId", userId);
        s.table("caSessions").add(session);
        Map<String, Object> r = map("JSESSIONID", id);
        r.put("result", "同步成功");
        r.put("code", 0);
        return r;
    }

    // ---------------------------------------------------------------- SOAP reading and writing

    /** The call in the request's envelope, or null when the body is no SOAP envelope. */
    private static Call read(OfficeServer.Request req) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body)).getDocumentElement();
            if (!"Envelope".equals(env.getLocalName())
                    || !(SOAP11.equals(env.getNamespaceURI()) || SOAP12.equals(env.getNamespaceURI()))) {
                return null;
            }
            Call call = new Call();
            call.envelope = env.getNamespaceURI();
            Element body = child(env, "Body");
            Element op = body == null ? null : child(body, null);
            if (op == null) {
                return null;
            }
            call.namespace = op.getNamespaceURI();
            call.operation = op.getLocalName();
            for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element e = (Element) n;
                    boolean nil = "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                    call.args.put(e.getLocalName(), nil ? null : e.getTextContent());
                }
            }
            return call;
        } catch (Exception e) {
            return null;
        }
    }

    /** The first child element called name (any name when null). */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String answer(OfficeServer.Request req, Call call, String content) {
        String env = call.envelope;
        req.replyType = SOAP12.equals(env) ? "application/soap+xml;charset=utf-8" : "text/xml;charset=utf-8";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope xmlns:S=\"" + env + "\"><S:Body>" + content
                + "</S:Body></S:Envelope>";
    }

    private static String fault(OfficeServer.Request req, Call call, String message) {
        if (call != null && SOAP12.equals(call.envelope)) {
            return answer(req, call, "<S:Fault><S:Code><S:Value>S:Sender</S:Value></S:Code><S:Reason><S:Text>"
                    + escape(message) + "</S:Text></S:Reason></S:Fault>");
        }
        Call v11 = new Call();
        v11.envelope = SOAP11;
        return answer(req, v11, "<S:Fault><faultcode>S:Client</faultcode><faultstring>" + escape(message)
                + "</faultstring></S:Fault>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
