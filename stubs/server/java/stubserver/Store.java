package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stub server: the data it works from. seed.json (stubs/server/data) and any seed-*.json beside it are loaded at
 * start: a top-level array becomes a table of rows (rows of the same table in several files are joined), a
 * top-level object a setting. Handlers read and change the rows while the server runs; nothing is written back.
 * Tables of seed.json: members, services, states, banks, paymodes, patterns, groups, schemes, chargeslabs, news,
 * notifications, bdetails; tables made at run time: trns, ledger, topupreqs, topups, vouchers, complaints, ...
 */
public final class Store {
    public static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d/M/yyyy");
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() {
        load();
    }

    /** Back to the seed data (tests). */
    public synchronized void reset() {
        tables.clear();
        settings.clear();
        counters.clear();
        otps.clear();
        load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        URL seed = Store.class.getResource("/seed.json");
        if (seed == null) throw new IllegalStateException("stub server: seed.json not on the class path");
        List<String> texts = new ArrayList<>();
        try {
            texts.add(read(seed.openStream()));
            if ("file".equals(seed.getProtocol())) {
                Path dir = Paths.get(seed.toURI()).getParent();
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "seed-*.json")) {
                    for (Path p : ds) texts.add(Files.readString(p));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        for (String text : texts)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(text)).entrySet()) {
                if (e.getValue() instanceof List)
                    for (Object row : (List<Object>) e.getValue()) t(e.getKey()).add(new LinkedHashMap<>((Map<String, Object>) row));
                else settings.put(e.getKey(), e.getValue());
            }
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- tables ----

    /** A table (created empty when new). */
    public List<Map<String, Object>> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Object setting(String name) {
        return settings.get(name);
    }

    /** First row whose column equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String col, Object val) {
        for (Map<String, Object> r : t(table)) if (s(r, col).equals(String.valueOf(val).trim())) return r;
        return null;
    }

    public List<Map<String, Object>> where(String table, String col, Object val) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (s(r, col).equals(String.valueOf(val).trim())) l.add(r);
        return l;
    }

    /** Appends a row made of key, value pairs and returns it. */
    public Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> r = Mr.row(kv);
        t(table).add(r);
        return r;
    }

    /** Next number of a counter (ids, order numbers...), from 100001 on. */
    public long next(String counter) {
        return counters.merge(counter, 1L, Long::sum) + 100000;
    }

    public static String s(Map<String, Object> r, String col) {
        Object v = r == null ? null : r.get(col);
        return v == null ? "" : String.valueOf(v).trim();
    }

    public static double d(Map<String, Object> r, String col) {
        try {
            return Double.parseDouble(s(r, col));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---- dates ----

    public static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** A request date: d/M/yyyy (also dd/MM/yyyy, yyyy-MM-dd); an empty one is today. */
    public static LocalDate day(String v) {
        v = v.trim();
        if (v.isEmpty()) return LocalDate.now();
        try {
            return v.contains("-") ? LocalDate.parse(v.substring(0, 10)) : LocalDate.parse(v.split(" ")[0], DMY);
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            throw new Fail(1, "Invalid date " + v);
        }
    }

    /** Whether a stored row's date (column value "dd/MM/yyyy ...") lies from..to, both days included. */
    public static boolean within(Map<String, Object> r, String col, LocalDate from, LocalDate to) {
        String v = s(r, col);
        if (v.isEmpty()) return false;
        LocalDate d = day(v);
        return !d.isBefore(from) && !d.isAfter(to);
    }

    // ---- members and wallets ----

    /** The member with this MEMBERCODE (or MEMBERID). */
    public Map<String, Object> memberByCode(String code) {
        Map<String, Object> m = find("members", "MEMBERCODE", code);
        if (m == null) m = find("members", "MEMBERID", code);
        if (m == null) throw new Fail(1, "Invalid member " + code);
        return m;
    }

    /** A member directly under `parent` (its PARENTID), by MEMBERCODE. */
    public Map<String, Object> child(Map<String, Object> parent, String code) {
        Map<String, Object> m = memberByCode(code);
        if (!s(m, "PARENTID").equals(s(parent, "MEMBERID"))) throw new Fail(1, "Member " + code + " is not under you");
        return m;
    }

    /** `parent` itself when `code` is empty or its own code, else the member under it by that code. */
    public Map<String, Object> selfOrChild(Map<String, Object> parent, String code) {
        return code.isEmpty() || code.equals(s(parent, "MEMBERCODE")) ? parent : child(parent, code);
    }

    public List<Map<String, Object>> children(Map<String, Object> parent) {
        return where("members", "PARENTID", s(parent, "MEMBERID"));
    }

    public static String walletCol(int wt) {
        return wt == 2 ? "DMRBAL" : "BAL";
    }

    public double balance(Map<String, Object> m, int wt) {
        return d(m, walletCol(wt));
    }

    /** Takes amt from a wallet (error on a short balance), writes the ledger row, returns the new balance. */
    public double debit(Map<String, Object> m, int wt, double amt, String particulars) {
        double b = balance(m, wt);
        if (amt > b + 0.0001) throw new Fail(1, "Insufficient balance");
        return post(m, wt, -amt, particulars);
    }

    public double credit(Map<String, Object> m, int wt, double amt, String particulars) {
        return post(m, wt, amt, particulars);
    }

    private double post(Map<String, Object> m, int wt, double amt, String particulars) {
        double b = Math.round((balance(m, wt) + amt) * 100) / 100.0;
        m.put(walletCol(wt), b);
        add("ledger", "MEMBERID", s(m, "MEMBERID"), "WT", wt, "TRNDATE", now(), "PARTICULARS", particulars,
                "CRAMT", money(Math.max(amt, 0)), "DRAMT", money(Math.max(-amt, 0)), "BALANCE", money(b));
        return b;
    }

    // ---- one-time passwords ----

    /** Issues a fresh 6-digit OTP for key (e.g. "LOGIN:9000000001"); it is printed, as an SMS would bring it. */
    public String issueOtp(String key) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key, otp);
        System.out.println("stub server: OTP for " + key + " is " + otp);
        return otp;
    }

    /** The OTP last issued for key (tests read it here, as a person reads the SMS). */
    public String otpFor(String key) {
        return otps.get(key);
    }

    /** Checks and uses up the OTP of key. */
    public void checkOtp(String key, String otp) {
        String want = otps.get(key);
        if (want == null || !want.equals(otp.trim())) throw new Fail(1, "Invalid OTP");
        otps.remove(key);
    }
}
