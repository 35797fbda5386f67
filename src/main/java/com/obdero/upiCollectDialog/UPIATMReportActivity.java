/*
 * Shows a UPI ATM transaction report that the user filters by a date range, a status, a
 * transaction id and a customer mobile number. onCreate sets both dates to today and wires the
 * pickers, the status spinner and the submit button. Submit checks the range through validateDate
 * and then calls getATMReport, which posts a SOAP request. The response callback refills
 * upiatmModelArrayList from the JSON inside the reply and binds it through initAdapter. The date
 * int fields are shared state: the picker callbacks write them, and both the validation and the
 * pickers' starting dates read them.
 */
package com.obdero.upiCollectDialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe.GeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.obdero.Adapter.SpinnerAdapter;
import com.obdero.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPIATMReportActivity extends BaseActivity {

    /**
     * Labels shown in the spinner, in the same order as statusIDList; the spinner position picks
     * from both arrays.
     */
    String[] statusNameList = {"All","Success","Failed","Pending / Hold", "Accepted"};
    /**
     * Status codes sent to the server, indexed by spinner position, so it must keep the same
     * length and order as statusNameList; for example, position 3, "Pending / Hold", sends "4".
     */
    String[] statusIDList = {"-1","1","2","4","0"};

    /**
     * Rows behind the RecyclerView. Each parsed response clears and refills this list, and every
     * adapter built in initAdapter is given this same list object.
     */
    ArrayList<UPIATMModel> upiatmModelArrayList = new ArrayList<>();
    String todate, frmdate, currentdate;
    /**
     * Months here are 1-based (January is 1), so 1 is subtracted whenever they are passed to a
     * DatePickerDialog.
     */
    int today, tomonth, toyear, fromday, frommonth, fromyear;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    Calendar calendar;
    Spinner spinnerStatus;
    HashMap<String, String> detailStatus;
    Button btnSubmit;
    TextView dateFromEdit, dateToEdit;
    EditText etMobile, etTrnID;
    RecyclerView rvReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWithView(R.layout.activity_upiatmreport);
        String titleId = getString(com.norvalia.R.string.novUpiCollectReport);
        useToolbar(titleId);
        ImageView back_arrow = (ImageView) findViewById(com.norvalia.R.id.img_backarrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        detailStatus = new HashMap<String, String>();
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        etMobile = (EditText) findViewById(R.id.etMobNo);
        etTrnID = (EditText) findViewById(R.id.etTrnID);
        spinnerStatus = (Spinner) findViewById(R.id.trn_status);
        rvReport = (RecyclerView) findViewById(R.id.rvReport);
        // Both ends of the range start at the current date, so a search with no picker changes
        // covers a single day.
        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 stores the usual month number.
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // No zero padding is added, so the fifth day of March shows as 5/3/YYYY; this text is
        // later sent unchanged as FDT and TDT.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        // The names are copied into a mutable list for the adapter; their order still matches
        // statusIDList, which the request relies on.
        ArrayList<String> plan_list = new ArrayList<String>(Arrays.asList(statusNameList));
        final SpinnerAdapter adapter = new SpinnerAdapter(UPIATMReportActivity.this, com.norvalia.R.layout.listview_raw, com.norvalia.R.id.desc, plan_list);
        spinnerStatus.setAdapter(adapter);




        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap so it opens on the stored from-date, with the
                // month turned back to zero-based for the dialog.
                fromDatePickerDialog = new DatePickerDialog(UPIATMReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in textbox
                                fromday = dayOfMonth;
                                // The picker reports a zero-based month, so 1 is added to keep the
                                // stored value 1-based.
                                frommonth = monthOfYear + 1;
                                fromyear = year;
                                // The text and the int fields are updated together because
                                // validation reads the ints while the request reads the text.
                                dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear);

                            }
                        }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();

            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the from-date picker but updates the to-date fields, so it opens on the
                // last chosen end date.
                toDatePickerDialog = new DatePickerDialog(UPIATMReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in textbox
                                today = dayOfMonth;
                                tomonth = monthOfYear + 1;
                                toyear = year;
                                dateToEdit.setText(today + "/" + tomonth + "/" + toyear);

                            }
                        }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreate fills both date views with today's date, so these checks fail only when
                // a view's text is empty.
                if (dateFromEdit.getText().toString().isEmpty()) {
                    toastValidationMessage(UPIATMReportActivity.this, getResources().getString(R.string.val_from_date), com.norvalia.R.drawable.error);
                    dateFromEdit.requestFocus();
                } else if (dateToEdit.getText().toString().isEmpty()) {
                    toastValidationMessage(UPIATMReportActivity.this, getResources().getString(R.string.val_to_date), com.norvalia.R.drawable.error);
                    dateToEdit.requestFocus();
                }else {
                    frmdate = dateFromEdit.getText().toString();
                    todate = dateToEdit.getText().toString();
                    // Validation uses the int date fields rather than the displayed strings,
                    // passing a mode string that names a check of both ends of the range.
                    boolean valid = validateDate(UPIATMReportActivity.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate");
                    if (valid) {
                        // Any exception from building or sending the request is only logged, and
                        // the screen stays as it was.
                        try {
                            getATMReport();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the request XML from the current filters, wraps it with soapRequestdata, posts it,
     * and handles the reply in the callbacks below.
     */
    private void getATMReport() {
        try {
            // When there is no connection, this method sends nothing and shows no progress dialog.
            if (isInternetConnected(UPIATMReportActivity.this)) {
                showProgressDialog(UPIATMReportActivity.this);
                // Each filter value is trimmed, and an empty transaction id or mobile number is
                // sent as an empty element. ST takes the status code at the spinner's current
                // position.
                String reqXML = "<MRREQ><REQTYPE>NPUATRP</REQTYPE><MOBILENO>" + GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + com.norvalia.GetSet.CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><FDT>"+dateFromEdit.getText().toString().trim()+"</FDT><TDT>"+dateToEdit.getText().toString().trim()+"</TDT><ST>"+statusIDList[spinnerStatus.getSelectedItemPosition()]+"</ST><TRNID>" + etTrnID.getText().toString().trim() + "</TRNID><CMNO>" + etMobile.getText().toString().trim() + "</CMNO></MRREQ>";
                // The endpoint is the configured base URL plus the service page.
                String strURl = GeSe.INSTANCE.getMainBaseURL() + "AppService.asmx";

                // The operation name given here is also used as the request tag below.
                String strParam = soapRequestdata(reqXML, "NPP_UPIATMTransactionReport");

                // The body is sent as raw bytes with the SOAP 1.2 content type. getBytes() uses
                // the platform default charset.
                AndroidNetworking.post(strURl)
                        .setContentType("application/soap+xml")
                        .addByteBody(strParam.getBytes())
                        .setTag("NPP_UPIATMTransactionReport")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // Every non-empty reply is logged in full before parsing.
                                Log.d("TAG", response);

                                if (!response.isEmpty()) {
                                    try {
                                        // The progress dialog is closed before parsing starts, so
                                        // a parse exception does not leave it open.
                                        closeProgressDialog();
                                        JSONObject jsonObject = null;
                                        // The JSON sits inside the SOAP envelope. Keeping the text
                                        // from the first "{" to the last "}" turns
                                        // <r>{"MRRESP":{...}}</r> into {"MRRESP":{...}}. If there
                                        // is no "{", indexOf returns -1, substring throws, and the
                                        // catch below shows the common error.
                                        String slr = response.substring(response.indexOf("{"));
                                        response = slr.substring(0, slr.lastIndexOf("}")+1);


                                        jsonObject = new JSONObject(response);
                                        Log.d("TAG", "" + jsonObject);
                                        JSONObject mitraapppayResult = jsonObject.getJSONObject("MRRESP");
                                        // getInt throws when STCODE is missing or not a number,
                                        // which also ends in the generic error toast. A code of 0
                                        // is treated as success, and any other code shows STMSG as
                                        // an error.
                                        int STCODE = mitraapppayResult.getInt("STCODE");
                                        // Rows from the previous search are removed here before
                                        // any branch runs, so no earlier result can remain in the
                                        // list.
                                        upiatmModelArrayList.clear();
                                        if (STCODE == 0) {

                                            // STMSG can take three shapes: an array holds many
                                            // rows, a single object holds one row, and any other
                                            // value is shown as a message.
                                            Object mObj = mitraapppayResult.get("STMSG");
                                            if(mObj instanceof JSONArray) {
                                                JSONArray jsonArray = mitraapppayResult.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                    // optString returns an empty string for a missing
                                                    // key, so an incomplete row is still added instead
                                                    // of throwing.
                                                    upiatmModelArrayList.add(new UPIATMModel(
                                                            jsonObject1.optString("TID"),
                                                            jsonObject1.optString("TD"),
                                                            jsonObject1.optString("MID"),
                                                            jsonObject1.optString("CUSTNO"),
                                                            jsonObject1.optString("REFNO"),
                                                            jsonObject1.optString("TXNID"),
                                                            jsonObject1.optString("AMT"),
                                                            jsonObject1.optString("STATUS"),
                                                            jsonObject1.optString("STM"),
                                                            jsonObject1.optString("TRTYPE"),
                                                            jsonObject1.optString("UTR"),
                                                            jsonObject1.optString("IP"),
                                                            jsonObject1.optString("REM")
                                                    ));
                                                }
                                            } else if(mObj instanceof JSONObject) {
                                                JSONObject jsonObject1 = mitraapppayResult.getJSONObject("STMSG");
                                                upiatmModelArrayList.add(new UPIATMModel(
                                                        jsonObject1.optString("TID"),
                                                        jsonObject1.optString("TD"),
                                                        jsonObject1.optString("MID"),
                                                        jsonObject1.optString("CUSTNO"),
                                                        jsonObject1.optString("REFNO"),
                                                        jsonObject1.optString("TXNID"),
                                                        jsonObject1.optString("AMT"),
                                                        jsonObject1.optString("STATUS"),
                                                        jsonObject1.optString("STM"),
                                                        jsonObject1.optString("TRTYPE"),
                                                        jsonObject1.optString("UTR"),
                                                        jsonObject1.optString("IP"),
                                                        jsonObject1.optString("REM")
                                                ));
                                            } else {
                                                // The success code came with a plain message and no
                                                // rows, so the list stays empty and is hidden below.
                                                toastValidationMessage(UPIATMReportActivity.this, mitraapppayResult.getString("STMSG"), com.norvalia.R.drawable.error);

                                            }
                                            // An empty array also lands here, which hides the list
                                            // without showing any message.
                                            if (!upiatmModelArrayList.isEmpty()) {
                                                rvReport.setVisibility(View.VISIBLE);
                                                // A new adapter is built on each successful search
                                                // instead of updating an existing one.
                                                initAdapter();
                                            } else {
                                                rvReport.setVisibility(View.GONE);
                                            }
                                        } else {
                                            rvReport.setVisibility(View.GONE);
                                            toastValidationMessage(UPIATMReportActivity.this, mitraapppayResult.getString("STMSG"), com.norvalia.R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        // Any failure while extracting or reading the JSON hides
                                        // the list and shows the common error message.
                                        e.printStackTrace();
                                        rvReport.setVisibility(View.GONE);
                                        toastValidationMessage(UPIATMReportActivity.this, getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);

                                    }
                                } else {
                                    // An empty body hides the list, closes the progress dialog and
                                    // shows a fixed message.
                                    rvReport.setVisibility(View.GONE);
                                    closeProgressDialog();
                                    toastValidationMessage(UPIATMReportActivity.this, "API Response Is Empty", com.norvalia.R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                rvReport.setVisibility(View.GONE);
                                // A non-zero error code means the library received an HTTP error
                                // response, so the body is logged as well. Code 0 means no
                                // response arrived, so only the detail is logged.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("TAG", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("TAG", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("TAG", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("TAG", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                // The dialog is closed on this path as well, so every path that
                                // opened it also closes it.
                                closeProgressDialog();
                                toastValidationMessage(UPIATMReportActivity.this, "OnError : " + getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);

                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initAdapter() {
        // The adapter wraps the shared list that getATMReport has just refilled.
        UPIATMAdapter adapter = new UPIATMAdapter(UPIATMReportActivity.this, upiatmModelArrayList, false);
        // Passing false means the RecyclerView does not assume a fixed size, so its size can
        // follow the number of rows.
        rvReport.setHasFixedSize(false);
        // This layout manager turns off the list's own vertical scrolling by always returning
        // false.
        rvReport.setLayoutManager(new LinearLayoutManager(UPIATMReportActivity.this) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        });
        rvReport.setAdapter(adapter);
    }


}
