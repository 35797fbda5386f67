/*
 * Holds typed references to the child views of the activity_ps_aadhar_pay layout, whose root must
 * be a ScrollView. Both inflate overloads create the layout and pass its root to bind. bind can
 * also be called on a root that was inflated elsewhere. It finds each required child by id in a
 * fixed order and hands them all to the private constructor. The first child not found stops
 * binding with a NullPointerException naming its id, so a returned binding never holds a null
 * field.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityPsAadharPayBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for both this field and Scroll, so the two
   * always refer to one view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView Scroll;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final EditText amount;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final LinearLayout llbank;

  @NonNull
  public final EditText mobileno;

  @NonNull
  public final Spinner serviceOption;

  @NonNull
  public final TextView tvmemonboard;

  @NonNull
  public final TextView txnaction;

  @NonNull
  public final TextView txnbank;

  /**
   * Private so that instances come only through bind, which has already checked every child for
   * null before calling it.
   */
  private ActivityPsAadharPayBinding(@NonNull ScrollView rootView, @NonNull ScrollView Scroll,
      @NonNull EditText aadharno, @NonNull EditText amount, @NonNull AutoCompleteTextView bankList,
      @NonNull Button buttonConfirm, @NonNull Button buttonSubmit, @NonNull TableLayout cardTable2,
      @NonNull LinearLayout llbank, @NonNull EditText mobileno, @NonNull Spinner serviceOption,
      @NonNull TextView tvmemonboard, @NonNull TextView txnaction, @NonNull TextView txnbank) {
    this.rootView = rootView;
    this.Scroll = Scroll;
    this.aadharno = aadharno;
    this.amount = amount;
    this.bankList = bankList;
    this.buttonConfirm = buttonConfirm;
    this.buttonSubmit = buttonSubmit;
    this.cardTable2 = cardTable2;
    this.llbank = llbank;
    this.mobileno = mobileno;
    this.serviceOption = serviceOption;
    this.tvmemonboard = tvmemonboard;
    this.txnaction = txnaction;
    this.txnbank = txnbank;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPsAadharPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPsAadharPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so parent only supplies layout
    // params here and the addView below does the attaching. That addView throws a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_ps_aadhar_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPsAadharPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is itself the Scroll view, so no search is made for it; a root of another type
      // fails this cast before any child is looked up.
      ScrollView Scroll = (ScrollView) rootView;

      id = R.id.aadharno;
      // Each id is stored before its lookup so the failure path below can report the one that
      // failed; findChildViewById searches the views beneath rootView.
      EditText aadharno = ViewBindings.findChildViewById(rootView, id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bankList;
      AutoCompleteTextView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.llbank;
      LinearLayout llbank = ViewBindings.findChildViewById(rootView, id);
      if (llbank == null) {
        break missingId;
      }

      id = R.id.mobileno;
      EditText mobileno = ViewBindings.findChildViewById(rootView, id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.serviceOption;
      Spinner serviceOption = ViewBindings.findChildViewById(rootView, id);
      if (serviceOption == null) {
        break missingId;
      }

      id = R.id.tvmemonboard;
      TextView tvmemonboard = ViewBindings.findChildViewById(rootView, id);
      if (tvmemonboard == null) {
        break missingId;
      }

      id = R.id.txnaction;
      TextView txnaction = ViewBindings.findChildViewById(rootView, id);
      if (txnaction == null) {
        break missingId;
      }

      id = R.id.txnbank;
      TextView txnbank = ViewBindings.findChildViewById(rootView, id);
      if (txnbank == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root is cast again because the
      // constructor takes it as a ScrollView.
      return new ActivityPsAadharPayBinding((ScrollView) rootView, Scroll, aadharno, amount,
          bankList, buttonConfirm, buttonSubmit, cardTable2, llbank, mobileno, serviceOption,
          tvmemonboard, txnaction, txnbank);
    }
    // This line is reached only by a break, so id names the absent view, for example
    // "com.obdero:id/amount".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in the order above, so if both amount and mobileno are absent, the message names
    // only amount.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
