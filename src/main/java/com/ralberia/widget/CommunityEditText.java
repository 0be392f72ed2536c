package com.ralberia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The common input field of the login, password and phone screens; layouts style it, the screens
 * use it as a plain EditText.
 */
public class CommunityEditText extends EditText {

    public CommunityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
