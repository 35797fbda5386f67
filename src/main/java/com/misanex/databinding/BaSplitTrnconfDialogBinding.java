/*
 * Gives typed access to the views of the ba_split_trnconf_dialog layout: a RecyclerView, two
 * buttons, an icon, a container and five text fields. The inflate overloads build the view tree
 * and pass its root to bind. bind looks up ten child ids in a fixed order and either returns a
 * fully filled binding or throws, naming the first id it could not find. The binding only stores
 * references; it sets no text, listeners or adapters.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BaSplitTrnconfDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final LinearLayout layout1;

  /**
   * The binding holds only the reference. The RecyclerView shows no rows until its user gives it
   * an adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView rvlistSendotp;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView txtAccno;

  @NonNull
  public final TextView txtBank;

  @NonNull
  public final TextView txtMobileno;

  @NonNull
  public final TextView txtMode;

  private BaSplitTrnconfDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull ImageView infoIcon, @NonNull LinearLayout layout1,
      @NonNull RecyclerView rvlistSendotp, @NonNull TextView textName, @NonNull TextView txtAccno,
      @NonNull TextView txtBank, @NonNull TextView txtMobileno, @NonNull TextView txtMode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.infoIcon = infoIcon;
    this.layout1 = layout1;
    this.rvlistSendotp = rvlistSendotp;
    this.textName = textName;
    this.txtAccno = txtAccno;
    this.txtBank = txtBank;
    this.txtMobileno = txtMobileno;
    this.txtMode = txtMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaSplitTrnconfDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no ViewGroup to be applied against, so
    // they are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaSplitTrnconfDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params. Attaching is done by hand below,
    // and attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.ba_split_trnconf_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaSplitTrnconfDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    // For example, if btn_cancel and btnSubmit are found but info_icon is not, the block is left
    // with id equal to R.id.info_icon and the last seven lookups are skipped.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.rvlist_sendotp;
      RecyclerView rvlistSendotp = ViewBindings.findChildViewById(rootView, id);
      if (rvlistSendotp == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.txt_accno;
      TextView txtAccno = ViewBindings.findChildViewById(rootView, id);
      if (txtAccno == null) {
        break missingId;
      }

      id = R.id.txt_bank;
      TextView txtBank = ViewBindings.findChildViewById(rootView, id);
      if (txtBank == null) {
        break missingId;
      }

      id = R.id.txt_mobileno;
      TextView txtMobileno = ViewBindings.findChildViewById(rootView, id);
      if (txtMobileno == null) {
        break missingId;
      }

      id = R.id.txt_mode;
      TextView txtMode = ViewBindings.findChildViewById(rootView, id);
      if (txtMode == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new BaSplitTrnconfDialogBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          infoIcon, layout1, rvlistSendotp, textName, txtAccno, txtBank, txtMobileno, txtMode);
    }
    // The name comes back in package:type/entry form, which identifies the missing view in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
