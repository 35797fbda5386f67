package com.nornenix.utils

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Reads the RD service's PID_DATA: the errCode and errInfo of its Resp element. A block without
 * Resp, or one that can't be parsed, gives "-1" and the reason.
 */
object SDKXMLParser {
    fun parseData(pidData: String): Pair<String, String> {
        return try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(pidData))
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.name == "Resp") {
                    return Pair(parser.getAttributeValue(null, "errCode") ?: "-1",
                        parser.getAttributeValue(null, "errInfo") ?: "")
                }
                event = parser.next()
            }
            Pair("-1", "Resp not found")
        } catch (e: Exception) {
            Pair("-1", e.message ?: "Invalid PID data")
        }
    }
}
