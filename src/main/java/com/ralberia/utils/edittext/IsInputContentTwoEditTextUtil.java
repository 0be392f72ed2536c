package com.ralberia.utils.edittext;

import android.widget.EditText;

/**
 * Watches two fields: canClickButton only while both have text, canNotClickButton otherwise.
 */
public abstract class IsInputContentTwoEditTextUtil extends IsInputContentEditTextUtil {

    public void monitorTwoEditTextIsInputContent(EditText first, EditText second) {
        monitor(first, second);
    }
}
