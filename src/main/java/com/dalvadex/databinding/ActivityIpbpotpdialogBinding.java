/*
 * Wraps the activity_ipbpotpdialog layout, a LinearLayout holding nine named children: two text
 * views, a button and six edit fields named otp1 to otp6. Inflating goes through bind, which finds
 * each child by ID in a fixed order. If a child is absent, bind throws a NullPointerException
 * naming the first absent ID; otherwise it returns an instance whose final fields all hold found
 * views.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class ActivityIpbpotpdialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView OTPTxt;

    @NonNull
    public final Button btnComsumbit;

    @NonNull
    public final EditText otp1;

    @NonNull
    public final EditText otp2;

    @NonNull
    public final EditText otp3;

    @NonNull
    public final EditText otp4;

    @NonNull
    public final EditText otp5;

    @NonNull
    public final EditText otp6;

    @NonNull
    public final TextView resendOTPTxt;

    /**
     * Only bind calls this, after every lookup has returned a view, so no field is ever null.
     */
    private ActivityIpbpotpdialogBinding(@NonNull LinearLayout rootView, @NonNull TextView OTPTxt,
            @NonNull Button btnComsumbit, @NonNull EditText otp1, @NonNull EditText otp2, @NonNull EditText otp3,
            @NonNull EditText otp4, @NonNull EditText otp5, @NonNull EditText otp6, @NonNull TextView resendOTPTxt) {
        this.rootView = rootView;
        this.OTPTxt = OTPTxt;
        this.btnComsumbit = btnComsumbit;
        this.otp1 = otp1;
        this.otp2 = otp2;
        this.otp3 = otp3;
        this.otp4 = otp4;
        this.otp5 = otp5;
        this.otp6 = otp6;
        this.resendOTPTxt = resendOTPTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIpbpotpdialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_ attributes on the root LinearLayout have no container to build
        // params from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIpbpotpdialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached so the returned value is the new view; attaching is done by
        // addView below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_ipbpotpdialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIpbpotpdialogBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by its ID.
        int id;
        // Lookups run in declaration order from OTPTxt to resendOTPTxt; if otp4 and otp5 are both
        // absent, only otp4 is reported, because the break leaves the block at the first failure.
        missingId: {
            id = R.id.OTPTxt;
            TextView OTPTxt = ViewBindings.findChildViewById(rootView, id);
            if (OTPTxt == null) {
                break missingId;
            }

            id = R.id.btn_comsumbit;
            Button btnComsumbit = ViewBindings.findChildViewById(rootView, id);
            if (btnComsumbit == null) {
                break missingId;
            }

            id = R.id.otp1;
            EditText otp1 = ViewBindings.findChildViewById(rootView, id);
            if (otp1 == null) {
                break missingId;
            }

            id = R.id.otp2;
            EditText otp2 = ViewBindings.findChildViewById(rootView, id);
            if (otp2 == null) {
                break missingId;
            }

            id = R.id.otp3;
            EditText otp3 = ViewBindings.findChildViewById(rootView, id);
            if (otp3 == null) {
                break missingId;
            }

            id = R.id.otp4;
            EditText otp4 = ViewBindings.findChildViewById(rootView, id);
            if (otp4 == null) {
                break missingId;
            }

            id = R.id.otp5;
            EditText otp5 = ViewBindings.findChildViewById(rootView, id);
            if (otp5 == null) {
                break missingId;
            }

            id = R.id.otp6;
            EditText otp6 = ViewBindings.findChildViewById(rootView, id);
            if (otp6 == null) {
                break missingId;
            }

            id = R.id.resendOTPTxt;
            TextView resendOTPTxt = ViewBindings.findChildViewById(rootView, id);
            if (resendOTPTxt == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; a root that is not a LinearLayout fails
            // here with ClassCastException.
            return new ActivityIpbpotpdialogBinding((LinearLayout) rootView, OTPTxt, btnComsumbit, otp1, otp2, otp3,
                    otp4, otp5, otp6, resendOTPTxt);
        }
        // The name from getResourceName is what appears in the exception text, so the error shows
        // the readable ID instead of its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
