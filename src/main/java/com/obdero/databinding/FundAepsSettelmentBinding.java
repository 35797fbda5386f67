/*
 * Holds typed references to the views of the fund_aeps_settelment layout, whose root is a
 * ScrollView. The inflate overloads inflate that layout and pass its root to bind. bind searches
 * for fourteen children one after another and either passes them all to the private constructor or
 * throws a NullPointerException naming the first absent id. Every field is final and set once, so
 * a binding stays tied to the view tree it was built from.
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

public final class FundAepsSettelmentBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned by getRoot; bind casts the incoming view to
   * ScrollView, so binding any other root type throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText acno;

  @NonNull
  public final EditText avamount;

  @NonNull
  public final LinearLayout bankLayout;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final Spinner paymentmode;

  /**
   * Typed as LinearLayout although named radioGroup; because RadioGroup extends LinearLayout, the
   * view with this id passes the lookup whether it is a plain LinearLayout or a RadioGroup.
   */
  @NonNull
  public final LinearLayout radioGroup;

  /**
   * The actual RadioGroup; bind requires the view with id radioGroup1 to be a RadioGroup or a
   * subclass of it.
   */
  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdBank;

  @NonNull
  public final RadioButton rdParent;

  @NonNull
  public final RadioButton rdWallet;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final EditText samount;

  @NonNull
  public final TextView selfbank;

  @NonNull
  public final Spinner spBankOption;

  /**
   * Private, so instances come only from bind, which has already rejected every null view before
   * calling it.
   */
  private FundAepsSettelmentBinding(@NonNull ScrollView rootView, @NonNull EditText acno,
      @NonNull EditText avamount, @NonNull LinearLayout bankLayout, @NonNull Button buttonSubmit,
      @NonNull Spinner paymentmode, @NonNull LinearLayout radioGroup,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdBank, @NonNull RadioButton rdParent,
      @NonNull RadioButton rdWallet, @NonNull EditText remarks, @NonNull EditText samount,
      @NonNull TextView selfbank, @NonNull Spinner spBankOption) {
    this.rootView = rootView;
    this.acno = acno;
    this.avamount = avamount;
    this.bankLayout = bankLayout;
    this.buttonSubmit = buttonSubmit;
    this.paymentmode = paymentmode;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdBank = rdBank;
    this.rdParent = rdParent;
    this.rdWallet = rdWallet;
    this.remarks = remarks;
    this.samount = samount;
    this.selfbank = selfbank;
    this.spBankOption = spBankOption;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller must place getRoot() into a view
   * tree itself.
   */
  @NonNull
  public static FundAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ScrollView root instead of the parent;
    // attaching is done separately below when requested.
    View root = inflater.inflate(R.layout.fund_aeps_settelment, parent, false);
    // A true flag with a null parent reaches parent.addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundAepsSettelmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the labeled block knows which view was
    // missing.
    int id;
    // Each lookup breaks out of this block at its first null result. For example, if acno and
    // avamount are found but bankLayout is not, id is R.id.bankLayout and the remaining eleven
    // lookups never run.
    missingId: {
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

      id = R.id.buttonSubmit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.paymentmode;
      Spinner paymentmode = ViewBindings.findChildViewById(rootView, id);
      if (paymentmode == null) {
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

      id = R.id.rd_bank;
      RadioButton rdBank = ViewBindings.findChildViewById(rootView, id);
      if (rdBank == null) {
        break missingId;
      }

      id = R.id.rd_parent;
      RadioButton rdParent = ViewBindings.findChildViewById(rootView, id);
      if (rdParent == null) {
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

      // Last lookup; if only sp_bankOption is absent, all thirteen earlier views were found and
      // are discarded when the exception is thrown.
      id = R.id.sp_bankOption;
      Spinner spBankOption = ViewBindings.findChildViewById(rootView, id);
      if (spBankOption == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new FundAepsSettelmentBinding((ScrollView) rootView, acno, avamount, bankLayout,
          buttonSubmit, paymentmode, radioGroup, radioGroup1, rdBank, rdParent, rdWallet, remarks,
          samount, selfbank, spBankOption);
    }
    // The numeric id is turned back into a package:id/entry name so the exception message names
    // the missing view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
