/*
 * Binds the ba_beneficiaryview layout, whose root is a CardView, to typed fields for that root and
 * its eight TextView children. Either inflate overload builds the tree and hands the root to bind.
 * bind casts the root first, then looks up each child by id and stops at the first one missing.
 * Only when all are found does it call the private constructor, so every field of an instance is
 * non-null.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BaBeneficiaryviewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Holds the same object as rootView: bind fills both from the root instead of looking this one
     * up, so a change through either field affects the one CardView.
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

    /**
     * Private, so only bind creates instances, and it stores its arguments without checking them.
     */
    private BaBeneficiaryviewBinding(@NonNull CardView rootView, @NonNull CardView cardViewItemRecyclerView,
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

    @NonNull
    public static BaBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null because it receives addView. The root
     * is bound whether or not it was attached.
     */
    @NonNull
    public static BaBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root parent-derived layout params while
        // still returning the root itself.
        View root = inflater.inflate(R.layout.ba_beneficiaryview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaBeneficiaryviewBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // The root is cast before any child lookup, so a root that is not a CardView throws
            // ClassCastException before any id is checked. The search helper below looks only at
            // descendants and would never return the root.
            CardView cardViewItemRecyclerView = (CardView) rootView;

            id = R.id.deleteButton;
            // From here on, a failed lookup leaves id set to the view it could not find. With
            // deleteButton present and recepient_acno absent, the error names recepient_acno.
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

            // The root is cast again for the rootView parameter. This cast cannot fail, because
            // the same cast already succeeded at the start of the block.
            return new BaBeneficiaryviewBinding((CardView) rootView, cardViewItemRecyclerView, deleteButton,
                    recepientAcno, recepientBankname, recepientIfsc, recepientIsverify, recepientName,
                    recepientUnisverify, rno);
        }
        // Runs only after a break, with id holding the first missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
