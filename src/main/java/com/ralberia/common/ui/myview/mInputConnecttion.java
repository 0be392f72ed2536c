/*
 * Wraps another InputConnection and forwards every call to it unchanged, except commitText, which
 * filters the text before it reaches the target.
 */
package com.ralberia.common.ui.myview;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class mInputConnecttion extends InputConnectionWrapper implements InputConnection{

    public mInputConnecttion(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if(text.toString().matches("[\u4e00-\u9fa5]+")|| text.toString().matches("[a-zA-Z]+"))
            return super.commitText(text, newCursorPosition);
        return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end) {
        return super.setSelection(start, end);
    }
}
