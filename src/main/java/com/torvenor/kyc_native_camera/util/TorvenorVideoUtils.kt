package com.torvenor.kyc_native_camera.util

abstract class TorvenorVideoUtils {
    companion object {
        // Formats a duration in milliseconds as HH:MM:SS, or MM:SS when under an hour
        fun timeConversion(value: Long): String {
            val sec: Int
            val min: Int
            val hours: Int
            return value.toInt().let {
                hours = it / 3600000
                min = it / 60000 % 60
                // Example: 3725000 ms gives hours 1, min 2, sec 5, formatted "01:02:05". 59999 ms
                // gives "00:59".
                sec = it % 60000 / 1000
                if (hours > 0) String.format("%02d:%02d:%02d", hours, min, sec)
                else String.format("%02d:%02d", min, sec)
            }
        }
    }
}
