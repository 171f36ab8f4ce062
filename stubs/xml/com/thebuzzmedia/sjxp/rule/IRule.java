// Stand-in for SJXP's rule type (see com.thebuzzmedia.sjxp.XMLParser): the app takes element text.
package com.thebuzzmedia.sjxp.rule;

public interface IRule {
    enum Type {
        /**
         * SJXP also has ATTRIBUTE.
         */
        CHARACTER
    }
}
