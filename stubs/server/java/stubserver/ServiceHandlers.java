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
        s.on("MSUP", this::signup);
        s.on("FORPAS", r -> {
            Map<String, Object> m = db.find("members", "MOBNO", r.need("MOBILENO", "mobile number"));
            if (m == null) throw new Fail(1, "Mobile number is not registered");
            m.put("PWD", secret(8));
            m.put("CPWD", "1");
            sms(m, "Your new password is " + s(m, "PWD"));
            return ok("Your new password has been sent to your registered mobile number");
        });
        s.on("CHPAS", r -> {
            Map<String, Object> m = r.member();
            String np = r.need("NEWPWD", "new password");
            if (!r.get("OLDPWD").equals(s(m, "PWD"))) throw new Fail(1, "Old password is incorrect");
            if (np.length() < 6 || np.equals(s(m, "PWD"))) throw new Fail(1, "New password must have at least 6 characters and differ from the old one");
            m.put("PWD", np);
            m.put("CPWD", "0");
            return ok("Password changed successfully, please login again");
        });
        s.on("CHPIN", r -> {
            Map<String, Object> m = r.member();
            String pin = r.need("NEWPWD", "new SMS PIN");
            if (!pin.matches("\\d{4,6}")) throw new Fail(1, "SMS PIN must have 4 to 6 digits");
            m.put("SMSPWD", pin);
            return ok("SMS PIN changed successfully, please login again");
        });
        s.on("CHMOB", r -> {
            Map<String, Object> m = r.member();
            if (!r.get("OLDMOB").equals(s(m, "MOBNO"))) throw new Fail(1, "Old mobile number does not match");
            m.put("MOBNO", newMobile(r.get("NEWMOB")));
            return ok("Mobile number changed successfully, please login again");
        });
        s.on("EMP", r -> {
            Map<String, Object> m = r.member();
            for (String[] f : new String[][] {{"FIRM", "FIRM"}, {"FNAME", "FNAME"}, {"LNAME", "LNAME"}, {"ADD", "ADD"}, {"CITY", "CITY"},
                    {"PANNO", "PCN"}, {"AADHARNO", "AN"}})
                if (!r.get(f[0]).isEmpty()) m.put(f[1], r.get(f[0]));
            if (r.num("STID", 0) > 0) m.put("STID", r.num("STID", 0));
            return ok("Profile updated successfully");
        });
        s.on("MENQ", r -> {
            r.need("FNAME", "first name");
            String mob = r.need("MOBILE", "mobile number");
            if (!mob.matches("[6-9]\\d{9}")) throw new Fail(1, "Invalid mobile number");
            long id = db.next("enquiry");
            db.add("enquiries", "ENQID", id, "DATE", Store.now(), "MTYPE", r.get("MTYPE"), "FIRM", r.get("FIRM"), "FNAME", r.get("FNAME"),
                    "LNAME", r.get("LNAME"), "CITY", r.get("CITY"), "MOBILE", mob, "EMAIL", r.get("EMAIL"), "REFMOBILE", r.get("REFMOBILE"));
            return ok("Thank you, your enquiry number is " + id + ". We will contact you soon");
        });
        s.on("GML", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : db.children(r.member()))
                l.add(row("MEMBERID", s(c, "MEMBERID"), "MEMBERCODE", s(c, "MEMBERCODE"), "MEMBERNAME", s(c, "FNAME") + " " + s(c, "LNAME"),
                        "FIRMNAME", s(c, "FIRM"), "MOBILENO", s(c, "MOBNO"), "COMM", s(c, "COMM"), "KYCSTATUS", s(c, "KYCS"),
                        "KYCMSG", s(c, "KYCM"), "BALANCE", money(Store.d(c, "BAL")), "DMRBAL", money(Store.d(c, "DMRBAL"))));
            return Mr.list(l, "No member found");
        });
        list(s, "GPL", "patterns", "No pattern found", "PATTERNID", "PATTERNNAME");
        list(s, "GGL", "groups", "No group found", "GROUPID", "GROUPNAME");
        list(s, "GSTL", "states", "No state found", "STID", "STNM");
        list(s, "GPM", "paymodes", "No payment mode found", "ID", "NAME");
        list(s, "GNL", "news", "No news", "NEWSID", "NEWS");
        list(s, "GNOTL", "notifications", "No notification found", "SMSID", "TEXT", "IMAGE", "IMGLINK");
        list(s, "GSL", "services", "No service found", "SERVICEID", "OPERATORID", "SERVICEMODE", "SERVICENAME", "SERVICETYPE", "SMSCODE", "LINK", "UB", "REMARKS");
        s.on("GMSL", r -> {
            r.member();
            return Mr.list(pick(db.where("schemes", "SCMFOR", r.get("SCMFOR")), "SCMID", "SCMNAME"), "No scheme found");
        });
        s.on("MREG", this::register);
        s.on("MKU", this::kyc);
        s.on("GSLOGO", r -> {
            r.member();
            Map<String, Object> sv = db.find("services", "SERVICEID", r.get("SID"));
            return ok(row("LOGO", sv == null ? "MA==" : Png.base64(Store.s(sv, "SERVICENAME"))));
        });
        s.on("GBL", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            String type = r.get("TYPE");
            if (type.equals("12"))
                for (Map<String, Object> b : db.t("banks")) l.add(row("BANKID", s(b, "BANKID"), "BANKNAME", s(b, "BANKNAME"), "ACNO", ""));
            else {
                l.add(row("BANKID", "0", "BANKNAME", "select", "ACNO", "")); // the fund request's bank picker starts at "select"
                for (Map<String, Object> b : db.where("bdetails", "MEMBERID", type.equals("2") ? s(m, "PARENTID") : "1"))
                    l.add(row("BANKID", s(b, "BANKID"), "BANKNAME", s(b, "BNAME"), "ACNO", s(b, "ANO")));
            }
            return Mr.list(l, "No bank found");
        });
        s.on("GDM", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            String type = r.get("TYPE").isEmpty() ? "0" : r.get("TYPE");
            double extra = "2".equals(s(m, "PATTERN")) ? 0.5 : 0;
            if (type.equals("0"))
                for (Map<String, Object> sv : db.t("services"))
                    l.add(row("SN", s(sv, "SERVICENAME"), "DP", money(Store.d(sv, "DISC") + extra), "DT", "%"));
            else l.addAll(pick(db.where("discountmatrix", "TYPE", type), "SN", "DP", "DT"));
            return Mr.list(l, "No discount found");
        });
    }

    private void list(StubServer s, String type, String table, String empty, String... cols) {
        s.on(type, r -> {
            r.member();
            return Mr.list(pick(db.t(table), cols), empty);
        });
    }

    private String secret(int len) {
        String v = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()), 36);
        return (v + "00000000").substring(0, len);
    }

    /** Stands for the SMS a real server would send: printed on the server's console. */
    private static void sms(Map<String, Object> m, String text) {
        System.out.println("stub server: SMS to " + s(m, "MOBNO") + ": " + text);
    }

    private String newMobile(String mob) {
        if (!mob.matches("[6-9]\\d{9}")) throw new Fail(1, "Invalid mobile number");
        if (db.find("members", "MOBNO", mob) != null) throw new Fail(1, "Mobile number " + mob + " is already registered");
        return mob;
    }

    /** A new member (sign-up or registration by its parent); its login id is its mobile number. */
    private Map<String, Object> newMember(Req r, Map<String, Object> parent, int type, String pwd) {
        String firm = r.need("FIRM", "firm name"), fname = r.need("FNAME", "first name"), mob = newMobile(r.get("MOBILE"));
        String pan = r.get("PANNO").toUpperCase(), email = r.get("EMAIL");
        if (!pan.isEmpty() && !pan.matches("[A-Z]{5}\\d{4}[A-Z]")) throw new Fail(1, "Invalid PAN number");
        if (!r.get("AADHARNO").isEmpty() && !r.get("AADHARNO").matches("\\d{12}")) throw new Fail(1, "Invalid Aadhaar number");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "Invalid email");
        long id = db.next("member");
        String code = new String[] {"AD", "SD", "DT", "RT"}[Math.max(0, Math.min(3, type))] + id;
        Map<String, Object> m = db.add("members", "MEMBERID", String.valueOf(id), "MEMBERCODE", code, "MEMBERTYPE", String.valueOf(type),
                "PARENTID", s(parent, "MEMBERID"), "LOGINID", mob, "PWD", pwd, "SMSPWD", String.format("%04d", id % 10000), "MOBNO", mob,
                "FIRM", firm, "FNAME", fname, "MNAME", r.get("MNAME"), "LNAME", r.get("LNAME"), "EMAIL", email, "ADD", r.get("ADD"),
                "CITY", r.has("CTNM") ? r.get("CTNM") : r.get("CITY"), "STID", r.num("STID", 0), "PC", r.get("PC"), "BDATE", "",
                "PATTERN", r.has("PATTERNID") ? r.get("PATTERNID") : "1", "GROUPID", r.get("GROUPID"), "SCMID", r.get("SCMID"),
                "COMM", "0", "AN", r.get("AADHARNO"), "PCN", pan, "BAL", 0.0, "DMRBAL", 0.0, "OS", 0.0, "KYCS", 0,
                "KYCM", "Please upload your KYC documents", "LOGINOTP", "0", "CPWD", "0", "DEVID", "", "ACTIVE", "1",
                "MRIGHTS", s(parent, "MRIGHTS"), "SMSPINREQ", true, "WT", 2, "CHN", 1, "REGDATE", Store.now());
        sms(m, "Welcome " + fname + ". Login id " + mob + ", password " + pwd + ", SMS PIN " + s(m, "SMSPWD"));
        return m;
    }

    private Object signup(Req r) {
        String pwd = r.need("PWD", "password");
        if (pwd.length() < 6) throw new Fail(1, "Password must have at least 6 characters");
        Map<String, Object> m = newMember(r, db.find("members", "MEMBERID", "1"), r.num("MTYPE", 3), pwd);
        return ok("Registration successful. Your member code is " + s(m, "MEMBERCODE") + " and your login id is " + s(m, "MOBNO"));
    }

    private Object register(Req r) {
        Map<String, Object> me = r.member();
        if (!r.get("REGBY").isEmpty() && !r.get("REGBY").equals(s(me, "MEMBERID"))) throw new Fail(1, "Invalid registering member");
        int myType = Integer.parseInt(s(me, "MEMBERTYPE"));
        if (myType >= 3) throw new Fail(1, "You are not allowed to register members");
        int type = r.num("MTYPE", myType + 1);
        if (type <= myType) throw new Fail(1, "Invalid member type");
        Map<String, Object> scheme = db.find("schemes", "SCMID", r.get("SCMID"));
        double fee = scheme == null ? 0 : Store.d(scheme, "FEE");
        if (fee > Store.d(me, "BAL")) throw new Fail(1, "Insufficient balance for the scheme fee");
        Map<String, Object> m = newMember(r, me, type, secret(8));
        if (fee > 0) db.debit(me, 1, fee, "Registration fee " + s(m, "MEMBERCODE"));
        return ok("Member registered successfully. Member code " + s(m, "MEMBERCODE") + ", login details sent to " + s(m, "MOBNO"));
    }

    private Object kyc(Req r) {
        Map<String, Object> me = r.member();
        Map<String, Object> m = db.selfOrChild(me, r.get("MCODE"));
        String pan = r.get("PAN").toUpperCase(), acn = r.get("ACN");
        if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]")) throw new Fail(1, "Invalid PAN number");
        if (!acn.matches("\\d{12}")) throw new Fail(1, "Invalid Aadhaar number");
        for (String img : new String[] {"PANI", "ACI", "ACBI"}) {
            try {
                if (java.util.Base64.getMimeDecoder().decode(r.get(img)).length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                throw new Fail(1, "Please upload the PAN card and both sides of the Aadhaar card");
            }
        }
        db.add("kycdocs", "MEMBERID", s(m, "MEMBERID"), "DATE", Store.now(), "PAN", pan, "ACN", acn, "ECN", r.get("ECN"), "GST", r.get("GST"),
                "FILES", r.get("PANE") + "," + r.get("ACE") + "," + r.get("ACBE") + "," + r.get("ECE") + "," + r.get("GSTE"));
        m.put("PCN", pan);
        m.put("AN", acn);
        m.put("KYCS", 1);
        m.put("KYCM", "KYC approved");
        return ok("KYC documents uploaded successfully");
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
