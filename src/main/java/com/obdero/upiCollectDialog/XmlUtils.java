package com.obdero.upiCollectDialog;

import androidx.core.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helpers for reading values out of XML replies.
 */
public class XmlUtils {

    /**
     * Returns errCode and errInfo from the first "Resp" element. Returns null when there is no
     * such element or the parse throws. A missing attribute comes back as "", not null.
     */
    public static Pair<String, String> getErrorDetails(String xmlString) {
        try {
            // Create a DocumentBuilderFactory and DocumentBuilder
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

            // Never resolve external entities
            dBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

            // Parse the string into a Document
            Document doc = dBuilder.parse(new ByteArrayInputStream(xmlString.getBytes()));

            // Normalize the document
            doc.getDocumentElement().normalize();

            // Get all "Resp" elements
            NodeList nodeList = doc.getElementsByTagName("Resp");

            // Check if there is at least one "Resp" element
            if (nodeList != null && nodeList.getLength() > 0) {
                // Only the first match is read; any later "Resp" elements are ignored.
                Node node = nodeList.item(0); // Get the first "Resp" element

                // Check if the node is an element
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    // Get the attributes "errCode" and "errInfo"
                    String errCode = element.getAttribute("errCode");
                    String errInfo = element.getAttribute("errInfo");

                    System.out.println("errCode: " + errCode);
                    System.out.println("errInfo: " + errInfo);

                    return new Pair<>(errCode, errInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
