/*
 * Reads the errCode and errInfo attributes of the first Resp element in an XML string and returns
 * them as a Pair, or null if they cannot be read.
 */
package com.misanex

import androidx.core.util.Pair
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node

class XmlUtils {
    companion object{
        /**
         * Returns null when parsing throws, when no Resp element exists, or when the first match
         * is not an element.
         */
        fun getErrorDetails(xmlData: String): Pair<String, String>? {
            try {
                val factory = DocumentBuilderFactory.newInstance()
                try {
                    // Reject DOCTYPE declarations so external entities are never resolved
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                } catch (e: Exception) {
                    // Parser does not support the feature; keep its defaults
                }
                val builder = factory.newDocumentBuilder()
                // Kotlin's toByteArray encodes the string as UTF-8 before the parser reads it.
                val document = builder.parse(xmlData.toByteArray().inputStream())
                document.documentElement.normalize()

                // getElementsByTagName searches the whole tree in document order, so a nested Resp
                // also matches and only the first one is read.
                val list = document.getElementsByTagName("Resp")
                if (list != null && list.length > 0) {
                    val node = list.item(0)
                    if (node.nodeType == Node.ELEMENT_NODE) {
                        val element = node as Element
                        val errCode = element.getAttribute("errCode")
                        val errInfo = element.getAttribute("errInfo")
                        println("errCode: $errCode")
                        println("errInfo: $errInfo")
                        return Pair(errCode, errInfo)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

}
