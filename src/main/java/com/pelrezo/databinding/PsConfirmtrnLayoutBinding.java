/*
 * Binds ten child views of the ps_confirmtrn_layout layout to typed public fields, plus a private
 * LinearLayout root. inflate builds the tree from R.layout.ps_confirmtrn_layout, can attach it to
 * a parent, and then passes the root to bind. bind looks up each child by id in a fixed order and
 * builds the binding only after every lookup succeeds. A missing id ends bind with a
 * NullPointerException naming the first view that was absent.
 */
package com.pelrezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.R;

/**
 * Each public field is final and always non-null after bind, so it can be used without null
 * checks.
 */
public final class PsConfirmtrnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final CardView cardViewItemRecyclerView;

  @NonNull
  public final EditText pPin;

  /**
   * Despite its name, this field is a LinearLayout; code that needs RadioGroup methods must use
   * radioGroup1.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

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
   * Called only from bind, so every argument has already been checked against null.
   */
  private PsConfirmtrnLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull CardView cardViewItemRecyclerView, @NonNull EditText pPin,
      @NonNull LinearLayout radioGroup, @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdImps,
      @NonNull RadioButton rdNeft, @NonNull EditText recepientAmt, @NonNull TextView txtRecepientNM,
      @NonNull TextView txtRecepientNO) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); no parent is used, so the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root itself instead of the parent; the addView below
    // then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ps_confirmtrn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsConfirmtrnLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed check breaks out to the error path below, and id then holds the id that was not
    // found.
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

      // The result is assigned as a LinearLayout, so a view of another type under this id throws
      // ClassCastException instead of the missing-view error.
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

      // Built only after all ten lookups succeed; casting the root to LinearLayout throws
      // ClassCastException if the layout's top view has another type.
      return new PsConfirmtrnLayoutBinding((LinearLayout) rootView, btnsumbit,
          cardViewItemRecyclerView, pPin, radioGroup, radioGroup1, rdImps, rdNeft, recepientAmt,
          txtRecepientNM, txtRecepientNO);
    }
    // For example, if rd_neft is missing but every earlier view exists, id here is R.id.rd_neft
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
