package com.norvalia.PDF;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PDFPrint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.R;
import com.norvalia.SystemBarUtils;
import com.norvalia.pdfcreator.activity.PDFViewerActivity;
import com.norvalia.pdfcreator.utils.FileManager;
import com.norvalia.pdfcreator.utils.PDFUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds every receipt value as a String field that starts empty. A template can therefore
 * concatenate any field without a null check, unless an extra was present but not a String. The
 * fields are written once in onCreate and read only there, while the page is built. After that,
 * what gets printed is the displayed WebView content, not the fields. The WebView field is the one
 * piece of state the template load, the menu handler and the PDF callback all share.
 */
public class PdfEditorExampleActivity extends AppCompatActivity {
    /**
     * Log tag for the debug line that prints the received page source before PDF generation. Its
     * text is not the class name, so filter logs by this string when tracing a print.
     */
    private static final String TAG = "PdfEditorActivity";
    /**
     * Assigned in onCreate from the layout, then used by the template load, the print menu handler
     * and the PDF callback, which all work on this same view. It stays null until findViewById
     * runs. The menu handler relies on onCreate having finished first, which the activity
     * lifecycle ensures because the options menu is created after onCreate.
     */
    private WebView webView;
    PDFViewerActivity pdfViewerActivity = new PDFViewerActivity();
    /**
     * Values for three receipts: the general fallback, the bill receipt selected by PID "10", and
     * the dmr-prefixed receipts for PID "dmrbill" and the scan-and-pay resource string. Each
     * starts as an empty string and keeps it when its extra is absent, so the matching cell
     * renders blank. Three fields are filled from keys that differ from the field name: totalamt
     * from "totalamount", billtrndate from "billtransactiondate" and dmrAmt from "dmramt".
     */
    String trnid = "", trndate = "", servicename = "", custmob = "", status = "", amount = "", charge = "", totalamt = "", PID = "", billtotalamt = "", billfirmanme = "", billtrndate = "", billerid = "", billtrnid = "", billtrnmode = "", billcuname = "", billperiod = "", billno = "", billdate = "", billduedate = "", billsercharge = "", billername = "", billichannel = "", billapprovalno = "", billtrnstatus = "", billrefmobno = "", billcustmobno = "", billamount = "", dmtcustcareno = "", dmrbtid = "", dmrtrandate = "", dmrCustName = "", dmrCustMobno = "", dmrReceipetMobno = "", dmrReceiptname = "", dmrBankName = "", dmrAccontno = "", dmrBankrefno = "", dmrstatus = "", dmrAmt = "", dmrfee = "", dmrtotal = "", dmrgst = "";
    /**
     * Values shared by the "card", "aadharcard" and "cms" templates, which label some of them
     * differently. sAdharno appears as "Credit card No", "Aadhaar No" or "Biller Name". sAccBal
     * appears as "Account Bal" or "Biller ID". A caller must put under the sAdharno or sAccBal key
     * the value that matches the label used by the PID it sends.
     */
    String sTrnId = "", sTrndate = "", sAdharno = "", sCustmobno = "", sBankname = "", sAccBal = "", sRrn = "", sStatustext = "", sAmount = "", sCharge = "", sTotal = "", sMode = "";
    /**
     * Values read only by the "IPcreditcard" template. IPAccno is shown under the "Card No" label
     * and IPRecipientName under "Card Holder Name". Like the other fields they default to empty
     * strings, so a missing key leaves its cell blank.
     */
    String IPTrnId = "", IPTrndate = "", IPBankname = "", IPAccno = "", IPRecipientName = "", IPStatustext = "", IPAmount = "", IPtrnfee = "", IPbankref = "";

    /**
     * Does all setup in one pass: back handling and the action bar, then extras into fields, then
     * WebView settings and client, then the footer, and last the template load. The client is
     * installed before any page loads. The fields are filled before the template strings are built
     * because each template copies the field values at concatenation time. Changing a field after
     * the load has no effect on the shown page or the PDF.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so AppCompat's delegate is ready before setContentView
        // and getSupportActionBar are used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_editor);
        // Created enabled (the true argument), so back presses reach handleOnBackPressed instead
        // of the default handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back simply closes the screen, the same result as the Up arrow handled in
                // onOptionsItemSelected.
                finish();
            }
        };
        // Passing this activity as the LifecycleOwner ties the callback to its lifecycle. The
        // dispatcher drops it when the activity is destroyed, so nothing needs removing by hand.
        getOnBackPressedDispatcher().addCallback(this, callback);
        // getSupportActionBar returns null when the theme supplies no action bar, so the Up arrow,
        // title and colour are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pdf Editor");
            // ContextCompat.getDrawable on a colour resource yields a solid colour drawable, which
            // paints the bar in colorPrimary.
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.colorPrimary));
        }
        // Runs after setContentView and the action bar setup, so the content view already exists
        // when it is called.
        SystemBarUtils.applySystemBarPadding(this);
        // The intent that started this activity is used directly. Each field below is read only
        // when its key exists, so an absent key keeps the empty default instead of becoming null.
        Intent myIntent = getIntent();
        // Each value passes through htmlText before storage, so characters such as < and & show as
        // text in the receipt cell instead of altering the table. For example an extra "R&D" is
        // stored as "R&amp;D" and renders as R&D.
        if (myIntent.hasExtra("trnid"))
            trnid = htmlText(myIntent.getStringExtra("trnid"));
        if (myIntent.hasExtra("trndate"))
            trndate = htmlText(myIntent.getStringExtra("trndate"));
        // servicename and custmob appear only in the fallback template, in its Service and Cust
        // ID/No rows.
        if (myIntent.hasExtra("servicename"))
            servicename = htmlText(myIntent.getStringExtra("servicename"));
        if (myIntent.hasExtra("custmob"))
            custmob = htmlText(myIntent.getStringExtra("custmob"));
        // status fills only the general receipt's Status cell. The other templates show dmrstatus,
        // sStatustext, IPStatustext or billtrnstatus instead, so this key has no effect on them.
        if (myIntent.hasExtra("status"))
            status = htmlText(myIntent.getStringExtra("status"));
        if (myIntent.hasExtra("amount"))
            amount = htmlText(myIntent.getStringExtra("amount"));
        if (myIntent.hasExtra("charge"))
            charge = htmlText(myIntent.getStringExtra("charge"));
        // The extra key is "totalamount" while the field is totalamt, so a caller must use the
        // key, not the field name.
        if (myIntent.hasExtra("totalamount"))
            totalamt = htmlText(myIntent.getStringExtra("totalamount"));
        // PID is stored unescaped because it is only compared against template selectors and never
        // placed in the page. If the key exists with a non-String value, getStringExtra gives
        // null, and the first PID.equals call below then throws a NullPointerException.
        if (myIntent.hasExtra("PID"))
            PID = myIntent.getStringExtra("PID");
        // The bill-prefixed keys fill the PID "10" receipt. billtotalamt is its Total amount row
        // and billfirmanme its Firm Name row, with the key spelled exactly as written here.
        if (myIntent.hasExtra("billtotalamt"))
            billtotalamt = htmlText(myIntent.getStringExtra("billtotalamt"));
        if (myIntent.hasExtra("billfirmanme"))
            billfirmanme = htmlText(myIntent.getStringExtra("billfirmanme"));
        // The key is "billtransactiondate". The value ends up in the "Transaction Date And Time"
        // row of the PID "10" receipt.
        if (myIntent.hasExtra("billtransactiondate"))
            billtrndate = htmlText(myIntent.getStringExtra("billtransactiondate"));
        if (myIntent.hasExtra("billerid"))
            billerid = htmlText(myIntent.getStringExtra("billerid"));
        if (myIntent.hasExtra("billtrnid"))
            billtrnid = htmlText(myIntent.getStringExtra("billtrnid"));
        if (myIntent.hasExtra("billtrnmode"))
            billtrnmode = htmlText(myIntent.getStringExtra("billtrnmode"));
        if (myIntent.hasExtra("billcuname"))
            billcuname = htmlText(myIntent.getStringExtra("billcuname"));
        if (myIntent.hasExtra("billperiod"))
            billperiod = htmlText(myIntent.getStringExtra("billperiod"));
        // billno, billdate and billduedate fill the Bill Number, Bill Date and Due Date rows of
        // the PID "10" receipt.
        if (myIntent.hasExtra("billno"))
            billno = htmlText(myIntent.getStringExtra("billno"));
        if (myIntent.hasExtra("billdate"))
            billdate = htmlText(myIntent.getStringExtra("billdate"));
        if (myIntent.hasExtra("billduedate"))
            billduedate = htmlText(myIntent.getStringExtra("billduedate"));
        // billsercharge is shown under the label "Customer Convenience Fees" in the PID "10"
        // receipt.
        if (myIntent.hasExtra("billsercharge"))
            billsercharge = htmlText(myIntent.getStringExtra("billsercharge"));
        if (myIntent.hasExtra("billername"))
            billername = htmlText(myIntent.getStringExtra("billername"));
        if (myIntent.hasExtra("billichannel"))
            billichannel = htmlText(myIntent.getStringExtra("billichannel"));
        if (myIntent.hasExtra("billapprovalno"))
            billapprovalno = htmlText(myIntent.getStringExtra("billapprovalno"));
        if (myIntent.hasExtra("billtrnstatus"))
            billtrnstatus = htmlText(myIntent.getStringExtra("billtrnstatus"));
        // billrefmobno goes to the Mobile Number row and billcustmobno to the Customer No row.
        // These are two separate rows, so swapping the keys swaps what the receipt shows.
        if (myIntent.hasExtra("billrefmobno"))
            billrefmobno = htmlText(myIntent.getStringExtra("billrefmobno"));
        if (myIntent.hasExtra("billcustmobno"))
            billcustmobno = htmlText(myIntent.getStringExtra("billcustmobno"));
        if (myIntent.hasExtra("billamount"))
            billamount = htmlText(myIntent.getStringExtra("billamount"));
        if (myIntent.hasExtra("dmtcustcareno"))
            dmtcustcareno = htmlText(myIntent.getStringExtra("dmtcustcareno"));
        // The dmr-prefixed values are the ones the "dmrbill" and scan-and-pay templates write into
        // their rows. Both templates read them identically.
        if (myIntent.hasExtra("dmrbtid"))
            dmrbtid = htmlText(myIntent.getStringExtra("dmrbtid"));
        if (myIntent.hasExtra("dmrtrandate"))
            dmrtrandate = htmlText(myIntent.getStringExtra("dmrtrandate"));
        if (myIntent.hasExtra("dmrCustName"))
            dmrCustName = htmlText(myIntent.getStringExtra("dmrCustName"));
        if (myIntent.hasExtra("dmrCustMobno"))
            dmrCustMobno = htmlText(myIntent.getStringExtra("dmrCustMobno"));
        // dmrReceipetMobno uses this spelling as both key and field. It fills the Beneficiary No
        // row, while dmrReceiptname fills Beneficiary.
        if (myIntent.hasExtra("dmrReceipetMobno"))
            dmrReceipetMobno = htmlText(myIntent.getStringExtra("dmrReceipetMobno"));
        if (myIntent.hasExtra("dmrReceiptname"))
            dmrReceiptname = htmlText(myIntent.getStringExtra("dmrReceiptname"));
        if (myIntent.hasExtra("dmrBankName"))
            dmrBankName = htmlText(myIntent.getStringExtra("dmrBankName"));
        if (myIntent.hasExtra("dmrAccontno"))
            dmrAccontno = htmlText(myIntent.getStringExtra("dmrAccontno"));
        if (myIntent.hasExtra("dmrBankrefno"))
            dmrBankrefno = htmlText(myIntent.getStringExtra("dmrBankrefno"));
        if (myIntent.hasExtra("dmrstatus"))
            dmrstatus = htmlText(myIntent.getStringExtra("dmrstatus"));
        // The key is lowercase "dmramt" although the field is dmrAmt. Bundle keys are
        // case-sensitive, so an extra put as "dmrAmt" would not be found and the Amount cell would
        // stay empty.
        if (myIntent.hasExtra("dmramt"))
            dmrAmt = htmlText(myIntent.getStringExtra("dmramt"));
        if (myIntent.hasExtra("dmrfee"))
            dmrfee = htmlText(myIntent.getStringExtra("dmrfee"));
        if (myIntent.hasExtra("dmrtotal"))
            dmrtotal = htmlText(myIntent.getStringExtra("dmrtotal"));
        if (myIntent.hasExtra("dmrgst"))
            dmrgst = htmlText(myIntent.getStringExtra("dmrgst"));
        // The s-prefixed keys match their field names exactly. Which labelled row a value lands in
        // depends on whether PID selects "card", "aadharcard" or "cms".
        if (myIntent.hasExtra("sTrnId"))
            sTrnId = htmlText(myIntent.getStringExtra("sTrnId"));
        if (myIntent.hasExtra("sTrndate"))
            sTrndate = htmlText(myIntent.getStringExtra("sTrndate"));
        if (myIntent.hasExtra("sAdharno"))
            sAdharno = htmlText(myIntent.getStringExtra("sAdharno"));
        if (myIntent.hasExtra("sCustmobno"))
            sCustmobno = htmlText(myIntent.getStringExtra("sCustmobno"));
        if (myIntent.hasExtra("sBankname"))
            sBankname = htmlText(myIntent.getStringExtra("sBankname"));
        if (myIntent.hasExtra("sAccBal"))
            sAccBal = htmlText(myIntent.getStringExtra("sAccBal"));
        if (myIntent.hasExtra("sRrn"))
            sRrn = htmlText(myIntent.getStringExtra("sRrn"));
        if (myIntent.hasExtra("sStatustext"))
            sStatustext = htmlText(myIntent.getStringExtra("sStatustext"));
        if (myIntent.hasExtra("sAmount"))
            sAmount = htmlText(myIntent.getStringExtra("sAmount"));
        if (myIntent.hasExtra("sCharge"))
            sCharge = htmlText(myIntent.getStringExtra("sCharge"));
        if (myIntent.hasExtra("sTotal"))
            sTotal = htmlText(myIntent.getStringExtra("sTotal"));
        // sMode fills the last "Transaction Mode" row. The separate Mode row near the top of those
        // templates is hidden and never receives a value.
        if (myIntent.hasExtra("sMode"))
            sMode = htmlText(myIntent.getStringExtra("sMode"));
        // IP-prefixed values are read only by the "IPcreditcard" template.
        if (myIntent.hasExtra("IPTrnId"))
            IPTrnId = htmlText(myIntent.getStringExtra("IPTrnId"));
        if (myIntent.hasExtra("IPTrndate"))
            IPTrndate = htmlText(myIntent.getStringExtra("IPTrndate"));
        if (myIntent.hasExtra("IPBankname"))
            IPBankname = htmlText(myIntent.getStringExtra("IPBankname"));
        if (myIntent.hasExtra("IPAccno"))
            IPAccno = htmlText(myIntent.getStringExtra("IPAccno"));
        if (myIntent.hasExtra("IPRecipientName"))
            IPRecipientName = htmlText(myIntent.getStringExtra("IPRecipientName"));
        if (myIntent.hasExtra("IPStatustext"))
            IPStatustext = htmlText(myIntent.getStringExtra("IPStatustext"));
        // IPAmount and IPtrnfee fill the Amount and Charge rows. The IPcreditcard page has no
        // total row, so no total is shown there.
        if (myIntent.hasExtra("IPAmount"))
            IPAmount = htmlText(myIntent.getStringExtra("IPAmount"));
        if (myIntent.hasExtra("IPtrnfee"))
            IPtrnfee = htmlText(myIntent.getStringExtra("IPtrnfee"));
        if (myIntent.hasExtra("IPbankref"))
            IPbankref = htmlText(myIntent.getStringExtra("IPbankref"));
        // Looked up only after setContentView has inflated the layout; the layout must contain a
        // WebView with id webViewEditor or the settings calls below fail on null.
        webView = findViewById(R.id.webViewEditor);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        // setDisplayZoomControls(false) only hides the buttons that setBuiltInZoomControls(true)
        // would otherwise draw.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new PdfEditorExampleActivity.MyWebViewClient(new PdfEditorExampleActivity.MyWebViewClient.OnSourceReceived() {
            @Override
            public void success(String html) {
                // The html argument is only logged. The PDF below is produced from the WebView's
                // rendered content, not from this string. WebViewClient callbacks arrive on the
                // main thread, so touching webView here is permitted.
                Log.d(TAG, "success: html: " + html);
                // The folder is cleared before the new file is created, so the file this print
                // writes cannot be among those removed.
                FileManager.getInstance().cleanTempFolder(getApplicationContext());
                // Declared final so the anonymous listener below can capture it and later build
                // the Uri from it.
                final File savedPDFFile = FileManager.getInstance().createTempFile(getApplicationContext(), "pdf", false);

                PDFUtil.generatePDFFromWebView(savedPDFFile, webView, new PDFPrint.OnPDFPrintListener() {
                    @Override
                    public void onSuccess(File file) {

                        // The Uri is built from the captured savedPDFFile rather than from the
                        // callback's file argument, giving a file-scheme Uri that is passed within
                        // this app.
                        Uri uri = Uri.fromFile(savedPDFFile);

                        // Starts PdfViewerExampleActivity but stores the Uri under
                        // PDFViewerActivity.PDF_FILE_URI, so the viewer must read that same key.
                        // This activity is not finished here, so returning from the viewer shows
                        // the receipt again and allows another print.
                        Intent intent = new Intent(PdfEditorExampleActivity.this, PdfViewerExampleActivity.class);
                        intent.putExtra(PDFViewerActivity.PDF_FILE_URI, uri);
                        // Started from the activity context, so no new-task flag is needed and the
                        // viewer opens on top of this receipt.
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // On failure the stack trace goes to the error log only. Nothing is shown
                        // to the user and no viewer is started.
                        exception.printStackTrace();
                    }
                });
            }
        }));
        // The instance starts in the device's default zone. Setting Asia/Calcutta before the get
        // calls makes every field read below reflect that zone, including the hour, minute and
        // second used in the footer. For example, 08:30 UTC reads back as hour 14, minute 30.
        Calendar calender = Calendar.getInstance();
        calender.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calender.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the added 1 turns January's 0 into 1 and December's 11
        // into 12.
        int month = calender.get(Calendar.MONTH) + 1;
        // Calendar.DATE is the day of the month, the same field as DAY_OF_MONTH, so it runs from 1
        // up to the month's length.
        int day = calender.get(Calendar.DATE);
        // Footer format is the escaped firm name, a line break, then "at
        // day:month:year:hour:minute:second" with no zero padding. For example, day 5, month index
        // 2, hour 14, minute 7 and second 0 print as "5:3:<year>:14:7:0". The last field is the
        // current second.
        String txtfooter = htmlText(CommonGeSe.GeSe.INSTANCE.getFirm().toString()) + "<br/> at " + day + ":" + month + ":" + year + ":" + calender.get(Calendar.HOUR_OF_DAY) + ":" + calender.get(Calendar.MINUTE) + ":" + calender.get(Calendar.SECOND);
        // Selects exactly one template by exact, case-sensitive match on PID, testing in the order
        // written, so the first equal value wins. An absent PID stays empty and falls through to
        // the general receipt in the final else. Each branch hands a full HTML document to
        // loadDataWithBaseURL with a null base URL. The logo images use absolute https addresses,
        // so they load from the network whatever the base, and need connectivity to appear on
        // screen and in the PDF.
        if (PID.equals("dmrbill")) {
            // A single column with a 34px-high logo over a bordered 250px table. It lists
            // transaction ID, sender, sender number, beneficiary, beneficiary number, bank,
            // account, amount, date, bank reference, status, charges and total from the dmr
            // fields, then the footer. The IFSC cells, Mode row and charge note are styled
            // display: none, so they are not rendered. loadDataWithBaseURL takes the markup as is,
            // so % and # in values need no URL encoding, only the HTML escaping done earlier.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                    "            <tbody><tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:34px;\">\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td>\n" +
                    "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">" + dmrbtid + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: 0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"SenderName\" colspan=\"2\" style=\"font-size: 12px;\">" + dmrCustName + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"SenderMobie\" style=\"font-size: 12px;\">" + dmrCustMobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"RecipientName\" style=\"font-size: 12px; font-weight:bold;\">" + dmrReceiptname + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"RecipientMobile\" style=\"font-size: 12px;\">" + dmrReceipetMobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"BankName\" style=\"font-size: 12px; font-weight:bold;\">" + dmrBankName + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"Account\" style=\"font-size: 12px; font-weight:bold;\">" + dmrAccontno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trifsc\" style=\"border: none;\">\n" +
                    "                            <td>\n" +
                    "                        </td></tr><tr style=\"border: none;\">\n" +
                    "                            <td id=\"ifsc\" class=\"newStyle2\" style=\"font-size: 12px; display: none;\">IFSC</td>\n" +
                    "                            <td id=\"ifscd\" class=\"auto-style2\" style=\"display: none;\">:</td>\n" +
                    "                            <td id=\"txtifsc\" style=\"font-size: 12px; font-weight: bold; display: none;\"></td>\n" +
                    "                        </tr>\n" +
                    "\n" +
                    "                        \n" +
                    "                        \n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"Amount\" style=\"font-size: 12px; font-weight:bold;\">" + dmrAmt + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Trn Date</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + dmrtrandate + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">" + dmrBankrefno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + dmrstatus + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charges</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + dmrfee + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + dmrtotal + "</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody></table>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                    "                    <font name=\"Times new Roman\">\n" +
                    "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                    "                    </font>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else if (PID.equals(getResources().getString(R.string.scanandpay))) {
            // Compares against a string resource rather than a literal, so the matching text is
            // whatever R.string.scanandpay resolves to for the current resources. The page is the
            // dmrbill layout filled from the same dmr fields, without the hidden charge-note row.
            // A scan-and-pay caller therefore sends its values under the dmr keys.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                    "            <tbody><tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:34px;\">\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td>\n" +
                    "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">" + dmrbtid + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: 0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"SenderName\" colspan=\"2\" style=\"font-size: 12px;\">" + dmrCustName + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"SenderMobie\" style=\"font-size: 12px;\">" + dmrCustMobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"RecipientName\" style=\"font-size: 12px; font-weight:bold;\">" + dmrReceiptname + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"RecipientMobile\" style=\"font-size: 12px;\">" + dmrReceipetMobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"BankName\" style=\"font-size: 12px; font-weight:bold;\">" + dmrBankName + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"Account\" style=\"font-size: 12px; font-weight:bold;\">" + dmrAccontno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trifsc\" style=\"border: none;\">\n" +
                    "                            <td>\n" +
                    "                        </td></tr><tr style=\"border: none;\">\n" +
                    "                            <td id=\"ifsc\" class=\"newStyle2\" style=\"font-size: 12px; display: none;\">IFSC</td>\n" +
                    "                            <td id=\"ifscd\" class=\"auto-style2\" style=\"display: none;\">:</td>\n" +
                    "                            <td id=\"txtifsc\" style=\"font-size: 12px; font-weight: bold; display: none;\"></td>\n" +
                    "                        </tr>\n" +
                    "\n" +
                    "                        \n" +
                    "                        \n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"Amount\" style=\"font-size: 12px; font-weight:bold;\">" + dmrAmt + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Trn Date</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + dmrtrandate + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">" + dmrBankrefno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + dmrstatus + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charges</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + dmrfee + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + dmrtotal + "</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody></table>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else if (PID.equals("card")) {
            // Has a 50px logo and a blue italic "PAYMENT RECEIPT" heading, followed by the s
            // fields in order: ID, date, customer mobile, bank, bank reference from sRrn, card
            // number from sAdharno, account balance, amount, charge, total, status and transaction
            // mode. The Mode row near the top has an empty cell and is hidden. The visible mode
            // comes from sMode in the last row.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                    "            <tbody><tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <div style=\"height: 15px; width:100%;\">\n" +
                    "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                    "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                    "                        </h4>\n" +
                    "                    </div>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td>\n" +
                    "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">" + sTrnId + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + sTrndate + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Customer Mobil</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">" + sCustmobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sBankname + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sRrn + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Credit card No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAdharno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account Bal</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAccBal + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAmount + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sCharge + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sTotal + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sStatustext + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sMode + "</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody></table>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                    "                    <font name=\"Times new Roman\">\n" +
                    "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                    "                    </font>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else if (PID.equals("IPcreditcard")) {
            // Reads only IP fields: ID, bank name, card number, amount, charge, bank reference,
            // date, card holder name and status, in that order. The footer and the hidden charge
            // note follow. There is no customer mobile or balance row here, so extras meant for
            // the card template show nothing on this page.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                    "            <tbody><tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <div style=\"height: 15px; width:100%;\">\n" +
                    "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                    "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                    "                        </h4>\n" +
                    "                    </div>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td>\n" +
                    "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">" + IPTrnId + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + IPBankname + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Card No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">" + IPAccno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + IPAmount + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + IPtrnfee + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + IPbankref + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + IPTrndate + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Card Holder Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + IPRecipientName + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + IPStatustext + "</td>\n" +
                    "                    </tbody></table>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                    "                    <font name=\"Times new Roman\">\n" +
                    "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                    "                    </font>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else if (PID.equals("aadharcard")) {
            // Row for row the same page as the "card" branch, reading the same s fields. Only the
            // label on sAdharno changes, to "Aadhaar No". A layout change meant for both receipts
            // has to be made in each branch.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                    "            <tbody><tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <div style=\"height: 15px; width:100%;\">\n" +
                    "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                    "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                    "                        </h4>\n" +
                    "                    </div>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td>\n" +
                    "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">" + sTrnId + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + sTrndate + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Customer Mobil</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">" + sCustmobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sBankname + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sRrn + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Aadhaar No</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAdharno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account Bal</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAccBal + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAmount + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sCharge + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sTotal + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sStatustext + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sMode + "</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody></table>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                    "                    <font name=\"Times new Roman\">\n" +
                    "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                    "                    </font>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else if (PID.equals("cms")) {
            // Built from the s fields like "card", but without the Bank Name row. sAdharno is
            // labelled "Biller Name" and sAccBal "Biller ID". For this PID those two extras
            // therefore carry biller data, not card or balance values.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                    "            <tbody><tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr style=\"border: none;\">\n" +
                    "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                    <div style=\"height: 15px; width:100%;\">\n" +
                    "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                    "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                    "                        </h4>\n" +
                    "                    </div>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td>\n" +
                    "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">" + sTrnId + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + sTrndate + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Customer Mobil</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">" + sCustmobno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sRrn + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Biller Name</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAdharno + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Biller ID</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAccBal + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sAmount + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sCharge + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sTotal + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sStatustext + "</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr style=\"border: none;\">\n" +
                    "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Mode</td>\n" +
                    "                            <td class=\"auto-style2\">:</td>\n" +
                    "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">" + sMode + "</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody></table>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                    "                    <font name=\"Times new Roman\">\n" +
                    "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                    "                    </font>\n" +
                    "                </td>\n" +
                    "            </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else if (PID.equals("10")) {
            // The only layout that reads the bill fields, and the only one without the timestamped
            // footer; it ends with a fixed thanks line instead. Two images sit side by side in the
            // header, and horizontal rules separate most rows. The rows run: firm, biller name and
            // ID, customer number, transaction ID, customer name, mobile, bill date, period,
            // number, due date, bill amount, convenience fee, total, transaction date, channel,
            // payment mode, status and approval number.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                    "<tr>\n" +
                    "<td style=\"border-bottom: none\">\n" +
                    "<table style=\"border-bottom: none;width:100%;\">\n" +
                    "<tr>\n" +
                    "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:left;\">\n" +
                    "<img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png style=\"width:100px; height:50px;\" />\n" +
                    "</td>\n" +
                    "<td class=\"auto-style2\">&nbsp;</td>\n" +
                    "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:right;\">\n" +
                    "<img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/web/Images/Be_Assured.png style=\"width:100px; height:50px;\" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "</table>\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td>\n" +
                    "<table style=\"width: 100%; padding: 2px 2px 2px 2px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Firm Name</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtfirmname \"  style=\"font-family:7px;\">" + billfirmanme + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px\" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Biller Name</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtBillerName\" style=\"font-family:7px;\">" + billername + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px\" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Biller ID</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtBillerId \" style=\"font-family:7px;\">" + billerid + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer No</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtcusmob\" style=\"font-family:7px;\">" + billcustmobno + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction ID</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txttrnId \" style=\"font-family:7px;\">" + billtrnid + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer Name</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" trCustName \" style=\"font-family:7px;\">" + billcuname + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Mobile Number</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtMobileNo \" style=\"font-family:7px;\">" + billrefmobno + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<tr id=\" trBillDate \">\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Date</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtBillDate \" style=\"font-family:7px;\">" + billdate + "</td>\n" +
                    "</tr>\n" +
                    "<tr id=\" lineBillperiod \">\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr id=\" trBillPeriod \">\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Period</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtBillPeriod \" style=\"font-family:7px;\">" + billperiod + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Number</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtBillNo \" style=\"font-family:7px;\">" + billno + "</td>\n" +
                    "</tr>\n" +
                    "<tr id=\" tdDD \">\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr id=\" trDueDate \">\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Due Date</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtDueDate \"style=\"font-family:7px;\">" + billduedate + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Amount</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtBillAmount \"style=\"font-family:7px;\">" + billamount + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Customer Convenience Fees</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtSCharge \"style=\"font-family:7px;\">" + billsercharge + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Total amount</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtTotalAmount \" style=\"font-family:7px;\">" + billtotalamt + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Transaction Date And Time</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtTrnDate \" style=\"font-family:7px;\">" + billtrndate + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Initiating Channel</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtInitChannel \" style=\"font-family:7px;\">" + billichannel + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Payment Mode</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\"txtTrnMode\" style=\"font-family:7px;\">" + billtrnmode + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "</td>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\"height : - 6 px \" />\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction Status</td>\n" +
                    "<td class=\"auto -style2\">:</td>\n" +
                    "<td id=\" txtStatus\" style=\"font-family:7px;\">" + billtrnstatus + "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td colspan=\"4\">\n" +
                    "<hr style=\" height : - 6 px\"/>\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Approval Number</td>\n" +
                    "<td class=\" auto -style2\">:</td>\n" +
                    "<td id=\" txtApprovalNo \" style=\"font-family:7px;\">" + billapprovalno + "</td>\n" +
                    "</tr>\n" +
                    "</table>\n" +
                    "</td>\n" +
                    "</tr>\n" +
                    "<td style=\" text -align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td>\n" +
                    "        </tr>\n" +
                    "                </table>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "        <tr>\n" +
                    "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                    "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        } else {
            // Fallback for any other PID, including the empty default when the extra is missing.
            // Shows the general fields: transaction number, date, service, customer ID or number,
            // status, amount, charge and total amount. They sit under the "PAYMENT RECEIPT"
            // heading and above the timestamped footer. The logo size is set with width and height
            // attributes instead of CSS.
            webView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                    "        <tr style=\"border: none;\">\n" +
                    "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                <img alt=\"logo\" longdesc=\"logo comp\" src=https://www.receipts.example/Web/images/logo.png  width=\"100\" \n" +
                    "     height=\"50\"/>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "        <tr style=\"border: none;\">\n" +
                    "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                    "                <div style=\"height: 15px; width:100%;\">\n" +
                    "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                    "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                    "                    </h4>\n" +
                    "                </div>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "        <tr>\n" +
                    "            <td>\n" +
                    "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                    <tr style=\"border: none;padding:0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + trnid + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + trndate + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: none;padding:0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + servicename + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + custmob + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amount + "</td>\n" +
                    "                    </tr>\n" +
                    "                       <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + charge + "</td>\n" +
                    "                    </tr>\n" +
                    "                     <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Total Amount</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + totalamt + "</td>\n" +
                    "                    </tr>\n" +
                    "                </table>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "            <tr>\n" +
                    "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + txtfooter + "</td>\n" +
                    "            </tr>\n" +
                    "        <tr>\n" +
                    "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                    "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>\n", "text/HTML", "UTF-8", null);
        }
    }

    /**
     * Turns markup characters into entities so a value shows as cell text instead of changing the
     * layout. For example, "A&B<C" becomes "A&amp;B&lt;C". Null passes through as null, and string
     * concatenation then writes the text "null" into the cell. That happens when a key is present
     * but its value is not a String, because getStringExtra returns null for it.
     */
    private static String htmlText(String value) {
        // Quotes are encoded too, so a value with an apostrophe or a double quote stays intact as
        // text. For example It's becomes It&#39;s, and a double quote becomes &quot;.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Runs after onCreate, so webView is already assigned by the time the print item can be
     * chosen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating menu_pdf_editor supplies the item with id menuPrintPdf that
        // onOptionsItemSelected checks. Returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_pdf_editor, menu);
        return true;
    }

    /**
     * Handles the Up arrow and the print item. Neither branch returns early, so after finish() or
     * the print request the call still reaches the superclass, whose result is returned. Any other
     * item goes straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the Up arrow enabled in onCreate. It closes the screen
        // the same way the back callback does.
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == R.id.menuPrintPdf)
            // Hands the rendered page's HTML to MyWebViewClient as a source:// URL
            webView.loadUrl("javascript:this.document.location.href = 'source://' + encodeURI(document.documentElement.outerHTML);");
        return super.onOptionsItemSelected(item);
    }

    public static class MyWebViewClient extends WebViewClient {

        /**
         * One callback that takes the decoded page HTML. It runs synchronously inside
         * shouldOverrideUrlLoading, before that method returns true.
         */
        public interface OnSourceReceived {
            void success(String html);
        }

        private final PdfEditorExampleActivity.MyWebViewClient.OnSourceReceived onSourceReceived;

        public MyWebViewClient(PdfEditorExampleActivity.MyWebViewClient.OnSourceReceived onSourceReceived) {
            this.onSourceReceived = onSourceReceived;
        }

        /**
         * WebViewClient's request-based overload calls this String overload by default, so this
         * method sees the page's navigation on both older and newer API levels. Returning true
         * consumes the URL; returning false lets the WebView load it as usual.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("source://")) {
                try {
                    // Strip the "source://" prefix to get the page HTML
                    String html = URLDecoder.decode(url, "UTF-8").substring(9);
                    // Hands the HTML to the activity's callback, which starts the PDF work while
                    // this method is still running.
                    onSourceReceived.success(html);
                } catch (UnsupportedEncodingException e) {
                    // The checked exception comes from naming the charset as a string; UTF-8 is a
                    // charset every Java platform must support. If it were thrown, success would
                    // not be called and no PDF would be made, yet the URL is still consumed below.
                    Log.e("example", "failed to decode source", e);
                }
                return true;
            }
            // Any other URL is left for the WebView to load normally.
            return false;
        }
    }

}
