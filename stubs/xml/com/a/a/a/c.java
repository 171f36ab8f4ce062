// Stand-in for the XML reader library's handler kinds (see com.a.a.a_2): the app takes element text.
package com.a.a.a;

public enum c {
    CHARACTER
}
