package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.pick;
import static stubserver.Mr.row;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stub server: the service.asmx web methods (login, members, wallets, services, recharge and bills, top-ups,
 * ledger, vouchers, banks, complaints, reports), doing the work on the Store.
 */
public final class ServiceHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("LOGIN", this::login);
        s.on("VOTP", r -> {
            Map<String, Object> m = r.member();
            db.checkOtp("LOGIN:" + s(m, "MOBNO"), r.need("OTP", "OTP"));
            return ok("OTP verified successfully");
        });
        s.on("MDI", r -> {
            r.member().put("DEVID", r.get("DEVID"));
            return ok("Device mapped successfully");
        });
        s.on("BAL", r -> {
            Map<String, Object> m = r.member();
            return ok(row("BALANCE", bal(m), "OS", money(Store.d(m, "OS"))));
        });
    }

    /** The balance as the app shows it: "main|second" for a member with two wallets (WT 2). */
    static String bal(Map<String, Object> m) {
        return "2".equals(s(m, "WT")) ? money(Store.d(m, "BAL")) + "|" + money(Store.d(m, "DMRBAL")) : money(Store.d(m, "BAL"));
    }

    private Object login(Req r) {
        String user = r.need("USERID", "user id"), pwd = r.need("PWD", "password");
        Map<String, Object> m = null;
        for (Map<String, Object> x : db.t("members"))
            if (user.equalsIgnoreCase(s(x, "LOGINID")) || user.equals(s(x, "MOBNO"))) m = x;
        if (m == null || !pwd.equals(s(m, "PWD"))) throw new Fail(1, "Invalid user id or password");
        if (!"1".equals(s(m, "ACTIVE"))) throw new Fail(1, "Your account is not active");
        @SuppressWarnings("unchecked")
        Map<String, Object> co = (Map<String, Object>) db.setting("company");
        Map<String, Object> parent = db.find("members", "MEMBERID", s(m, "PARENTID"));
        long logId = db.next("loginlog");
        db.add("loginlog", "LOGINLOGID", logId, "MEMBERID", s(m, "MEMBERID"), "DATE", Store.now(),
                "MODEL", r.get("MODEL"), "OS", r.get("OS"), "VER", r.get("VER"), "LAT", r.get("LAT"), "LONG", r.get("LONG"));
        List<Map<String, Object>> banks = new ArrayList<>();
        for (Map<String, Object> b : db.where("bdetails", "MEMBERID", "1"))
            banks.add(pick(b, "BNAME", "ANAME", "ANO", "BRNAME", "IFSC", "ACTYPE"));
        Map<String, Object> in = row("STCODE", 0, "STMSG", "Login successful", "MRIGHTS", s(m, "MRIGHTS"), "BAL", bal(m),
                "MEMBERCODE", s(m, "MEMBERCODE"), "FNAME", s(m, "FNAME"), "LNAME", s(m, "LNAME"), "BDATE", s(m, "BDATE"),
                "COMM", s(m, "COMM"), "CITY", s(m, "CITY"), "EMAIL", s(m, "EMAIL"), "PATTERN", s(m, "PATTERN"),
                "FIRM", s(m, "FIRM"), "ADD", s(m, "ADD"), "MOBNO", s(m, "MOBNO"), "SMSPWD", s(m, "SMSPWD"),
                "SMSTO", co.get("SMSTO"), "MEMBERTYPE", s(m, "MEMBERTYPE"), "MEMBERID", s(m, "MEMBERID"),
                "LOGINLOGID", String.valueOf(logId), "SMSPINREQ", Boolean.parseBoolean(s(m, "SMSPINREQ")));
        for (String k : new String[] {"CUNO", "CUEMAIL", "CUSITE", "CUADD1", "CUADD2", "CUADD3", "CUCITY", "CUSTATE"}) in.put(k, co.get(k));
        in.putAll(row("PARENTID", s(m, "PARENTID"), "PARENTFIRM", s(parent, "FIRM"), "RTLEVEL", co.get("RTLEVEL"),
                "CWT", co.get("CWT"), "CCN", co.get("CCN"), "CTI", co.get("CTI"), "VER", co.get("VER"), "MVER", co.get("MVER"),
                "PATH", co.get("PATH"), "PGS", co.get("PGS"), "OS", money(Store.d(m, "OS")), "AN", s(m, "AN"),
                "PCN", s(m, "PCN"), "STID", (int) Store.d(m, "STID"), "PC", s(m, "PC"), "WT", (int) Store.d(m, "WT"),
                "CHN", (int) Store.d(m, "CHN"), "KYCS", (int) Store.d(m, "KYCS"), "KYCM", s(m, "KYCM"),
                "CTCS", co.get("CTCS"), "CPWD", s(m, "CPWD"), "BDETAILS", banks));
        if (!s(m, "DEVID").isEmpty()) in.put("DEVID", s(m, "DEVID"));
        if ("1".equals(r.get("OTP")) && "1".equals(s(m, "LOGINOTP"))) {
            in.put("OTP", 1);
            db.issueOtp("LOGIN:" + s(m, "MOBNO"));
        }
        return row("MRRESP", in);
    }
}
