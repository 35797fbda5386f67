/*
 * Lists report rows in a vertical RecyclerView. onCreate sets the layout, back handling and
 * toolbar title, and points the back arrow at the shared back callback when one is registered.
 * Then it binds a ScanpayReportAdapter to the static ScanQRPayReportInput.scanArray. Nothing is
 * fetched here.
 */
package com.obdero;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.obdero.Adapter.ScanpayReportAdapter;

public class ScanQRPayReport extends BaseActivity {

    RecyclerView recyclerview;
    ImageView imgbackarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWithView(R.layout.scanqrpayreport);
        initBackPress(this, null);
        useToolbar(getResources().getString(com.norvalia.R.string.scanandpayrpt2));
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseActivity.Companion.getOnBackPressedCallback() != null){
                    BaseActivity.Companion.getOnBackPressedCallback().onBackPressed();
                }
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setVisibility(View.VISIBLE);
        // The rows are taken from a static field of ScanQRPayReportInput, so this screen shows
        // whatever that list holds when onCreate runs.
        ScanpayReportAdapter scanPayReportAdapter = new ScanpayReportAdapter(ScanQRPayReportInput.scanArray, ScanQRPayReport.this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(ScanQRPayReport.this);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(scanPayReportAdapter);
    }
}
