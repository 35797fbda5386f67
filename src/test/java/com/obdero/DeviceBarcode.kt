package com.obdero

import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The device's barcode engine, as ML Kit's bundled scanner finds it on a phone: its native library
 * (libbarhopper_v3, built for Android) can't load in this host, so the scanner's decoder answers here,
 * decoding the image's QR code with ZXing (the app's Vision stand-in). Use with
 * @Config(shadows = [DeviceBarcode::class], instrumentedPackages = ["com.google.mlkit.vision.barcode.internal.zzo"]).
 */
@Implements(className = "com.google.mlkit.vision.barcode.internal.zzo", isInAndroidSdk = false)
class DeviceBarcode {
    @Implementation
    fun zza(image: InputImage): List<Barcode> {
        val found = BarcodeDetector.Builder(RuntimeEnvironment.getApplication()).build().detect(image.bitmapInternal!!)
        val text = found.get(0)?.rawValue ?: return emptyList()
        return listOf(Barcode(Proxy.newProxyInstance(BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)) { _, m, _ ->
            when (m.name) {
                "getFormat" -> Barcode.FORMAT_QR_CODE
                "getValueType" -> Barcode.TYPE_TEXT
                "getRawValue", "getDisplayValue" -> text
                else -> null
            }
        } as BarcodeSource))
    }
}
