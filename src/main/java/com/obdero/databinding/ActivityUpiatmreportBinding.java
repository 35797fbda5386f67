/*
 * Binds the activity_upiatmreport layout: a NestedScrollView root with a button, two EditText
 * fields, a RecyclerView, two TextView fields and a Spinner. inflate builds the layout and hands
 * its root to bind. bind finds the seven children in a fixed order and either returns a binding
 * holding all of them or throws a NullPointerException with the resource name of the first one
 * missing. Each field is final, so a binding keeps the views it was built with.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityUpiatmreportBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etMobNo;

  @NonNull
  public final EditText etTrnID;

  @NonNull
  public final RecyclerView rvReport;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final Spinner trnStatus;

  /**
   * Private; bind is the only caller, and it passes only views that were found.
   */
  private ActivityUpiatmreportBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnSubmit, @NonNull EditText etMobNo, @NonNull EditText etTrnID,
      @NonNull RecyclerView rvReport, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate, @NonNull Spinner trnStatus) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etMobNo = etMobNo;
    this.etTrnID = etTrnID;
    this.rvReport = rvReport;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trnStatus = trnStatus;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpiatmreportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpiatmreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView later means root is always the layout's root, which
    // is what bind must receive. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_upiatmreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpiatmreportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one is absent.
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etMobNo;
      EditText etMobNo = ViewBindings.findChildViewById(rootView, id);
      if (etMobNo == null) {
        break missingId;
      }

      id = R.id.etTrnID;
      EditText etTrnID = ViewBindings.findChildViewById(rootView, id);
      if (etTrnID == null) {
        break missingId;
      }

      id = R.id.rvReport;
      RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
      if (rvReport == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnTodate == null) {
        break missingId;
      }

      id = R.id.trn_status;
      // The result is assigned as a Spinner, so a view with this id of another type throws
      // ClassCastException here rather than returning null.
      Spinner trnStatus = ViewBindings.findChildViewById(rootView, id);
      if (trnStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a NestedScrollView.
      return new ActivityUpiatmreportBinding((NestedScrollView) rootView, btnSubmit, etMobNo,
          etTrnID, rvReport, setTrnFromdate, setTrnTodate, trnStatus);
    }
    // For example, if only rvReport is missing, the lookups for btnSubmit, etMobNo and etTrnID
    // succeed, id stays R.id.rvReport, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
