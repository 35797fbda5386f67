/*
 * Shows a screen for paying a UPI payee. It fills the payee ID, name, location and verify state
 * from the starting Intent, shows the balance, and asks the server for the account-verification
 * charge as soon as the screen is built. Verifying the ID sends one request and, on success, locks
 * the name field to the name the server returns. Paying runs local checks, then a charge-quote
 * request, then a confirm dialog, and only that dialog's positive button sends the transfer
 * request. Each request goes through the inherited CommonWebservice with an XML fragment built
 * from the fields, and each callback closes the progress dialog and shows a toast on an exception.
 */
package com.obdero;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.Interface.Websercall;
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog;
import com.norvalia.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Upidetails extends BaseActivity {

    ImageView imgverify, imgbackarrow;
    TextView txtbalance,txtcharge,txtupiid, btnverify;
    EditText txtupiname,edtamount,edttpin,edtmobno;
    /**
     * upiname seeds the editable name field. latitude and logitude go into every request, and
     * accuracy goes only into the transfer request; a missing extra is joined into the XML as the
     * text null.
     */
    String upiname = "", accuracy, latitude, logitude;
    Button btnpay;
    /**
     * upidetails holds the payee UPI ID from the Intent. It fills txtupiid and is quoted again in
     * the confirm message.
     */
    String upidetails,tempmob = "";
    /**
     * One builder is created in onCreate and reused for the success dialog in FinalUPITrn.
     */
    AlertDialog.Builder builder;
    /**
     * verify is overwritten from the Intent. When true the tick image is hidden, and when false
     * the verify button is shown.
     */
    boolean verify = true;
    private BottomDialog btmOTPDialog;
    /**
     * stmsg keeps the charge text from the last Getupicharge reply so the confirm message can show
     * it.
     */
    String stmsg;
    View contentView,otpCustomView;
    private int OTPType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpWithView(R.layout.activity_upidetails);
        initBackPress(this, null);
        useToolbar(getResources().getString(R.string.upi_details));
        imgbackarrow = (ImageView) findViewById(com.norvalia.R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow forwards to the callback shared through BaseActivity and does
                // nothing if none is registered.
                if (BaseActivity.Companion.getOnBackPressedCallback() != null) {
                    BaseActivity.Companion.getOnBackPressedCallback().onBackPressed();
                }
            }
        });

        builder = new AlertDialog.Builder(this);

        btnpay = (Button) findViewById(R.id.btn_pay);
        edtamount = (EditText) findViewById(R.id.amount_edt);
        txtbalance = (TextView) findViewById(R.id.txt_currentbal);
        txtupiid = (TextView) findViewById(R.id.txt_upiid);
        txtupiname = (EditText) findViewById(R.id.txt_upiname);
        imgverify = (ImageView) findViewById(R.id.img_verify);
        btnverify = (TextView) findViewById(R.id.btn_verify);
        edttpin = (EditText) findViewById(R.id.tpin_edt);
        edtmobno = (EditText) findViewById(R.id.mobno_edt);
        txtcharge = (TextView) findViewById(R.id.txt_charge);

        Intent i = getIntent();
        upidetails = i.getStringExtra("upidata");
        upiname = i.getStringExtra("uname");
        txtupiname.setText(upiname);
        latitude = i.getStringExtra("latitude");
        logitude = i.getStringExtra("logitude");
        accuracy = i.getStringExtra("accuracy");
        // The extra key is spelled vrify, so the sender must use that exact key; otherwise verify
        // falls back to false.
        verify = i.getBooleanExtra("vrify", false);

        // TPIN characters are drawn as asterisks by the nested
        // AsteriskPasswordTransformationMethod.
        edttpin.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        if (verify)
        {
            imgverify.setVisibility(View.GONE);
        }
        else
        {
            btnverify.setVisibility(View.VISIBLE);
        }
        // The TPIN field is shown only when the shared settings require an SMS PIN. The pay
        // handler tests the same flag, so a hidden field is never validated.
        if (CommonGeSe.GeSe.INSTANCE.getRequiredSmsPin()) {
            edttpin.setVisibility(View.VISIBLE);
        } else {
            edttpin.setVisibility(View.GONE);
        }

        btnverify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GetupiidVerify();
            }
        });

        // The balance comes from the shared CommonGeSe store, which the success dialog in
        // FinalUPITrn updates.
        txtbalance.setText(CommonGeSe.GeSe.INSTANCE.getBal());
        txtupiid.setText(upidetails);
        // GetCharge reads txtupiid, so it has to run after the line above has set the ID.
        GetCharge();

        // The button label shows the amount only if the field already has text when the screen is
        // built; nothing here updates the label as the user types.
        if (!edtamount.getText().toString().isEmpty())
            btnpay.setText(getResources().getString(R.string.btn_pay)+" ₨ "+edtamount.getText().toString());

        btnpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The amount must parse as an int. Text such as "10.5", or anything above
                // 2147483647, is rejected here with the amount message, before the checks below.
                if(!edtamount.getText().toString().isEmpty())
                   try {
                       Integer.parseInt(edtamount.getText().toString());
                   } catch (NumberFormatException e) {
                       toastValidationMessage(Upidetails.this,
                               getResources().getString(com.norvalia.R.string.plsenteramnt),
                               com.norvalia.R.drawable.error);
                       return;
                   }

                // Checks run in the order name, amount, mobile, then TPIN, and the first failure
                // shows its message and stops. For example, a filled name with an empty amount
                // reports only the amount message.
                if (txtupiname.getText().toString().isEmpty()) {
                    toastValidationMessage(Upidetails.this,getResources().getString(R.string.plsentername),
                            com.norvalia.R.drawable.error);
                    return;
                }
                else if (edtamount.getText().toString().isEmpty()) {
                    toastValidationMessage(Upidetails.this,
                            getResources().getString(com.norvalia.R.string.plsenteramnt),
                            com.norvalia.R.drawable.error);
                    return;
                }
                else if (edtmobno.getText().toString().length()==0) {
                    toastValidationMessage(Upidetails.this,
                            getResources().getString(com.norvalia.R.string.plsentermobileno),
                            com.norvalia.R.drawable.error);
                    return;
                }
                if (CommonGeSe.GeSe.INSTANCE.getRequiredSmsPin()) {
                    String strTPIN = edttpin.getText().toString();
                    // checkSMSPin and getErrorSMSPin are inherited. On a wrong PIN the error is
                    // shown and focus returns to the TPIN field.
                    if (!checkSMSPin(Upidetails.this, strTPIN)) {
                        toastValidationMessage(Upidetails.this,getErrorSMSPin(),com.norvalia.R.drawable.error);
                        edttpin.requestFocus();
                        return;
                    }
                }

                // All checks passed. The charge quote comes next, and the transfer itself is sent
                // only from its confirm dialog.
                Getupicharge();
            }
        });
    }

    /**
     * Asks for the verification charge of the current UPI ID and shows the returned STMSG after
     * the charge label.
     */
    private void GetCharge() {
        this.CommonWebservice(Upidetails.this, "<REQTYPE>IPBPUVC</REQTYPE><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT>", "IPBPUPI_VerifyChg", "OtherService.asmx", new Websercall() {
            @Override
            public void websercallback(JSONObject jsonobj) {
                try {
                    // The STCODE value is not compared with anything. Reading it only makes a
                    // missing or non-integer STCODE fall into the catch, which shows a generic
                    // error instead of a charge.
                    jsonobj.getInt("STCODE");
                    String msg = jsonobj.getString("STMSG");
                    txtcharge.setText(getResources().getString(R.string.a_c_verify_charge)+msg);
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                    e.printStackTrace();
                    toastValidationMessage(Upidetails.this,getResources().getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error);
                }
            }
        });
    }

    /**
     * Verifies the UPI ID with the server. STCODE 0 counts as success, and any other code shows
     * STMSG as an error toast.
     */
    private void GetupiidVerify() {

        this.CommonWebservice(Upidetails.this, "<REQTYPE>IPBPVU</REQTYPE><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT>", "IPBP_VerifyUPI", "OtherService.asmx", new Websercall() {
            @Override
            public void websercallback(JSONObject jsonobj) {
                try {
                    int stcode = jsonobj.getInt("STCODE");
                    String msg = jsonobj.getString("STMSG");
                    if (stcode == 0) {
                        // The server's RNM replaces whatever the user typed, and disabling the
                        // field keeps that name as the one later sent in the quote dialog and the
                        // transfer.
                        txtupiname.setText(jsonobj.getString("RNM"));
                        txtupiname.setEnabled(false);
                        imgverify.setVisibility(View.VISIBLE);
                        btnverify.setVisibility(View.GONE);
                    } else {
                        toastValidationMessage(Upidetails.this,msg, com.norvalia.R.drawable.error);
                        closeProgressDialog();
                    }
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                    e.printStackTrace();
                    toastValidationMessage(Upidetails.this,getResources().getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error);
                }
            }
        });
    }

    /**
     * Sends the transfer. Mobile and name are HTML-encoded before going into the XML, while
     * amount, UPI ID and location are inserted as they are.
     */
    private void FinalUPITrn(String otp) {

        this.CommonWebservice(Upidetails.this, "<REQTYPE>IPBPUTR</REQTYPE><CM>" + TextUtils.htmlEncode(edtmobno.getText().toString()) + "</CM><RNM>" + TextUtils.htmlEncode(txtupiname.getText().toString()) + "</RNM><AMT>" + edtamount.getText().toString() + "</AMT><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC><OTP></OTP>", "IPBPUPI_TranRequest", "OtherService.asmx", new Websercall() {
            @Override
            public void websercallback(JSONObject jsonobj) {
                try {
                    int stcode = jsonobj.getInt("STCODE");
                    String msg = jsonobj.getString("STMSG");
                    // On STCODE 0 a non-cancellable dialog shows the server message; the form is
                    // cleared and the screen left only when the user taps ok.
                    if (stcode == 0) {
                        builder.setTitle(com.norvalia.R.string.app_name);
                        builder.setIcon(com.norvalia.R.drawable.confirmation);
                        builder.setMessage(msg);

                        builder.setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        AlertDialog alert = (AlertDialog) dialog;
                                        Button btn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                        // Making the button unclickable stops it from taking
                                        // further taps while the dialog closes.
                                        btn.setClickable(false);
                                        dialog.dismiss();
                                        txtupiname.setText("");
                                        txtupiid.setText("");
                                        edtamount.setText("");
                                        txtupiname.setText("");
                                        try {
                                            // BALANCE is read from the response this callback
                                            // received. If it is missing, the stored balance stays
                                            // unchanged and navigation still goes ahead.
                                            CommonGeSe.GeSe.INSTANCE.setBal(jsonobj.getString("BALANCE"));
                                        } catch(JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        updateHomeUI(Upidetails.this);

                                        Intent intent = new Intent(Upidetails.this, InstantPayUPI.class);
                                        // If an InstantPayUPI is already in the task,
                                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above it,
                                        // this screen included.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });

                        builder.setCancelable(false);
                        builder.show();

                    } else {
                        toastValidationMessage(Upidetails.this,msg, com.norvalia.R.drawable.error);
                        closeProgressDialog();
                    }

                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                    e.printStackTrace();
                    toastValidationMessage(Upidetails.this,getResources().getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error);
                }
            }
        });
    }

    /**
     * Quotes the transaction charge for the entered amount and mobile. On STCODE 0 it opens a
     * confirm dialog, and the positive button calls FinalUPITrn; on any other code STMSG is shown
     * as an error.
     */
    private void Getupicharge() {
        this.CommonWebservice(Upidetails.this, "<REQTYPE>IPBPUGTC</REQTYPE><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT><CM>" + TextUtils.htmlEncode(edtmobno.getText().toString()) + "</CM><AMT>" + edtamount.getText().toString() + "</AMT>", "IPBPUPI_GetTranCharge", "OtherService.asmx", new Websercall() {
            @Override
            public void websercallback(JSONObject jsonobj) {
                try {
                    int stcode = jsonobj.getInt("STCODE");
                    stmsg = jsonobj.getString("STMSG");

                    if (stcode == 0) {
                        // For example, ID id1, name Test, amount 100 and STMSG 5.00 give the four
                        // lines UPi ID : id1, Name : Test, Amount :100 and Charge :5.00.
                        String message = "UPi ID : " + upidetails + "\nName : " + txtupiname.getText().toString() +
                                "\nAmount :" + edtamount.getText().toString() + "\nCharge :" + stmsg ;
                        new AwesomeInfoDialog(Upidetails.this)
                                .setTitle(getResources().getString(com.norvalia.R.string.app_name))
                                .setMessage(message)
                                .setColoredCircle(com.norvalia.R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, com.norvalia.R.color.white)
                                .setCancelable(true)
                                .setPositiveButtonText(getString(com.norvalia.R.string.dialog_yes_button))
                                .setPositiveButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(com.norvalia.R.color.white)
                                .setNegativeButtonText(getString(com.norvalia.R.string.dialog_no_button))
                                .setNegativeButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
                                .setNegativeButtonTextColor(com.norvalia.R.color.white)
                                .setPositiveButtonClick(new Closure() {
                                    @Override
                                    public void exec() {
                                        FinalUPITrn("");
                                    }
                                })
                                .setNegativeButtonClick(new Closure() {
                                    // The negative button runs nothing here, so no transfer
                                    // request is sent and the form keeps its values.
                                    @Override
                                    public void exec() {
                                    }
                                })
                                .show();
                    }
                    else {
                        toastValidationMessage(Upidetails.this,stmsg, com.norvalia.R.drawable.error);
                        closeProgressDialog();
                    }

                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                    e.printStackTrace();
                    toastValidationMessage(Upidetails.this,getResources().getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error);
                }
            }
        });
    }

    private void ResendOTP(String mobile,String walletmob) {
    }



    /**
     * Masks the TPIN field: every character shows as an asterisk, and the length follows the real
     * text, so the number of asterisks equals the number of characters typed.
     */
    public static class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            /**
             * Holds the source passed in; length and subSequence read from it, while charAt
             * ignores it.
             */
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source)
            {
                mSource = source; // Store char sequence
            }
            public char charAt(int index)
            {
                return '*'; // Every character is shown as an asterisk
            }
            public int length() {
                return mSource.length(); // Return default
            }
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}
