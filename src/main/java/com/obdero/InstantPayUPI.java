/*
 * Lets the user give a payee id, either typed or read from a payment QR code through the camera,
 * then opens Upidetails with that id and the device's last known latitude, longitude and accuracy
 * as extras. onCreate asks for the location and camera permissions and reads the location once
 * they are held. Each onResume builds a barcode detector and a camera source bound to the preview
 * surface, and onPause releases the camera. Scanned text is parsed on the UI thread, and a flag
 * lets one scan open the details screen per resume.
 */
package com.obdero;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norvalia.BaseActivity;
import com.norvalia.Interface.Websercall;
import com.norvalia.permissionmadeeasy.enums.Permission;
import com.norvalia.permissionmadeeasy.helper.PermissionHelper;
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantPayUPI extends BaseActivity implements PermissionListener {

    Button btn_submit;
    EditText edtupiid,edtupiname;
    SurfaceView surfaceView;
    TextView txtBarcodeValue;

    private static final int REQUEST_CAMERA_PERMISSION = 201;

    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Set once a scanned code has opened the details screen, so later frames showing the same code
     * are ignored until the next rebuild clears it.
     */
    private boolean scanHandled = false;
    /**
     * True between surfaceCreated and surfaceDestroyed, so a camera rebuilt on resume can start on
     * a surface that already exists.
     */
    private boolean surfaceReady = false;
    String intentData = "";
    String upiid="",upiname="";
    boolean isverify=false;

    private EasyLocationUtility locationUtility;
    /**
     * These stay empty strings until a last known fix is read, and are passed as extras in that
     * form.
     */
    private String longitude = "";
    private String latitude = "";
    private String accuracy = "";
    String[] PERMISSIONS;
    View contentView;
    ImageView imgbackarrow;
    private PermissionHelper permissionHelper;
    String[] mStringArray;
    private JSONObject jsonObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpWithView(R.layout.activity_instant_payupi);
        this.useToolbar(getResources().getString(R.string.ip_upi));
        initBackPress(this, null);

        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The shared back callback may be unset, and then the tap does nothing.
                if(BaseActivity.Companion.getOnBackPressedCallback() != null) {
                    BaseActivity.Companion.getOnBackPressedCallback().onBackPressed();
                }
            }
        });

        PERMISSIONS = new String[] {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA
        };
        // Request code 1 covers all three permissions, and its result arrives in
        // onRequestPermissionsResult, which then reads the location; if all are already held, the
        // location is read right away.
        if(!hasPermissions(InstantPayUPI.this, PERMISSIONS)){
            ActivityCompat.requestPermissions(InstantPayUPI.this, PERMISSIONS, 1 );
        }
        else {
            getlocation();
        }

        surfaceView = findViewById(R.id.surfaceView);
        edtupiid = findViewById(R.id.et_upi);
        edtupiname = findViewById(R.id.et_name);
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);

        btn_submit = findViewById(R.id.btnSubmit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty id stops here with an error toast and focus on the field; any non-empty
                // text is passed on with no further checks.
                if (edtupiid.getText().toString().equals("")) {
                    toastValidationMessage(InstantPayUPI.this, "Please Enter UPI ID", com.norvalia.R.drawable.error);
                    edtupiid.requestFocus();
                    return;
                }

                // The same extras are built in three places, and their keys, including "logitude",
                // must stay identical in each.
                Intent Upidetails = new Intent(InstantPayUPI.this, Upidetails.class);
                Upidetails.putExtra("uname","");
                Upidetails.putExtra("upidata", edtupiid.getText().toString());
                Upidetails.putExtra("vrify",false);
                Upidetails.putExtra("latitude", latitude);
                Upidetails.putExtra("logitude", longitude);
                Upidetails.putExtra("accuracy", accuracy);
                startActivity(Upidetails);


            }
        });
    }

    private void GetupiidVerify() {

        // Builds a tagged request body from the typed id and the location strings and sends it to
        // the web service; on STCODE 0 the returned RNM becomes upiname and the details screen
        // opens, otherwise STMSG is shown in an error toast.
        String strData = "<REQTYPE>GSLOGO</REQTYPE><UPIID>" + edtupiid.getText().toString() + "</UPIID><LG>" + longitude + "</LG><LT>" + latitude + "</LT>";
        CommonWebservice(InstantPayUPI.this, strData, "IPBP_VerifyUPI", "OtherService.asmx", new Websercall() {
            @Override
            public void websercallback(JSONObject jsonObject) {

                try {

                    int Stcode = jsonObject.getInt("STCODE");
                    String msg = jsonObject.getString("STMSG");
                    if(Stcode==0){
                        isverify=true;
                        upiname = jsonObject.getString("RNM");
                        Intent Upidetails = new Intent(InstantPayUPI.this, Upidetails.class);
                        Upidetails.putExtra("uname","");
                        Upidetails.putExtra("upidata", edtupiid.getText().toString());
                        Upidetails.putExtra("vrify",false);
                        Upidetails.putExtra("latitude", latitude);
                        Upidetails.putExtra("logitude", longitude);
                        Upidetails.putExtra("accuracy", accuracy);
                        startActivity(Upidetails);

                    }else {
                        toastValidationMessage(InstantPayUPI.this,msg,com.norvalia.R.drawable.error);
                        closeProgressDialog();
                    }
                    // The progress dialog is closed after either branch, while a JSON parse
                    // failure only prints the stack trace.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private void initialiseDetectorsAndSources() {

        Toast.makeText(InstantPayUPI.this, "Barcode scanner started", Toast.LENGTH_SHORT).show();
        // Cleared on each rebuild so the first code seen after a resume can open the details
        // screen again.
        scanHandled = false;
        // onPause already releases and nulls the camera, so this matters only when the method runs
        // again without a pause, such as after a permission result.
        if (cameraSource != null) {
            cameraSource.release();
        }

        barcodeDetector = new BarcodeDetector.Builder(InstantPayUPI.this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        cameraSource = new CameraSource.Builder(InstantPayUPI.this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // Removing the previous callback stops each resume from adding another one that would act
        // on a released camera source.
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                try {
                    // Without camera permission the preview is not started, and the permission is
                    // requested under code 201.
                    if (ActivityCompat.checkSelfPermission(InstantPayUPI.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(InstantPayUPI.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                Toast.makeText(getApplicationContext(), "To prevent memory leaks barcode scanner has been stopped", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Detections are delivered off the UI thread, so the work is posted to the view's
                // thread before fields are changed or an activity is started.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    txtBarcodeValue.post(new Runnable() {

                        @Override
                        public void run() {
                                // Only the first barcode in the frame is read.
                                intentData = barcodes.valueAt(0).displayValue;

                            // The UPI id follows "pa=" in the scanned payment URI
                            String[] parts = intentData.split("pa=");

                            if (parts.length >= 2 && !scanHandled){
                                scanHandled = true;
                                String afterPayee = parts[1].trim();
                                String[] partsAtSymbol = afterPayee.split("&");
                                upiid = partsAtSymbol[0];

                                Intent Upidetails = new Intent(InstantPayUPI.this, Upidetails.class);
                                Upidetails.putExtra("upidata", upiid);
                                Upidetails.putExtra("vrify",isverify);
                                Upidetails.putExtra("uname","");
                                Upidetails.putExtra("latitude", latitude);
                                Upidetails.putExtra("logitude", longitude);
                                Upidetails.putExtra("accuracy", accuracy);
                                startActivity(Upidetails);
                            }
                        }
                    });
                }
            }
        });
        // A preview surface that outlived the pause gets no new surfaceCreated, so the camera starts here.
        if (surfaceReady && ActivityCompat.checkSelfPermission(InstantPayUPI.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera while the screen is hidden, and the null lets the next rebuild skip a
        // second release.
        cameraSource.release();
        cameraSource = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detector, camera source and surface callback are rebuilt on every resume, pairing
        // with the release in onPause.
        initialiseDetectorsAndSources();
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {

        // mStringArray is set in getlocation just before the helper request, so this compares the
        // accepted list against that single fine-location entry.
        if(mStringArray.length == acceptedPermissionList.size()){
            requestPermission(mStringArray);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {

    }

    private void getlocation() {
        // Both location permissions must be held, or nothing is read and the fields keep their
        // previous values.
        if ((ActivityCompat.checkSelfPermission(InstantPayUPI.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(InstantPayUPI.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria;
            criteria = new Criteria();
            // Asks for coarse accuracy with no cost allowed, and enabledOnly false lets a disabled
            // provider still be chosen.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String best = lm.getBestProvider(criteria, false);
            Location location = lm.getLastKnownLocation(best);
            // A null last fix falls back to asking for fine location through the permission
            // helper.
            if (location != null){
                this.latitude = ""+location.getLatitude();
                this.longitude = ""+location.getLongitude();
                this.accuracy = ""+location.getAccuracy();
            } else {
                locationUtility = new EasyLocationUtility(InstantPayUPI.this);
                mStringArray = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION };
                requestPermission(mStringArray);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Index 2 is the camera permission of the initial request
        if(grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED){
            initialiseDetectorsAndSources();
        }

        // The location is read after every permission result, whatever request code produced it.
        getlocation();

    }

    private void requestPermission(String[] persmissions) {
        // The check uses the full PERMISSIONS set, not the argument, so the helper asks again
        // while any location or camera permission is missing.
        if (!hasPermissions(InstantPayUPI.this, PERMISSIONS)) {

            // Results return to this activity's PermissionListener methods under request code
            // 5000.
            permissionHelper = PermissionHelper.Builder()
                    .with(InstantPayUPI.this)
                    .requestCode(5000)
                    .setPermissionResultCallback(InstantPayUPI.this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();

            permissionHelper.requestPermissions();
        }
    }

}
