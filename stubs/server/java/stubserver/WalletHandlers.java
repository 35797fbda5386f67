package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub server: the wallet part's OtherService.asmx methods that ServiceHandlers and ServiceMoneyHandlers lack:
 * last top-up per member (GLT), earning report (GER), the member's own bank accounts (AMSB add/edit, GSBL list).
 */
public final class WalletHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("GLT", this::lastTopups);
        s.on("GER", this::earnings);
        s.on("AMSB", this::addSelfBank);
        s.on("GSBL", r -> {
            Map<String, Object> m = r.member();
            return Mr.list(Mr.pick(db.where("selfbanks", "MEMBERID", s(m, "MEMBERID")), "BNM", "BRNM", "ACNO", "IFSC", "ACNM", "ACTY", "UA",
                    "UPIID", "AUTONO"), "No bank account found");
        });
    }

    /** Each member under this one (or the one MEMBERCODE): its last accepted top-up from this member and days since. */
    private Object lastTopups(Req r) {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : db.children(m)) {
            if (!r.get("MEMBERCODE").isEmpty() && !r.get("MEMBERCODE").equals(s(c, "MEMBERCODE"))) continue;
            Map<String, Object> last = null;
            for (Map<String, Object> t : db.where("topups", "MEMBERID", s(c, "MEMBERID")))
                if ("1".equals(s(t, "STATUS")) && s(t, "BYID").equals(s(m, "MEMBERID"))) last = t;
            String since = last == null ? s(c, "REGDATE") : s(last, "TOPUPDATE");
            long days = since.isEmpty() ? 0 : ChronoUnit.DAYS.between(Store.day(since), LocalDate.now());
            l.add(row("INATIVESINCE", String.valueOf(days), "FIRMNAME", s(c, "FIRM"), "MEMBERCODE", s(c, "MEMBERCODE"),
                    "FIRSTNM", (s(c, "FNAME") + " " + s(c, "LNAME")).trim(), "TOPUPDATE", s(last, "TOPUPDATE"), "MOBILENO", s(c, "MOBNO"),
                    "TOPUPAMT", last == null ? "0.00" : s(last, "TOPUPAMT"), "TOPUPBY", s(last, "TOPUPBY"), "MODE", s(last, "PAYMENTMODE"),
                    "BALANCE", money(d(c, "BAL")), "DMRBAL", money(d(c, "DMRBAL"))));
        }
        return Mr.list(l, "No record found");
    }

    /** Transactions FD..TD per service: count, amount, charge, discount, with the totals beside STCODE. */
    private Object earnings(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> who = r.get("MEMBERCODE").isEmpty() ? m : db.child(m, r.get("MEMBERCODE"));
        LocalDate from = Store.day(r.get("FD")), to = Store.day(r.get("TD"));
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> t : db.where("trns", "MEMBERID", s(who, "MEMBERID"))) {
            if (!Store.within(t, "TRNDATE", from, to) || !"1".equals(s(t, "STATUS")) && !"4".equals(s(t, "STATUS"))) continue;
            double[] x = sums.computeIfAbsent(s(t, "SERVICEID"), k -> new double[4]);
            names.put(s(t, "SERVICEID"), s(t, "SERVICENAME"));
            x[0]++;
            x[1] += d(t, "AMOUNT");
            x[2] += d(t, "CHARGE");
            x[3] += d(t, "RTDR");
        }
        if (sums.isEmpty()) throw new Fail(1, "No record found");
        List<Map<String, Object>> l = new ArrayList<>();
        double[] tot = new double[4];
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] x = e.getValue();
            for (int i = 1; i < 4; i++) tot[i] += x[i];
            l.add(row("SID", e.getKey(), "SNAME", names.get(e.getKey()), "TTRN", String.valueOf((int) x[0]), "CHG", money(x[2]),
                    "DISC", money(x[3]), "TAMT", money(x[1])));
        }
        return ok(l, "TAMT", money(tot[1]), "TCHG", money(tot[2]), "TDISC", money(tot[3]));
    }

    /** Adds an own bank account (AUTONO "0" or empty), or changes the one of that AUTONO. */
    private Object addSelfBank(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> bank = db.find("banks", "BANKID", r.get("BKID"));
        if (bank == null) throw new Fail(1, "Please select bank");
        String acno = r.get("ACNO"), ifsc = r.get("IFSC").toUpperCase();
        if (!acno.matches("\\d{9,18}")) throw new Fail(1, "Invalid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail(1, "Invalid IFSC code");
        r.need("ACNM", "account holder name");
        String auto = r.get("AUTONO");
        Map<String, Object> row = null;
        if (!auto.isEmpty() && !"0".equals(auto)) {
            for (Map<String, Object> b : db.where("selfbanks", "MEMBERID", s(m, "MEMBERID"))) if (s(b, "AUTONO").equals(auto)) row = b;
            if (row == null) throw new Fail(1, "Invalid bank account");
        } else {
            for (Map<String, Object> b : db.where("selfbanks", "MEMBERID", s(m, "MEMBERID")))
                if (s(b, "ACNO").equals(acno)) throw new Fail(1, "Account number " + acno + " is already added");
            row = db.add("selfbanks", "MEMBERID", s(m, "MEMBERID"), "AUTONO", String.valueOf(db.next("selfbank")));
        }
        row.putAll(row("BKID", s(bank, "BANKID"), "BNM", s(bank, "BANKNAME"), "BRNM", r.get("BRNM"), "ACNO", acno, "IFSC", ifsc,
                "ACNM", r.get("ACNM"), "ACTY", r.get("ACTP"), "UPIID", r.get("UPIID"), "UA", r.get("UA").isEmpty() ? "0" : r.get("UA")));
        return ok(auto.isEmpty() || "0".equals(auto) ? "Bank account added successfully" : "Bank account updated successfully");
    }
}
