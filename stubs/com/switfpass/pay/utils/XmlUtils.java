/*
 * STAND-IN for the SwiftPass (WeChat H5 pay) SDK: its XML reader, parsing the flat <xml> of the
 * order and of the gateway's answer (DOM).
 */
package com.switfpass.pay.utils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlUtils {
    /** The root's child elements, name → text; bad XML throws IllegalArgumentException. */
    public static Map<String, String> parse(String xml) {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    map.put(node.getNodeName(), node.getTextContent());
                }
            }
            return map;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
