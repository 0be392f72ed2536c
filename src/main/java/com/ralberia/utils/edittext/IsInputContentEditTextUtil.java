package com.ralberia.utils.edittext;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches one field: canClickButton while it has text, canNotClickButton once it is empty.
 */
public abstract class IsInputContentEditTextUtil {

    public abstract void canClickButton();

    public abstract void canNotClickButton();

    public void monitorEditTextIsInputContent(EditText editText) {
        monitor(editText);
    }

    /**
     * After any change in any of the fields: canClickButton if all have text, else
     * canNotClickButton.
     */
    protected void monitor(final EditText... fields) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (EditText field : fields) {
                    if (TextUtils.isEmpty(field.getText())) {
                        canNotClickButton();
                        return;
                    }
                }
                canClickButton();
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
    }
}
