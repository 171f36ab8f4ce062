// Stand-in for the XML reader library (com.a.a) that the app was built with, which no registry serves.
// Reads a document with the platform's SAX parser and hands each handler the text of every element
// whose path, below the document's root element, equals the handler's path ("/server/version").
package com.a.a;

import com.a.a.a.a;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class a_2 {
    private final a[] handlers;

    public a_2(a... handlers) {
        this.handlers = handlers;
    }

    public void parse(InputStream in) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            private final StringBuilder path = new StringBuilder();
            private final StringBuilder text = new StringBuilder();
            private int depth;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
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
                for (a handler : handlers) {
                    if (handler.path.equals(path.toString())) {
                        handler.a(text.toString().trim());
                    }
                }
                if (--depth > 0) {
                    path.setLength(path.lastIndexOf("/"));
                }
            }
        });
    }
}
