/*
 * TextView that always reports itself as focused and ignores focus-loss events, so features that
 * only run while a view has focus, such as marquee scrolling, keep running after focus moves
 * elsewhere.
 */
package com.dalnevex.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

    @Override
    public boolean isFocused() {
        // Returns the field instead of the real focus state.
        return focused;
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    /* @see android.view.View#onFocusChanged(boolean, int, android.graphics.Rect) */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is passed on; losing focus is dropped so the view keeps behaving as
        // focused.
        if(focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    /* @see android.view.View#onWindowFocusChanged(boolean) */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        if(focused){
        	super.onWindowFocusChanged(focused);
        }
    }

    /**
     * Never changed in this class, so isFocused always returns true.
     */
    boolean focused = true;
}
