// Stand-in for SJXP's rule (see com.thebuzzmedia.sjxp.XMLParser): handleParsedCharacters(text) is
// called with the text of each element at locationPath.
package com.thebuzzmedia.sjxp.rule;

public abstract class DefaultRule implements IRule {
    public final String locationPath;

    protected DefaultRule(Type type, String locationPath, String... attributeNames) {
        // Type and attributeNames are ignored here; SJXP uses them to deliver attribute values.
        this.locationPath = locationPath;
    }

    public abstract void handleParsedCharacters(String text);
}
