/*
 * Binds the aeps_report_row layout to typed references for nineteen of its views below a
 * LinearLayout root. Both inflate overloads end in bind, and bind can also take a view that is
 * already inflated. bind looks up every required child in a fixed order. It builds the binding
 * only when all of them are present; otherwise it throws and names the first id it could not find.
 * The references are final, so each one stays tied to the same view for the life of the binding.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class AepsReportRowBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Amount;

  @NonNull
  public final TextView CustMobile;

  /**
   * Field names follow the layout ids with underscores dropped and the next letter upper-cased, so
   * Discount_P becomes DiscountP and ly_bankname becomes lyBankname; renaming an id means changing
   * both the field and its lookup in bind.
   */
  @NonNull
  public final TextView DiscountP;

  @NonNull
  public final TextView DiscountR;

  @NonNull
  public final TextView Rrn;

  @NonNull
  public final TextView TrnDate;

  @NonNull
  public final TextView aadharno;

  @NonNull
  public final TextView abbal;

  @NonNull
  public final TextView bankname;

  /**
   * The only Button among the children, so it is the one view here that bind looks up with the
   * Button type.
   */
  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final LinearLayout lyBankname;

  @NonNull
  public final LinearLayout lyDiscountp;

  @NonNull
  public final LinearLayout lyMode;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView trnid;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView txnmode;

  @NonNull
  public final TextView txtAdharno;

  @NonNull
  public final TextView txtaccbal;

  /**
   * Private, so instances come only from bind, which has already checked every view for null; the
   * arguments arrive in the same order as the lookups.
   */
  private AepsReportRowBinding(@NonNull LinearLayout rootView, @NonNull TextView Amount,
      @NonNull TextView CustMobile, @NonNull TextView DiscountP, @NonNull TextView DiscountR,
      @NonNull TextView Rrn, @NonNull TextView TrnDate, @NonNull TextView aadharno,
      @NonNull TextView abbal, @NonNull TextView bankname, @NonNull Button btnsumbit,
      @NonNull LinearLayout lyBankname, @NonNull LinearLayout lyDiscountp,
      @NonNull LinearLayout lyMode, @NonNull TextView remarks, @NonNull TextView trnid,
      @NonNull TextView trnstatus, @NonNull TextView txnmode, @NonNull TextView txtAdharno,
      @NonNull TextView txtaccbal) {
    this.rootView = rootView;
    this.Amount = Amount;
    this.CustMobile = CustMobile;
    this.DiscountP = DiscountP;
    this.DiscountR = DiscountR;
    this.Rrn = Rrn;
    this.TrnDate = TrnDate;
    this.aadharno = aadharno;
    this.abbal = abbal;
    this.bankname = bankname;
    this.btnsumbit = btnsumbit;
    this.lyBankname = lyBankname;
    this.lyDiscountp = lyDiscountp;
    this.lyMode = lyMode;
    this.remarks = remarks;
    this.trnid = trnid;
    this.trnstatus = trnstatus;
    this.txnmode = txnmode;
    this.txtAdharno = txtAdharno;
    this.txtaccbal = txtaccbal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the View return type of ViewBinding to LinearLayout, so callers can use layout
    // methods on the row without a cast.
    return rootView;
  }

  @NonNull
  public static AepsReportRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped and the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AepsReportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach still lets it build LayoutParams for
    // that parent, and inflate then returns the row rather than the parent; attachToParent true
    // with a null parent fails on the addView call.
    View root = inflater.inflate(R.layout.aeps_report_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nineteen lookups in field order and stops at the first null, so later ids are never
   * checked and only one missing view is reported per call.
   */
  @NonNull
  public static AepsReportRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the constructor call and falls through to the
    // throw, with id still holding the lookup that failed.
    missingId: {
      id = R.id.Amount;
      TextView Amount = ViewBindings.findChildViewById(rootView, id);
      if (Amount == null) {
        break missingId;
      }

      id = R.id.CustMobile;
      TextView CustMobile = ViewBindings.findChildViewById(rootView, id);
      if (CustMobile == null) {
        break missingId;
      }

      // Example: if Amount and CustMobile are found but no child has id Discount_P, then id equals
      // R.id.Discount_P when the break runs, and the message carries that id's resource name.
      id = R.id.Discount_P;
      TextView DiscountP = ViewBindings.findChildViewById(rootView, id);
      if (DiscountP == null) {
        break missingId;
      }

      id = R.id.Discount_R;
      TextView DiscountR = ViewBindings.findChildViewById(rootView, id);
      if (DiscountR == null) {
        break missingId;
      }

      id = R.id.Rrn;
      TextView Rrn = ViewBindings.findChildViewById(rootView, id);
      if (Rrn == null) {
        break missingId;
      }

      id = R.id.TrnDate;
      TextView TrnDate = ViewBindings.findChildViewById(rootView, id);
      if (TrnDate == null) {
        break missingId;
      }

      id = R.id.aadharno;
      TextView aadharno = ViewBindings.findChildViewById(rootView, id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.abbal;
      TextView abbal = ViewBindings.findChildViewById(rootView, id);
      if (abbal == null) {
        break missingId;
      }

      id = R.id.bankname;
      TextView bankname = ViewBindings.findChildViewById(rootView, id);
      if (bankname == null) {
        break missingId;
      }

      id = R.id.btnsumbit;
      // The generic result is cast to the declared local type, so a view with this id that is not
      // a Button throws ClassCastException here instead of taking the break.
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.ly_bankname;
      LinearLayout lyBankname = ViewBindings.findChildViewById(rootView, id);
      if (lyBankname == null) {
        break missingId;
      }

      id = R.id.ly_discountp;
      LinearLayout lyDiscountp = ViewBindings.findChildViewById(rootView, id);
      if (lyDiscountp == null) {
        break missingId;
      }

      id = R.id.ly_mode;
      LinearLayout lyMode = ViewBindings.findChildViewById(rootView, id);
      if (lyMode == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = ViewBindings.findChildViewById(rootView, id);
      if (trnid == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = ViewBindings.findChildViewById(rootView, id);
      if (trnstatus == null) {
        break missingId;
      }

      id = R.id.txnmode;
      TextView txnmode = ViewBindings.findChildViewById(rootView, id);
      if (txnmode == null) {
        break missingId;
      }

      id = R.id.txt_adharno;
      TextView txtAdharno = ViewBindings.findChildViewById(rootView, id);
      if (txtAdharno == null) {
        break missingId;
      }

      id = R.id.txtaccbal;
      TextView txtaccbal = ViewBindings.findChildViewById(rootView, id);
      if (txtaccbal == null) {
        break missingId;
      }

      // The cast of the root runs only after all children were found, so a root that is not a
      // LinearLayout is reported only when the layout is otherwise complete.
      return new AepsReportRowBinding((LinearLayout) rootView, Amount, CustMobile, DiscountP,
          DiscountR, Rrn, TrnDate, aadharno, abbal, bankname, btnsumbit, lyBankname, lyDiscountp,
          lyMode, remarks, trnid, trnstatus, txnmode, txtAdharno, txtaccbal);
    }
    // getResourceName returns the full package:type/entry form of the id, which names the exact
    // layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
