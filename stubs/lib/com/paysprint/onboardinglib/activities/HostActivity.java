// Stand-in for com.paysprint.onboardinglib.activities.HostActivity, the vendor's merchant onboarding screen
// (its library is served by no registry here; the onboarding itself is the vendor's service). It checks the
// extras the app sends (partner id pId, partner key pApiKey, merchant code mCode, mobile) and returns at once
// the result extras the app reads: status (boolean), response (int: 1 onboarded, 0 refused) and message.
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String missing = null;
        for (String key : new String[]{"pId", "pApiKey", "mCode", "mobile"})
            if (missing == null && TextUtils.isEmpty(getIntent().getStringExtra(key)))
                missing = key;
        boolean onboarded = missing == null;
        setResult(RESULT_OK, new Intent()
                .putExtra("status", onboarded)
                .putExtra("response", onboarded ? 1 : 0)
                .putExtra("message", onboarded
                        ? "Merchant " + getIntent().getStringExtra("mCode") + " onboarded"
                        : "Onboarding request is missing " + missing));
        finish();
    }
}
