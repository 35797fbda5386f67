package com.norvalia.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.norvalia.awesomedialoglibrary.interfaces.Closure;
import com.norvalia.databinding.DialogInfoBinding;

/**
 * Info dialog of R.layout.dialog_info: a coloured circle with an icon, a title, a message and up to
 * two buttons. Every setter returns the dialog, so calls chain and end in show(). A button stays
 * hidden until its text is set; a tap runs its Closure, if any, and closes the dialog. Colours and
 * icons are resource ids.
 */
public class AwesomeInfoDialog {
    private final Context context;
    private final Dialog dialog;
    private final DialogInfoBinding binding;
    private Closure positiveClosure, negativeClosure;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
        binding = DialogInfoBinding.inflate(LayoutInflater.from(context));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        binding.btDialogYes.setVisibility(View.GONE);
        binding.btDialogNo.setVisibility(View.GONE);
        binding.dialogMessage2.setVisibility(View.GONE);
        binding.btDialogYes.setOnClickListener(v -> {
            if (positiveClosure != null)
                positiveClosure.exec();
            dialog.dismiss();
        });
        binding.btDialogNo.setOnClickListener(v -> {
            if (negativeClosure != null)
                negativeClosure.exec();
            dialog.dismiss();
        });
    }

    public AwesomeInfoDialog setTitle(CharSequence title) {
        binding.dialogTitle.setText(title);
        return this;
    }

    public AwesomeInfoDialog setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public AwesomeInfoDialog setMessage(CharSequence message) {
        binding.dialogMessage.setText(message);
        return this;
    }

    public AwesomeInfoDialog setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public AwesomeInfoDialog setColoredCircle(int colorRes) {
        tint(binding.coloredCircle, colorRes);
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int iconRes, int iconColorRes) {
        binding.dialogIcon.setImageResource(iconRes);
        binding.dialogIcon.setColorFilter(ContextCompat.getColor(context, iconColorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(CharSequence text) {
        return buttonText(binding.btDialogYes, text);
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        tint(binding.btDialogYes, colorRes);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        binding.btDialogYes.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        positiveClosure = closure;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(CharSequence text) {
        return buttonText(binding.btDialogNo, text);
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        tint(binding.btDialogNo, colorRes);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        binding.btDialogNo.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        negativeClosure = closure;
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }


    private AwesomeInfoDialog buttonText(Button button, CharSequence text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Colours the view's own background shape, so a rounded or round background keeps its form.
     */
    private void tint(View view, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        Drawable background = view.getBackground();
        if (background != null)
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        else
            view.setBackgroundColor(color);
    }
}
