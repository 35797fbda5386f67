package com.tortebex.easylink.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Framing of the commands sent to the EasyLink service, and the intent that binds it.
 */
public final class FrameUtil {

    private FrameUtil() {
    }

    /**
     * 2-byte big-endian length, the data, then the XOR of both length bytes and every data byte;
     * the same layout EasyLinkClient checks on replies.
     */
    public static byte[] pack(byte[] data) {
        byte[] frame = new byte[data.length + 3];
        frame[0] = (byte) (data.length >> 8);
        frame[1] = (byte) data.length;
        System.arraycopy(data, 0, frame, 2, data.length);
        byte lrc = 0;
        for (int i = 0; i < frame.length - 1; i++) lrc ^= frame[i];
        frame[frame.length - 1] = lrc;
        return frame;
    }

    /** An explicit intent for the installed service that handles action, or null when there is none. */
    public static Intent getServiceIntent(Context context, String action) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(action), 0);
        if (services == null || services.isEmpty()) return null;
        ResolveInfo info = services.get(0);
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        return intent;
    }
}
