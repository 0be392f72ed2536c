/*
 * Lets a data object supply the one string a picker displays for it.
 */
package com.ralberia.mvp.pickview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
