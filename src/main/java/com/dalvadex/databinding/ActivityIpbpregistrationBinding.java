/*
 * Binds the eleven named children of the activity_ipbpregistration layout, whose top element is a
 * ScrollView, to public final fields: eight edit fields, a button, a Spinner and a text view. Each
 * inflate path ends in bind, which resolves the children by ID one after another and constructs
 * the binding only when all are present. The first absent ID is turned into its resource name and
 * thrown as a NullPointerException. The root is held privately and returned as a ScrollView by
 * getRoot.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class ActivityIpbpregistrationBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText SenderAddr1;

    @NonNull
    public final EditText SenderAddr2;

    @NonNull
    public final EditText SenderAddr3;

    @NonNull
    public final Button btnRegister;

    @NonNull
    public final EditText city;

    @NonNull
    public final EditText fname;

    @NonNull
    public final EditText lname;

    @NonNull
    public final EditText mobile;

    @NonNull
    public final EditText pincode;

    /**
     * Typed as Spinner, so callers fill it through an adapter rather than setting text as on the
     * edit fields around it.
     */
    @NonNull
    public final Spinner sState;

    @NonNull
    public final TextView txtState;

    /**
     * Private; bind passes the views in the same order it looks them up, which matches the field
     * order here.
     */
    private ActivityIpbpregistrationBinding(@NonNull ScrollView rootView, @NonNull EditText SenderAddr1,
            @NonNull EditText SenderAddr2, @NonNull EditText SenderAddr3, @NonNull Button btnRegister,
            @NonNull EditText city, @NonNull EditText fname, @NonNull EditText lname, @NonNull EditText mobile,
            @NonNull EditText pincode, @NonNull Spinner sState, @NonNull TextView txtState) {
        this.rootView = rootView;
        this.SenderAddr1 = SenderAddr1;
        this.SenderAddr2 = SenderAddr2;
        this.SenderAddr3 = SenderAddr3;
        this.btnRegister = btnRegister;
        this.city = city;
        this.fname = fname;
        this.lname = lname;
        this.mobile = mobile;
        this.pincode = pincode;
        this.sState = sState;
        this.txtState = txtState;
    }

    /**
     * Returns the ScrollView, a narrower type than the View declared by ViewBinding, so callers
     * get ScrollView methods without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIpbpregistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIpbpregistrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the result is the new ScrollView rather than parent; a non-null
        // parent still provides layout params for it.
        View root = inflater.inflate(R.layout.activity_ipbpregistration, parent, false);
        // When true, parent must be non-null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIpbpregistrationBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by its ID.
        int id;
        // If SenderAddr1 through mobile are found but pincode is not, id is R.id.pincode at the
        // break, and sState and txtState are never looked up.
        missingId: {
            id = R.id.SenderAddr1;
            EditText SenderAddr1 = ViewBindings.findChildViewById(rootView, id);
            if (SenderAddr1 == null) {
                break missingId;
            }

            id = R.id.SenderAddr2;
            EditText SenderAddr2 = ViewBindings.findChildViewById(rootView, id);
            if (SenderAddr2 == null) {
                break missingId;
            }

            id = R.id.SenderAddr3;
            EditText SenderAddr3 = ViewBindings.findChildViewById(rootView, id);
            if (SenderAddr3 == null) {
                break missingId;
            }

            id = R.id.btnRegister;
            Button btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.city;
            EditText city = ViewBindings.findChildViewById(rootView, id);
            if (city == null) {
                break missingId;
            }

            id = R.id.fname;
            EditText fname = ViewBindings.findChildViewById(rootView, id);
            if (fname == null) {
                break missingId;
            }

            id = R.id.lname;
            EditText lname = ViewBindings.findChildViewById(rootView, id);
            if (lname == null) {
                break missingId;
            }

            id = R.id.mobile;
            EditText mobile = ViewBindings.findChildViewById(rootView, id);
            if (mobile == null) {
                break missingId;
            }

            id = R.id.pincode;
            EditText pincode = ViewBindings.findChildViewById(rootView, id);
            if (pincode == null) {
                break missingId;
            }

            id = R.id.sState;
            Spinner sState = ViewBindings.findChildViewById(rootView, id);
            if (sState == null) {
                break missingId;
            }

            id = R.id.txtState;
            TextView txtState = ViewBindings.findChildViewById(rootView, id);
            if (txtState == null) {
                break missingId;
            }

            // The cast waits until every lookup has succeeded, so a root that is not a ScrollView
            // throws ClassCastException here instead of the missing-view error.
            return new ActivityIpbpregistrationBinding((ScrollView) rootView, SenderAddr1, SenderAddr2, SenderAddr3,
                    btnRegister, city, fname, lname, mobile, pincode, sState, txtState);
        }
        // An unknown ID makes getResourceName throw Resources.NotFoundException before the
        // NullPointerException is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
