/*
 * Binds the views of the top-up request form layout (R.layout.topuprequest) to typed fields so
 * callers can reach them without calling findViewById. Both inflate overloads build the view tree
 * and then pass it to bind. bind looks up fifteen views by id in a fixed order. The first one it
 * cannot find stops the lookup and raises an exception that names its id. Only a complete set
 * reaches the private constructor, so every public field refers to a live view under the root that
 * getRoot returns.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class TopuprequestBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ScrollView because
   * bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText RefNo;

  @NonNull
  public final EditText amount;

  @NonNull
  public final Spinner bankOption;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText etSmspin;

  @NonNull
  public final LinearLayout llbankoption;

  @NonNull
  public final Spinner paymentOption;

  /**
   * Despite its name this field is a LinearLayout, and the actual RadioGroup holding rdAdmin and
   * rdParent is radioGroup1; bind looks each one up with the type declared here.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdAdmin;

  @NonNull
  public final RadioButton rdParent;

  @NonNull
  public final ImageView receiptImage;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView txtbankOption;

  @NonNull
  public final LinearLayout uploadLayout;

  /**
   * Private, so the only route to an instance is bind, which has already checked that all fifteen
   * child views are non-null before it calls this.
   */
  private TopuprequestBinding(@NonNull ScrollView rootView, @NonNull EditText RefNo,
      @NonNull EditText amount, @NonNull Spinner bankOption, @NonNull Button buttonSubmit,
      @NonNull EditText etSmspin, @NonNull LinearLayout llbankoption,
      @NonNull Spinner paymentOption, @NonNull LinearLayout radioGroup,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdAdmin, @NonNull RadioButton rdParent,
      @NonNull ImageView receiptImage, @NonNull EditText remarks, @NonNull TextView txtbankOption,
      @NonNull LinearLayout uploadLayout) {
    this.rootView = rootView;
    this.RefNo = RefNo;
    this.amount = amount;
    this.bankOption = bankOption;
    this.buttonSubmit = buttonSubmit;
    this.etSmspin = etSmspin;
    this.llbankoption = llbankoption;
    this.paymentOption = paymentOption;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdAdmin = rdAdmin;
    this.rdParent = rdParent;
    this.receiptImage = receiptImage;
    this.remarks = remarks;
    this.txtbankOption = txtbankOption;
    this.uploadLayout = uploadLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TopuprequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from any container, and it is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopuprequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can size layout params from
    // the parent while leaving it unattached; attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.topuprequest, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopuprequestBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after any break id still holds the id of the view
    // that was missing, and the error message below can name it.
    int id;
    // Labeled block used as an early exit: a break skips the return and falls through to the throw
    // after the block, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.RefNo;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has this id; the null check below turns that into a break.
      EditText RefNo = ViewBindings.findChildViewById(rootView, id);
      if (RefNo == null) {
        break missingId;
      }

      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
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

      id = R.id.et_smspin;
      EditText etSmspin = ViewBindings.findChildViewById(rootView, id);
      if (etSmspin == null) {
        break missingId;
      }

      id = R.id.llbankoption;
      LinearLayout llbankoption = ViewBindings.findChildViewById(rootView, id);
      if (llbankoption == null) {
        break missingId;
      }

      id = R.id.paymentOption;
      Spinner paymentOption = ViewBindings.findChildViewById(rootView, id);
      if (paymentOption == null) {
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

      id = R.id.rd_admin;
      RadioButton rdAdmin = ViewBindings.findChildViewById(rootView, id);
      if (rdAdmin == null) {
        break missingId;
      }

      id = R.id.rd_parent;
      RadioButton rdParent = ViewBindings.findChildViewById(rootView, id);
      if (rdParent == null) {
        break missingId;
      }

      id = R.id.receipt_image;
      ImageView receiptImage = ViewBindings.findChildViewById(rootView, id);
      if (receiptImage == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.txtbankOption;
      TextView txtbankOption = ViewBindings.findChildViewById(rootView, id);
      if (txtbankOption == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      LinearLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ScrollView, even though
      // every child lookup succeeded.
      return new TopuprequestBinding((ScrollView) rootView, RefNo, amount, bankOption, buttonSubmit,
          etSmspin, llbankoption, paymentOption, radioGroup, radioGroup1, rdAdmin, rdParent,
          receiptImage, remarks, txtbankOption, uploadLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:id/name" form, so if bankOption were absent the message would end in
    // ":id/bankOption".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
