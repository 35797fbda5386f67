package com.obdero.upiCollectDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>QRCodeGeneratorJava</h1>
 *
 * <p>
 * The <c>QRCodeGeneratorJava</c> class is a utility tool used to generate a QR code using ZXing
 * with a logo overlaid in its center.
 * </p>
 */
public class QRCodeGeneratorJava {

    /**
     * <b>QR Generator</b><p>
     *
     * <p> Method: generateQRCodeWithLogo</p>
     * @param context <p> Description: Context</p>
     * @param content <p> Description: QR Content String</p>
     * @param logoResId <p> Description: Logo drawable resource</p>
     * @return <p> Description: QR Image with logo</p>
     */
    public static Bitmap generateQRCodeWithLogo(Context context, String content, int logoResId) {
        // Any failure returns null. A missing or unreadable logo returns the plain QR rather than
        // failing.
        try {
            Bitmap qrBitmap = generateQRCode(content);
            if (qrBitmap == null) return null;

            Bitmap logoBitmap = getLogoWithBackground(context, logoResId);
            if (logoBitmap == null) return qrBitmap;

            return overlayLogo(qrBitmap, logoBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <b>QR Generator</b><p>
     * <p>Method: generateQRCode</p>
     * @param content <p> Description: QR Content String</p>
     * @return <p> Description: QR Image</p>
     */
    private static Bitmap generateQRCode(String content) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Level H lets roughly 30% of the symbol be lost and still decode, which leaves room for
        // the logo covering the centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // HIGH ERROR CORRECTION
        // A quiet zone of one module instead of ZXing's default four, so more of the 512 px goes
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);

        QRCodeWriter writer = new QRCodeWriter();
        // The matrix is at least 512x512; ZXing enlarges it if the content needs more modules than
        // fit.
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 512, 512, hints);

        return bitMatrixToBitmap(bitMatrix);
    }

    /**
     * <b>Bitmap Handler</b><p>
     * <p>Method: bitMatrixToBitmap</p>
     * @param bitMatrix <p> Description: BitMatrix</p>
     * @return <p> Description: QR Image</p>
     */
    private static Bitmap bitMatrixToBitmap(BitMatrix bitMatrix) {
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // RGB_565 has no alpha, which is enough for pure black and white and uses half the memory
        // of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // One setPixel per pixel, so 512x512 means 262,144 calls.
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * <b>Logo Bitmap Provider</b><p>
     * <p>Method: getLogoWithBackground</p>
     * @param context <p> Description: Context</p>
     * @param logoResId <p> Description: Logo Resource ID</p>
     * @return <p> Description: Drawable Logo with Background</p>
     */
    private static Bitmap getLogoWithBackground(Context context, int logoResId) {
        try {
            Bitmap logo = drawableToBitmap(context, logoResId);
            if (logo == null) return null;

            // 102 px is about a fifth of the 512 px width. With padding the badge is 106x106,
            // about 4.3% of the QR area.
            Bitmap scaled = Bitmap.createScaledBitmap(logo, 102, 102, true);

            return addWhiteBackground(scaled);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <b>Drawable handler</b><p>
     * <p>Method: drawableToBitmap</p>
     * @param context <p> Description: Context</p>
     * @param drawableResId <p> Description: Drawable Resource ID</p>
     * @return <p> Description: Logo Drawable</p>
     */
    private static Bitmap drawableToBitmap(Context context, int drawableResId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
            if (drawable == null) return null;

            drawable = DrawableCompat.wrap(drawable);
            // Drawables with no intrinsic size report -1, which makes createBitmap throw; that is
            // caught below and gives no logo.
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <b>UI Handler</b><p>
     * <p>Method: addWhiteBackground</p>
     * @param logo <p> Description: Drawable</p>
     * @return <p> Description: Logo Drawable with White Background</p>
     */
    private static Bitmap addWhiteBackground(Bitmap logo) {
        // 2 px on each side: 102 + 4 = 106 px square.
        int padding = 2;
        int size = logo.getWidth() + (padding * 2);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The ARGB result starts transparent, so this white fill keeps QR modules from showing
        // through transparent logo pixels.
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, size, size);
        canvas.drawRoundRect(rect, 8, 8, paint);

        canvas.drawBitmap(logo, padding, padding, null);

        return result;
    }

    /**
     * <b>QR Code Logo Handler</b><p>
     * <p>Method: overlayLogo</p>
     * @param qr <p> Description: QR Image</p>
     * @param logo <p> Description: Logo Drawable</p>
     * @return <p> Description: QR with Logo</p>
     */
    private static Bitmap overlayLogo(Bitmap qr, Bitmap logo) {
        // The QR bitmap is square, so one offset centres both axes; (512 - 106) / 2 = 203.
        int left = (qr.getWidth() - logo.getWidth()) / 2;

        // Drawing goes onto a mutable copy, so the generated QR bitmap stays unchanged.
        Bitmap combined = qr.copy(qr.getConfig(), true);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(logo, left, left, null);

        return combined;
    }
}
