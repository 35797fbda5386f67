/*
 * Shows a list of bank beneficiaries in a RecyclerView and runs a document upload for rows whose
 * status is pending. Each row shows bank, account and IFSC details, with a status label coloured
 * by its status text; pending rows also show a KYC button. That button opens a dialog where the
 * user chooses PAN or Aadhaar and picks document images from the gallery through PickerBuilder.
 * Each picked image is Base64-encoded into adapter fields shared by the dialog's listeners. On
 * submit those fields go into an XML request posted as SOAP, and the JSON embedded in the reply
 * drives a toast.
 */
package com.obdero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.EKOBankGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows follow the order of serviceArray, and resourceLay must contain every view ID that
 * MyViewHolder looks up, because the holder calls setText and setVisibility on them without null
 * checks.
 */
@SuppressWarnings("ALL")
public class BenficiryListAdapter extends RecyclerView.Adapter<BenficiryListAdapter.MyViewHolder> {

    /**
     * The list is kept as passed in, so later changes to it show up only when the adapter is
     * notified; its size is the row count.
     */
    private List<EKOBankGeSe> serviceArray;
    /**
     * This is used for colours, strings and toasts, and it is cast to Activity when a picker
     * starts, so the KYC dialog works only when an Activity is passed in.
     */
    private Context context;
    /**
     * The row layout resource that onCreateViewHolder inflates for every row.
     */
    private int resourceLay;
    /**
     * An empty string means no image has been picked yet, and the submit check relies on that.
     * They are reset each time a dialog opens, so no image carries over from one dialog to the
     * next.
     */
    private String panBase64Str="", aadharBase64Str="", passbookBase64Str="", aadharbackBase64Str="";
    /**
     * Each extension is "png" or "jpg", set together with the matching Base64 string, and it is
     * sent next to that string; it stays empty when no image was picked.
     */
    private String panExt="", aadharExt="", passbookExt="", aadharbackExt="";
    /**
     * The value sent as DOCTYPE, either "PAN" or "AADHAAR", set by the radio buttons in the
     * dialog. It is a field, so a value chosen in one dialog stays until the next dialog or radio
     * change overwrites it.
     */
    String sDType = "PAN";

    /**
     * This instance is created directly with new rather than taken from the context, and it
     * supplies the toast, progress dialog, connectivity check, SOAP wrapping and base URL helpers.
     */
    BaseActivity baseActivity = new BaseActivity();
    /**
     * Looks up each row's views once per inflated layout, so binding only sets values on them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtBankName;
        TextView txtBranchName;
        TextView txtAccountNo;
        TextView txtAccountName;
        TextView txtIFSCCode;
        TextView txtAccountType;
        TextView tvStatus;
        Button btnkyc;
        ImageView ivSelect;

        MyViewHolder(View view) {
            super(view);
            txtBankName = view.findViewById(R.id.txtBankName);
            txtBranchName = view.findViewById(R.id.txtBranchName);
            txtAccountNo = view.findViewById(R.id.txtAccNo);
            txtAccountName = view.findViewById(R.id.txtAccountHolderName);
            txtIFSCCode = view.findViewById(R.id.txtIFSCCode);
            txtAccountType = view.findViewById(R.id.txtAccType);
            tvStatus = view.findViewById(R.id.tv_status);
            btnkyc = view.findViewById(R.id.btnSubmit);
            ivSelect = view.findViewById(R.id.iv_select);
        }
    }

    /**
     * With this constructor callBack stays null, so taps on the select icon do nothing.
     */
    public BenficiryListAdapter(Context mContext, List<EKOBankGeSe> serviceArray, int resourceLayout) {
        this.serviceArray = serviceArray;
        this.context = mContext;
        this.resourceLay = resourceLayout;
    }
    /**
     * May be null; the select click handler checks for that before calling it.
     */
    BenficiryListAdapter.OnSelectListener callBack;
    /**
     * Receives the bean of the row whose select icon was tapped.
     */
    public interface OnSelectListener {
        void onSelect(EKOBankGeSe bean);
    }

    /**
     * Same as the other constructor, but also keeps a listener for row selection.
     */
    public BenficiryListAdapter(Context mContext, List<EKOBankGeSe> serviceArray, int resourceLayout, BenficiryListAdapter.OnSelectListener callBack) {
        this.serviceArray = serviceArray;
        this.context = mContext;
        this.resourceLay = resourceLayout;
        this.callBack = callBack;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final EKOBankGeSe list = serviceArray.get(position);

        // A row whose bank name is "select" in any letter case sets only the bank name text, so
        // the other views keep whatever values they already had.
        if (list.getBankname().equalsIgnoreCase("select")) {
            holder.txtBankName.setText(list.getBankname());

        } else {
            holder.txtBankName.setText(list.getBankname());
            holder.txtAccountNo.setText(list.getBankcode());
            holder.txtAccountName.setText(list.getAccountname());
            holder.txtIFSCCode.setText(list.getIfsccode());
            holder.tvStatus.setText(list.getStatusMSG());
            // The status is upper-cased before matching, so "Pending" matches "PENDING", which
            // shows the KYC button in indigo. FAILED and HOLD change only the colour and leave the
            // button's visibility unchanged.
            switch (list.getStatusMSG().toUpperCase()){
                case "SUCCESS":
                    holder.btnkyc.setVisibility(View.GONE);
                    holder.tvStatus.setTextColor(context.getColor(com.norvalia.R.color.green));
                    break;
                case "PENDING":
                    holder.btnkyc.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(context.getColor(com.norvalia.R.color.indigo_800));
                    break;
                case "FAILED":
                    holder.tvStatus.setTextColor(context.getColor(com.norvalia.R.color.red));
                    break;
                case "HOLD":
                    holder.tvStatus.setTextColor(context.getColor(com.norvalia.R.color.yellow));
                    break;
                default:
                    holder.tvStatus.setTextColor(Color.BLACK);
                    break;
            }

        }
        // This is set on every row, and the row's LBankId is passed to the dialog, which sends it
        // as BID.
        holder.btnkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetKyc_dialog(list.getLBankId());
            }
        });
        // The select icon is hidden on every bind, so its listener below can fire only if
        // something else makes the icon visible again.
        holder.ivSelect.setVisibility(View.GONE);
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Reads the list again with the position captured at bind time instead of
                    // reusing the bean held in list.
                    callBack.onSelect(serviceArray.get(position));
                }
            }
        });

    }

    /**
     * Builds and shows the upload dialog for one bank ID. Its image pickers fill the adapter's
     * Base64 and extension fields, and the submit button reads those fields, so the reset at the
     * top must run before any picker can fire.
     */
    private void GetKyc_dialog(Long bankid) {

        panBase64Str = ""; aadharBase64Str = ""; passbookBase64Str = ""; aadharbackBase64Str = "";
        panExt = ""; aadharExt = ""; passbookExt = ""; aadharbackExt = "";
        // A bottom-sheet dialog theme with the title bar removed, so only the upload layout shows.
        final Dialog dialog = new Dialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ps_kyc_upload);

        final ImageView imgpassbook =dialog.findViewById(R.id.proof_passbook_image);
        final ImageView imgepancard =dialog.findViewById(R.id.proof_pancard_image);
        final ImageView imgadharback =dialog.findViewById(R.id.proof_aadhaarcardback_image);
        final ImageView imgadharfront =dialog.findViewById(R.id.proof_aadhaarcard_image);
        Button button = dialog.findViewById(R.id.buttonSubmit);

        LinearLayout layout = dialog.findViewById(R.id.pancard_layout);
        LinearLayout adharlayout = dialog.findViewById(R.id.layout_adharcard);
        RadioButton rd_panCard = dialog.findViewById(R.id.radio_pan);
        RadioButton rd_adhharcard = dialog.findViewById(R.id.radio_adhar);

        // The Aadhaar section is hidden only if the layout starts with PAN checked; otherwise
        // sDType keeps its value from the previous dialog.
        if (rd_panCard.isChecked()){
            sDType = "PAN";
            adharlayout.setVisibility(View.GONE);
        }
        // Only the Aadhaar button has a listener. Because it fires on both checking and
        // unchecking, moving off Aadhaar switches sDType back to "PAN" and hides the Aadhaar
        // images.
        rd_adhharcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rd_adhharcard.isChecked()){
                    sDType = "AADHAAR";
                    adharlayout.setVisibility(View.VISIBLE);
                }else {
                    sDType = "PAN";
                    adharlayout.setVisibility(View.GONE);
                }
            }
        });

        // Picks the passbook image from the gallery; the result arrives later in onImageReceived
        // and fills passbookBase64Str and passbookExt.
        imgpassbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PickerBuilder builder = new PickerBuilder((Activity) context, PickerBuilder.SELECT_FROM_GALLERY)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // The format check searches the whole URI text rather than its
                                // ending. For example, ".../photo.jpeg" fails the ".jpg" test but
                                // passes ".jpeg", then fails ".png", so it is stored as "jpg" and
                                // compressed as JPEG.
                                if (!imageUri.toString().contains(".jpg") && !imageUri.toString().contains(".jpeg") && !imageUri.toString().contains(".png")) {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", com.norvalia.R.drawable.error);
                                } else {
                                    imgpassbook.setImageURI(imageUri);
                                    // Decodes the full image through the content resolver; the
                                    // preview above uses the URI directly and does not depend on
                                    // this bitmap.
                                    Bitmap bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        passbookExt = "png";
                                        // For PNG the quality of 40 is ignored because PNG is
                                        // lossless. For JPEG it sets the compression quality,
                                        // which keeps the Base64 text in the request smaller.
                                        passbookBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                    } else {
                                        passbookExt = "jpg";
                                        passbookBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                }
                            }
                        }).setImageName("PassBook")
                        .setImageFolderName("AppKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            // A refused permission is ignored, so the image fields keep their
                            // previous values, which may be empty.
                            @Override
                            public void onPermissionRefused() {
                            }
                        });
                // Opens the gallery; nothing is stored until the picker calls back.
                builder.start();
            }
        });
        // The same flow as the passbook picker, filling panBase64Str and panExt for the PAN card
        // image.
        imgepancard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PickerBuilder builder = new PickerBuilder((Activity) context, PickerBuilder.SELECT_FROM_GALLERY)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (!imageUri.toString().contains(".jpg") && !imageUri.toString().contains(".jpeg") && !imageUri.toString().contains(".png")) {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", com.norvalia.R.drawable.error);
                                } else {
                                    imgepancard.setImageURI(imageUri);
                                    Bitmap bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        panExt = "png";
                                        panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                    } else {
                                        panExt = "jpg";
                                        panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                }
                            }
                        }).setImageName("PanCard")
                        .setImageFolderName("AppKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                            }
                        });
                builder.start();
            }
        });
        // The same flow again, filling aadharBase64Str and aadharExt for the front of the Aadhaar
        // card.
        imgadharfront.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PickerBuilder builder = new PickerBuilder((Activity) context, PickerBuilder.SELECT_FROM_GALLERY)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (!imageUri.toString().contains(".jpg") && !imageUri.toString().contains(".jpeg") && !imageUri.toString().contains(".png")) {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", com.norvalia.R.drawable.error);
                                } else {
                                    imgadharfront.setImageURI(imageUri);
                                    Bitmap bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        aadharExt = "png";
                                        aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                    } else {
                                        aadharExt = "jpg";
                                        aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                }
                            }
                        }).setImageName("AadharCard")
                        .setImageFolderName("AppKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                            }
                        });
                builder.start();
            }
        });
        // The same flow again, filling aadharbackBase64Str and aadharbackExt for the back of the
        // Aadhaar card.
        imgadharback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PickerBuilder builder = new PickerBuilder((Activity) context, PickerBuilder.SELECT_FROM_GALLERY)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (!imageUri.toString().contains(".jpg") && !imageUri.toString().contains(".jpeg") && !imageUri.toString().contains(".png")) {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", com.norvalia.R.drawable.error);
                                } else {
                                    imgadharback.setImageURI(imageUri);
                                    Bitmap bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        aadharbackExt = "png";
                                        aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                    } else {
                                        aadharbackExt = "jpg";
                                        aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                }
                            }
                        }).setImageName("AadharCardback")
                        .setImageFolderName("AppKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {
                            }
                        });
                builder.start();
            }
        });
        // Requires the passbook image first and then the PAN image, and shows a toast for the
        // first one that is missing. The Aadhaar images are not checked even when AADHAAR is
        // chosen; empty ones are sent as empty elements.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (passbookBase64Str.equals("")) {
                    baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.plsenterpassbookimg), com.norvalia.R.drawable.error);
                } else if (panBase64Str.equals("")) {
                    baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.plsenterpanimg), com.norvalia.R.drawable.error);
                } else {
                    try {
                        // With no connection, only a toast is shown and no request is built.
                        if (baseActivity.isInternetConnected(context)) {

                            // The progress dialog is closed in both onResponse and onError.
                            baseActivity.showProgressDialog(context);
                            // The request carries the mobile number and SMS password from the
                            // CommonGeSe singleton, the document type, the bank ID, and each image
                            // with its extension. Every value goes into its element as is, so an
                            // unpicked image produces, for example, an empty ACARDF element.
                            String reqData = "<MRREQ><REQTYPE>PSUD</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><DOCTYPE>" + sDType.trim() + "</DOCTYPE><BID>" + bankid + "</BID>"

                                    + "<PBOOK>" + passbookBase64Str + "</PBOOK><PBOOKE>" + passbookExt + "</PBOOKE><PCARD>" + panBase64Str + "</PCARD><PCARDE>" + panExt + "</PCARDE>"
                                    + "<ACARDF>" + aadharBase64Str + "</ACARDF><ACARDFE>" + aadharExt + "</ACARDFE><ACARDB>" + aadharbackBase64Str + "</ACARDB><ACARDBE>" + aadharbackExt + "</ACARDBE>"+
                                    "</MRREQ>";
                            // Wraps the XML payload in a SOAP envelope for the named service
                            // method.
                            String reqest = baseActivity.soapRequestdata(reqData, "PS_POFSUploadDocument");

                            // The body is sent as raw bytes with a SOAP content type, and the tag
                            // repeats the method name.
                            AndroidNetworking.post(baseActivity.MAINURL + "OtherService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(reqest.getBytes())
                                    .setTag("PS_POFSUploadDocument")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {

                                        @Override
                                        public void onResponse(String response) {
                                            baseActivity.closeProgressDialog();
                                            // An empty reply closes the progress dialog and shows
                                            // no toast.
                                            if (!response.isEmpty()) {
                                                baseActivity.closeProgressDialog();
                                                try {
                                                    // Cuts out the JSON between the first "{" and the
                                                    // last "}", so a reply such as
                                                    // "<r>{"MRRESP":{...}}</r>" becomes a JSON object. A
                                                    // reply with no brace makes substring throw, which
                                                    // the catch below turns into the generic error
                                                    // toast.
                                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    Log.d("Dorian", "" + jsonObject);
                                                    JSONObject mrObject = jsonObject.getJSONObject("MRRESP");

                                                    // An STCODE of 0 shows the server's STMSG with the
                                                    // success icon; any other code shows it with the
                                                    // error icon.
                                                    if (mrObject.getInt("STCODE") == 0) {
                                                        baseActivity.toastValidationMessage(context, mrObject.getString("STMSG"), com.norvalia.R.drawable.succes);
                                                    } else {
                                                        baseActivity.toastValidationMessage(context, mrObject.getString("STMSG"), com.norvalia.R.drawable.error);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    baseActivity.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            baseActivity.closeProgressDialog();
                                            // The error body is logged only when the error carries
                                            // a non-zero code; otherwise only the detail is
                                            // logged.
                                            if (anError.getErrorCode() != 0) {
                                                Log.d("Dorian", "onError errorCode : " + anError.getErrorCode());
                                                Log.d("Dorian", "onError errorBody : " + anError.getErrorBody());
                                                Log.d("Dorian", "onError errorDetail : " + anError.getErrorDetail());
                                            } else {
                                                Log.d("Dorian", "onError errorDetail : " + anError.getErrorDetail());
                                            }
                                            baseActivity.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error);

                                        }
                                    });

                        } else {
                             baseActivity.toastValidationMessage(context, context.getResources().getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error);
                        }
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

        });

        // All listeners are attached before the dialog is shown.
        dialog.show();

    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    /**
     * Opens the URI through the content resolver and closes the stream with try-with-resources. It
     * returns null when the stream cannot be opened or read, and decodeStream itself returns null
     * for data it cannot decode.
     */
    public static Bitmap URItoBitmap(Context context, Uri imageUri) {
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The size argument is the compression quality from 0 to 100. Base64.DEFAULT wraps the output
     * with line breaks, and those are sent as part of the request text.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, size, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
