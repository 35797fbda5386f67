/*
 * Gives typed, non-null access to the ten named child views of the activity_ipbpaddbeneficiary
 * layout, whose top element is a ScrollView. Both inflate overloads build the view tree and pass
 * it to bind. bind looks up every child by ID and builds an instance only when all ten are found;
 * otherwise it throws a NullPointerException naming the first ID it could not find. The fields are
 * final and set once in the private constructor, so a caller holding an instance can use any of
 * them without null checks.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class ActivityIpbpaddbeneficiaryBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the view it receives to ScrollView, so the layout's
     * top element must be one.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText accno;

    @NonNull
    public final TextView btnSearch;

    @NonNull
    public final Button btnVerify;

    @NonNull
    public final Button btnsumbit;

    @NonNull
    public final EditText recepientIfsc;

    @NonNull
    public final EditText recepientMobile;

    @NonNull
    public final EditText recepientName;

    @NonNull
    public final AutoCompleteTextView selectBank;

    @NonNull
    public final TextView txtUpbanklist;

    @NonNull
    public final TextView txtVerify;

    /**
     * Private, so bind is the only way to build an instance, and every field has been found before
     * it is assigned.
     */
    private ActivityIpbpaddbeneficiaryBinding(@NonNull ScrollView rootView, @NonNull EditText accno,
            @NonNull TextView btnSearch, @NonNull Button btnVerify, @NonNull Button btnsumbit,
            @NonNull EditText recepientIfsc, @NonNull EditText recepientMobile, @NonNull EditText recepientName,
            @NonNull AutoCompleteTextView selectBank, @NonNull TextView txtUpbanklist, @NonNull TextView txtVerify) {
        this.rootView = rootView;
        this.accno = accno;
        this.btnSearch = btnSearch;
        this.btnVerify = btnVerify;
        this.btnsumbit = btnsumbit;
        this.recepientIfsc = recepientIfsc;
        this.recepientMobile = recepientMobile;
        this.recepientName = recepientName;
        this.selectBank = selectBank;
        this.txtUpbanklist = txtUpbanklist;
        this.txtVerify = txtVerify;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so the root gets no layout params from a container and
     * the caller must add it to the screen itself.
     */
    @NonNull
    public static ActivityIpbpaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIpbpaddbeneficiaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching, because LayoutInflater.inflate
        // returns the parent rather than the new view when it attaches; the parent, if given,
        // still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_ipbpaddbeneficiary, parent, false);
        // A true flag with a null parent throws a NullPointerException on the next line.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child is absent the root stays attached to the parent
        // when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ActivityIpbpaddbeneficiaryBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by its ID.
        int id;
        // id holds the last ID tried, so after a break it names the failing view; for example, if
        // accno and btnSearch are found but btnVerify is not, the message names btnVerify and the
        // later IDs are never checked.
        missingId: {
            id = R.id.accno;
            EditText accno = ViewBindings.findChildViewById(rootView, id);
            if (accno == null) {
                break missingId;
            }

            id = R.id.btnSearch;
            TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btnVerify;
            Button btnVerify = ViewBindings.findChildViewById(rootView, id);
            if (btnVerify == null) {
                break missingId;
            }

            id = R.id.btnsumbit;
            Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
            if (btnsumbit == null) {
                break missingId;
            }

            id = R.id.recepient_ifsc;
            EditText recepientIfsc = ViewBindings.findChildViewById(rootView, id);
            if (recepientIfsc == null) {
                break missingId;
            }

            id = R.id.recepient_mobile;
            EditText recepientMobile = ViewBindings.findChildViewById(rootView, id);
            if (recepientMobile == null) {
                break missingId;
            }

            id = R.id.recepient_name;
            EditText recepientName = ViewBindings.findChildViewById(rootView, id);
            if (recepientName == null) {
                break missingId;
            }

            id = R.id.select_bank;
            AutoCompleteTextView selectBank = ViewBindings.findChildViewById(rootView, id);
            if (selectBank == null) {
                break missingId;
            }

            id = R.id.txt_upbanklist;
            TextView txtUpbanklist = ViewBindings.findChildViewById(rootView, id);
            if (txtUpbanklist == null) {
                break missingId;
            }

            id = R.id.txt_verify;
            TextView txtVerify = ViewBindings.findChildViewById(rootView, id);
            if (txtVerify == null) {
                break missingId;
            }

            // The cast happens only after all ten lookups succeed, so a root that is not a
            // ScrollView fails with ClassCastException rather than with the missing-view message.
            return new ActivityIpbpaddbeneficiaryBinding((ScrollView) rootView, accno, btnSearch, btnVerify, btnsumbit,
                    recepientIfsc, recepientMobile, recepientName, selectBank, txtUpbanklist, txtVerify);
        }
        // getResourceName turns the numeric ID into its package:type/entry name and throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
