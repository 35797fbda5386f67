package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.pick;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub server: the money side of service.asmx: recharge and bill payment (and the payment-gateway start, result
 * and failure), transaction status and reports, top-up requests and transfers, outstanding, debit, ledger,
 * vouchers, complaints, DTH activation, e-commerce orders and commission. Wallet moves go through Store.debit /
 * credit (ledger rows); every payment is a row of the trns table.
 * Top-up rows (table topups): STATUS 4 pending, 1 accepted, 9 rejected, 5 reversed.
 */
public final class ServiceMoneyHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("MRCH", r -> pay(r, r.get("CMOBNO"), "[6-9]\\d{9}", "1"));
        s.on("PPB", r -> pay(r, r.get("CMOBNO"), "[6-9]\\d{9}", "3"));
        s.on("DRCH", r -> pay(r, r.get("CID"), "\\d{6,15}", "2"));
        s.on("PGP", this::pgStart);
        s.path("/PGResult.aspx", this::pgResult);
        s.on("PGTF", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> pg = db.find("pgtrns", "PGTRNID", r.get("PGTRNID"));
            if (pg == null || !s(pg, "MEMBERID").equals(s(m, "MEMBERID"))) throw new Fail(1, "Invalid transaction id");
            if ("PENDING".equals(s(pg, "STATUS")) && !"1".equals(r.get("STATUS"))) {
                pg.put("STATUS", "FAILED");
                pg.put("STATUSMSG", r.get("STATUSMSG"));
                return ok("Transaction marked as failed");
            }
            return ok("Transaction status is " + s(pg, "STATUS").toLowerCase());
        });
        s.on("TRNST", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : mine("trns", m))
                if (r.get("TRNNO").isEmpty() ? s(t, "CUSTOMERMOBILE").equals(r.get("CNO")) : s(t, "TRNNO").equals(r.get("TRNNO"))) l.add(0, trnRow(t));
            return Mr.list(l, "Transaction Not Found");
        });
        s.on("TRNREP", r -> {
            Map<String, Object> m = r.member();
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            String st = r.get("STATUS"), code = r.get("SERSMSCODE");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : mine("trns", m))
                if (Store.within(t, "TRNDATE", from, to) && (st.isEmpty() || st.equals("-1") || st.equals(s(t, "STATUS")))
                        && (code.isEmpty() || code.equals(s(t, "SMSCODE")))) l.add(0, trnRow(t));
            return Mr.list(l, "Transaction Not Found");
        });
        s.on("BAUBTRD", r -> {
            Map<String, Object> m = r.member(), t = trn(m, r.get("TRNNO"));
            return ok(row("FRNM", s(m, "FIRM"), "TRDT", s(t, "TRNDATE"), "BLNM", s(t, "SERVICENAME"), "BLID", s(t, "CUSTOMERMOBILE"),
                    "TRID", s(t, "TRNNO"), "TRMD", "Wallet", "CSNM", or(t, "CSNM", s(t, "CUSTOMERMOBILE")), "BLPR", or(t, "BLPR", s(t, "SERVICENAME")),
                    "BLNO", or(t, "BLNO", s(t, "TRNNO")), "BLDT", or(t, "BLDT", s(t, "TRNDATE").split(" ")[0]), "DUDT", or(t, "DUDT", s(t, "TRNDATE").split(" ")[0]),
                    "INCH", "0.00", "APNO", s(t, "OPRID"), "TRST", s(t, "STATUSTEXT"), "RFMN", s(m, "MOBNO")));
        });
        s.on("DAGBCL", r -> {
            r.member();
            return ok(row("BTL", pick(db.t("dthboxtypes"), "BTID", "BTNM"), "CTL", pick(db.t("dthconntypes"), "CTID", "CTNM"),
                    "LGL", pick(db.t("dthlanguages"), "LID", "LNM")));
        });
        s.on("DAGOL", r -> {
            r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> o : db.t("dthoffers"))
                if (s(o, "BTID").equals(r.get("BTID")) && s(o, "CTID").equals(r.get("CTID"))) l.add(pick(o, "OID", "ONM", "AMT", "RTD"));
            return Mr.list(l, "No offer found");
        });
        s.on("DATR", this::dthActivation);
        s.on("TPR", this::topupRequest);
        s.on("GTRL", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : db.where("topups", "BYID", s(m, "MEMBERID")))
                if ("4".equals(s(t, "STATUS"))) {
                    Map<String, Object> x = pick(t, "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS",
                            "ORDERDATE", "WTN", "WT", "REFNO", "FIRMNAME");
                    x.put("FILE", s(t, "FI").isEmpty() ? 0 : 1);
                    l.add(x);
                }
            return Mr.list(l, "No pending topup request");
        });
        s.on("GTRR", r -> {
            Map<String, Object> m = r.member(), t = db.find("topups", "ORDERID", r.get("ORDID"));
            if (t == null || !(s(m, "MEMBERID").equals(s(t, "BYID")) || s(m, "MEMBERID").equals(s(t, "MEMBERID"))))
                throw new Fail(1, "Invalid order id");
            if (s(t, "FI").isEmpty()) throw new Fail(1, "No receipt uploaded");
            return ok(row("FN", s(t, "FN"), "FT", "." + s(t, "FT").replaceFirst("^\\.", ""), "FI", s(t, "FI"))); // the file type as an extension, ".jpg"
        });
        s.on("TRA", this::topupAction);
        s.on("TOPUP", r -> {
            Map<String, Object> m = r.member(), c = db.child(m, r.need("MEMBERCODE", "member"));
            int wt = r.wt();
            double amt = r.amount("AMOUNT");
            Map<String, Object> t = topup(m, c, wt, amt, "Topup Transfer", r.get("REMARKS"));
            if ("1".equals(r.get("GV"))) voucher(m, c, wt, amt, s(t, "ORDERID"), LocalDate.now().format(Store.DAY), "Cash received with topup");
            return ok("Topup of " + money(amt) + " to " + s(c, "FIRM") + " is successful. Order id " + s(t, "ORDERID"),
                    "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", "0.00");
        });
        s.on("GTL", r -> {
            Map<String, Object> m = r.member();
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : db.where("topups", "BYID", s(m, "MEMBERID")))
                if ("1".equals(s(t, "STATUS")) && Store.within(t, "TOPUPDATE", from, to) && (r.get("MEMBERCODE").isEmpty() || r.get("MEMBERCODE").equals(s(t, "MEMBERCODE"))))
                    l.add(0, pick(t, "ORDERID", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "FIRMNAME", "WTN", "REMARKS"));
            return Mr.list(l, "No topup found");
        });
        s.on("TRL", r -> {
            Map<String, Object> m = r.member();
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            String st = r.get("ST");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : db.where("topups", "MEMBERID", s(m, "MEMBERID")))
                if (Store.within(t, "ORDERDATE", from, to) && (st.isEmpty() || st.equals("-1") || st.equals(s(t, "STATUS")))) {
                    Map<String, Object> x = pick(t, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "WTN", "STATUS", "REMARKS");
                    x.put("STATUS", statusText(s(t, "STATUS")));
                    l.add(0, x);
                }
            return Mr.list(l, "No topup found");
        });
        s.on("OtherService.asmx", "TRE", r -> {
            Map<String, Object> m = r.member(), t = db.find("topups", "ORDERID", r.get("OI"));
            if (t == null || !s(t, "BYID").equals(s(m, "MEMBERID")) || !"1".equals(s(t, "STATUS"))) throw new Fail(1, "Invalid order id");
            Map<String, Object> c = db.memberByCode(s(t, "MEMBERCODE"));
            int wt = (int) d(t, "WT");
            double amt = d(t, "TOPUPAMT");
            db.debit(c, wt, amt, "Topup reversed, order " + s(t, "ORDERID"));
            db.credit(m, wt, amt, "Topup reversed from " + s(c, "MEMBERCODE") + ", order " + s(t, "ORDERID"));
            c.put("OS", d(c, "OS") - amt);
            t.put("STATUS", "5");
            t.put("REMARKS", r.get("REM"));
            return ok("Topup reversed successfully", "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", "0.00", "OS", money(d(m, "OS")));
        });
        s.on("MO", r -> {
            Map<String, Object> m = r.member();
            int wt = r.wt();
            List<Map<String, Object>> l = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> c : db.children(m)) {
                if (!r.get("MCODE").isEmpty() && !r.get("MCODE").equals(s(c, "MEMBERCODE"))) continue;
                double refill = sum("topups", m, c, wt, "TOPUPAMT", "1"), received = sum("vouchers", m, c, wt, "AMOUNT", null),
                        debit = sum("debits", m, c, wt, "AMOUNT", null), os = refill - received - debit;
                total += os;
                l.add(row("MEMBERID", s(c, "MEMBERID"), "MEMBERCODE", s(c, "MEMBERCODE"), "FIRMNAME", s(c, "FIRM"), "REFILL", money(refill),
                        "RECEIVED", money(received), "DEBIT", money(debit), "OUTSTANDING", money(os), "BALANCE", money(d(c, "BAL")),
                        "DMRBAL", money(d(c, "DMRBAL"))));
            }
            return Mr.list(l, "No member found", "TOTALOS", money(total));
        });
        s.on("DEB", r -> {
            Map<String, Object> m = r.member(), c = db.child(m, r.need("MEMBERCODE", "member"));
            int wt = r.wt();
            double amt = r.amount("AMOUNT");
            String reason = r.need("REASON", "reason");
            db.debit(c, wt, amt, "Debited by " + s(m, "MEMBERCODE") + ": " + reason);
            db.credit(m, wt, amt, "Debit from " + s(c, "MEMBERCODE") + ": " + reason);
            c.put("OS", d(c, "OS") - amt);
            long id = db.next("debit");
            db.add("debits", "DEBITID", id, "BYID", s(m, "MEMBERID"), "MEMBERID", s(c, "MEMBERID"), "WT", wt, "AMOUNT", money(amt),
                    "DATE", Store.now(), "REASON", reason);
            return ok("Amount " + money(amt) + " debited from " + s(c, "FIRM") + ". Debit id " + id, "BALANCE", ServiceHandlers.bal(m));
        });
        s.on("LEDGER", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> who = db.selfOrChild(m, r.get("MEMBERCODE"));
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> e : db.where("ledger", "MEMBERID", s(who, "MEMBERID")))
                if (s(e, "WT").equals(String.valueOf(r.wt())) && Store.within(e, "TRNDATE", from, to))
                    l.add(pick(e, "TRNDATE", "PARTICULARS", "CRAMT", "DRAMT", "BALANCE"));
            return Mr.list(l, "No record found");
        });
        s.on("MVE", r -> {
            Map<String, Object> m = r.member(), c = db.child(m, r.need("MEMBERCODE", "member"));
            String vdate = Store.day(r.get("VDATE")).format(Store.DAY);
            Map<String, Object> v = voucher(m, c, r.wt(), r.amount("AMOUNT"), r.get("REFNO"), vdate, r.get("REMARKS"));
            return ok("Voucher saved successfully. Voucher no " + s(v, "VOUCHERNO"));
        });
        s.on("VREP", r -> {
            Map<String, Object> m = r.member();
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> v : db.where("vouchers", "BYID", s(m, "MEMBERID")))
                if (s(v, "WT").equals(String.valueOf(r.wt())) && Store.within(v, "VOUCHERDATE", from, to)
                        && (r.get("MEMBERCODE").isEmpty() || r.get("MEMBERCODE").equals(s(v, "MEMBERCODE"))))
                    l.add(pick(v, "VOUCHERNO", "REFNO", "MEMBERCODE", "FIRMNAME", "VOUCHERDATE", "AMOUNT", "REMARKS"));
            return Mr.list(l, "No voucher found");
        });
        s.on("CMP", r -> {
            Map<String, Object> m = r.member();
            boolean bbps = r.has("COMPDESC");
            String desc = bbps ? r.need("COMPDESC", "complaint details") : r.need("CDTL", "complaint details");
            if (!r.get("TRNNO").isEmpty()) trn(m, r.get("TRNNO"));
            long id = db.next("complaint");
            Map<String, Object> t = db.find("complainttypes", "CTYPE", r.get("CTYPE"));
            db.add("complaints", "COMPLAINTID", String.valueOf(id), "MEMBERID", s(m, "MEMBERID"), "COMPLAINTDATE", Store.now(),
                    "COMPLAINTTYPE", bbps ? "BBPS" : t == null ? "Other" : s(t, "NAME"), "DESCRIPTION", desc, "TRNNO", r.get("TRNNO"),
                    "REFNO", r.get("REFNO"), "STATUS", "PENDING", "REPLY", "");
            if (bbps) return ok(row("CMPID", String.valueOf(id), "CMPASSIGN", "Customer care"));
            return ok("Complaint registered successfully. Complaint id " + id);
        });
        s.on("CMS", r -> {
            Map<String, Object> m = r.member();
            String cid = r.get("CID"), cdate = r.get("CDATE");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : mine("complaints", m))
                if (cid.isEmpty() ? cdate.isEmpty() || Store.within(c, "COMPLAINTDATE", Store.day(cdate), Store.day(cdate)) : cid.equals(s(c, "COMPLAINTID")))
                    l.add(0, pick(c, "COMPLAINTID", "COMPLAINTDATE", "COMPLAINTTYPE", "DESCRIPTION", "STATUS", "REPLY"));
            return Mr.list(l, "No complaint found");
        });
        s.on("ECGCL", r -> {
            r.member();
            return Mr.list(pick(db.t("eccategories"), "CATID", "CATNM"), "No category found");
        });
        s.on("ECGPL", r -> {
            r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> p : db.where("ecproducts", "CATID", r.get("CATID"))) {
                Map<String, Object> x = pick(p, "CATID", "PROID", "PRONM", "DLRPRC", "MRP", "DISC", "SHPCHG", "TFN", "IFN", "DSC");
                x.put("CATNM", s(db.find("eccategories", "CATID", s(p, "CATID")), "CATNM"));
                l.add(x);
            }
            return Mr.list(l, "No product found");
        });
        s.on("ECGPI", r -> {
            r.member();
            Map<String, Object> p = db.find("ecproducts", "PROID", r.get("PROID"));
            if (p == null) throw new Fail(1, "Invalid product");
            return ok(row("TFN", s(p, "TFN"), "TI", Png.base64(s(p, "PRONM"))));
        });
        s.on("ECPBUY", this::buy);
        s.on("ECOS", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> o : mine("ecorders", m))
                if (r.get("ORDID").isEmpty() ? r.get("ORDDATE").isEmpty() || Store.within(o, "ORDDATE", Store.day(r.get("ORDDATE")), Store.day(r.get("ORDDATE")))
                        : r.get("ORDID").equals(s(o, "ORDID")))
                    l.add(0, pick(o, "ORDID", "ORDDATE", "PRONM", "MRP", "DLRPRC", "SHPCHG", "QTY", "TAMT", "DISC", "STATUS"));
            return Mr.list(l, "No order found");
        });
        s.on("OtherService.asmx", "GMC", this::commission);
    }

    /** A bill field of a transaction (a bill payment keeps its bill's), else the fallback. */
    private static String or(Map<String, Object> t, String col, String fallback) {
        return s(t, col).isEmpty() ? fallback : s(t, col);
    }

    private List<Map<String, Object>> mine(String table, Map<String, Object> m) {
        return db.where(table, "MEMBERID", s(m, "MEMBERID"));
    }

    private Map<String, Object> trn(Map<String, Object> m, String no) {
        for (Map<String, Object> t : mine("trns", m)) if (s(t, "TRNNO").equals(no)) return t;
        throw new Fail(1, "Transaction Not Found");
    }

    private static Map<String, Object> trnRow(Map<String, Object> t) {
        return pick(t, "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "OPRID", "SERVICETYPE", "SERVICEID", "RTDP", "RTDR", "OPRI", "SERVICENAME");
    }

    /** Records a transaction of the trns table (STATUS 1 success, 2 provider fail, 3 system fail, 4 hold, 5 refund). */
    static Map<String, Object> addTrn(Store db, Map<String, Object> m, Map<String, Object> svc, String cust, double amt, double disc, double bal) {
        long no = db.next("trn");
        return db.add("trns", "TRNNO", String.valueOf(no), "TRNDATE", Store.now(), "MEMBERID", s(m, "MEMBERID"), "SERVICEID", s(svc, "SERVICEID"),
                "SERVICENAME", s(svc, "SERVICENAME"), "SERVICETYPE", s(svc, "SERVICETYPE"), "SMSCODE", s(svc, "SMSCODE"), "OPRI", s(svc, "OPERATORID"),
                "CUSTOMERMOBILE", cust, "AMOUNT", money(amt), "STATUS", "1", "STATUSTEXT", "Success", "OPRID", "OP" + (no * 7919 % 1000000),
                "RTDP", money(d(svc, "DISC")), "RTDR", money(disc), "BALANCE", money(bal));
    }

    /** A recharge or bill payment from the main wallet: operator by OPCODE, number and amount checked, discount kept. */
    private Object pay(Req r, String cust, String pattern, String serviceType) {
        Map<String, Object> m = r.member();
        Map<String, Object> t = recharge(m, r.get("OPCODE"), cust.trim(), pattern, serviceType, r.amount("AMT"), null);
        return ok("Transaction successful. Txn id " + s(t, "TRNNO") + ", operator ref " + s(t, "OPRID"),
                "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", s(t, "RTDR"));
    }

    private Map<String, Object> recharge(Map<String, Object> m, String opcode, String cust, String pattern, String serviceType, double amt, String paidBy) {
        Map<String, Object> svc = db.find("services", "SMSCODE", opcode);
        if (svc == null || (serviceType != null && !serviceType.equals(s(svc, "SERVICETYPE")))) throw new Fail(1, "Invalid operator");
        if (!cust.matches(pattern)) throw new Fail(1, "Invalid customer number");
        if (amt < d(svc, "MINAMT") || amt > d(svc, "MAXAMT"))
            throw new Fail(1, "Amount must be between " + money(d(svc, "MINAMT")) + " and " + money(d(svc, "MAXAMT")));
        double disc = Math.round(amt * d(svc, "DISC")) / 100.0;
        String what = s(svc, "SERVICENAME") + " " + cust;
        if (paidBy != null) db.credit(m, 1, amt, "Payment " + paidBy + " for " + what);
        double bal = db.debit(m, 1, amt - disc, what + " (amount " + money(amt) + ", discount " + money(disc) + ")");
        return addTrn(db, m, svc, cust, amt, disc, bal);
    }

    private Object pgStart(Req r) throws Exception {
        Map<String, Object> m = r.member();
        if ("1".equals(r.get("TYPE"))) return ok(row("CHGDET", pick(db.t("chargeslabs"), "TYPE", "SUBT", "MINAMT", "MAXAMT", "CHGTYPE", "CHGAMT")));
        double amt = r.amount("AMT");
        String op = r.get("OPCODE"), cust = r.get("CMOBNO").trim();
        Map<String, Object> svc = op.isEmpty() ? null : db.find("services", "SMSCODE", op);
        if (!op.isEmpty() && svc == null) throw new Fail(1, "Invalid operator");
        String id = "PG" + db.next("pg"), pinfo = svc == null ? "Wallet Topup" : s(svc, "SERVICENAME") + " " + cust;
        db.add("pgtrns", "PGTRNID", id, "MEMBERID", s(m, "MEMBERID"), "DATE", Store.now(), "AMT", amt, "OPCODE", op, "CMOBNO", cust, "STATUS", "PENDING");
        @SuppressWarnings("unchecked")
        Map<String, Object> pg = (Map<String, Object>) db.setting("pg");
        String key = s(pg, "MKEY"), salt = s(pg, "MSALT"), base = "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/PGResult.aspx?TID=" + id;
        String plain = String.join("|", key, id, money(amt), pinfo, s(m, "FIRM"), s(m, "EMAIL"), s(m, "MEMBERID"), s(m, "MEMBERCODE"),
                "udf3", "udf4", "udf5", "", "", "", "", "", salt);
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(plain.getBytes(StandardCharsets.UTF_8))) hash.append(String.format("%02x", b));
        String form = "<html><body><h3>" + pinfo + ": Rs " + money(amt) + "</h3><a href=\"" + base + "&S=1\">Pay</a> <a href=\"" + base
                + "&S=0\">Cancel</a></body></html>";
        return ok("Payment started", "PGTRNID", id, "PINFO", pinfo, "MID", s(pg, "MID"), "MKEY", key, "MSALT", salt, "HASH", hash.toString(),
                "SURL", base + "&S=1", "FURL", base + "&S=0", "CURL", base + "&S=2",
                "QRFORM", Base64.getEncoder().encodeToString(form.getBytes(StandardCharsets.UTF_8)));
    }

    /** The gateway's return address: S=1 paid (wallet credited, or the recharge done with the paid amount), else failed. */
    private Object pgResult(Req r) {
        r.contentType = "text/html; charset=utf-8";
        Map<String, Object> pg = db.find("pgtrns", "PGTRNID", r.params.getOrDefault("TID", ""));
        if (pg == null) return "<html><body>PGResult: unknown transaction</body></html>";
        if (!"PENDING".equals(s(pg, "STATUS"))) return "<html><body>PGResult: transaction already " + s(pg, "STATUS") + "</body></html>";
        Map<String, Object> m = db.find("members", "MEMBERID", s(pg, "MEMBERID"));
        if (!"1".equals(r.params.get("S"))) {
            pg.put("STATUS", "FAILED");
            return "<html><body>PGResult: payment failed</body></html>";
        }
        pg.put("STATUS", "SUCCESS");
        if (s(pg, "OPCODE").isEmpty()) {
            db.credit(m, 1, d(pg, "AMT"), "Wallet topup by payment gateway " + s(pg, "PGTRNID"));
            return "<html><body>PGResult: payment successful, wallet credited</body></html>";
        }
        try {
            Map<String, Object> t = recharge(m, s(pg, "OPCODE"), s(pg, "CMOBNO"), ".+", null, d(pg, "AMT"), s(pg, "PGTRNID"));
            return "<html><body>PGResult: payment successful, txn id " + s(t, "TRNNO") + "</body></html>";
        } catch (Fail f) {
            return "<html><body>PGResult: payment received, " + f.getMessage() + "; amount kept in wallet</body></html>";
        }
    }

    private Object dthActivation(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> svc = db.find("services", "SERVICEID", r.get("SID"));
        Map<String, Object> o = db.find("dthoffers", "OID", r.get("OID"));
        if (svc == null || !"2".equals(s(svc, "SERVICETYPE"))) throw new Fail(1, "Invalid operator");
        if (o == null || !s(o, "BTID").equals(r.get("BTID")) || !s(o, "CTID").equals(r.get("CTID"))) throw new Fail(1, "Invalid offer");
        r.need("FN", "first name");
        String cm = r.get("CM");
        if (!cm.matches("[6-9]\\d{9}")) throw new Fail(1, "Invalid customer mobile number");
        double amt = d(o, "AMT") * Math.max(1, r.num("TC", 1)), disc = Math.round(amt * d(o, "RTD")) / 100.0;
        double bal = db.debit(m, 1, amt - disc, "DTH activation " + s(svc, "SERVICENAME") + " " + cm);
        Map<String, Object> t = addTrn(db, m, svc, cm, amt, disc, bal);
        t.put("RTDP", money(d(o, "RTD")));
        t.put("STATUS", "4");
        t.put("STATUSTEXT", "Hold");
        return ok("Activation request accepted. Txn id " + s(t, "TRNNO") + ", the installer will call " + cm, "BALANCE", ServiceHandlers.bal(m));
    }

    private static String statusText(String st) {
        switch (st) {
            case "1": return "Accepted";
            case "9": return "Rejected";
            case "5": return "Refunded";
            default: return "Pending";
        }
    }

    private static String walletName(int wt) {
        return wt == 2 ? "DMR Wallet" : "Main Wallet";
    }

    private Object topupRequest(Req r) {
        Map<String, Object> m = r.member();
        double amt = r.amount("AMOUNT");
        Map<String, Object> mode = db.find("paymodes", "ID", r.get("PAYMODE"));
        if (mode == null) throw new Fail(1, "Please select a payment mode");
        String to = "1".equals(r.get("OT")) ? s(m, "PARENTID") : "1";
        Map<String, Object> bank = null;
        if (!r.get("BID").isEmpty() && !"0".equals(r.get("BID"))) {
            for (Map<String, Object> b : db.where("bdetails", "MEMBERID", to)) if (s(b, "BANKID").equals(r.get("BID"))) bank = b;
            if (bank == null) throw new Fail(1, "Invalid bank");
        }
        Map<String, Object> by = db.find("members", "MEMBERID", to);
        int wt = r.wt();
        long id = db.next("order");
        db.add("topups", "ORDERID", String.valueOf(id), "MEMBERID", s(m, "MEMBERID"), "MEMBERCODE", s(m, "MEMBERCODE"), "FIRMNAME", s(m, "FIRM"),
                "BYID", to, "TOPUPBY", s(by, "FIRM"), "ORDERDATE", Store.now(), "ORDERAMT", money(amt), "TOPUPAMT", money(amt),
                "PAYMENTMODE", s(mode, "NAME"), "BANKNAME", s(bank, "BNAME"), "ACNO", r.get("ACNO"), "REFNO", r.get("REFNO"), "REM", r.get("REM"),
                "WT", wt, "WTN", walletName(wt), "DISCPER", "0.00", "DISCRS", "0.00", "STATUS", "4", "TOPUPDATE", "", "REMARKS", r.get("REM"),
                "FN", r.get("FN"), "FT", r.get("FT"), "FI", r.get("FI"));
        return ok("Topup request sent to " + s(by, "FIRM") + ". Order id " + id);
    }

    /** Accepts (ACTION 1) or rejects a pending request sent to this member: ORDID, or else the oldest one of that AMOUNT and WT. */
    private Object topupAction(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> t = null;
        for (Map<String, Object> x : db.where("topups", "BYID", s(m, "MEMBERID")))
            if ("4".equals(s(x, "STATUS")) && (r.has("ORDID") ? s(x, "ORDERID").equals(r.get("ORDID"))
                    : d(x, "TOPUPAMT") == r.amount("AMOUNT") && s(x, "WT").equals(String.valueOf(r.wt())))) {
                t = x;
                break;
            }
        if (t == null) throw new Fail(1, "No pending topup request found");
        Map<String, Object> c = db.memberByCode(s(t, "MEMBERCODE"));
        if (!"1".equals(r.get("ACTION"))) {
            t.put("STATUS", "9");
            t.put("REMARKS", r.get("REM"));
            return ok("Topup request rejected", "BALANCE", ServiceHandlers.bal(m));
        }
        int wt = (int) d(t, "WT");
        double amt = d(t, "TOPUPAMT");
        db.debit(m, wt, amt, "Topup to " + s(c, "MEMBERCODE") + ", order " + s(t, "ORDERID"));
        db.credit(c, wt, amt, "Topup from " + s(m, "MEMBERCODE") + ", order " + s(t, "ORDERID"));
        c.put("OS", d(c, "OS") + amt);
        t.put("STATUS", "1");
        t.put("TOPUPDATE", Store.now());
        t.put("REMARKS", r.get("REM"));
        return ok("Topup of " + money(amt) + " to " + s(c, "FIRM") + " is successful", "BALANCE", ServiceHandlers.bal(m));
    }

    private Map<String, Object> topup(Map<String, Object> m, Map<String, Object> c, int wt, double amt, String mode, String rem) {
        long id = db.next("order");
        db.debit(m, wt, amt, "Topup to " + s(c, "MEMBERCODE") + ", order " + id);
        db.credit(c, wt, amt, "Topup from " + s(m, "MEMBERCODE") + ", order " + id);
        c.put("OS", d(c, "OS") + amt);
        String now = Store.now();
        return db.add("topups", "ORDERID", String.valueOf(id), "MEMBERID", s(c, "MEMBERID"), "MEMBERCODE", s(c, "MEMBERCODE"), "FIRMNAME", s(c, "FIRM"),
                "BYID", s(m, "MEMBERID"), "TOPUPBY", s(m, "FIRM"), "ORDERDATE", now, "ORDERAMT", money(amt), "TOPUPAMT", money(amt),
                "PAYMENTMODE", mode, "BANKNAME", "", "REFNO", "", "WT", wt, "WTN", walletName(wt), "DISCPER", "0.00", "DISCRS", "0.00",
                "STATUS", "1", "TOPUPDATE", now, "REMARKS", rem, "FI", "");
    }

    private Map<String, Object> voucher(Map<String, Object> m, Map<String, Object> c, int wt, double amt, String ref, String vdate, String rem) {
        c.put("OS", d(c, "OS") - amt);
        return db.add("vouchers", "VOUCHERNO", String.valueOf(db.next("voucher")), "BYID", s(m, "MEMBERID"), "MEMBERID", s(c, "MEMBERID"),
                "MEMBERCODE", s(c, "MEMBERCODE"), "FIRMNAME", s(c, "FIRM"), "WT", wt, "REFNO", ref, "VOUCHERDATE", vdate, "AMOUNT", money(amt),
                "REMARKS", rem, "DATE", Store.now());
    }

    private double sum(String table, Map<String, Object> by, Map<String, Object> c, int wt, String col, String status) {
        double t = 0;
        for (Map<String, Object> x : db.where(table, "MEMBERID", s(c, "MEMBERID")))
            if (s(x, "BYID").equals(s(by, "MEMBERID")) && s(x, "WT").equals(String.valueOf(wt)) && (status == null || status.equals(s(x, "STATUS"))))
                t += d(x, col);
        return t;
    }

    private Object buy(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> p = db.find("ecproducts", "PROID", r.get("PROID"));
        if (p == null) throw new Fail(1, "Invalid product");
        int qty = r.num("QTY", 0);
        if (qty < 1) throw new Fail(1, "Invalid quantity");
        if ("1".equals(r.get("OFOR"))) {
            r.need("CNAME", "customer name");
            if (!r.get("CMOB").matches("[6-9]\\d{9}")) throw new Fail(1, "Invalid customer mobile number");
        }
        r.need("CSADD", "shipping address");
        double total = (d(p, "DLRPRC") + d(p, "SHPCHG")) * qty;
        long id = db.next("ecorder");
        db.debit(m, 1, total, "Order " + id + ": " + qty + " x " + s(p, "PRONM"));
        db.add("ecorders", "ORDID", id, "MEMBERID", s(m, "MEMBERID"), "ORDDATE", Store.now(), "PRONM", s(p, "PRONM"), "MRP", s(p, "MRP"),
                "DLRPRC", s(p, "DLRPRC"), "SHPCHG", s(p, "SHPCHG"), "QTY", String.valueOf(qty), "TAMT", money(total), "DISC", s(p, "DISC"),
                "STATUS", "Order Placed", "CNAME", r.get("CNAME"), "CMOB", r.get("CMOB"), "CSADD", r.get("CSADD"));
        return ok("Order placed successfully. Order id " + id + ", amount " + money(total));
    }

    /** GetMyCommission: the discount earned per service and day (at most 15 days), keys D&lt;day of month&gt;. */
    private Object commission(Req r) {
        Map<String, Object> m = r.member();
        LocalDate from = Store.day(r.get("FD")), to = Store.day(r.get("TD"));
        if (to.isBefore(from) || from.plusDays(15).isBefore(to)) throw new Fail(1, "Please select at most 15 days");
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> t : mine("trns", m)) {
            if (!Store.within(t, "TRNDATE", from, to) || !"1".equals(s(t, "STATUS")) && !"4".equals(s(t, "STATUS"))) continue;
            Map<String, Object> x = rows.computeIfAbsent(s(t, "SERVICENAME"), k -> {
                Map<String, Object> n = row("ParaName", k, "Total", 0.0);
                for (LocalDate dd = from; !dd.isAfter(to); dd = dd.plusDays(1)) n.put("D" + dd.getDayOfMonth(), 0.0);
                return n;
            });
            String day = "D" + Store.day(s(t, "TRNDATE")).getDayOfMonth();
            x.put(day, (double) x.get(day) + d(t, "RTDR"));
            x.put("Total", (double) x.get("Total") + d(t, "RTDR"));
        }
        if (rows.isEmpty()) throw new Fail(1, "No record found");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : rows.values()) {
            x.replaceAll((k, v) -> v instanceof Double ? money((Double) v) : v);
            l.add(x);
        }
        return ok(row("NewDataSet", row("Table", l)));
    }
}
