/*
 * Binds the ba_confirmation layout, rooted at a LinearLayout, to fields for its fourteen children:
 * ten TextViews, two Buttons, an EditText and an ImageView. Both inflate overloads inflate the
 * layout and pass the root to bind. bind resolves each child by id in field order, and on the
 * first miss it throws with that id's resource name instead of building anything. The private
 * constructor runs only after all fourteen lookups succeed, so no field of an instance is ever
 * null.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BaConfirmationBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class. The cast comes after all
     * child lookups, so a wrong root type surfaces only once every child has been found.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bankname;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final EditText editOtp;

    @NonNull
    public final ImageView imgRecharge;

    @NonNull
    public final TextView receiptname;

    /**
     * A separate field from tvMobileno. Each is bound to its own id, text_mobieno and tv_mobileno,
     * so the layout must contain both.
     */
    @NonNull
    public final TextView textMobieno;

    @NonNull
    public final TextView tvAccno;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvCharge;

    @NonNull
    public final TextView tvMobileno;

    @NonNull
    public final TextView tvTrnmode;

    @NonNull
    public final TextView txtResendotp;

    @NonNull
    public final TextView txtamount;

    /**
     * Private, so bind is the only caller. It assigns each argument as given, with no checks of
     * its own.
     */
    private BaConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView bankname,
            @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull EditText editOtp,
            @NonNull ImageView imgRecharge, @NonNull TextView receiptname, @NonNull TextView textMobieno,
            @NonNull TextView tvAccno, @NonNull TextView tvAmount, @NonNull TextView tvCharge,
            @NonNull TextView tvMobileno, @NonNull TextView tvTrnmode, @NonNull TextView txtResendotp,
            @NonNull TextView txtamount) {
        this.rootView = rootView;
        this.bankname = bankname;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.editOtp = editOtp;
        this.imgRecharge = imgRecharge;
        this.receiptname = receiptname;
        this.textMobieno = textMobieno;
        this.tvAccno = tvAccno;
        this.tvAmount = tvAmount;
        this.tvCharge = tvCharge;
        this.tvMobileno = tvMobileno;
        this.tvTrnmode = tvTrnmode;
        this.txtResendotp = txtResendotp;
        this.txtamount = txtamount;
    }

    /**
     * Returns the same root object on every call, the view that contains all the child fields.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with no attach, so the root gets no container layout params until the
     * caller places it.
     */
    @NonNull
    public static BaConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it. The
     * root is attached before bind runs, so a missing child throws with the root already in
     * parent.
     */
    @NonNull
    public static BaConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed at false so the returned View is always the layout root, which
        // bind needs, rather than parent.
        View root = inflater.inflate(R.layout.ba_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks all fourteen children in order. For example, with bankname, btn_cancel and btn_ok
     * found but edit_otp missing, the block ends with id equal to R.id.edit_otp and the remaining
     * ten are not searched.
     */
    @NonNull
    public static BaConfirmationBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.bankname;
            TextView bankname = ViewBindings.findChildViewById(rootView, id);
            if (bankname == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            // The found view is cast to EditText by the assignment. A view of another class under
            // this id throws ClassCastException here instead of taking the break.
            id = R.id.edit_otp;
            EditText editOtp = ViewBindings.findChildViewById(rootView, id);
            if (editOtp == null) {
                break missingId;
            }

            id = R.id.img_recharge;
            ImageView imgRecharge = ViewBindings.findChildViewById(rootView, id);
            if (imgRecharge == null) {
                break missingId;
            }

            id = R.id.receiptname;
            TextView receiptname = ViewBindings.findChildViewById(rootView, id);
            if (receiptname == null) {
                break missingId;
            }

            id = R.id.text_mobieno;
            TextView textMobieno = ViewBindings.findChildViewById(rootView, id);
            if (textMobieno == null) {
                break missingId;
            }

            id = R.id.tv_accno;
            TextView tvAccno = ViewBindings.findChildViewById(rootView, id);
            if (tvAccno == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_charge;
            TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
            if (tvCharge == null) {
                break missingId;
            }

            id = R.id.tv_mobileno;
            TextView tvMobileno = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileno == null) {
                break missingId;
            }

            id = R.id.tv_trnmode;
            TextView tvTrnmode = ViewBindings.findChildViewById(rootView, id);
            if (tvTrnmode == null) {
                break missingId;
            }

            id = R.id.txt_resendotp;
            TextView txtResendotp = ViewBindings.findChildViewById(rootView, id);
            if (txtResendotp == null) {
                break missingId;
            }

            id = R.id.txtamount;
            TextView txtamount = ViewBindings.findChildViewById(rootView, id);
            if (txtamount == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null, so all fourteen constructor
            // arguments are set.
            return new BaConfirmationBinding((LinearLayout) rootView, bankname, btnCancel, btnOk, editOtp, imgRecharge,
                    receiptname, textMobieno, tvAccno, tvAmount, tvCharge, tvMobileno, tvTrnmode, txtResendotp,
                    txtamount);
        }
        // Converts the numeric id kept by the break into its package:type/entry name, so the
        // message shows a readable name such as one ending in id/edit_otp.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps bind's @NonNull return promise. A caller never receives a binding with
        // some fields missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
