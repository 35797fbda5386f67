/*
 * Lets the user add a bank account through a SOAP web service and pick from accounts already
 * saved. onCreate binds the views, then starts two requests: getBankList fills banklistArray and
 * the bank dropdown, and GetBeneficiaryList fills bankArray and the RecyclerView of saved
 * accounts. A dropdown pick or a tap on a saved account sets BankName and BankId. The submit
 * button checks every field, posts a PS_POFSAddAccount request and, on STCODE 0, reloads the saved
 * list. Each response is parsed from its first '{' to its last '}' as JSON whose MRRESP object
 * holds STCODE and STMSG.
 */
package com.obdero;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.EKOBankGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PSSettlementActivity extends BaseActivity {


    /**
     * Saved accounts shown in the RecyclerView, limited to rows whose STATUS is "2". It is created
     * in onCreate before GetBeneficiaryList runs, because that method's callback clears and
     * refills this same list.
     */
    private ArrayList<EKOBankGeSe> bankArray;

    /**
     * Filled by typing or by tapping a saved account. Submit compares each one's text with ""
     * exactly, so a field holding only spaces passes the check.
     */
    EditText edt_accountno, edt_benname, edt_ifsccode;
    AutoCompleteTextView txt_banklist;

    RecyclerView rvbanklist;

    Spinner sp_bankoption;

    /**
     * Set when an entry is picked from the bank dropdown or matched from a saved account. Until
     * then it is null and BankName is "".
     */
    Long BankId;
    /**
     * Starts as "", and "" is the first thing the submit handler tests, so nothing is sent until a
     * bank name has been set.
     */
    String BankName = "";

    BaseActivity baseActivity;
    Button BtnSubmit;

    BenficiryListAdapter benficiryListAdapter;
    /**
     * Dropdown entries from getBankList, rebuilt on each successful load. It stays null until the
     * first success, and selectBankByName then finds no match.
     */
    ArrayList<SelfBankGese> banklistArray;

    /**
     * Public and static, so one value is shared by every instance and is readable from other
     * classes; 1000 * 60 gives 60000.
     */
    public static int connectTimeout = 1000 * 60;
    /**
     * Held per instance. Each successful bank list load replaces it, and the dropdown click
     * reads whichever adapter was set last.
     */
    SelfBankAdapterSettelment dadapter;

    /**
     * The views are looked up before getBankList and GetBeneficiaryList are called because their
     * callbacks attach adapters to txt_banklist and rvbanklist. The two requests are sent one
     * after the other and may answer in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWithView(R.layout.activity_pssettlement);
        baseActivity = new BaseActivity();

        initBackPress(this, null);

        useToolbar(getResources().getString(R.string.psaeps_settelment));
        ImageView imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back callback lives on the shared companion object and can be null, so it is
                // invoked only when one is registered.
                if(BaseActivity.Companion.getOnBackPressedCallback() != null){
                    BaseActivity.Companion.getOnBackPressedCallback().onBackPressed();
                }
            }
        });

        bankArray = new ArrayList<>();

        edt_accountno = findViewById(R.id.AccountNo);
        edt_ifsccode = findViewById(R.id.ifscCode);
        edt_benname = findViewById(R.id.AccountName);
        txt_banklist = findViewById(R.id.bankList);
        rvbanklist = findViewById(R.id.bankList_lv);
        BtnSubmit = findViewById(R.id.btnSubmit);
        getBankList();
        GetBeneficiaryList();


        txt_banklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items appear in the dropdown only after getBankList has attached dadapter, so
                // dadapter is set by the time a click arrives; position indexes into the same
                // banklistArray the adapter was built from.
                if (dadapter.getCount() > 0) {

                    SelfBankGese myobj = dadapter.getItem(position);
                    BankName = myobj.getBankName();
                    BankId = myobj.getBankid();
                    // Replaces any partly typed text with the exact name of the chosen entry, so
                    // the field matches BankName.
                    txt_banklist.setText(BankName);

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        BtnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Checks run in order and the first failure shows its toast and stops. For
                // example, with a bank chosen but an empty account number, the enteraccountnum
                // message shows and no request is sent.
                if (BankName.equals("")) {

                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.pleaseselectbank), com.norvalia.R.drawable.error);

                } else if (BankId == 0) {
                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.pleaseselectbank), com.norvalia.R.drawable.error);

                } else if (edt_accountno.getText().toString().equals("")) {

                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.enteraccountnum), com.norvalia.R.drawable.error);


                } else if (edt_ifsccode.getText().toString().equals("")) {

                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.enterifsc), com.norvalia.R.drawable.error);

                } else if (edt_benname.getText().toString().equals("")) {

                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.entbenname), com.norvalia.R.drawable.error);

                } else {

                    // Every path of the callback below closes this dialog: success, failure
                    // status, parse error, empty response and network error.
                    showProgressDialog(PSSettlementActivity.this);
                    String method = "PS_POFSAddAccount";
                    // The three typed fields are HTML-encoded so characters such as & or < cannot
                    // break the XML; "A&B" is sent as "A&amp;B". Mobile number, password and
                    // BankId are inserted as they are.
                    String strxml = "<MRREQ><REQTYPE>PSAAC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><BID>" + BankId + "</BID><ACNO>" + TextUtils.htmlEncode(edt_accountno.getText().toString()) + "</ACNO><IFSC>" + TextUtils.htmlEncode(edt_ifsccode.getText().toString()) + "</IFSC><BENAME>" + TextUtils.htmlEncode(edt_benname.getText().toString()) + "</BENAME></MRREQ>";
                    // The XML payload and the method name go to soapRequestdata, and its result is
                    // sent as the raw request body.
                    final String strinputxml = soapRequestdata(strxml, method);


                    AndroidNetworking.post(MAINURL + "Otherservice.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strinputxml.getBytes())
                            .setTag(method)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    // An empty response only closes the dialog and shows no
                                    // message.
                                    if (!response.isEmpty()) {
                                        try {
                                            // The JSON is cut out of the surrounding response
                                            // text, from the first '{' through the last '}'. For
                                            // example, "<r>{"MRRESP":{...}}</r>" yields
                                            // "{"MRRESP":{...}}". If there is no '{', indexOf
                                            // returns -1 and substring throws, which the catch
                                            // below turns into the generic error toast.
                                            int startindex = response.indexOf("{");
                                            int endindex = response.lastIndexOf("}");

                                            JSONObject jsonObject = new JSONObject(response.substring(startindex, endindex + 1));
                                            JSONObject object = jsonObject.getJSONObject("MRRESP");

                                            int STCode = object.getInt("STCODE");
                                            String STMSG = object.getString("STMSG");
                                            // STCODE 0 means the account was added, so the saved
                                            // list is fetched again and the new entry can appear.
                                            // The server's STMSG is shown in both branches.
                                            if (STCode == 0) {
                                                GetBeneficiaryList();
                                                baseActivity.toastValidationMessage(PSSettlementActivity.this, STMSG, com.norvalia.R.drawable.succes);

                                            } else {

                                                baseActivity.toastValidationMessage(PSSettlementActivity.this, STMSG, com.norvalia.R.drawable.error);

                                            }

                                            closeProgressDialog();

                                        } catch (Exception ex) {
                                            closeProgressDialog();
                                            ex.printStackTrace();
                                            baseActivity.toastValidationMessage(PSSettlementActivity.this, getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
                                        }
                                    } else {
                                        closeProgressDialog();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    error.getErrorCode();
                                    closeProgressDialog();
                                    baseActivity.toastValidationMessage(PSSettlementActivity.this, getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
                                }
                            });
                }
            }
        });


    }

    /**
     * Requests the saved accounts (REQTYPE PSGPL). When STCODE is "0", it rebuilds bankArray and
     * attaches a fresh adapter to rvbanklist. A saved account tapped in that list fills the form.
     */
    private void GetBeneficiaryList() {

        baseActivity.showProgressDialog(PSSettlementActivity.this);
        String strURL = MAINURL + "Otherservice.asmx";

        String method = "PS_POGetBeneficiaryList";
        String strxml = "<MRREQ><REQTYPE>PSGPL</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><TYPE></TYPE></MRREQ>";
        final String strinputxml = soapRequestdata(strxml, method);


        AndroidNetworking.post(MAINURL + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strinputxml.getBytes())
                .setTag("AEPSSettlement")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Closed first so the dialog goes away even if parsing below throws.
                        baseActivity.closeProgressDialog();
                        try {
                            int startindex = response.indexOf("{");
                            int endindex = response.lastIndexOf("}");
                            JSONObject jsonObject = new JSONObject(response.substring(startindex, endindex + 1));
                            Log.d("jsonObject", "" + jsonObject);

                            JSONObject object = jsonObject.getJSONObject("MRRESP");
                            // The status code is kept in the shared CommonGeSe singleton, which
                            // getBankList also writes. It is read back right away, so this branch
                            // depends only on this response.
                            CommonGeSe.GeSe.INSTANCE.setStcode(object.getString("STCODE"));

                            if (CommonGeSe.GeSe.INSTANCE.getStcode().equals("0")) {

                                // the list is reloaded after each added account, so drop the old entries
                                bankArray.clear();
                                // STMSG varies in type. A JSONArray is read row by row, a single
                                // JSONObject is read as one row, and anything else, such as a
                                // plain message, is stored in CommonGeSe and leaves the list
                                // empty.
                                Object check_json = object.get("STMSG");
                                if (check_json instanceof JSONArray) {
                                    baseActivity.closeProgressDialog();
                                    JSONArray banklist = object.getJSONArray("STMSG");
                                    for (int i = 0; i < banklist.length(); i++) {
                                        JSONObject benlist = banklist.getJSONObject(i);
                                        EKOBankGeSe myEkoBank = new EKOBankGeSe();

                                        myEkoBank.setIfsccode(benlist.getString("IFSC"));
                                        myEkoBank.setBankname(benlist.getString("BNM"));
                                        // ACNO goes into the bankcode field, and onSelect later
                                        // copies it into the account number box. ACID goes into
                                        // LBankId, which onSelect does not use.
                                        myEkoBank.setBankcode(benlist.getString("ACNO"));
                                        myEkoBank.setLBankId(benlist.getLong("ACID"));
                                        myEkoBank.setAccountname(benlist.getString("ACNM"));
                                        myEkoBank.setRecid(benlist.getString("RECID"));
                                        myEkoBank.setStatus(benlist.getString("STATUS"));
                                        myEkoBank.setStatus(benlist.getString("STATUS"));
                                        myEkoBank.setStatusMSG(benlist.getString("STATUSMSG"));

                                        // Only rows whose STATUS is "2" are listed. For rows with
                                        // STATUS "1" and "2", only the second appears; the others
                                        // are parsed and then dropped.
                                        if(benlist.getString("STATUS").equals("2")){
                                            bankArray.add(myEkoBank);
                                        }
                                    }

                                } else if (check_json instanceof JSONObject) {
                                    baseActivity.closeProgressDialog();
                                    JSONObject benlist = object.getJSONObject("STMSG");
                                    EKOBankGeSe myEkoBank = new EKOBankGeSe();
                                    myEkoBank.setIfsccode(benlist.getString("IFSC"));
                                    myEkoBank.setBankname(benlist.getString("BNM"));
                                    myEkoBank.setBankcode(benlist.getString("ACNO"));
                                    myEkoBank.setLBankId(benlist.getLong("ACID"));
                                    myEkoBank.setAccountname(benlist.getString("ACNM"));
                                    myEkoBank.setRecid(benlist.getString("RECID"));
                                    myEkoBank.setStatus(benlist.getString("STATUS"));
                                    myEkoBank.setStatusMSG(benlist.getString("STATUSMSG"));

                                    if(benlist.getString("STATUS").equals("2")){
                                        bankArray.add(myEkoBank);
                                    }


                                } else {
                                    CommonGeSe.GeSe.INSTANCE.setStmsg(object.getString("STMSG"));

                                }
                                // Each load builds a new adapter and a new layout manager and sets
                                // them on the RecyclerView, replacing the previous ones.
                                if (bankArray != null) {
                                    benficiryListAdapter = new BenficiryListAdapter(PSSettlementActivity.this, bankArray, R.layout.benficiry_list, new BenficiryListAdapter.OnSelectListener() {
                                        @Override
                                        public void onSelect(EKOBankGeSe ekoBankGeSe) {


                                            // Choosing a saved account fills the form fields and
                                            // the bank text. BankName and BankId are taken from
                                            // the dropdown entry with the same bank name, or
                                            // cleared when none matches.
                                            edt_accountno.setText(ekoBankGeSe.getBankcode());
                                            edt_ifsccode.setText(ekoBankGeSe.getIfsccode());
                                            edt_benname.setText(ekoBankGeSe.getAccountname());
                                            txt_banklist.setText(ekoBankGeSe.getBankname());
                                            selectBankByName(ekoBankGeSe.getBankname());


                                        }


                                    });

                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(PSSettlementActivity.this);
                                    rvbanklist.setLayoutManager(mLinearLayoutManager);
                                    rvbanklist.setItemAnimator(new DefaultItemAnimator());
                                    rvbanklist.setAdapter(benficiryListAdapter);
                                }

                                closeProgressDialog();
                            } else {

                                // A non-zero STCODE shows the server's STMSG as an error toast,
                                // and the RecyclerView keeps whatever it showed before.
                                CommonGeSe.GeSe.INSTANCE.setStmsg(object.getString("STMSG"));
                                closeProgressDialog();
                                toastValidationMessage(PSSettlementActivity.this, CommonGeSe.GeSe.INSTANCE.getStmsg(), com.norvalia.R.drawable.error);

                            }
                        } catch (Exception e) {
                            // The dialog was already closed at the top of onResponse, so only the
                            // generic error toast is shown here.
                            e.printStackTrace();
                            toastValidationMessage(PSSettlementActivity.this, getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A network failure only closes the dialog, with no message, and the saved
                        // list is left unchanged.
                        baseActivity.closeProgressDialog();

                    }
                });

    }


    /**
     * Matches on exact, case-sensitive equality, and the first match in banklistArray order wins.
     * For example, a saved account whose bank is "Sbi", with "SBI" in the dropdown, leaves
     * BankName "" and BankId null, so submit shows the please-select-bank toast. The same happens
     * when the bank list has not loaded yet.
     */
    private void selectBankByName(String name) {
        BankName = "";
        BankId = null;
        if (banklistArray != null) {
            for (SelfBankGese bank : banklistArray) {
                if (bank.getBankName().equals(name)) {
                    BankName = bank.getBankName();
                    BankId = bank.getBankid();
                    return;
                }
            }
        }
    }

    /**
     * Requests the list of banks (REQTYPE PSGBL) for the dropdown. It opens no progress dialog of
     * its own.
     */
    private void getBankList() {

        String strURL = MAINURL + "Otherservice.asmx";

        String method = "PS_POGetBankList";
        String strxml = "<MRREQ><REQTYPE>PSGBL</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><TYPE></TYPE></MRREQ>";
        final String strinputxml = soapRequestdata(strxml, method);


        AndroidNetworking.post(MAINURL + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strinputxml.getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        baseActivity.closeProgressDialog();

                        try {
                            int startindex = response.indexOf("{");
                            int endindex = response.lastIndexOf("}");

                            JSONObject jsonObject = new JSONObject(response.substring(startindex, endindex + 1));
                            Log.d("jsonObject", "" + jsonObject);
                            JSONObject object = jsonObject.getJSONObject("MRRESP");

                            CommonGeSe.GeSe.INSTANCE.setStcode(object.getString("STCODE"));

                            if (CommonGeSe.GeSe.INSTANCE.getStcode().equals("0")) {

                                // A new list is made on each success. BankName and BankId chosen
                                // earlier are kept as they are, even if the new list no longer
                                // contains that bank.
                                banklistArray = new ArrayList<SelfBankGese>();
                                Object check_json = object.get("STMSG");
                                if (check_json instanceof JSONArray) {
                                    JSONArray banklist = object.getJSONArray("STMSG");
                                    for (int i = 0; i < banklist.length(); i++) {
                                        JSONObject bankRow = banklist.getJSONObject(i);
                                        SelfBankGese bank = new SelfBankGese();
                                        // BID becomes the entry's bank id, which the dropdown
                                        // click copies into BankId, and submit sends it in the BID
                                        // tag.
                                        bank.setBankid(bankRow.getLong("BID"));
                                        bank.setBankName(bankRow.getString("BNM"));
                                        banklistArray.add(bank);
                                        closeProgressDialog();
                                    }
                                } else if (check_json instanceof JSONObject) {

                                    JSONObject bankRow = object.getJSONObject("STMSG");
                                    SelfBankGese bank = new SelfBankGese();
                                    bank.setBankid(bankRow.getLong("BID"));
                                    bank.setBankName(bankRow.getString("BNM"));
                                    banklistArray.add(bank);
                                    closeProgressDialog();


                                } else {
                                    CommonGeSe.GeSe.INSTANCE.setStmsg(object.getString("STMSG"));
                                    closeProgressDialog();
                                }
                                closeProgressDialog();
                                if (banklistArray != null) {
                                    // An adapter is attached even when STMSG was neither an array
                                    // nor an object; the list is then empty and the dropdown
                                    // offers nothing. dadapter is also kept so the item click
                                    // reads from the same entries.
                                    dadapter = new SelfBankAdapterSettelment(PSSettlementActivity.this, com.norvalia.R.layout.listview_raw, banklistArray);
                                    txt_banklist.setAdapter(dadapter);
                                    closeProgressDialog();
                                }

                            } else {
                                CommonGeSe.GeSe.INSTANCE.setStmsg(object.getString("STMSG"));
                                baseActivity.toastValidationMessage(PSSettlementActivity.this, CommonGeSe.GeSe.INSTANCE.getStmsg(), com.norvalia.R.drawable.error);
                                closeProgressDialog();
                            }
                            closeProgressDialog();

                        } catch (JSONException ex) {
                            closeProgressDialog();
                            ex.printStackTrace();
                            String res = "PS_POGetBankList ";
                            res += " Sorry for the inconvenience. \n Please Try Later";
                            baseActivity.toastValidationMessage(PSSettlementActivity.this, res, com.norvalia.R.drawable.error);

                        } catch (Exception ex) {
                            closeProgressDialog();
                            ex.printStackTrace();
                            String res = "PS_POGetBankList ";
                            res += " Sorry for the inconvenience. \n Please Try Later";
                            baseActivity.toastValidationMessage(PSSettlementActivity.this, res, com.norvalia.R.drawable.error);

                        }
                    }

                    // A network failure shows an error, and the dropdown keeps whatever adapter it
                    // had before.
                    @Override
                    public void onError(ANError anError) {
                        baseActivity.toastValidationMessage(PSSettlementActivity.this, getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);


                    }
                });
    }
}
