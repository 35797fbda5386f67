/*
 * Holds direct references to the twelve named views of the activity_aeps_settelment layout, which
 * sits in a ScrollView root. inflate creates the tree and passes it to bind. bind resolves the
 * children one by one in a fixed order and builds the binding only when every lookup succeeds;
 * otherwise it throws, naming the first absent ID. The fields are final and assigned only in the
 * private constructor, so callers get either a complete binding or an exception.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityAepsSettelmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText acno;

  @NonNull
  public final EditText avamount;

  @NonNull
  public final LinearLayout bankLayout;

  @NonNull
  public final Spinner bankOption;

  @NonNull
  public final Button buttonSubmit;

  /**
   * Holds a LinearLayout, not a RadioGroup; the radio group itself is bound separately as
   * radioGroup1.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdBank;

  @NonNull
  public final RadioButton rdWallet;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final EditText samount;

  @NonNull
  public final TextView selfbank;

  private ActivityAepsSettelmentBinding(@NonNull ScrollView rootView, @NonNull EditText acno,
      @NonNull EditText avamount, @NonNull LinearLayout bankLayout, @NonNull Spinner bankOption,
      @NonNull Button buttonSubmit, @NonNull LinearLayout radioGroup,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdBank, @NonNull RadioButton rdWallet,
      @NonNull EditText remarks, @NonNull EditText samount, @NonNull TextView selfbank) {
    this.rootView = rootView;
    this.acno = acno;
    this.avamount = avamount;
    this.bankLayout = bankLayout;
    this.bankOption = bankOption;
    this.buttonSubmit = buttonSubmit;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdBank = rdBank;
    this.rdWallet = rdWallet;
    this.remarks = remarks;
    this.samount = samount;
    this.selfbank = selfbank;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the ScrollView root itself, which
    // bind needs; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_aeps_settelment, parent, false);
    // When true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAepsSettelmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // Lookups run in this fixed order; if several views are absent, only the first one reached
      // is reported.
      id = R.id.acno;
      EditText acno = ViewBindings.findChildViewById(rootView, id);
      if (acno == null) {
        break missingId;
      }

      id = R.id.avamount;
      EditText avamount = ViewBindings.findChildViewById(rootView, id);
      if (avamount == null) {
        break missingId;
      }

      id = R.id.bankLayout;
      LinearLayout bankLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankLayout == null) {
        break missingId;
      }

      id = R.id.bankOption;
      Spinner bankOption = ViewBindings.findChildViewById(rootView, id);
      if (bankOption == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // The result is assigned to a LinearLayout variable, so a view of another type under this ID
      // fails with ClassCastException rather than breaking out.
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

      id = R.id.rd_bank;
      RadioButton rdBank = ViewBindings.findChildViewById(rootView, id);
      if (rdBank == null) {
        break missingId;
      }

      id = R.id.rd_wallet;
      RadioButton rdWallet = ViewBindings.findChildViewById(rootView, id);
      if (rdWallet == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.samount;
      EditText samount = ViewBindings.findChildViewById(rootView, id);
      if (samount == null) {
        break missingId;
      }

      id = R.id.selfbank;
      TextView selfbank = ViewBindings.findChildViewById(rootView, id);
      if (selfbank == null) {
        break missingId;
      }

      // The ScrollView cast only happens here, after every child is found, so a missing view is
      // reported ahead of a wrong root type.
      return new ActivityAepsSettelmentBinding((ScrollView) rootView, acno, avamount, bankLayout,
          bankOption, buttonSubmit, radioGroup, radioGroup1, rdBank, rdWallet, remarks, samount,
          selfbank);
    }
    // Reached only by a break; id then holds the ID of the absent view, which is resolved to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
