// Stand-in for the XML reader library's element handler (see com.a.a.a_2): a(text) is called with
// the text of each element at path.
package com.a.a.a;

public abstract class a {
    public final String path;

    protected a(c kind, String path, String... names) {
        this.path = path;
    }

    public abstract void a(String value);
}
