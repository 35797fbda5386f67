// Stand-in for the biometric capture apps (UIDAI registered-device services for fingerprint scanners and
// face capture), which these machines lack. One activity answers their three intents:
//   in.gov.uidai.rdservice.fp.INFO      -> RD_SERVICE_INFO (status READY) and DEVICE_INFO;
//   in.gov.uidai.rdservice.fp.CAPTURE   -> PID_DATA for the PID_OPTIONS given;
//   in.gov.uidai.rdservice.face.CAPTURE -> "response" for the "request" PidOptions given.
// The PID block is well-formed and built from the request (counts, format, wadh, env), with a fresh
// session key and random biometric bytes: no finger or face is read, and the session key is carried
// unwrapped (no UIDAI certificate here). PidOptions without an Opts element give a non-zero errCode.
package in.gov.uidai.rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RDServiceActivity extends Activity {
    private static final String DEVICE_INFO = "<DeviceInfo dpId=\"STANDIN.RD\" rdsId=\"STANDIN.RD.WIN.001\" rdsVer=\"1.0.0\""
            + " mi=\"STANDIN-RD\" mc=\"U1RBTkRJTg==\" dc=\"0b6c3c1e-6a55-4d0a-9f0e-standin00001\">"
            + "<additional_info><Param name=\"srno\" value=\"SN000001\"/><Param name=\"sysid\" value=\"STANDIN\"/></additional_info>"
            + "</DeviceInfo>";
    private final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = String.valueOf(getIntent().getAction());
        Intent result = new Intent();
        if (action.endsWith("fp.INFO")) {
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Stand-in RD service\">"
                    + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/>"
                    + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice.fp.INFO\"/></RDService>");
            result.putExtra("DEVICE_INFO", DEVICE_INFO);
        } else if (action.endsWith("face.CAPTURE")) {
            result.putExtra("response", pidData(getIntent().getStringExtra("request"), "FID"));
        } else {
            result.putExtra("PID_DATA", pidData(getIntent().getStringExtra("PID_OPTIONS"), "FMR"));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Attributes are read leniently, one name="value" pair at a time, as the device apps do.
     */
    private String pidData(String pidOptions, String bioType) {
        Matcher opts = Pattern.compile("<Opts\\b([^>]*)>").matcher(pidOptions == null ? "" : pidOptions);
        if (!opts.find())
            return "<PidData><Resp errCode=\"730\" errInfo=\"PidOptions missing or without Opts\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/>"
                    + DEVICE_INFO + "<Skey ci=\"\"></Skey><Hmac></Hmac><Data type=\"X\"></Data></PidData>";
        Map<String, String> options = new HashMap<>();
        Matcher attr = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(opts.group(1));
        while (attr.find())
            options.put(attr.group(1), attr.group(2));
        String fCount = options.getOrDefault("fCount", "1"), fType = options.getOrDefault("fType", "2");
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        byte[] bio = new byte[512];
        random.nextBytes(bio);
        String pid = "<Pid ts=\"" + ts + "\" ver=\"" + options.getOrDefault("pidVer", "2.0") + "\" wadh=\"" + options.getOrDefault("wadh", "")
                + "\"><Bios><Bio type=\"" + bioType + "\" posh=\"" + options.getOrDefault("posh", "UNKNOWN") + "\">"
                + Base64.encodeToString(bio, Base64.NO_WRAP) + "</Bio></Bios></Pid>";
        try {
            byte[] sessionKey = new byte[32], iv = new byte[12];
            random.nextBytes(sessionKey);
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(pid.getBytes("UTF-8"));
            byte[] hmac = MessageDigest.getInstance("SHA-256").digest(pid.getBytes("UTF-8"));
            return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + fType
                    + "\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" nmPoints=\"32\" qScore=\"80\"/>" + DEVICE_INFO
                    + "<Skey ci=\"20301231\">" + b64(sessionKey) + "</Skey><Hmac>" + b64(hmac) + "</Hmac>"
                    + "<Data type=\"" + ("1".equals(options.get("format")) ? "P" : "X") + "\">" + b64(iv) + b64(data) + "</Data></PidData>";
        } catch (Exception e) {
            return "<PidData><Resp errCode=\"999\" errInfo=\"" + e.getClass().getSimpleName() + "\"/></PidData>";
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
