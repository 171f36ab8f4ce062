// Stand-in for SJXP (Simple Java XML Parser, com.thebuzzmedia.sjxp), the XML reader library that the
// app was built with, which no registry serves. Reads a document with the platform's SAX parser and
// hands each rule the text of every element whose path, below the document's root element, equals
// the rule's location path ("/server/version").
package com.thebuzzmedia.sjxp;

import com.thebuzzmedia.sjxp.rule.DefaultRule;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class XMLParser {
    private final DefaultRule[] rules;

    public XMLParser(DefaultRule... rules) {
        this.rules = rules;
    }

    public void parse(InputStream in) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            private final StringBuilder path = new StringBuilder();
            private final StringBuilder text = new StringBuilder();
            private int depth;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // The root element is left out of path, unlike SJXP, whose location paths begin
                // with the root element's name.
                if (depth++ > 0) {
                    path.append('/').append(qName);
                }
                text.setLength(0);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                for (DefaultRule rule : rules) {
                    if (rule.locationPath.equals(path.toString())) {
                        rule.handleParsedCharacters(text.toString().trim());
                    }
                }
                if (--depth > 0) {
                    path.setLength(path.lastIndexOf("/"));
                }
            }
        });
    }
}
