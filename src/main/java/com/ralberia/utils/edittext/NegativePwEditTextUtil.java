package com.ralberia.utils.edittext;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 输入规则：不允许输入空格和换行
 */
public class NegativePwEditTextUtil {

    private static final InputFilter NO_BLANK_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source.charAt(i));
                }
            }
            // null keeps the input as typed
            return kept;
        }
    };

    /**
     * Adds the no-blank filter to the field's own filters (e.g. maxLength). Text already in the
     * field is not changed.
     */
    public static void setEditTextRule(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = NO_BLANK_FILTER;
        editText.setFilters(newFilters);
    }
}
