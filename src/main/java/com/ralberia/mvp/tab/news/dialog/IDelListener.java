/*
 * Callbacks from DelFragmentDialog for its confirm and cancel buttons.
 */
package com.ralberia.mvp.tab.news.dialog;

public interface IDelListener {

     void confirmDelItem();

     void cancelDelItem();
}
