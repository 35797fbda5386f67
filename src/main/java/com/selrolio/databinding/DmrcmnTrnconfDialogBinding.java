/*
 * Wraps the dmrcmn_trnconf_dialog tree, a RelativeLayout root holding two buttons, an OTP input,
 * an icon, a nested LinearLayout and two text labels. Each of these is exposed as a typed final
 * field. Either inflate overload ends in bind. bind finds the seven children by id in a fixed
 * order and passes them to the private constructor. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a binding either holds all seven views or
 * is not created.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DmrcmnTrnconfDialogBinding implements ViewBinding {
  /**
   * RelativeLayout root; getRoot returns it for placing the dialog's content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText editOtp;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtResendotp;

  private DmrcmnTrnconfDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull EditText editOtp, @NonNull ImageView infoIcon,
      @NonNull LinearLayout layout1, @NonNull TextView txtMsg, @NonNull TextView txtResendotp) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.editOtp = editOtp;
    this.infoIcon = infoIcon;
    this.layout1 = layout1;
    this.txtMsg = txtMsg;
    this.txtResendotp = txtResendotp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmrcmnTrnconfDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmrcmnTrnconfDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false and attaches afterwards, so the inflated root, not the parent,
    // reaches bind. attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dmrcmn_trnconf_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmrcmnTrnconfDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // Breaking out leaves id at the failed lookup; a successful pass returns from inside the
    // block, so the throw below runs only on failure.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_otp;
      EditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // layout1 is found by id like the other children, so it must carry that id somewhere under
      // the root.
      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_resendotp;
      TextView txtResendotp = ViewBindings.findChildViewById(rootView, id);
      if (txtResendotp == null) {
        break missingId;
      }

      // All seven children were found; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new DmrcmnTrnconfDialogBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
          editOtp, infoIcon, layout1, txtMsg, txtResendotp);
    }
    // Converts the failing id to its resource name. For example, a layout without txt_resendotp
    // passes six lookups, then fails on the seventh, and the message ends in id/txt_resendotp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
