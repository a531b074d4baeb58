// Stand-in for the persistence framework that CounterDO was written against: an XML settings
// document; getText gives the text of the first element of a tag, or null.
package org.enhydra.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.enhydra.dods.DODS;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XMLConfig {
    private Document document;

    public XMLConfig(String file) {
        if (file != null) {
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
            } catch (Exception e) {
                DODS.getLogChannel().write(3, "Cannot read " + file, e);
            }
        }
    }

    public String getText(String tag) {
        NodeList nodes = document == null ? null : document.getElementsByTagName(tag);
        return nodes == null || nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
