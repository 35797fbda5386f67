/*
 * Holds typed references to the views of the ipbp_confirmtrn_layout layout: a LinearLayout root
 * and ten children. Among them are two EditTexts, a RadioGroup with two RadioButton fields, a
 * CardView and a Button. Inflation through either overload ends in bind, which resolves each child
 * by id in declaration order and returns a binding only when all ten are present. The first absent
 * id aborts the whole bind with an exception naming it.
 */
package com.dalvadex.databinding;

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

import com.dalvadex.R;

public final class IpbpConfirmtrnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final CardView cardViewItemRecyclerView;

  @NonNull
  public final EditText pPin;

  /**
   * Typed as a plain LinearLayout, not a RadioGroup; the RadioGroup is radioGroup1.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  /**
   * rdImps and rdNeft are looked up from the root like every other field, so bind does not check
   * that they sit inside radioGroup1.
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
   * Only bind calls this, after every lookup has returned a view.
   */
  private IpbpConfirmtrnLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull CardView cardViewItemRecyclerView, @NonNull EditText pPin,
      @NonNull LinearLayout radioGroup, @NonNull RadioGroup radioGroup1,
      @NonNull RadioButton rdImps, @NonNull RadioButton rdNeft, @NonNull EditText recepientAmt,
      @NonNull TextView txtRecepientNM, @NonNull TextView txtRecepientNO) {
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
  public static IpbpConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is left detached and its layout_ attributes yield no layout params;
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpbpConfirmtrnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params while attachment is forced off here. The addView below
    // does the attaching and throws NullPointerException if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.ipbp_confirmtrn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpbpConfirmtrnLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the lookup that just failed and skips to the throw after this block;
    // lookups that would have come later are not attempted.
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

      // The cast throws ClassCastException if the root element of the layout is not a
      // LinearLayout.
      return new IpbpConfirmtrnLayoutBinding((LinearLayout) rootView, btnsumbit,
          cardViewItemRecyclerView, pPin, radioGroup, radioGroup1, rdImps, rdNeft, recepientAmt,
          txtRecepientNM, txtRecepientNO);
    }
    // Resolves the name of the id that was not found, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
