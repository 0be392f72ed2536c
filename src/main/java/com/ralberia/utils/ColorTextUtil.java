/*
 * Renders an HTML string, such as one with font color tags, into a TextView so parts of the text
 * can take their own colors.
 */
package com.ralberia.utils;

import android.text.Html;
import android.widget.TextView;

/**
 * 这个类主要是实现局部文字变色的
 */
public class ColorTextUtil {

    public static void setTextColor(String htmlString, TextView nameType) {
        nameType.setText(Html.fromHtml(htmlString));
    }
}
