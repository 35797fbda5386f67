/*
 * Wraps the activity_basendmoney layout in one object whose public final fields point at its child
 * views, so callers skip their own lookups. Both inflate overloads build the view tree and pass
 * its root to bind, and a caller that already holds an inflated root can call bind directly. bind
 * finds every child by id in a fixed order and only then calls the private constructor, so any
 * instance that exists has all fields set. If a child is absent, bind builds nothing and throws,
 * naming the first id it could not find.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class ActivityBasendmoneyBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout only after every child lookup
     * has succeeded, so a root of another type throws ClassCastException late rather than early.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView CVSenderDetails;

    @NonNull
    public final CardView CVSenderno;

    @NonNull
    public final Spinner SpBanklist;

    @NonNull
    public final Button btnaddbeneficiary;

    @NonNull
    public final Button btnaddbeneficiarynew;

    @NonNull
    public final CardView mtcardview;

    @NonNull
    public final TextView nofound;

    @NonNull
    public final EditText pCustomermobile;

    @NonNull
    public final RecyclerView rvRecparraylist;

    @NonNull
    public final TextView senderLimit;

    @NonNull
    public final TextView senderMobile;

    @NonNull
    public final TextView senderName;

    @NonNull
    public final TextView senderUsed;

    @NonNull
    public final LinearLayout txtBeneficirylist;

    @NonNull
    public final LinearLayout txtNobeneficirylist;

    /**
     * Private, so bind is the only way to build an instance. It stores each argument as given and
     * checks nothing itself, relying on bind to pass only views it has found.
     */
    private ActivityBasendmoneyBinding(@NonNull LinearLayout rootView, @NonNull CardView CVSenderDetails,
            @NonNull CardView CVSenderno, @NonNull Spinner SpBanklist, @NonNull Button btnaddbeneficiary,
            @NonNull Button btnaddbeneficiarynew, @NonNull CardView mtcardview, @NonNull TextView nofound,
            @NonNull EditText pCustomermobile, @NonNull RecyclerView rvRecparraylist, @NonNull TextView senderLimit,
            @NonNull TextView senderMobile, @NonNull TextView senderName, @NonNull TextView senderUsed,
            @NonNull LinearLayout txtBeneficirylist, @NonNull LinearLayout txtNobeneficirylist) {
        this.rootView = rootView;
        this.CVSenderDetails = CVSenderDetails;
        this.CVSenderno = CVSenderno;
        this.SpBanklist = SpBanklist;
        this.btnaddbeneficiary = btnaddbeneficiary;
        this.btnaddbeneficiarynew = btnaddbeneficiarynew;
        this.mtcardview = mtcardview;
        this.nofound = nofound;
        this.pCustomermobile = pCustomermobile;
        this.rvRecparraylist = rvRecparraylist;
        this.senderLimit = senderLimit;
        this.senderMobile = senderMobile;
        this.senderName = senderName;
        this.senderUsed = senderUsed;
        this.txtBeneficirylist = txtBeneficirylist;
        this.txtNobeneficirylist = txtNobeneficirylist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is attached
     * nowhere. The caller must place getRoot() in the hierarchy itself.
     */
    @NonNull
    public static ActivityBasendmoneyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because a true flag calls
     * parent.addView.
     */
    @NonNull
    public static ActivityBasendmoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater still builds layout params from parent but
        // returns the layout's own root rather than parent, leaving any attach to the explicit
        // addView below.
        View root = inflater.inflate(R.layout.activity_basendmoney, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has already been added to parent, so a missing child throws
        // while the root stays attached.
        return bind(root);
    }

    /**
     * Checks the fifteen children in field order. For example, if CVSenderDetails and CVSenderno
     * are found but Sp_Banklist is not, the block ends with id equal to R.id.Sp_Banklist and the
     * later views are never searched.
     */
    @NonNull
    public static ActivityBasendmoneyBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.CVSenderDetails;
            // findChildViewById searches below rootView, not rootView itself. Its result is cast
            // to the variable's declared type, so an id on a view of another class throws
            // ClassCastException here instead of breaking out.
            CardView CVSenderDetails = ViewBindings.findChildViewById(rootView, id);
            if (CVSenderDetails == null) {
                break missingId;
            }

            id = R.id.CVSenderno;
            CardView CVSenderno = ViewBindings.findChildViewById(rootView, id);
            if (CVSenderno == null) {
                break missingId;
            }

            id = R.id.Sp_Banklist;
            Spinner SpBanklist = ViewBindings.findChildViewById(rootView, id);
            if (SpBanklist == null) {
                break missingId;
            }

            id = R.id.btnaddbeneficiary;
            Button btnaddbeneficiary = ViewBindings.findChildViewById(rootView, id);
            if (btnaddbeneficiary == null) {
                break missingId;
            }

            id = R.id.btnaddbeneficiarynew;
            Button btnaddbeneficiarynew = ViewBindings.findChildViewById(rootView, id);
            if (btnaddbeneficiarynew == null) {
                break missingId;
            }

            id = R.id.mtcardview;
            CardView mtcardview = ViewBindings.findChildViewById(rootView, id);
            if (mtcardview == null) {
                break missingId;
            }

            id = R.id.nofound;
            TextView nofound = ViewBindings.findChildViewById(rootView, id);
            if (nofound == null) {
                break missingId;
            }

            id = R.id.pCustomermobile;
            EditText pCustomermobile = ViewBindings.findChildViewById(rootView, id);
            if (pCustomermobile == null) {
                break missingId;
            }

            id = R.id.rv_recparraylist;
            RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, id);
            if (rvRecparraylist == null) {
                break missingId;
            }

            id = R.id.sender_limit;
            TextView senderLimit = ViewBindings.findChildViewById(rootView, id);
            if (senderLimit == null) {
                break missingId;
            }

            id = R.id.sender_mobile;
            TextView senderMobile = ViewBindings.findChildViewById(rootView, id);
            if (senderMobile == null) {
                break missingId;
            }

            id = R.id.sender_name;
            TextView senderName = ViewBindings.findChildViewById(rootView, id);
            if (senderName == null) {
                break missingId;
            }

            id = R.id.sender_used;
            TextView senderUsed = ViewBindings.findChildViewById(rootView, id);
            if (senderUsed == null) {
                break missingId;
            }

            id = R.id.txt_beneficirylist;
            LinearLayout txtBeneficirylist = ViewBindings.findChildViewById(rootView, id);
            if (txtBeneficirylist == null) {
                break missingId;
            }

            id = R.id.txt_nobeneficirylist;
            LinearLayout txtNobeneficirylist = ViewBindings.findChildViewById(rootView, id);
            if (txtNobeneficirylist == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view, so the constructor never receives
            // null.
            return new ActivityBasendmoneyBinding((LinearLayout) rootView, CVSenderDetails, CVSenderno, SpBanklist,
                    btnaddbeneficiary, btnaddbeneficiarynew, mtcardview, nofound, pCustomermobile, rvRecparraylist,
                    senderLimit, senderMobile, senderName, senderUsed, txtBeneficirylist, txtNobeneficirylist);
        }
        // getResourceName turns the saved id into its package:type/entry form, for example one
        // ending in id/sender_used when that view was the first missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps bind's @NonNull promise, and no partial
        // binding is ever handed out.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
