/*
 * Shows the result of an AEPS transaction and hands it back to the calling activity. onCreateView
 * binds the views, copies the host MainTransactionActivity's subtitle and hides the total-amount
 * row when the configured transaction type is "152". showSummary fills the balance, amount,
 * reference number and masked UID from an AEPSBean, keeps the bean and may start a timer. Tapping
 * Finish or the timer firing puts the bean's client response into a RESULT_OK intent and finishes
 * the activity, so showSummary has to run before either.
 */
package aeps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AEPSBean;

public class AepsSummaryFragment extends Fragment implements View.OnClickListener {
    public TextView totalAmountLabel,
            availableBalance,
            totalAmount,
            txnNo,
            uidText,
            confirmationText,
            subtitle;
    public Button finishButton;
    public LinearLayout statusLayout;
    public ImageView statusLogo;
    public String responseCode;
    public Context context;
    public AEPSBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aeps_summary_frag, container, false);
        subtitle = v.findViewById(R.id.tv_subtitle);
        // The host must be a MainTransactionActivity, or this cast fails.
        subtitle.setText(((MainTransactionActivity) getActivity()).subtitle);
        availableBalance = v.findViewById(R.id.tvAvailableBalance);
        totalAmount = v.findViewById(R.id.tv_total_amt);
        totalAmountLabel = v.findViewById(R.id.tv_label_total_amt);
        txnNo = v.findViewById(R.id.tvTxnNo);
        uidText = v.findViewById(R.id.tv_uid);
        finishButton = v.findViewById(R.id.btn_finish);
        confirmationText = v.findViewById(R.id.tvConfirmationText);
        statusLayout = v.findViewById(R.id.lin_status);
        statusLogo = v.findViewById(R.id.img_status_logo);
        finishButton.setOnClickListener(this);
        responseCode = app.session.AppConfig.getInstance().getTransactionType();
        context = getActivity();
        // Compared with equals, so a null transaction type would throw here.
        if (responseCode.equals("152")) {
            totalAmount.setVisibility(View.GONE);
            totalAmountLabel.setVisibility(View.GONE);
        } else {
            totalAmount.setVisibility(View.VISIBLE);
            totalAmountLabel.setVisibility(View.VISIBLE);
        }

        return v;
    }

    public void showSummary(AEPSBean bean) {
        availableBalance.setText(bean.getAepsAvailableBal());
        totalAmount.setText(bean.getAepsAmount());
        txnNo.setText(bean.getRefrenceNo());
        // Only a non-empty UID goes through Utils.getMaskNumber with 4; an empty UID shows blank
        // text.
        if (!bean.getAepsUid().isEmpty())
            uidText.setText(Utils.getMaskNumber(bean.getAepsUid(), 4));
        else
            uidText.setText("");

        // Stored for onClick, which reads its client response.
        this.bean = bean;
        statusLayout.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(context);
        scheduleAutoFinish();
    }

    @Override
    public void onClick(View view) {
        // Also called with null by the auto-finish timer, and the view is not used. The
        // getActivity check skips finishing once the fragment is detached.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ClientResponse", bean.getClientRes());
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }
    }

    public final void scheduleAutoFinish() {
        // The delay comes in seconds from the host activity, and 0 turns the timer off; for
        // example 5 posts the finish after 5000 ms.
        int time = ((MainTransactionActivity) getActivity()).autoFinishDelay;
        if (time != 0) {
            // Handler() with no arguments uses the current thread's Looper, so run() executes on
            // the thread that called showSummary.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onClick(null);

                }
            }, time * 1000);
        }

    }
}
