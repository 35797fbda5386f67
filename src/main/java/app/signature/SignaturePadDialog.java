/*
 * Shows a title-less dialog holding a PaintView sized to the display and reports the result
 * through ProcessingCallback. The constructor wires the cancel path, so every kind of cancel sends
 * null. onCreate inflates the layout, adds the pad to its container and wires the three buttons.
 * OK returns a bitmap cropped to the container's height.
 */
package app.signature;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.af60s.pda401.PaintView;

/**
 * Shows a drawing pad. On OK the callback gets the cropped signature bitmap; on Cancel it gets
 * null, as it does when the dialog is cancelled with the back key or a touch outside.
 */
public class SignaturePadDialog extends Dialog {
    public Button okButton;
    public Button clearButton;
    public Button cancelButton;
    public PaintView paintView;
    public Context context;
    public FrameLayout container;
    public ProcessingCallback callback;

    public SignaturePadDialog(Context context, ProcessingCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Cancel, the back key and a touch outside all cancel the dialog. Null tells the callback
        // the user cancelled, so receivers must handle it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onSignatureCaptured(null);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.write_pad);

        container = findViewById(R.id.tablet_view);
        DisplayMetrics metrics = new DisplayMetrics();

        // The pad is sized from the whole display in pixels, not from the container, so its bitmap
        // can be taller than the visible drawing area.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        paintView = new PaintView(context, width, height);
        container.addView(paintView);
        paintView.requestFocus();

        okButton = findViewById(R.id.write_pad_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty path the handler returns early, so the dialog stays open and the
                // callback is not called.
                if (paintView.getPath().isEmpty()) {
                    Toast.makeText(context, "Please Signature", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bmp = paintView.getPaintBitmap();
                int w = bmp.getWidth();
                // The crop keeps the full bitmap width and takes only the container's height from
                // the top-left corner. For example, a 1080x2340 bitmap in an 800-pixel-high
                // container yields 1080x800. createBitmap needs h to be no greater than the
                // bitmap's height.
                int h = container.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, w, h);
                callback.onSignatureCaptured(bitmap);
                // dismiss does not fire the cancel listener, so after OK the callback gets only
                // the bitmap, never a following null.
                dismiss();
            }
        });

        clearButton = findViewById(R.id.write_pad_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.clear();
            }
        });

        cancelButton = findViewById(R.id.write_pad_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs the listener set in the constructor, so Cancel delivers null just
                // as the back key does.
                cancel();
            }
        });
    }
}
