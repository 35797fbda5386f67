// Stand-in for com.github.javiersantos.bottomdialogs.BottomDialog (BottomDialogs, not served by any registry
// here): a dialog along the bottom of the screen with an icon, a title and the caller's own view.
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog {
    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        Context context = builder.context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.icon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(builder.icon);
            header.addView(icon, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        }
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(18);
        title.setTextColor(Color.rgb(33, 33, 33));
        title.setPadding(pad / 2, 0, 0, 0);
        header.addView(title);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);
        content.addView(header);
        if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup)
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            content.addView(builder.customView);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int icon;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
