/*
 * Binds the ipbp_beneficiaryview layout, whose top element is a CardView, to a set of final
 * fields: the root itself and eight child text views. bind casts the root first and stores it
 * twice, as the private root and as cardViewItemRecyclerView. It then looks up the eight children
 * by ID, and the first absent one produces a NullPointerException naming its resource. inflate
 * creates the view tree and then goes through bind as well.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class IpbpBeneficiaryviewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Holds the very same object as rootView, since bind assigns the cast root to both rather than
     * looking it up.
     */
    @NonNull
    public final CardView cardViewItemRecyclerView;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final TextView recepientAcno;

    @NonNull
    public final TextView recepientBankname;

    @NonNull
    public final TextView recepientIfsc;

    @NonNull
    public final TextView recepientIsverify;

    @NonNull
    public final TextView recepientName;

    @NonNull
    public final TextView recepientUnisverify;

    @NonNull
    public final TextView rno;

    private IpbpBeneficiaryviewBinding(@NonNull CardView rootView, @NonNull CardView cardViewItemRecyclerView,
            @NonNull TextView deleteButton, @NonNull TextView recepientAcno, @NonNull TextView recepientBankname,
            @NonNull TextView recepientIfsc, @NonNull TextView recepientIsverify, @NonNull TextView recepientName,
            @NonNull TextView recepientUnisverify, @NonNull TextView rno) {
        this.rootView = rootView;
        this.cardViewItemRecyclerView = cardViewItemRecyclerView;
        this.deleteButton = deleteButton;
        this.recepientAcno = recepientAcno;
        this.recepientBankname = recepientBankname;
        this.recepientIfsc = recepientIfsc;
        this.recepientIsverify = recepientIsverify;
        this.recepientName = recepientName;
        this.recepientUnisverify = recepientUnisverify;
        this.rno = rno;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * No parent means layout_ attributes on the root CardView are not turned into layout params;
     * pass the parent with attachToParent false when they must apply.
     */
    @NonNull
    public static IpbpBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IpbpBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached returns the new CardView rather than parent, so bind receives the
        // item root; attaching is a separate addView.
        View root = inflater.inflate(R.layout.ipbp_beneficiaryview, parent, false);
        // parent must be non-null when this flag is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IpbpBeneficiaryviewBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one breaks out and is reported by its ID.
        int id;
        missingId: {
            // This cast comes before any lookup, so a root that is not a CardView throws
            // ClassCastException, not the missing-view error, even when every child is present.
            CardView cardViewItemRecyclerView = (CardView) rootView;

            // The first ID checked; if deleteButton is absent, id is R.id.deleteButton at the
            // break and none of the other seven lookups run.
            id = R.id.deleteButton;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.recepient_acno;
            TextView recepientAcno = ViewBindings.findChildViewById(rootView, id);
            if (recepientAcno == null) {
                break missingId;
            }

            id = R.id.recepient_bankname;
            TextView recepientBankname = ViewBindings.findChildViewById(rootView, id);
            if (recepientBankname == null) {
                break missingId;
            }

            id = R.id.recepient_ifsc;
            TextView recepientIfsc = ViewBindings.findChildViewById(rootView, id);
            if (recepientIfsc == null) {
                break missingId;
            }

            id = R.id.recepient_isverify;
            TextView recepientIsverify = ViewBindings.findChildViewById(rootView, id);
            if (recepientIsverify == null) {
                break missingId;
            }

            id = R.id.recepient_name;
            TextView recepientName = ViewBindings.findChildViewById(rootView, id);
            if (recepientName == null) {
                break missingId;
            }

            id = R.id.recepient_unisverify;
            TextView recepientUnisverify = ViewBindings.findChildViewById(rootView, id);
            if (recepientUnisverify == null) {
                break missingId;
            }

            id = R.id.rno;
            TextView rno = ViewBindings.findChildViewById(rootView, id);
            if (rno == null) {
                break missingId;
            }

            // Repeats the earlier cast on the same view, so by this point it cannot fail.
            return new IpbpBeneficiaryviewBinding((CardView) rootView, cardViewItemRecyclerView, deleteButton,
                    recepientAcno, recepientBankname, recepientIfsc, recepientIsverify, recepientName,
                    recepientUnisverify, rno);
        }
        // getResourceName yields the package:type/entry form used in the message and throws
        // Resources.NotFoundException if the ID is not in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
