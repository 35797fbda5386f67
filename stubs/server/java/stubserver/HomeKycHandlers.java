package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.row;
import static stubserver.Store.s;

import java.util.Map;
import java.util.UUID;

/**
 * Stub server, the home screen's KYC (OtherService.asmx): GetDigoKYCParameters (GDKP) opens a KYC request of the
 * member for the KYC gateway (request id, the customer's identifier = the WhatsApp number sent, the company logo, a
 * gateway token); the gateway session's end is posted back as GetDKYC_ResponseUpdate (DKRU: REQID, STATUS 1 success /
 * 2 failure, MSG), recorded against the open request and in the member's KYC state (KYCS, KYCM, as the login reads it).
 */
public final class HomeKycHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("GDKP", r -> {
            Map<String, Object> m = r.member();
            if (!r.get("WAMN").trim().matches("\\d{10}")) throw new Fail("Invalid WhatsApp number");
            @SuppressWarnings("unchecked")
            Map<String, Object> co = (Map<String, Object>) db.setting("company");
            Map<String, Object> k = db.add("kycrequests", "REQID", "DKYC" + db.next("kycrequest"), "MEMBERID", s(m, "MEMBERID"),
                    "IDENTIFIER", r.get("WAMN").trim(), "TOKENID", "GWT" + UUID.randomUUID().toString().replace("-", ""),
                    "DATE", Store.now(), "STATUS", "OPEN", "MSG", "");
            return ok(row("REQID", s(k, "REQID"), "IDENTIFIER", s(k, "IDENTIFIER"), "LOGOURL", s(co, "LOGO"), "ENV", "PRODUCTION",
                    "TOKENID", s(k, "TOKENID")));
        });
        s.on("DKRU", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> k = db.find("kycrequests", "REQID", r.get("REQID"));
            if (k == null || !s(k, "MEMBERID").equals(s(m, "MEMBERID")) || !"OPEN".equals(s(k, "STATUS")))
                throw new Fail("Invalid KYC request " + r.get("REQID"));
            boolean done = r.get("STATUS").equals("1");
            if (!done && !r.get("STATUS").equals("2")) throw new Fail("Invalid KYC status");
            k.put("STATUS", done ? "SUCCESS" : "FAILED");
            k.put("MSG", r.get("MSG"));
            if (done) m.put("KYCS", 1);
            m.put("KYCM", done ? "KYC approved" : "KYC failed: " + r.get("MSG"));
            return ok(done ? "KYC completed successfully" : "KYC not completed: " + r.get("MSG"));
        });
    }
}
