/*
 * Builds an AEPS transaction input screen whose fields change with the "transactionType" argument.
 * The user enters a 12-digit number in three blocks of four, picks a bank and enters an amount.
 * onCreateView stores the context, then binds views, which also loads the bank list and attaches
 * the block watchers, and only then fills the bank dropdown from that list. Watchers on the nine
 * block fields move focus between blocks, rebuild the number in uid and call validateUid, which
 * shows an error dialog and returns false for an unusable number. Choosing a bank stores its name
 * in bankName and its looked-up NBIN in nbin.
 */
package aeps;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.prefs.PreferenceStore;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.SessionHelper;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.sqlite.ImpsMapping;
import com.ralvario.finosdk.models.sqlite.SqliteDBHelper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AepsFragment extends Fragment {

    public EditText amountInput, uidInput;
    public LinearLayout accountNoLayout, confirmUidLayout, totalAmountLayout, chargesLayout, custInfoLayout, fromAuthLayout;
    public TextInputLayout amountLayout, uidLayout, bankCodeLayout, mobileNoLayout;
    /**
     * transactionType comes from the fragment arguments in bindViews and decides which fields
     * show; bankName is set when a dropdown entry is chosen.
     */
    public String transactionType = "", bankName;
    public Context context;
    public AutoCompleteTextView bankNameView;
    public TextView chargesText, aadharLabel;
    public SessionHelper sessionHelper;
    /**
     * Raw list of ImpsMapping rows filled by loadBankList; it must be non-null before
     * populateBankAdapter iterates it.
     */
    public List bankList;
    /**
     * Nine four-character blocks: parts 1–3 make the first number and parts 4–6 a second one.
     * Parts 7–9 are enabled only while parts 4–6 hold a number that passes validateUid.
     */
    public EditText uidPart1, uidPart2, uidPart3, uidPart4, uidPart5, uidPart6, uidPart7, uidPart8, uidPart9;
    /**
     * uid is the trimmed concatenation of parts 1–3, refreshed when block 1 or 2 reaches four
     * characters; nbin is the first NBIN found for the chosen bank and keeps its old value if the
     * lookup returns nothing.
     */
    public String uid = "", nbin;
    public PreferenceStore aepsService;

    public AepsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_aeps, container, false);
        // context must be set before bindViews, since bindViews loads the bank list with it and
        // the watchers pass it to validateUid.
        context = getActivity();
        aepsService = PreferenceStore.init(context);
        sessionHelper = SessionHelper.getInstance(context);
        // Order matters: bindViews fills bankList and setupBankDropdown iterates it, so swapping
        // these two calls would hit a null list.
        bindViews(v);
        Utils.HideKeyboard(context, v);
        setupBankDropdown();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title becomes the STR_AEPS text, " - ", then the transaction type, and is skipped
        // when the host has no action bar; the cast requires the host to be an AppCompatActivity.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.STR_AEPS) + " - " + transactionType);
    }

    /**
     * Filling a block to four characters moves focus forward and emptying it moves focus back.
     * Each failing validateUid call shows a dialog, so the checks below wait until the joined
     * number reaches twelve characters.
     */
    public final void setupWatchers() {
        uidPart1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {
                    uidPart2.requestFocus();
                    // Rebuilt from all three blocks each time, so uid stays current even if blocks
                    // were filled out of order; validation waits until all twelve characters are
                    // present.
                    uid = uidPart1.getText().toString().trim() + uidPart2.getText().toString().trim() + uidPart3.getText().toString().trim();
                    if (uid.length() == 12)
                        validateUid(context, uid);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        uidPart2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {
                    uidPart3.requestFocus();
                    uid = uidPart1.getText().toString().trim() + uidPart2.getText().toString().trim() + uidPart3.getText().toString().trim();
                    if (uid.length() == 12)
                        validateUid(context, uid);
                } else if (s.length() == 0) {
                    // Clearing block 2 sends focus back to block 1, so repeated backspace walks
                    // back through the blocks.
                    uidPart1.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        uidPart3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) {
                    uidPart2.requestFocus();
                }

                if (s.length() == 4) {
                    uid = uidPart1.getText().toString().trim() + uidPart2.getText().toString().trim() + uidPart3.getText().toString().trim();
                    // The length test short-circuits, so validateUid and its dialog run only at
                    // twelve characters; any other outcome, including a failed check, hides the
                    // customer info section.
                    if (uid.length() == 12 && validateUid(context, uid)) {
                        return;
                    }
                    custInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        uidPart4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Joined from parts 4–6 on every keystroke. For example "1234"+"5678"+"9012" has
                // length 12 and is checked, while any shorter value just locks parts 7–9 without a
                // dialog.
                String uidStr = uidPart4.getText().toString().trim() + uidPart5.getText().toString().trim() + uidPart6.getText().toString().trim();
                if (uidStr.length() == 12 && validateUid(context, uidStr)) {
                    // Parts 7–9 are unlocked and tinted light blue only for a valid number,
                    // otherwise disabled and grey, so editing parts 4–6 after a valid entry locks
                    // them again.
                    uidPart7.setEnabled(true);
                    uidPart8.setEnabled(true);
                    uidPart9.setEnabled(true);
                    uidPart7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                    uidPart8.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                    uidPart9.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                } else {
                    uidPart7.setEnabled(false);
                    uidPart8.setEnabled(false);
                    uidPart9.setEnabled(false);
                    uidPart7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                    uidPart8.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                    uidPart9.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 4) {
                    // Focus moves in afterTextChanged here, after onTextChanged has already
                    // refreshed the lock state of parts 7–9 for this edit.
                    uidPart5.requestFocus();
                }
            }
        });

        uidPart5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String uidStr = uidPart4.getText().toString().trim() + uidPart5.getText().toString().trim() + uidPart6.getText().toString().trim();
                if (uidStr.length() == 12 && validateUid(context, uidStr)) {
                    uidPart7.setEnabled(true);
                    uidPart8.setEnabled(true);
                    uidPart9.setEnabled(true);
                    uidPart7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                    uidPart8.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                    uidPart9.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                } else {
                    uidPart7.setEnabled(false);
                    uidPart8.setEnabled(false);
                    uidPart9.setEnabled(false);
                    uidPart7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                    uidPart8.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                    uidPart9.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 4) {
                    uidPart6.requestFocus();
                } else if (s.length() == 0) {
                    // Emptying block 5 returns focus to block 4.
                    uidPart4.requestFocus();
                }
            }
        });
        uidPart6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String uidStr = uidPart4.getText().toString().trim() + uidPart5.getText().toString().trim() + uidPart6.getText().toString().trim();
                if (uidStr.length() == 12 && validateUid(context, uidStr)) {
                    uidPart7.setEnabled(true);
                    uidPart8.setEnabled(true);
                    uidPart9.setEnabled(true);
                    uidPart7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                    uidPart8.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                    uidPart9.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                } else {
                    uidPart7.setEnabled(false);
                    uidPart8.setEnabled(false);
                    uidPart9.setEnabled(false);
                    uidPart7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                    uidPart8.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                    uidPart9.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                }

                // Emptying block 6 returns focus to block 5, after the lock state of parts 7–9 has
                // been refreshed above.
                if (s.length() == 0) {
                    uidPart5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        uidPart7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parts 7–9 only move focus; they run no validation.
                if (s.length() == 4) {
                    uidPart8.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        uidPart8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    uidPart7.requestFocus();
                } else if (s.length() == 4) {
                    uidPart9.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        uidPart9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    uidPart8.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Must run after bindViews, which is where bankList gets loaded.
     */
    public final void setupBankDropdown() {
        populateBankAdapter(context, bankCodeLayout, bankNameView);
    }

    public final void loadBankList(Context c)
    {
        // bankList is assigned twice; the value kept is the one from getAEPSBankList("TRUE") on
        // the next line, and that is the list the dropdown is built from.
        bankList = SqliteDBHelper.getInstance(c).readAllData(48);
        bankList = SqliteDBHelper.getInstance(c).getAEPSBankList("TRUE");
    }

    public final void bindViews(View v) {
        custInfoLayout = v.findViewById(R.id.ll_custinfo_all);
        mobileNoLayout = v.findViewById(R.id.til_cust_mobile_no);
        aadharLabel = v.findViewById(R.id.tv_aadhar_label);
        accountNoLayout = v.findViewById(R.id.ll_accNoLayout);
        fromAuthLayout = v.findViewById(R.id.fromAuthLayout);

        uidPart1 = v.findViewById(R.id.txtUidNumber1);
        uidPart2 = v.findViewById(R.id.txtUidNumber2);
        uidPart3 = v.findViewById(R.id.txtUidNumber3);
        uidPart4 = v.findViewById(R.id.txtUidNumber4);
        uidPart5 = v.findViewById(R.id.txtUidNumber5);
        uidPart6 = v.findViewById(R.id.txtUidNumber6);
        uidPart7 = v.findViewById(R.id.txtUidNumber7);
        uidPart8 = v.findViewById(R.id.txtUidNumber8);
        uidPart9 = v.findViewById(R.id.txtUidNumber9);

        bankCodeLayout = v.findViewById(R.id.bankCodeInputLayout);
        bankNameView = v.findViewById(R.id.autoCompleteTextBankName); //bank name dropdown
        amountLayout = v.findViewById(R.id.input_layout_Amount); //amount
        uidLayout = v.findViewById(R.id.input_layout_Uid); //uid
        amountInput = v.findViewById(R.id.etAmount); //amount
        uidInput = v.findViewById(R.id.etUid); //uid
        totalAmountLayout = v.findViewById(R.id.layoutTotalAmount);
        chargesLayout = v.findViewById(R.id.layoutCalculateCharges);
        chargesText = v.findViewById(R.id.txt_charges);
        confirmUidLayout = v.findViewById(R.id.ll_confirm_uid_layout); //confirm UID
        // The arguments bundle must carry a "transactionType" string, because equalsIgnoreCase is
        // called on it directly below.
        transactionType = getArguments().getString("transactionType");
        // These watchers clear a shown field error as soon as that field's text changes.
        uidInput.addTextChangedListener(new AepsFragment.ErrorClearWatcher(uidInput));
        amountInput.addTextChangedListener(new AepsFragment.ErrorClearWatcher(amountInput));

        // Balance Enquiry hides the amount input, the charges text and the mobile number field.
        if (transactionType.equalsIgnoreCase("Balance Enquiry")) {
            amountInput.setVisibility(View.GONE);
            chargesText.setVisibility(View.GONE);
            mobileNoLayout.setVisibility(View.GONE);
        }

        // Fund Transfer shows the from-auth section, relabels the number as "To Auth UID", hides
        // customer info, shows the confirm section and masks parts 4–6 as numeric password input.
        // Every other type uses the Aadhaar labels and shows the bank field.
        if (transactionType.equalsIgnoreCase("Fund Transfer")) {
            fromAuthLayout.setVisibility(View.VISIBLE);
            uidInput.setHint("To Auth UID");
            custInfoLayout.setVisibility(View.GONE);
            aadharLabel.setText("To Auth UID");
            confirmUidLayout.setVisibility(View.VISIBLE);
            uidPart4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            uidPart5.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            uidPart6.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            uidInput.setHint("Aadhaar Number");
            aadharLabel.setText("Aadhaar Number");
            fromAuthLayout.setVisibility(View.GONE);
            bankCodeLayout.setVisibility(View.VISIBLE);
        }
        // Loading the list and attaching the block watchers happen last, after every view they
        // touch has been bound.
        loadBankList(context);
        setupWatchers();
    }

    /**
     * Builds the dropdown from each ImpsMapping's bank name in list order; an empty bankList gives
     * an empty dropdown. The parameters shadow the fields of the same names, and the click
     * listener uses the context parameter.
     */
    public final void populateBankAdapter(Context context, final TextInputLayout bankcodeLayout, final AutoCompleteTextView bankNameView) {
        List<String> bankListItem = new ArrayList<>();
        String item;
        if (bankList.size() != 0) {
            for (Iterator i = bankList.iterator(); i.hasNext(); ) {
                ImpsMapping impsMapping = (ImpsMapping) i.next();
                item = impsMapping.getBankName();
                bankListItem.add(item);

            }
        }
        // setAdapter is used to show suggestions/List of items
        bankNameView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankListItem));
        // stores the selected bank and its NBIN
        bankNameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = (String) parent.getItemAtPosition(position);
                bankName = (String) parent.getItemAtPosition(position);
                List<String> bankNBin = new ArrayList<>();
                String nb = "";
                // The NBIN is looked up again by the chosen name and only the first match is kept.
                // If nothing matches, nbin keeps its prior value and the log shows an empty NBIN.
                bankNBin = SqliteDBHelper.getInstance(context).getNBINFrmBankName(selectedItem);
                if (bankNBin.size() != 0) {
                    nb = bankNBin.get(0);
                    nbin = nb;
                }
                app.logging.AppLogger.debug("AEPSFragment", "onItemClick: Selected Bank NBIN " + nb);
                // Picking a bank clears any error shown on the bank field.
                bankcodeLayout.setError(null);
                bankcodeLayout.setErrorEnabled(false);
            }
        });
    }

    /**
     * Checks run in order: empty, shorter than 12, leading "-", then a value Utils.getLong reads
     * as 0 or a failed Utils.validateVerhoeff check. The first failing rule picks the message,
     * which is shown in an error dialog before false is returned. For example "1234" fails the
     * length rule and shows STR_UID_LENGTH_12. Lengths above 12 pass the length rule and go on to
     * the numeric checks.
     */
    public static boolean validateUid(Context context, String uidNumber) {
        boolean verhoeffFlag = false;
        String errStr = null;
        if (uidNumber.length() == 0) //if UID is blank
        {
            verhoeffFlag = false;
            errStr = context.getString(R.string.STR_UID_IS_BLANK);
        } else if (uidNumber.length() > 0 & uidNumber.length() < 12) //if UID length is less than 12
        {
            verhoeffFlag = false;
            errStr = context.getString(R.string.STR_UID_LENGTH_12);
        } else if (uidNumber.startsWith("-")) { //if UID is -ve, then it should not  contain -
            verhoeffFlag = false;
            errStr = context.getString(R.string.STR_UID_NEGATIVE);
        } else if (Utils.getLong(uidNumber) == 0 || !Utils.validateVerhoeff(uidNumber)) { //if UID is incorrect
            verhoeffFlag = false;
            errStr = context.getString(R.string.STR_UID_INVALID);
        } else {
            verhoeffFlag = true;
        }

        // Every failing input shows a dialog, so callers should not call this on partial input.
        if (!verhoeffFlag) {
            Utils.showErrorDialog(context, AppConstants.ERROR_DIALOG_TITLE, errStr, false);
        }
        return verhoeffFlag;
    }

    /**
     * An inner, non-static class, so it can reach the fragment's uidLayout and amountLayout; the
     * watched view's id decides which error to clear.
     */
    public class ErrorClearWatcher implements TextWatcher {
        public View view;

        public ErrorClearWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Only etUid and etAmount are handled; a watcher on any other view does nothing.
            int id = view.getId();
            if (id == R.id.etUid) {
                uidLayout.setError(null);
                uidLayout.setErrorEnabled(false);
            } else if (id == R.id.etAmount) {
                amountLayout.setError(null);
                amountLayout.setErrorEnabled(false);
            }
        }
    }
}
