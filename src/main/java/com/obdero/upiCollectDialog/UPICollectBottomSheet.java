/*
 * Runs a UPI collection flow in one bottom sheet, whose ViewFlipper shows an onboarding form, a
 * biometric KYC screen, an amount and mobile input screen or a QR screen, chosen by a
 * BottomSheetType from the arguments or from switchTo. Each server call builds an MRREQ XML
 * string, wraps it with basePage.soapRequestdata, posts it to AppService.asmx through
 * AndroidNetworking, cuts the JSON out of the reply and branches on MRRESP.STCODE. For KYC the
 * capture button calls OnBiometricListener.onCaptureFinger, and the host sends the PID XML back
 * through onFingerCapture. The QR screen shares the QR fields with a QRTimerUtil countdown and
 * PaymentEventManager notifications.
 */
package com.obdero.upiCollectDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.SPStateAdapter;
import com.norvalia.BaseActivity;
import com.norvalia.DatabaseHelper;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.StateData;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdero.Adapter.SpinnerAdapter;
import com.obdero.HomePage;
import com.obdero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPICollectBottomSheet extends BottomSheetDialogFragment implements PaymentEventManager.PaymentListener {

    /**
     * Each constant selects one ViewFlipper child in renderView: ONBOARD shows child 0, KYC child
     * 1, INPUT child 2 and QR child 3. The close icon also reads the current constant, asking for
     * confirmation on every screen except INPUT.
     */
    public enum BottomSheetType {
        ONBOARD,
        KYC,
        INPUT,
        QR
    }

    /**
     * Argument key for the screen type. newInstance stores type.name() under it and onViewCreated
     * turns it back with valueOf, so the stored text must exactly match a constant name.
     */
    private static final String ARG_TYPE = "sheet_type";

    /**
     * View references are filled by initViews and several are set back to null in onDestroyView,
     * so they are only usable between onViewCreated and onDestroyView.
     */
    private ViewFlipper viewFlipper;
    private Spinner spinnerKycType, spinnerDevice;
    private LinearLayout layoutDeviceSpinner;
    private Button btnCapture, btnSubmit;
    private TextView tvMobileNumber, tvAmount;
    private ImageView ivClose, imgQrCode;
    private Button btnQrSubmit;
    private TextView txtTimer;
    private TextView tvVerifyTrans;
    private LinearLayout llTrnProgress;
    /**
     * Report list shown under the input screen; initAdapter gives it a new adapter, and
     * getATMReport hides it on error or empty replies.
     */
    RecyclerView rvReport;

    EditText etFirmName;
    EditText etFirstName;
    EditText etLastName;
    EditText etOnboardMobile;
    EditText etEmail;
    Spinner spGender;
    EditText etAddress;
    EditText etCity;
    Spinner sState;
    EditText etPincode;
    EditText etAadhaar;
    EditText etPanNo;
    EditText etPanName;
    TextView tvDOB;
    SPStateAdapter stateAdapter;

    DatabaseHelper db;

    /**
     * QR state copied from the STMSG object of a successful QR response. QRSTR is both drawn as
     * the QR image and opened as a URI by the pay button, QREXP is parsed as a long for the
     * countdown, and TOTALAMT is shown in place of the typed amount when it is not empty. All six
     * are reset to "" in onDestroyView, when the countdown finishes and when a new QR is
     * requested.
     */
    String QRSTR = "";
    String QRMSTR = "";
    String QREXP = "";
    String QREXPDATE = "";
    String TMODE = "";
    String TOTALAMT = "";

    /**
     * Parallel arrays indexed by the gender spinner position: position 1 shows "Female" on screen
     * and sends "F" as GEN in the onboarding request, so both arrays must keep the same order and
     * length.
     */
    String[] genderArray = {"Male", "Female", "Other"};
    String[] genderCodeArray = {"M", "F", "O"};
    /**
     * Instance built directly with new and used here for its helpers: the progress dialog, the
     * validation toasts and the SOAP envelope built by soapRequestdata.
     */
    BaseActivity basePage = new BaseActivity();

    /**
     * Parallel lists: the device spinner shows the names from devices, and its selected position
     * picks the package at the same index in devicesPackage into RD_PACKAGE, so position 2 selects
     * the third package string. Adding a device means adding to both lists at the same index.
     */
    List<String> devices = Arrays.asList("MORPHO L1", "MANTRA L1", "VALDATOR", "STARTEK(APCL)", "GEMALTo");
    List<String> devicesPackage = Arrays.asList("com.idemia.l1rdservice", "com.rentevan.mfs110.rdservice", "com.valdator.rdservice", "com.acpl.registersdk_l1", "in.co.precisionit.innaitaadhaar");
    /**
     * Parallel lists: the KYC type spinner shows kycTypes, and submitKYCRequest sends the ID at
     * the same position as KYCTYP, so Fingerprint at position 0 sends "2" and Face at position 1
     * sends "4".
     */
    List<String> kycTypes = Arrays.asList("Fingerprint", "Face");
    List<String> kycTypesID = Arrays.asList("2", "4");
    /**
     * RD_PACKAGE is set by the device spinner and passed to the host for fingerprint capture; RDCI
     * holds the PID XML from onFingerCapture and goes into the KYC request; pidWadh and refKey
     * come from setKYCData and are read back by the host through the getters. All four are reset
     * to "" in onDestroyView.
     */
    public String RD_PACKAGE = "";
    public String RDCI = "";
    public String pidWadh = "";
    public String refKey = "";

    private EditText etAmount, etMobile;
    private Button btnGenerateQr;

    /**
     * Screen shown now; set in onViewCreated and in switchTo, and read by the close icon handler.
     */
    private BottomSheetType currentType;
    private OnBiometricListener listener;

    /**
     * Callback to the host. The capture button calls onCaptureFinger with the selected package, or
     * null for Face. onOnboardCompleted runs from the callback given to the success toast of both
     * the onboarding and the KYC requests.
     */
    public interface OnBiometricListener {
        void onCaptureFinger(String packageInfo);

        void onOnboardCompleted();
    }

    /**
     * Factory that puts the screen type into the fragment arguments rather than a field, so the
     * type is still there when the framework recreates the fragment from its arguments.
     */
    public static UPICollectBottomSheet newInstance(BottomSheetType type) {
        UPICollectBottomSheet sheet = new UPICollectBottomSheet();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type.name());
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * The KYC capture button and the KYC success callback call this listener with no null check,
     * so it is expected to be set before the KYC screen is used; the onboarding success callback
     * checks for null first.
     */
    public void setOnBiometricListener(OnBiometricListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_upi_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are found before setupBottomSheet and renderView, because renderView calls show
        // methods that read the ViewFlipper and attach click listeners to those views.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupBottomSheet();

        // Get type from args, default to KYC if null
        String typeStr = BottomSheetType.KYC.name();
        // getString returns whatever name newInstance stored; valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        if (getArguments() != null) typeStr = getArguments().getString(ARG_TYPE);
        currentType = BottomSheetType.valueOf(typeStr);

        renderView(currentType);
    }

    /**
     * Stores the two values for the host to read back through getWadh and getRefKey; they are not
     * put in any request built in this class.
     */
    public void setKYCData(String wadh, String key) {
        this.pidWadh = wadh;
        this.refKey = key;
    }

    /**
     * Looks up every view of all four screens at once, since the ViewFlipper keeps every child
     * inflated and only changes which one is displayed.
     */
    private void initViews(View view) {
        viewFlipper = view.findViewById(R.id.viewFlipper);

        // Input Views
        spinnerKycType = view.findViewById(R.id.spinnerKycType);
        spinnerDevice = view.findViewById(R.id.spinnerDevice);
        layoutDeviceSpinner = view.findViewById(R.id.layoutDeviceSpinner);
        btnCapture = view.findViewById(R.id.btnCapture);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        rvReport = view.findViewById(R.id.rvReport);

        etFirmName = view.findViewById(R.id.etFirmName);
        etFirstName = view.findViewById(R.id.etFirstName);
        etLastName = view.findViewById(R.id.etLastName);
        etOnboardMobile = view.findViewById(R.id.etOnboardMobile);
        etEmail = view.findViewById(R.id.etEmail);
        spGender = view.findViewById(R.id.spGender);
        etAddress = view.findViewById(R.id.etAddress);
        etCity = view.findViewById(R.id.etCity);
        sState = view.findViewById(R.id.sState);
        etPincode = view.findViewById(R.id.etPincode);
        etAadhaar = view.findViewById(R.id.etAadhaar);
        etPanNo = view.findViewById(R.id.etPanNo);
        etPanName = view.findViewById(R.id.etPanName);
        tvDOB = view.findViewById(R.id.tvDOB);

        // QR Views
        txtTimer = view.findViewById(R.id.txtTimer);
        tvVerifyTrans = view.findViewById(R.id.tvVerifyTrans);
        llTrnProgress = view.findViewById(R.id.llTrnProgress);
        tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
        tvAmount = view.findViewById(R.id.tvAmount);
        imgQrCode = view.findViewById(R.id.imgQrCode);
        ivClose = view.findViewById(R.id.ivClose);
        btnQrSubmit = view.findViewById(R.id.btnQrSubmit);

        btnGenerateNew = view.findViewById(R.id.btnGenerateNew);
        etAmount = view.findViewById(R.id.etAmount);
        etMobile = view.findViewById(R.id.etMobile);
        btnGenerateQr = view.findViewById(R.id.btnGenerate);

        // The dialog is made non-cancelable in setupBottomSheet, so back presses and outside
        // touches do not close it and this icon is the user's way out. On the onboarding, KYC and
        // QR screens Confirm dismisses the sheet and Cancel only closes the alert; on the input
        // screen the sheet is dismissed at once.
        ivClose.setOnClickListener(v -> {
            if (currentType != BottomSheetType.INPUT) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle("Confirm Close!");
                builder.setMessage("Are you sure, you want to discard the changes?");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                dismiss();
            }
        });

        // The calendar is read once here, so the picker always opens on the day the views were
        // built. The chosen date is written as day/month/year with no zero padding; DatePicker
        // months start at 0, hence the +1, so day 5 of month index 2 is shown as "5/3/" followed
        // by the year. This text is sent unchanged as PANDOB.
        Calendar calendar = Calendar.getInstance();
        tvDOB.setOnClickListener(v -> new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                tvDOB.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * Prefills the onboarding form from the CommonGeSe profile. It runs on each showOnboardingView
     * call, so anything the user typed is overwritten whenever the onboarding screen is shown
     * again.
     */
    private void initData() {
        db = new DatabaseHelper(requireActivity(), CommonGeSe.GeSe.INSTANCE.getApp_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());

        // Appending "" turns each getter result into a String before it is passed to setText.
        etFirmName.setText(CommonGeSe.GeSe.INSTANCE.getFirm() + "");
        etFirstName.setText(CommonGeSe.GeSe.INSTANCE.getFirstName() + "");
        etLastName.setText(CommonGeSe.GeSe.INSTANCE.getLastName() + "");
        etOnboardMobile.setText(CommonGeSe.GeSe.INSTANCE.getMobno() + "");
        etEmail.setText(CommonGeSe.GeSe.INSTANCE.getFirmEmail() + "");
        etAddress.setText(CommonGeSe.GeSe.INSTANCE.getFirmAddress() + "");
        etCity.setText(CommonGeSe.GeSe.INSTANCE.getFirmCity() + "");
        etPincode.setText(CommonGeSe.GeSe.INSTANCE.getPincode() + "");
        etAadhaar.setText(CommonGeSe.GeSe.INSTANCE.getAadharNo() + "");
        etPanNo.setText(CommonGeSe.GeSe.INSTANCE.getPanCardNo() + "");

        // The state spinner and the onboarding request both index getStateArray() by position, so
        // this list must not change order between showing the form and submitting it.
        stateAdapter = new SPStateAdapter(requireActivity(), com.norvalia.R.layout.listview_raw, HomePage.BankGatewayUtils.INSTANCE.getStateArray());
        sState.setAdapter(stateAdapter);

        // Selects the first state whose ID equals the profile's state ID and stops; when none
        // matches, the spinner keeps its default first item.
        for (int i = 0; i < HomePage.BankGatewayUtils.INSTANCE.getStateArray().size(); i++) {
            if (HomePage.BankGatewayUtils.INSTANCE.getStateArray().get(i).getStateID() == CommonGeSe.GeSe.INSTANCE.getStateID()) {
                sState.setSelection(i);
                break;
            }
        }

        // The gender adapter is built from genderArray, so its positions line up with
        // genderCodeArray when the onboarding request reads spGender's position.
        SpinnerAdapter genderAdapter = new SpinnerAdapter(requireActivity(), com.norvalia.R.layout.listview_raw, com.norvalia.R.id.desc, new ArrayList<>(Arrays.asList(genderArray)));
        spGender.setAdapter(genderAdapter);
    }

    /**
     * Checks the fields in form order and stops at the first blank one after trimming, so only one
     * error shows at a time, e.g. a blank first name reports there even if the email is blank too.
     * Edit texts show the error on the field itself, while the date of birth is a TextView and
     * uses a toast. The spinners are not checked here.
     */
    private boolean checkValidation() {
        if (etFirmName.getText().toString().trim().isEmpty()) {
            etFirmName.setError("Please fill the required details");
            return false;
        }
        if (etFirstName.getText().toString().trim().isEmpty()) {
            etFirstName.setError("Please fill the required details");
            return false;
        }
        if (etLastName.getText().toString().trim().isEmpty()) {
            etLastName.setError("Please fill the required details");
            return false;
        }
        if (etOnboardMobile.getText().toString().trim().isEmpty()) {
            etOnboardMobile.setError("Please fill the required details");
            return false;
        }
        if (etEmail.getText().toString().trim().isEmpty()) {
            etEmail.setError("Please fill the required details");
            return false;
        }
        if (etAddress.getText().toString().trim().isEmpty()) {
            etAddress.setError("Please fill the required details");
            return false;
        }
        if (etCity.getText().toString().trim().isEmpty()) {
            etCity.setError("Please fill the required details");
            return false;
        }
        if (etPincode.getText().toString().trim().isEmpty()) {
            etPincode.setError("Please fill the required details");
            return false;
        }
        if (etAadhaar.getText().toString().trim().isEmpty()) {
            etAadhaar.setError("Please fill the required details");
            return false;
        }
        if (etPanNo.getText().toString().trim().isEmpty()) {
            etPanNo.setError("Please fill the required details");
            return false;
        }
        if (etPanName.getText().toString().trim().isEmpty()) {
            etPanName.setError("Please fill the required details");
            return false;
        }
        if (tvDOB.getText().toString().trim().isEmpty()) {
            basePage.toastValidationMessage(requireActivity(), "Please select date of birth as per pan", com.norvalia.R.drawable.error);
            return false;
        }
        return true;
    }

    private void setupBottomSheet() {
        // getDialog() is null when the fragment is not shown as a dialog, and then the sheet keeps
        // its default behaviour.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // Open fully expanded
            behavior.setSkipCollapsed(true); // Don't allow it to be half-open

            // Ensure it doesn't close easily
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PaymentEventManager.getInstance().unregister();
        QRTimerUtil.cancel();

        QRSTR = "";
        QRMSTR = "";
        QREXP = "";
        QREXPDATE = "";
        TMODE = "";
        TOTALAMT = "";

        pidWadh = "";
        refKey = "";
        RDCI = "";
        RD_PACKAGE = "";

        viewFlipper = null;
        spinnerKycType = null;
        spinnerDevice = null;
        layoutDeviceSpinner = null;
        btnCapture = null;

        tvMobileNumber = null;
        tvAmount = null;
        imgQrCode = null;


        btnQrSubmit = null;
        etAmount = null;
        etMobile = null;
        btnGenerateQr = null;

        ivClose = null;
    }

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetTheme;
    }

    /**
     * Public way to change screens; used after a QR is generated and when a QR ends or is
     * replaced. Each call runs the matching show method again, which reattaches its click
     * listeners.
     */
    public void switchTo(BottomSheetType newType) {
        this.currentType = newType;
        renderView(newType);
    }

    /**
     * Each show method calls setOnClickListener, which replaces the earlier listener, so showing a
     * screen twice does not stack handlers. No case exists for a value outside the four constants.
     */
    private void renderView(BottomSheetType type) {
        switch (type) {
            case ONBOARD:
                showOnboardingView();
                break;
            case KYC:
                showKycView();
                break;
            case INPUT:
                showInputView();
                break;
            case QR:
                showQrView();
                break;
        }
    }

    /**
     * Submit runs checkValidation first and sends the onboarding request only when every required
     * field is filled.
     */
    private void showOnboardingView() {
        initData();
        viewFlipper.setDisplayedChild(0);
        btnSubmit.setOnClickListener(view -> {
            if (!checkValidation()) {
                return;
            }
            submitOnboardingRequest();
        });
    }

    /**
     * The spinners are rebuilt with new adapters each time this screen is shown, so the type and
     * device go back to position 0.
     */
    private void showKycView() {
        viewFlipper.setDisplayedChild(1);
        setupKycSpinners();

        btnCapture.setOnClickListener(view -> {
            // Only Fingerprint (position 0) passes the package; Face passes null. RD_PACKAGE keeps
            // the last device chosen even while its spinner is hidden.
            String pkg = (spinnerKycType.getSelectedItemPosition() == 0) ? RD_PACKAGE : null;
            // Notify listener to trigger the actual capture process
            listener.onCaptureFinger(pkg);
        });
    }

    /**
     * Setting an adapter makes a Spinner report its first item through onItemSelected after
     * layout, so the device row starts visible and RD_PACKAGE starts as the first package without
     * the user touching either spinner.
     */
    private void setupKycSpinners() {
        // Type Spinner
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, kycTypes);
        spinnerKycType.setAdapter(typeAdapter);
        spinnerKycType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only position 0, Fingerprint, needs a capture device, so the device row is shown
                // for it and hidden for Face.
                boolean isFPMatching = (i == 0);
                layoutDeviceSpinner.setVisibility(isFPMatching ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> deviceAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, devices);
        spinnerDevice.setAdapter(deviceAdapter);
        spinnerDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps RD_PACKAGE in step with the spinner; positions line up with devicesPackage
                // because the adapter is built from devices.
                RD_PACKAGE = devicesPackage.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public String getRdPackage() {
        return RD_PACKAGE;
    }

    public String getWadh() {
        return pidWadh;
    }

    public String getRefKey() {
        return refKey;
    }

    // Receives the captured PID data and submits it for KYC
    public void onFingerCapture(String pidXml) {
        // KYCTYP is read from the type spinner when the request is built, so it reflects the type
        // selected at the moment the host returns the capture.
        RDCI = pidXml;
        submitKYCRequest();
    }

    /**
     * Checks run in order and stop at the first failure: mobile not empty, mobile exactly 10
     * characters after trimming, amount not empty, then amount at most 5000, at least 100 and a
     * whole multiple of 100. For example 1500 passes, 6000 fails the maximum, 50 fails the minimum
     * and 250 fails the last check because 250 % 100 is 50. Text that is not a number makes
     * parseDouble throw, and the exception message is shown as the toast.
     */
    private void showInputView() {
        viewFlipper.setDisplayedChild(2);

        btnGenerateQr.setOnClickListener(v -> {

            if (etMobile.getText().toString().trim().isEmpty()) {
                basePage.toastValidationMessage(requireActivity(), "Please enter mobile number", com.norvalia.R.drawable.error);
                return;
            }

            if (etMobile.getText().toString().trim().length() != 10) {
                basePage.toastValidationMessage(requireActivity(), "Please enter valid mobile number", com.norvalia.R.drawable.error);
                return;
            }

            if (etAmount.getText().toString().trim().isEmpty()) {
                basePage.toastValidationMessage(requireActivity(), "Please enter amount", com.norvalia.R.drawable.error);
                return;
            }

            try {
                double amt = Double.parseDouble(etAmount.getText().toString().trim());
                if (amt > 5000) {
                    basePage.toastValidationMessage(requireActivity(), "The maximum QR limit is ₹5,000", com.norvalia.R.drawable.error);
                    return;
                }

                if (amt < 100) {
                    basePage.toastValidationMessage(requireActivity(), "The minimum QR limit is ₹100", com.norvalia.R.drawable.error);
                    return;
                }

                if (amt % 100 != 0) {
                    basePage.toastValidationMessage(requireActivity(), "Transaction allowed such as ₹100, ₹300, ₹1,500, ₹3,000, etc. Custom amounts like ₹210, ₹250, ₹1,230, or any other non-supported values are not allowed.", com.norvalia.R.drawable.error);
                    return;
                }
            } catch (Exception e) {
                basePage.toastValidationMessage(requireActivity(), e.getMessage(), com.norvalia.R.drawable.error);
                e.printStackTrace();
                return;
            }

            // The trimmed text is sent as typed rather than the parsed double, so "1500" goes to
            // the server as "1500" and not "1500.0".
            generateQRCode(etMobile.getText().toString().trim(), etAmount.getText().toString().trim());
        });
    }

    private void showQrView() {
        // Registers before the QR is drawn, so notifications for this QR reach
        // onPaymentNotification; every reset path and onDestroyView unregister again.
        PaymentEventManager.getInstance().register(this);

        viewFlipper.setDisplayedChild(3);

        tvMobileNumber.setText("+91 " + etMobile.getText().toString().trim());
        // Shows the server's TOTALAMT when present, otherwise the amount that was typed.
        tvAmount.setText("₹" + (TOTALAMT.isEmpty() ? etAmount.getText() : TOTALAMT));

        // A null bitmap only gives a toast; the countdown below still starts.
        Bitmap qrBitmap = QRCodeGeneratorJava.generateQRCodeWithLogo(requireActivity(), QRSTR, R.drawable.icon);
        llTrnProgress.setVisibility(View.GONE);
        txtTimer.setVisibility(View.VISIBLE);

        if (qrBitmap != null) {
            imgQrCode.setVisibility(View.VISIBLE);
            imgQrCode.setImageBitmap(qrBitmap);
        } else {
            Toast.makeText(requireActivity(), "Failed to generate QR Code", Toast.LENGTH_SHORT).show();
        }

        // QREXP must hold a whole number here, since Long.parseLong throws on empty or non-numeric
        // text. onQRExpired hides the QR image and timer and shows the progress panel,
        // onWaitingTick writes the remaining time into that panel, and onFinished resets the
        // sheet.
        QRTimerUtil.startQRCountdown(QREXPDATE, Long.parseLong(QREXP), txtTimer, new QRTimerUtil.TimerListener() {
            @Override
            public void onQRExpired() {
                llTrnProgress.setVisibility(View.VISIBLE);
                imgQrCode.setVisibility(View.GONE);
                txtTimer.setVisibility(View.GONE);
            }

            @Override
            public void onWaitingTick(String formattedTime) {
                tvVerifyTrans.setText("Please perform transaction within\n\nremaining time: " + formattedTime);
            }

            @Override
            public void onFinished() {
                // Resets in the same order as the new QR button: stop listening and counting
                // first, then clear the QR fields and the inputs, go back to the input screen and
                // reload today's report.
                PaymentEventManager.getInstance().unregister();
                QRTimerUtil.cancel();

                QRSTR = "";
                QRMSTR = "";
                QREXP = "";
                QREXPDATE = "";
                TMODE = "";
                TOTALAMT = "";
                tvMobileNumber.setText("");
                tvAmount.setText("");
                etMobile.getText().clear();
                etAmount.getText().clear();
                imgQrCode.setImageDrawable(requireActivity().getDrawable(com.norvalia.R.drawable.imagenotavailable));

                switchTo(BottomSheetType.INPUT);
                // Both dates are today's, so the report covers only the current day.
                getATMReport(getDefaultDate(), getDefaultDate());
            }
        });

        // Lets the user drop the current QR before it ends; the reset matches onFinished step by
        // step.
        btnGenerateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentEventManager.getInstance().unregister();
                QRTimerUtil.cancel();

                QRSTR = "";
                QRMSTR = "";
                QREXP = "";
                QREXPDATE = "";
                TMODE = "";
                TOTALAMT = "";
                tvMobileNumber.setText("");
                tvAmount.setText("");
                etMobile.getText().clear();
                etAmount.getText().clear();
                imgQrCode.setImageDrawable(requireActivity().getDrawable(com.norvalia.R.drawable.imagenotavailable));

                switchTo(BottomSheetType.INPUT);
                getATMReport(getDefaultDate(), getDefaultDate());
            }
        });

        // Pay with any UPI app
        btnQrSubmit.setOnClickListener(v -> {
            // Create the UPI Intent using the URL received from API
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // QRSTR already has its "$$" turned into "&" by generateQRCode, so the URI here has
            // its normal query separators. Request code 121 is passed with the chooser; its result
            // is not read in this class.
            intent.setData(Uri.parse(QRSTR));

            // Create a chooser so the user can pick an installed UPI app
            Intent chooser = Intent.createChooser(intent, "Pay with any UPI app");

            try {
                startActivityForResult(chooser, 121);
            } catch (Exception e) {
                Toast.makeText(requireActivity(), "No UPI app found on this device.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A response counts as success when its lower-cased text contains "success" or its original
     * text contains "Status=00", which is case-sensitive; e.g. "Status=SUCCESS" passes through the
     * first test. A null response shows the failure toast. Only success dismisses the sheet.
     */
    public void handleUpiResponse(String response) {
        if (response != null && (response.toLowerCase().contains("success") || response.contains("Status=00"))) {
            Toast.makeText(requireActivity(), "Transaction Successful!", Toast.LENGTH_LONG).show();

            // Close the bottom sheet
            dismiss();
        } else {
            Toast.makeText(requireActivity(), "Transaction Failed Or Cancelled", Toast.LENGTH_LONG).show();
        }
    }

    private void generateAndShowQr(String data) {
        // Run generation in background
        new Thread(() -> {
            try {
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 800, 800);

                Bitmap bmp = Bitmap.createBitmap(800, 800, Bitmap.Config.RGB_565);

                for (int x = 0; x < 800; x++) {
                    for (int y = 0; y < 800; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }

                // Update UI on Main Thread
                if (imgQrCode != null) {
                    imgQrCode.post(() -> {
                        if (imgQrCode != null) {
                            imgQrCode.setImageBitmap(bmp);
                            imgQrCode.setAlpha(0f);
                            imgQrCode.animate().alpha(1f).setDuration(600).start();
                        }
                    });
                }
            } catch (WriterException e) {
                e.printStackTrace();

                basePage.toastValidationMessage(requireActivity(),
                        "Failed to generate QR\nReason :" + e.getMessage(),
                        com.norvalia.R.drawable.error);
            }
        }).start();
    }

    /**
     * Sends the PID XML from RDCI with the KYC type from the spinner and the profile's location.
     * The JSON is cut from the first "{" to the last "}" of the SOAP reply; a reply with no "{"
     * makes substring throw, which lands in the catch and shows the common error. STCODE 0 passes
     * a callback to the success toast that calls onOnboardCompleted.
     */
    private void submitKYCRequest() {

        try {

            basePage.showProgressDialog(requireActivity());

            String onlineReq = "<MRREQ><REQTYPE>NPPUK</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno()
                    + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD>"
                    + "<PID>" + RDCI + "</PID><KYCTYP>" + kycTypesID.get(spinnerKycType.getSelectedItemPosition()) + "</KYCTYP>"
                    + "<LT>" + CommonGeSe.GeSe.INSTANCE.getLatitude() + "</LT>"
                    + "<LG>" + CommonGeSe.GeSe.INSTANCE.getLongitude() + "</LG>"
                    + "<GAC>" + CommonGeSe.GeSe.INSTANCE.getAccuracy() + "</GAC>"
                    + "</MRREQ>";

            String str = basePage.soapRequestdata(onlineReq, "NPP_UPIATMKYC");

            AndroidNetworking.post(CommonGeSe.GeSe.INSTANCE.getMainBaseURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str.getBytes())
                    .setTag("NPP_UPIATMKYC")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("KYC_SUB", response);
                            if (!response.isEmpty()) {

                                try {
                                    // The progress dialog is closed before parsing, so it is
                                    // closed even when parsing throws.
                                    basePage.closeProgressDialog();
                                    int idx = response.indexOf("{");
                                    int last_idx = response.lastIndexOf("}");
                                    String sub = response.substring(idx, last_idx + 1);
                                    JSONObject msg = new JSONObject(sub);
                                    Log.d("KYC_SUB", msg + "");
                                    JSONObject jsonObject = msg.getJSONObject("MRRESP");
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        basePage.toastValidationMessage(requireActivity(), jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes, (Function0<Unit>) () -> {
                                            listener.onOnboardCompleted();
                                            return Unit.INSTANCE;
                                        });
                                    } else {
                                        basePage.toastValidationMessage(requireActivity(), jsonObject.getString("STMSG"), com.norvalia.R.drawable.error);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                                }

                            } else {
                                basePage.closeProgressDialog();
                                basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // An error code of 0 means no HTTP status came back, e.g. a connection
                            // failure or cancellation; a non-zero code carries the server's status
                            // and body. Both branches then close the progress dialog and show the
                            // common error.
                            if (anError.getErrorCode() != 0) {
                                // received ANError from server
                                // error.getErrorCode() - the ANError code from server
                                // error.getErrorBody() - the ANError body from server
                                // error.getErrorDetail() - just a ANError detail
                                Log.d("KYC_SUB", "onError errorCode : " + anError.getErrorCode());
                                Log.d("KYC_SUB", "onError errorBody : " + anError.getErrorBody());
                                Log.d("KYC_SUB", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connection ANError, parse ANError, request cancellation ANError, and etc.
                                Log.d("KYC_SUB", "onError errorDetail : " + anError.getErrorDetail());

                            }
                            basePage.closeProgressDialog();
                            basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                        }
                    });


        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Builds the onboarding request from the form. Every user-typed value goes through
     * TextUtils.htmlEncode, which escapes characters such as &, < and > so they cannot break the
     * XML tags; a firm name "A&B" is sent as "A&amp;B". The state ID is taken from getStateArray()
     * at the state spinner's position and the gender code from genderCodeArray at the gender
     * spinner's position. Profile values such as MOBILENO and the location are sent as they are.
     */
    private void submitOnboardingRequest() {

        try {

            basePage.showProgressDialog(requireActivity());

            StateData stateData = HomePage.BankGatewayUtils.INSTANCE.getStateArray().get(sState.getSelectedItemPosition());

            String onlineReq = "<MRREQ><REQTYPE>NPPUAMO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno()
                    + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD>"
                    + "<FNAME>" + TextUtils.htmlEncode(etFirstName.getText().toString().trim()) + "</FNAME><LNAME>" + TextUtils.htmlEncode(etLastName.getText().toString().trim()) + "</LNAME>"
                    + "<GEN>" + genderCodeArray[spGender.getSelectedItemPosition()] + "</GEN>"
                    + "<MNO>" + TextUtils.htmlEncode(etOnboardMobile.getText().toString().trim()) + "</MNO><FRNM>" + TextUtils.htmlEncode(etFirmName.getText().toString().trim()) + "</FRNM>"
                    + "<ADD>" + TextUtils.htmlEncode(etAddress.getText().toString().trim()) + "</ADD><STTID>" + stateData.getStateID() + "</STTID>"
                    + "<CITY>" + TextUtils.htmlEncode(etCity.getText().toString().trim()) + "</CITY><PCODE>" + TextUtils.htmlEncode(etPincode.getText().toString().trim()) + "</PCODE>"
                    + "<ANO>" + TextUtils.htmlEncode(etAadhaar.getText().toString().trim()) + "</ANO><PAN>" + TextUtils.htmlEncode(etPanNo.getText().toString().trim()) + "</PAN>"
                    + "<PANNM>" + TextUtils.htmlEncode(etPanName.getText().toString().trim()) + "</PANNM><PANDOB>" + TextUtils.htmlEncode(tvDOB.getText().toString().trim()) + "</PANDOB>"
                    + "<EML>" + TextUtils.htmlEncode(etEmail.getText().toString().trim()) + "</EML>"
                    + "<LT>" + CommonGeSe.GeSe.INSTANCE.getLatitude() + "</LT>"
                    + "<LG>" + CommonGeSe.GeSe.INSTANCE.getLongitude() + "</LG>"
                    + "<GAC>" + CommonGeSe.GeSe.INSTANCE.getAccuracy() + "</GAC>"
                    + "</MRREQ>";

            String str = basePage.soapRequestdata(onlineReq, "NPP_UPIATMMerchantOnboard");

            AndroidNetworking.post(CommonGeSe.GeSe.INSTANCE.getMainBaseURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str.getBytes())
                    .setTag("NPP_UPIATMMerchantOnboard")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("KYC_SUB", response);
                            if (!response.isEmpty()) {

                                try {
                                    basePage.closeProgressDialog();
                                    int idx = response.indexOf("{");
                                    int last_idx = response.lastIndexOf("}");
                                    String sub = response.substring(idx, last_idx + 1);
                                    JSONObject msg = new JSONObject(sub);
                                    Log.d("KYC_SUB", msg + "");
                                    JSONObject jsonObject = msg.getJSONObject("MRRESP");
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        basePage.toastValidationMessage(requireActivity(), jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes, (Function0<Unit>) () -> {
                                            // Guards against a missing host callback, so a
                                            // successful onboarding without a listener only shows
                                            // the toast.
                                            if (listener != null) listener.onOnboardCompleted();
                                            return Unit.INSTANCE;
                                        });
                                    } else {
                                        basePage.toastValidationMessage(requireActivity(), jsonObject.getString("STMSG"), com.norvalia.R.drawable.error);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                                }

                            } else {
                                basePage.closeProgressDialog();
                                basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received ANError from server
                                // error.getErrorCode() - the ANError code from server
                                // error.getErrorBody() - the ANError body from server
                                // error.getErrorDetail() - just a ANError detail
                                Log.d("KYC_SUB", "onError errorCode : " + anError.getErrorCode());
                                Log.d("KYC_SUB", "onError errorBody : " + anError.getErrorBody());
                                Log.d("KYC_SUB", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connection ANError, parse ANError, request cancellation ANError, and etc.
                                Log.d("KYC_SUB", "onError errorDetail : " + anError.getErrorDetail());

                            }
                            basePage.closeProgressDialog();
                            basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                        }
                    });


        } catch (Exception e) {

            e.printStackTrace();
            // Anything thrown while building or posting the request closes the progress dialog and
            // shows the common error.
            basePage.closeProgressDialog();
            basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);

        }

    }

    /**
     * Requests a QR for the customer mobile and amount from the input screen, both escaped with
     * htmlEncode. On STCODE 0, STMSG is an object whose fields fill the QR state before the QR
     * screen is shown; on any other code STMSG is shown as text.
     */
    private void generateQRCode(String mNumber, String amt) {

        try {

            basePage.showProgressDialog(requireActivity());

            String onlineReq = "<MRREQ><REQTYPE>NPPUAGQ</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno()
                    + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD>"
                    + "<CMOBNO>" + TextUtils.htmlEncode(mNumber) + "</CMOBNO><AMOUNT>" + TextUtils.htmlEncode(amt) + "</AMOUNT>"
                    + "<LT>" + CommonGeSe.GeSe.INSTANCE.getLatitude() + "</LT>"
                    + "<LG>" + CommonGeSe.GeSe.INSTANCE.getLongitude() + "</LG>"
                    + "<GAC>" + CommonGeSe.GeSe.INSTANCE.getAccuracy() + "</GAC>"
                    + "</MRREQ>";

            String str = basePage.soapRequestdata(onlineReq, "NPP_UPIATMGenerateQR");

            AndroidNetworking.post(CommonGeSe.GeSe.INSTANCE.getMainBaseURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str.getBytes())
                    .setTag("NPP_UPIATMGenerateQR")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("GEN_QR-->", response);
                            if (!response.isEmpty()) {

                                try {
                                    basePage.closeProgressDialog();
                                    int idx = response.indexOf("{");
                                    int last_idx = response.lastIndexOf("}");
                                    String sub = response.substring(idx, last_idx + 1);
                                    JSONObject msg = new JSONObject(sub);
                                    Log.d("GEN_QR-->", msg + "");
                                    JSONObject jsonObject = msg.getJSONObject("MRRESP");
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        // Drops any earlier registration before showQrView
                                        // registers this sheet again for the new QR.
                                        PaymentEventManager.getInstance().unregister();
                                        JSONObject dataObj = jsonObject.getJSONObject("STMSG");
                                        // optString returns "" for a missing key, so a missing
                                        // QREXP leaves an empty string that showQrView cannot
                                        // parse as a long.
                                        QRSTR = dataObj.optString("QRSTR");
                                        QRMSTR = dataObj.optString("QRMSTR");
                                        QREXP = dataObj.optString("QREXP");
                                        QREXPDATE = dataObj.optString("QREXPDATE");
                                        TMODE = dataObj.optString("TMODE");
                                        TOTALAMT = dataObj.optString("TOTALAMT");

                                        // The reply carries ampersands as "$$" in these two
                                        // fields, so "a=1$$b=2" becomes "a=1&b=2" before the
                                        // string is drawn or opened.
                                        QRSTR = QRSTR.replace("$$", "&");
                                        QRMSTR = QRMSTR.replace("$$", "&");

                                        switchTo(BottomSheetType.QR);

                                    } else {
                                        basePage.toastValidationMessage(requireActivity(), jsonObject.getString("STMSG"), com.norvalia.R.drawable.error);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                                }

                            } else {
                                basePage.closeProgressDialog();
                                basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received ANError from server
                                // error.getErrorCode() - the ANError code from server
                                // error.getErrorBody() - the ANError body from server
                                // error.getErrorDetail() - just a ANError detail
                                Log.d("GEN_QR-->", "onError errorCode : " + anError.getErrorCode());
                                Log.d("GEN_QR-->", "onError errorBody : " + anError.getErrorBody());
                                Log.d("GEN_QR-->", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connection ANError, parse ANError, request cancellation ANError, and etc.
                                Log.d("GEN_QR-->", "onError errorDetail : " + anError.getErrorDetail());

                            }
                            basePage.closeProgressDialog();
                            basePage.toastValidationMessage(requireActivity(), getResources().getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error);
                        }
                    });


        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onPaymentNotification(String message) {
        // Notifications can arrive off the main thread, so all view work runs through
        // runOnUiThread.
        requireActivity().runOnUiThread(() -> {

            String amount = PaymentMessageParser.extractAmount(message);
            boolean isSuccess = PaymentMessageParser.isSuccess(message);
            boolean isFailed = PaymentMessageParser.isFailed(message);

            // A notification is acted on only when an amount can be parsed from it and AmountUtils
            // matches it to the amount typed on the input screen; any other notification is
            // ignored and the QR stays up.
            if (amount != null) {
                String inputAmt = etAmount.getText().toString().trim();
                if (AmountUtils.isAmountMatched(inputAmt, amount)) {

                    // dismissAllowingStateLoss is used because a notification can arrive after the
                    // activity has saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();

                    // The three branches differ only in the toast icon: success uses the success
                    // icon, while failed and unknown outcomes both use the error icon. Each passes
                    // a callback that reloads today's report.
                    if (isSuccess) {

                        basePage.toastValidationMessage(requireActivity(), message, com.norvalia.R.drawable.succes, (Function0<Unit>) () -> {
                            getATMReport(getDefaultDate(), getDefaultDate());
                            return Unit.INSTANCE;
                        });

                    } else if (isFailed) {

                        basePage.toastValidationMessage(requireActivity(), message, com.norvalia.R.drawable.error, (Function0<Unit>) () -> {
                            getATMReport(getDefaultDate(), getDefaultDate());
                            return Unit.INSTANCE;
                        });

                    } else {
                        basePage.toastValidationMessage(requireActivity(), message, com.norvalia.R.drawable.error, (Function0<Unit>) () -> {
                            getATMReport(getDefaultDate(), getDefaultDate());
                            return Unit.INSTANCE;
                        });
                    }
                }
            }

        });
    }

    /**
     * Today's date as zero-padded dd/MM/yyyy in the default locale, e.g. day 5 of March gives
     * "05/03/" plus the year; this format differs from the unpadded date the DOB picker writes.
     */
    String getDefaultDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    private Button btnGenerateNew;

    /**
     * Requests the transaction report between the two dates with the status, transaction ID and
     * customer mobile filters left empty. On STCODE 0, STMSG may be an array with one row per
     * entry, a single object that becomes one row, or something else that is shown as a message.
     * An empty list leaves the current adapter in place.
     */
    private void getATMReport(String fromDate, String toDate) {

        try {

            basePage.showProgressDialog(requireActivity());

            String onlineReq = "<MRREQ><REQTYPE>NPUATRP</REQTYPE>"
                    + "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO>"
                    + "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD>"
                    + "<FDT>" + fromDate + "</FDT>"
                    + "<TDT>" + toDate + "</TDT>"
                    + "<ST></ST>"
                    + "<TRNID></TRNID>"
                    + "<CMNO></CMNO>"
                    + "</MRREQ>";

            String str = basePage.soapRequestdata(onlineReq, "NPP_UPIATMTransactionReport");

            AndroidNetworking.post(CommonGeSe.GeSe.INSTANCE.getMainBaseURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(str.getBytes())
                    .setTag("NPP_UPIATMTransactionReport")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {

                                JSONObject msg;

                                try {

                                    basePage.closeProgressDialog();

                                    // The JSON is cut from the first "{" to the last "}" of the
                                    // SOAP reply; a reply with no "{" makes substring throw, which
                                    // lands in the catch, hides the list and shows the exception
                                    // message.
                                    int idx = response.indexOf("{");
                                    int last_idx = response.lastIndexOf("}");
                                    String sub = response.substring(idx, last_idx + 1);
                                    msg = new JSONObject(sub);

                                    JSONObject jsonObject = msg.getJSONObject("MRRESP");

                                    if (jsonObject.getInt("STCODE") == 0) {

                                        ArrayList<UPIATMModel> list = new ArrayList<>();

                                        Object stMsgObj = jsonObject.get("STMSG");

                                        if (stMsgObj instanceof JSONArray) {

                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jdata = jsonArray.getJSONObject(i);

                                                // optString returns "" for any missing key, so a row
                                                // with absent fields still builds a model instead of
                                                // throwing.
                                                UPIATMModel objUPIATMModel = new UPIATMModel(jdata.optString("TID"),
                                                        jdata.optString("TD"),
                                                        jdata.optString("MID"),
                                                        jdata.optString("CUSTNO"),
                                                        jdata.optString("REFNO"),
                                                        jdata.optString("TXNID"),
                                                        jdata.optString("AMT"),
                                                        jdata.optString("STATUS"),
                                                        jdata.optString("STM"),
                                                        jdata.optString("TRTYPE"),
                                                        jdata.optString("UTR"),
                                                        jdata.optString("IP"),
                                                        jdata.optString("REM"));

                                                list.add(objUPIATMModel);
                                            }
                                        } else if (stMsgObj instanceof JSONObject) {

                                            JSONObject jdata = jsonObject.getJSONObject("STMSG");

                                            UPIATMModel objUPIATMModel = new UPIATMModel(jdata.optString("TID"),
                                                    jdata.optString("TD"),
                                                    jdata.optString("MID"),
                                                    jdata.optString("CUSTNO"),
                                                    jdata.optString("REFNO"),
                                                    jdata.optString("TXNID"),
                                                    jdata.optString("AMT"),
                                                    jdata.optString("STATUS"),
                                                    jdata.optString("STM"),
                                                    jdata.optString("TRTYPE"),
                                                    jdata.optString("UTR"),
                                                    jdata.optString("IP"),
                                                    jdata.optString("REM"));

                                            list.add(objUPIATMModel);

                                        } else {

                                            basePage.toastValidationMessage(requireActivity(), jsonObject.optString("STMSG"), R.drawable.error);

                                        }

                                        if (!list.isEmpty()) {

                                            initAdapter(list);

                                        }


                                    } else {
                                        // A non-zero STCODE hides the list and shows STMSG as the
                                        // message.
                                        rvReport.setVisibility(View.GONE);
                                        basePage.toastValidationMessage(requireActivity(), jsonObject.optString("STMSG"), R.drawable.error);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    rvReport.setVisibility(View.GONE);
                                    basePage.toastValidationMessage(requireActivity(), "Exception!\n\n" + e.getMessage(), R.drawable.error);
                                }

                            } else {
                                rvReport.setVisibility(View.GONE);
                                basePage.closeProgressDialog();
                                basePage.toastValidationMessage(requireActivity(), "Empty Response!\n\nAPI Response Is Empty", R.drawable.error);
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            rvReport.setVisibility(View.GONE);
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d("TAG", "onError errorCode : " + error.getErrorCode());
                                Log.d("TAG", "onError errorBody : " + error.getErrorBody());
                                Log.d("TAG", "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                // error.getErrorDetail() : connection error, parse error, request cancellation error, and etc.
                                Log.d("TAG", "onError errorDetail : " + error.getErrorDetail());


                            }
                            // The toast shows the error code, detail and body together, so a
                            // connection failure with code 0 shows "0 : " followed by its detail.
                            basePage.toastValidationMessage(requireActivity(), "Connection Error!\n\n" + error.getErrorCode() + " : " + error.getErrorDetail() + " \n\n" + error.getErrorBody(), R.drawable.error);
                            basePage.closeProgressDialog();
                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Builds a new adapter on each call, replacing the earlier list. The layout manager disables
     * vertical scrolling, so the list is laid out at full height and scrolls with the sheet around
     * it; setHasFixedSize(false) lets the list resize as its content changes.
     */
    void initAdapter(ArrayList<UPIATMModel> list) {

        UPIATMAdapter objUPIATMAdapter = new UPIATMAdapter(requireActivity(), list, true);
        rvReport.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvReport.setLayoutManager(mLayoutManager);
        rvReport.setAdapter(objUPIATMAdapter);
    }
}
