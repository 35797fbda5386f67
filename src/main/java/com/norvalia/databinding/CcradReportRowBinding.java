/*
 * Inflates the ccrad_report_row layout and binds its text views, buttons, edit fields, table rows
 * and nested linear layouts into final fields, with the root held as a LinearLayout. Both inflate
 * overloads end in bind, which looks every child up by id inside one labeled block. The first
 * absent id breaks out, and the code after the block turns that id into its resource name and
 * throws. Only a complete set of lookups reaches the private constructor, so a binding never holds
 * a null field. Several fields differ only by case or a trailing digit and come from ids that
 * differ only by an underscore, so which id feeds which field matters.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.R;

public final class CcradReportRowBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, and bind fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Amount;

  /**
   * Bound to the id Cust_Mobile, not to the id CustMobile, which feeds CustMobile1.
   */
  @NonNull
  public final TextView CustMobile;

  /**
   * Bound to the id CustMobile; the trailing digit keeps it apart from the field above.
   */
  @NonNull
  public final TextView CustMobile1;

  /**
   * Bound to Discount_P; the lower-case discountp is a separate field bound to the id discountp.
   */
  @NonNull
  public final TextView DiscountP;

  @NonNull
  public final TextView DiscountR;

  @NonNull
  public final TextView Rrn;

  /**
   * Bound to Trn_Date, while TrnDate1 is bound to the id TrnDate.
   */
  @NonNull
  public final TextView TrnDate;

  @NonNull
  public final TextView TrnDate1;

  @NonNull
  public final TextView aadharno;

  @NonNull
  public final TextView abbal;

  @NonNull
  public final TextView bankname;

  @NonNull
  public final Button btnOtp;

  @NonNull
  public final Button btnReverse;

  @NonNull
  public final TextView cardtype;

  @NonNull
  public final TextView charge;

  /**
   * Distinct from DiscountP because Java names are case-sensitive; the same holds for discountr
   * and DiscountR.
   */
  @NonNull
  public final TextView discountp;

  @NonNull
  public final TextView discountr;

  /**
   * Declared types matter because findChildViewById is generic. A view of another class under this
   * id fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final EditText editOtp;

  @NonNull
  public final EditText edtRemarks;

  /**
   * A TableRow, as is relative1, while layoutReverse and relative5 are LinearLayouts; changing a
   * view's class in the layout needs the field type changed to match.
   */
  @NonNull
  public final TableRow layoutMob;

  @NonNull
  public final LinearLayout layoutReverse;

  @NonNull
  public final TableRow relative1;

  @NonNull
  public final LinearLayout relative5;

  @NonNull
  public final TextView trnid;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvRrn;

  @NonNull
  public final TextView tvabbal;

  @NonNull
  public final TextView tvbankname;

  @NonNull
  public final TextView txnrefid;

  @NonNull
  public final TextView txtGenrateotp;

  @NonNull
  public final TextView txtRemarks;

  @NonNull
  public final TextView txtaadharno;

  /**
   * Private and reached only from bind after every lookup has succeeded.
   */
  private CcradReportRowBinding(@NonNull LinearLayout rootView, @NonNull TextView Amount,
      @NonNull TextView CustMobile, @NonNull TextView CustMobile1, @NonNull TextView DiscountP,
      @NonNull TextView DiscountR, @NonNull TextView Rrn, @NonNull TextView TrnDate,
      @NonNull TextView TrnDate1, @NonNull TextView aadharno, @NonNull TextView abbal,
      @NonNull TextView bankname, @NonNull Button btnOtp, @NonNull Button btnReverse,
      @NonNull TextView cardtype, @NonNull TextView charge, @NonNull TextView discountp,
      @NonNull TextView discountr, @NonNull EditText editOtp, @NonNull EditText edtRemarks,
      @NonNull TableRow layoutMob, @NonNull LinearLayout layoutReverse, @NonNull TableRow relative1,
      @NonNull LinearLayout relative5, @NonNull TextView trnid, @NonNull TextView trnstatus,
      @NonNull TextView tvAmount, @NonNull TextView tvRrn, @NonNull TextView tvabbal,
      @NonNull TextView tvbankname, @NonNull TextView txnrefid, @NonNull TextView txtGenrateotp,
      @NonNull TextView txtRemarks, @NonNull TextView txtaadharno) {
    this.rootView = rootView;
    this.Amount = Amount;
    this.CustMobile = CustMobile;
    this.CustMobile1 = CustMobile1;
    this.DiscountP = DiscountP;
    this.DiscountR = DiscountR;
    this.Rrn = Rrn;
    this.TrnDate = TrnDate;
    this.TrnDate1 = TrnDate1;
    this.aadharno = aadharno;
    this.abbal = abbal;
    this.bankname = bankname;
    this.btnOtp = btnOtp;
    this.btnReverse = btnReverse;
    this.cardtype = cardtype;
    this.charge = charge;
    this.discountp = discountp;
    this.discountr = discountr;
    this.editOtp = editOtp;
    this.edtRemarks = edtRemarks;
    this.layoutMob = layoutMob;
    this.layoutReverse = layoutReverse;
    this.relative1 = relative1;
    this.relative5 = relative5;
    this.trnid = trnid;
    this.trnstatus = trnstatus;
    this.tvAmount = tvAmount;
    this.tvRrn = tvRrn;
    this.tvabbal = tvabbal;
    this.tvbankname = tvbankname;
    this.txnrefid = txnrefid;
    this.txtGenrateotp = txtGenrateotp;
    this.txtRemarks = txtRemarks;
    this.txtaadharno = txtaadharno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout cast in bind, with a narrower return type than ViewBinding so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static CcradReportRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no parent to produce LayoutParams, and
    // the row is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcradReportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row's own root rather than the parent. The
    // parent still supplies LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.ccrad_report_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcradReportRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order follows the field list, not the layout; reordering these steps changes which id
    // is reported when several are absent.
    missingId: {
      id = R.id.Amount;
      TextView Amount = ViewBindings.findChildViewById(rootView, id);
      if (Amount == null) {
        break missingId;
      }

      // The id Cust_Mobile here pairs with CustMobile in the next step; swapping the two ids would
      // compile and silently exchange the fields.
      id = R.id.Cust_Mobile;
      TextView CustMobile = ViewBindings.findChildViewById(rootView, id);
      if (CustMobile == null) {
        break missingId;
      }

      id = R.id.CustMobile;
      TextView CustMobile1 = ViewBindings.findChildViewById(rootView, id);
      if (CustMobile1 == null) {
        break missingId;
      }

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

      // Same pattern as the mobile pair: Trn_Date feeds TrnDate, and TrnDate in the next step
      // feeds TrnDate1.
      id = R.id.Trn_Date;
      TextView TrnDate = ViewBindings.findChildViewById(rootView, id);
      if (TrnDate == null) {
        break missingId;
      }

      id = R.id.TrnDate;
      TextView TrnDate1 = ViewBindings.findChildViewById(rootView, id);
      if (TrnDate1 == null) {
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

      // Ids with underscores map to camel-case locals, so btn_otp becomes btnOtp and edit_otp
      // below becomes editOtp.
      id = R.id.btn_otp;
      Button btnOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnOtp == null) {
        break missingId;
      }

      id = R.id.btnReverse;
      Button btnReverse = ViewBindings.findChildViewById(rootView, id);
      if (btnReverse == null) {
        break missingId;
      }

      id = R.id.cardtype;
      TextView cardtype = ViewBindings.findChildViewById(rootView, id);
      if (cardtype == null) {
        break missingId;
      }

      id = R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.discountp;
      TextView discountp = ViewBindings.findChildViewById(rootView, id);
      if (discountp == null) {
        break missingId;
      }

      id = R.id.discountr;
      TextView discountr = ViewBindings.findChildViewById(rootView, id);
      if (discountr == null) {
        break missingId;
      }

      id = R.id.edit_otp;
      EditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.edtRemarks;
      EditText edtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarks == null) {
        break missingId;
      }

      id = R.id.layout_mob;
      TableRow layoutMob = ViewBindings.findChildViewById(rootView, id);
      if (layoutMob == null) {
        break missingId;
      }

      id = R.id.layout_reverse;
      LinearLayout layoutReverse = ViewBindings.findChildViewById(rootView, id);
      if (layoutReverse == null) {
        break missingId;
      }

      id = R.id.relative1;
      TableRow relative1 = ViewBindings.findChildViewById(rootView, id);
      if (relative1 == null) {
        break missingId;
      }

      id = R.id.relative5;
      LinearLayout relative5 = ViewBindings.findChildViewById(rootView, id);
      if (relative5 == null) {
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

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvRrn;
      TextView tvRrn = ViewBindings.findChildViewById(rootView, id);
      if (tvRrn == null) {
        break missingId;
      }

      id = R.id.tvabbal;
      TextView tvabbal = ViewBindings.findChildViewById(rootView, id);
      if (tvabbal == null) {
        break missingId;
      }

      id = R.id.tvbankname;
      TextView tvbankname = ViewBindings.findChildViewById(rootView, id);
      if (tvbankname == null) {
        break missingId;
      }

      id = R.id.txnrefid;
      TextView txnrefid = ViewBindings.findChildViewById(rootView, id);
      if (txnrefid == null) {
        break missingId;
      }

      id = R.id.txt_genrateotp;
      TextView txtGenrateotp = ViewBindings.findChildViewById(rootView, id);
      if (txtGenrateotp == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (txtRemarks == null) {
        break missingId;
      }

      // Last lookup; passing it is the only way to reach the constructor call.
      id = R.id.txtaadharno;
      TextView txtaadharno = ViewBindings.findChildViewById(rootView, id);
      if (txtaadharno == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the row's root is a LinearLayout. Most arguments
      // are TextViews, so their order must match the constructor exactly, or values land in the
      // wrong fields with no compile error.
      return new CcradReportRowBinding((LinearLayout) rootView, Amount, CustMobile, CustMobile1,
          DiscountP, DiscountR, Rrn, TrnDate, TrnDate1, aadharno, abbal, bankname, btnOtp,
          btnReverse, cardtype, charge, discountp, discountr, editOtp, edtRemarks, layoutMob,
          layoutReverse, relative1, relative5, trnid, trnstatus, tvAmount, tvRrn, tvabbal, tvbankname,
          txnrefid, txtGenrateotp, txtRemarks, txtaadharno);
    }
    // Runs only after a break. If the first lookup fails, the message reads Missing required view
    // with ID: followed by a name ending in id/Amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
