/*
 * Holds the views the activity_ipbpsendmoney screen works with: the LinearLayout root plus
 * thirteen children found by ID. The children are three CardViews, a RecyclerView, two
 * LinearLayouts, two buttons, one edit field and four text views. inflate builds the tree from the
 * layout and passes it to bind, which looks up each child in a fixed order. If one is not found,
 * bind throws a NullPointerException with the resource name of the first such child. Because the
 * lookups are typed, the class depends on the CardView and RecyclerView classes from the AndroidX
 * cardview and recyclerview libraries.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class ActivityIpbpsendmoneyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView CVSenderDetails;

    @NonNull
    public final CardView CVSenderno;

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

    /**
     * A RecyclerView shows nothing until a caller sets both a layout manager and an adapter on it;
     * this class sets neither.
     */
    @NonNull
    public final RecyclerView rvRecparraylist;

    @NonNull
    public final TextView senderLimit;

    @NonNull
    public final TextView senderMobile;

    @NonNull
    public final TextView senderName;

    /**
     * Typed as LinearLayout, not TextView, so only layout operations such as visibility apply to
     * it; the same holds for txtNobeneficirylist.
     */
    @NonNull
    public final LinearLayout txtBeneficirylist;

    @NonNull
    public final LinearLayout txtNobeneficirylist;

    /**
     * Private; takes the root first and then the thirteen children in the order bind finds them.
     */
    private ActivityIpbpsendmoneyBinding(@NonNull LinearLayout rootView, @NonNull CardView CVSenderDetails,
            @NonNull CardView CVSenderno, @NonNull Button btnaddbeneficiary, @NonNull Button btnaddbeneficiarynew,
            @NonNull CardView mtcardview, @NonNull TextView nofound, @NonNull EditText pCustomermobile,
            @NonNull RecyclerView rvRecparraylist, @NonNull TextView senderLimit, @NonNull TextView senderMobile,
            @NonNull TextView senderName, @NonNull LinearLayout txtBeneficirylist,
            @NonNull LinearLayout txtNobeneficirylist) {
        this.rootView = rootView;
        this.CVSenderDetails = CVSenderDetails;
        this.CVSenderno = CVSenderno;
        this.btnaddbeneficiary = btnaddbeneficiary;
        this.btnaddbeneficiarynew = btnaddbeneficiarynew;
        this.mtcardview = mtcardview;
        this.nofound = nofound;
        this.pCustomermobile = pCustomermobile;
        this.rvRecparraylist = rvRecparraylist;
        this.senderLimit = senderLimit;
        this.senderMobile = senderMobile;
        this.senderName = senderName;
        this.txtBeneficirylist = txtBeneficirylist;
        this.txtNobeneficirylist = txtNobeneficirylist;
    }

    /**
     * Returns the same LinearLayout given to bind, typed narrowly so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIpbpsendmoneyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach; the caller places the returned root, for example
        // with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIpbpsendmoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the new root instead of the
        // parent; attaching is done separately just below.
        View root = inflater.inflate(R.layout.activity_ipbpsendmoney, parent, false);
        // Requires a non-null parent when true; a null one fails at addView with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is called after any addView, so a failed lookup leaves the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityIpbpsendmoneyBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by its ID.
        int id;
        // Because id tracks the current lookup, a layout that lacks rv_recparraylist but holds all
        // earlier children breaks with id set to R.id.rv_recparraylist, and the five later lookups
        // are skipped.
        missingId: {
            id = R.id.CVSenderDetails;
            CardView CVSenderDetails = ViewBindings.findChildViewById(rootView, id);
            if (CVSenderDetails == null) {
                break missingId;
            }

            id = R.id.CVSenderno;
            CardView CVSenderno = ViewBindings.findChildViewById(rootView, id);
            if (CVSenderno == null) {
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

            // The root cast runs only after all thirteen lookups succeed; a root of another type
            // then fails with ClassCastException.
            return new ActivityIpbpsendmoneyBinding((LinearLayout) rootView, CVSenderDetails, CVSenderno,
                    btnaddbeneficiary, btnaddbeneficiarynew, mtcardview, nofound, pCustomermobile, rvRecparraylist,
                    senderLimit, senderMobile, senderName, txtBeneficirylist, txtNobeneficirylist);
        }
        // Converts the failing integer ID to its package:type/entry name for the message; an ID
        // unknown to these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
