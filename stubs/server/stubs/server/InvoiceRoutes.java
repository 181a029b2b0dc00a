/*
 * Stand-in for the electronic-invoice service (views/QrCodeDialog through HttpClientService.queryQr /
 * addQr at the fixed address invoice.example:10086, reached through the proxy setting):
 *  - /system/invoice/query?number=  an invoice by its number (the projectNumber it was saved with):
 *    {"code":"0","msg","data":{invoice}} when it exists, else {"code":"1","msg":"发票不存在"};
 *  - /system/invoice/add (form: invoiceNumber, projectNumber, money, invoiceDate, remark) saves it:
 *    {"code":"0","msg","data":id}; a missing number, a number already saved or an amount that is no
 *    number get {"code":"1","msg":...}.
 * Table "invoices" {id, invoiceNumber, projectNumber, money (number or null), invoiceDate, remark,
 * createTime}; no session needed.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import static stubs.server.OfficeServer.map;

/**
 * Keeps invoices as maps in the shared "invoices" table, looked up and checked for duplicates by
 * projectNumber, with refused building every error reply.
 */
final class InvoiceRoutes {

    private InvoiceRoutes() {
    }

    static void register(OfficeServer s) {
        s.route("/system/invoice/query", req -> query(s, req));
        s.route("/system/invoice/add", req -> add(s, req));
    }

    private static Object query(OfficeServer s, OfficeServer.Request req) {
        Map<String, Object> invoice = s.find("invoices", "projectNumber", req.param("number"));
        if (invoice == null) {
            return refused("发票不存在");
        }
        Map<String, Object> r = map("code", "0");
        r.put("msg", "发票已存在");
        r.put("data", invoice);
        return r;
    }

    private static Object add(OfficeServer s, OfficeServer.Request req) {
        String number = req.param("projectNumber").trim();
        if (number.isEmpty()) {
            return refused("发票号码不能为空");
        }
        if (s.find("invoices", "projectNumber", number) != null) {
            return refused("发票已存在");
        }
        Double money = null;
        if (!req.param("money").trim().isEmpty()) {
            try {
                money = Double.valueOf(req.param("money").trim());
            } catch (NumberFormatException e) {
                return refused("金额格式错误");
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> invoice = map("id", id);
        invoice.put("invoiceNumber", req.param("invoiceNumber"));
        invoice.put("projectNumber", number);
        invoice.put("money", money);
        invoice.put("invoiceDate", req.param("invoiceDate"));
        invoice.put("remark", req.param("remark"));
        invoice.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("invoices").add(invoice);
        Map<String, Object> r = map("code", "0");
        r.put("msg", "保存成功");
        r.put("data", id);
        return r;
    }

    private static Map<String, Object> refused(String message) {
        Map<String, Object> r = map("code", "1");
        r.put("msg", message);
        return r;
    }
}
