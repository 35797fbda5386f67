package com.nornenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.nornenix.BeansLib.NPHomepageGeSe;
import com.nornenix.BeansLib.NPResponseString;
import com.nornenix.interface_.WebCallback;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Base of the NP screens: the web-method transport on the caller's URL with the session and
 * access keys, the progress dialog and the toasts. Also created bare (new MainActivity()) as a
 * helper, so nothing here may need the activity's own context.
 */
public class MainActivity extends AppCompatActivity {

    /** The message handed back to the caller when the SDK closes ("msg" extra). */
    public String Mastext = "";
    public NPHomepageGeSe hgese;
    public String geoaccuracy = "";

    /* Menu names of NPHomePage and NPReportList. */
    public String billpayment = "", otherbillpayment = "", wallet = "", npipcreditcard = "", aeps = "",
            aadharpay = "", miniatm = "", cms = "", paytmupi = "", report = "", npkyc = "", npselfbank = "",
            npfundsettlement = "";
    public String utilityreport = "", otherutilityreport = "", walletreport = "", creditcardreport = "",
            aepsreport = "", settlementreport = "", aadharpayreport = "", paytmUPIreport = "";

    private ProgressDialog NPProgressDialog;

    public String getMastext() {
        return Mastext;
    }

    public void setMastext(String mastext) {
        Mastext = mastext;
    }

    public NPHomepageGeSe getHgese() {
        return hgese;
    }

    public void setHgese(NPHomepageGeSe hgese) {
        this.hgese = hgese;
    }

    public void setGeoaccuracy(String geoaccuracy) {
        this.geoaccuracy = geoaccuracy;
    }

    /**
     * Posts the request fragment (bare REQTYPE and fields, or wrapped in WAREQ) as an MRREQ with the
     * session's SSNID and ASKEY to the caller's URL + asmx, and hands the reply's MRRESP object to
     * all three methods of the callback. A transport error or an unreadable reply is only toasted.
     */
    public void CommonWebservice(String xml, String method, String asmx, final Context ctx, final WebCallback callback) {
        String fields = xml.replace("<WAREQ>", "").replace("</WAREQ>", "");
        String mrreq = "<MRREQ><SSNID>" + NPResponseString.getNpsesionkey() + "</SSNID><ASKEY>"
                + NPResponseString.getNpacceskey() + "</ASKEY>" + fields + "</MRREQ>";
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><" + method + " xmlns=\"http://tempuri.org/\"><strXML>" + TextUtils.htmlEncode(mrreq)
                + "</strXML></" + method + "></soap12:Body></soap12:Envelope>";
        showNPProgressDialog(ctx);
        AndroidNetworking.post(serverUrl(NPResponseString.getNpurl() + asmx))
                .setPriority(Priority.MEDIUM)
                .setContentType("application/soap+xml; charset=utf-8")
                .addByteBody(envelope.getBytes(StandardCharsets.UTF_8))
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        JSONObject reply;
                        try {
                            reply = new JSONObject(response.substring(response.indexOf('{'), response.lastIndexOf('}') + 1))
                                    .getJSONObject("MRRESP");
                        } catch (Exception e) {
                            toastValidationMessagenew(ctx, ctx.getString(R.string.nperror_occured), R.drawable.nperror);
                            return;
                        }
                        boolean ok = reply.optInt("STCODE", -1) == 0;
                        callback.WebCallback(reply);
                        callback.processFinish(reply, ok, ok ? null : reply.optString("STMSG"));
                        callback.onWebCallback(reply);
                    }

                    @Override
                    public void onError(ANError anError) {
                        closeProgressDialog();
                        toastValidationMessagenew(ctx, ctx.getString(R.string.nperror_occured), R.drawable.nperror);
                    }
                });
    }

    /** The obdero.server setting sends every address to that host, keeping the address's path. */
    public static String serverUrl(String url) {
        String server = System.getProperty("obdero.server");
        if (server == null || server.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    public void toastValidationMessagenew(Context context, String message, int drawable) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public void showNPProgressDialog(Context c) {
        if (NPProgressDialog != null && NPProgressDialog.isShowing()) return;
        NPProgressDialog = new ProgressDialog(c);
        NPProgressDialog.show();
        if (NPProgressDialog.getWindow() != null)
            NPProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NPProgressDialog.setContentView(R.layout.npprogress_dialog);
        NPProgressDialog.setCancelable(false);
    }

    public void closeProgressDialog() {
        if (NPProgressDialog != null && NPProgressDialog.isShowing()) NPProgressDialog.dismiss();
    }
}
