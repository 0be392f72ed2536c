/*
 * Declares a single callback method with no arguments and no result.
 */
package com.ralberia.mvp.tab.news;

public interface AddressCallBack {
     void addressCallBack();
}
