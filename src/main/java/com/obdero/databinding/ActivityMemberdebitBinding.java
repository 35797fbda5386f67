/*
 * Wraps one inflated activity_memberdebit layout, whose root is a ScrollView, and holds typed
 * references to twelve of its views so callers can read them as fields instead of looking each one
 * up by id. Callers get an instance from inflate, which builds the view tree and hands its root to
 * bind, or they call bind directly on a tree that already exists. bind resolves every id in a
 * fixed order and either returns a binding with all fields set or throws, so a returned binding
 * never holds a null view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityMemberdebitBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView1;

  @NonNull
  public final Button memberdebitButton;

  @NonNull
  public final EditText reason;

  @NonNull
  public final EditText smspin;

  @NonNull
  public final EditText topupAmnt;

  @NonNull
  public final TextView topupBal1;

  @NonNull
  public final LinearLayout topupLayout2;

  @NonNull
  public final TextView topupMcode;

  @NonNull
  public final TextView topupMob;

  @NonNull
  public final TextView topupName;

  @NonNull
  public final TextView topupOutstanding;

  @NonNull
  public final TextView txtBal;

  /**
   * Private, so bind is the only caller and every instance carries the all-non-null guarantee that
   * bind checks.
   */
  private ActivityMemberdebitBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView1, @NonNull Button memberdebitButton,
      @NonNull EditText reason, @NonNull EditText smspin, @NonNull EditText topupAmnt,
      @NonNull TextView topupBal1, @NonNull LinearLayout topupLayout2,
      @NonNull TextView topupMcode, @NonNull TextView topupMob, @NonNull TextView topupName,
      @NonNull TextView topupOutstanding, @NonNull TextView txtBal) {
    this.rootView = rootView;
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.memberdebitButton = memberdebitButton;
    this.reason = reason;
    this.smspin = smspin;
    this.topupAmnt = topupAmnt;
    this.topupBal1 = topupBal1;
    this.topupLayout2 = topupLayout2;
    this.topupMcode = topupMcode;
    this.topupMob = topupMob;
    this.topupName = topupName;
    this.topupOutstanding = topupOutstanding;
    this.txtBal = txtBal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberdebitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberdebitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, because with true the inflater would
    // return the parent and bind would receive the wrong view. A non-null parent still lets the
    // inflater build layout parameters for the root, and the view is added to the parent by hand
    // below.
    View root = inflater.inflate(R.layout.activity_memberdebit, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberdebitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The only normal exit from this labelled block is the return at its end. Every failed lookup
    // breaks out of the block, so reaching the lines after it means id still holds the id of the
    // first view that was not found.
    missingId: {
      id = R.id.autoCompleteTextView1;
      // findChildViewById returns null when no view with this id is found under rootView. A view
      // that has this id but is of another type fails here with a ClassCastException instead.
      AutoCompleteTextView autoCompleteTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView1 == null) {
        break missingId;
      }

      id = R.id.memberdebit_button;
      Button memberdebitButton = ViewBindings.findChildViewById(rootView, id);
      if (memberdebitButton == null) {
        break missingId;
      }

      id = R.id.reason;
      EditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.smspin;
      EditText smspin = ViewBindings.findChildViewById(rootView, id);
      if (smspin == null) {
        break missingId;
      }

      id = R.id.topup_amnt;
      EditText topupAmnt = ViewBindings.findChildViewById(rootView, id);
      if (topupAmnt == null) {
        break missingId;
      }

      id = R.id.topup_bal1;
      TextView topupBal1 = ViewBindings.findChildViewById(rootView, id);
      if (topupBal1 == null) {
        break missingId;
      }

      id = R.id.topup_layout2;
      LinearLayout topupLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (topupLayout2 == null) {
        break missingId;
      }

      id = R.id.topup_mcode;
      TextView topupMcode = ViewBindings.findChildViewById(rootView, id);
      if (topupMcode == null) {
        break missingId;
      }

      id = R.id.topup_mob;
      TextView topupMob = ViewBindings.findChildViewById(rootView, id);
      if (topupMob == null) {
        break missingId;
      }

      id = R.id.topup_name;
      TextView topupName = ViewBindings.findChildViewById(rootView, id);
      if (topupName == null) {
        break missingId;
      }

      id = R.id.topup_outstanding;
      TextView topupOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (topupOutstanding == null) {
        break missingId;
      }

      id = R.id.txt_bal;
      TextView txtBal = ViewBindings.findChildViewById(rootView, id);
      if (txtBal == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all twelve lookups succeed, so a root of another type
      // shows up as a ClassCastException and not as a missing-view error.
      return new ActivityMemberdebitBinding((ScrollView) rootView, autoCompleteTextView1,
          memberdebitButton, reason, smspin, topupAmnt, topupBal1, topupLayout2, topupMcode,
          topupMob, topupName, topupOutstanding, txtBal);
    }
    // Turns the numeric id into its resource name. For example, a missing topup_mob gives a
    // message ending in a name of the form package:id/topup_mob.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first missing view, so the message names only that one, even if later
    // ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
