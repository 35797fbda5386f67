/*
 * Binds the ba_confirmtrn_layout layout, rooted at a RelativeLayout, to fields for its ten
 * children, including a CardView, a LinearLayout under the id radioGroup, a RadioGroup and two
 * RadioButtons. Both inflate overloads inflate the layout and hand the root to bind. bind finds
 * each child by id in field order and throws on the first miss, naming it. The private constructor
 * is called only once all ten are found.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BaConfirmtrnLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnsumbit;

    /**
     * Unlike the field of the same name in BaBeneficiaryviewBinding, this CardView is a child
     * found under card_view_item_recycler_view, not the root.
     */
    @NonNull
    public final CardView cardViewItemRecyclerView;

    @NonNull
    public final EditText pPin;

    /**
     * Typed as LinearLayout even though its id is radioGroup. The lookup result is cast to this
     * type, so the layout must place a LinearLayout or a subclass under that id, and RadioGroup,
     * being a LinearLayout subclass, would also pass.
     */
    @NonNull
    public final LinearLayout radioGroup;

    @NonNull
    public final RadioGroup radioGroup1;

    /**
     * rdImps and rdNeft are bound as separate fields. This class neither ties them to radioGroup1
     * nor reads which one is checked.
     */
    @NonNull
    public final RadioButton rdImps;

    @NonNull
    public final RadioButton rdNeft;

    @NonNull
    public final EditText recepientAmt;

    @NonNull
    public final TextView txtRecepientNM;

    @NonNull
    public final TextView txtRecepientNO;

    /**
     * Private, so instances come only from bind, which passes views it has already found.
     */
    private BaConfirmtrnLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnsumbit,
            @NonNull CardView cardViewItemRecyclerView, @NonNull EditText pPin, @NonNull LinearLayout radioGroup,
            @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdImps, @NonNull RadioButton rdNeft,
            @NonNull EditText recepientAmt, @NonNull TextView txtRecepientNM, @NonNull TextView txtRecepientNO) {
        this.rootView = rootView;
        this.btnsumbit = btnsumbit;
        this.cardViewItemRecyclerView = cardViewItemRecyclerView;
        this.pPin = pPin;
        this.radioGroup = radioGroup;
        this.radioGroup1 = radioGroup1;
        this.rdImps = rdImps;
        this.rdNeft = rdNeft;
        this.recepientAmt = recepientAmt;
        this.txtRecepientNM = txtRecepientNM;
        this.txtRecepientNO = txtRecepientNO;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null because addView is called on it.
     */
    @NonNull
    public static BaConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned View is the layout root, which bind needs,
        // while parent still supplies layout params.
        View root = inflater.inflate(R.layout.ba_confirmtrn_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ten lookups run in field order. For example, if btnsumbit and card_view_item_recycler_view
     * exist but pPin does not, the block ends with id equal to R.id.pPin.
     */
    @NonNull
    public static BaConfirmtrnLayoutBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btnsumbit;
            Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
            if (btnsumbit == null) {
                break missingId;
            }

            id = R.id.card_view_item_recycler_view;
            CardView cardViewItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (cardViewItemRecyclerView == null) {
                break missingId;
            }

            id = R.id.pPin;
            EditText pPin = ViewBindings.findChildViewById(rootView, id);
            if (pPin == null) {
                break missingId;
            }

            // The assignment casts the found view to LinearLayout, so a view of an unrelated class
            // under radioGroup throws ClassCastException here rather than breaking out.
            id = R.id.radioGroup;
            LinearLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radioGroup1;
            RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup1 == null) {
                break missingId;
            }

            id = R.id.rd_imps;
            RadioButton rdImps = ViewBindings.findChildViewById(rootView, id);
            if (rdImps == null) {
                break missingId;
            }

            id = R.id.rd_neft;
            RadioButton rdNeft = ViewBindings.findChildViewById(rootView, id);
            if (rdNeft == null) {
                break missingId;
            }

            id = R.id.recepient_amt;
            EditText recepientAmt = ViewBindings.findChildViewById(rootView, id);
            if (recepientAmt == null) {
                break missingId;
            }

            id = R.id.txt_recepientNM;
            TextView txtRecepientNM = ViewBindings.findChildViewById(rootView, id);
            if (txtRecepientNM == null) {
                break missingId;
            }

            id = R.id.txt_recepientNO;
            TextView txtRecepientNO = ViewBindings.findChildViewById(rootView, id);
            if (txtRecepientNO == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all children are found, so a wrong root type
            // is reported last.
            return new BaConfirmtrnLayoutBinding((RelativeLayout) rootView, btnsumbit, cardViewItemRecyclerView, pPin,
                    radioGroup, radioGroup1, rdImps, rdNeft, recepientAmt, txtRecepientNM, txtRecepientNO);
        }
        // Reached only through a break, with id holding the first missing child, and turned into
        // its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
