/*
 * Declares a single no-argument callback, previousFragmentRecycle, with no return value.
 */
package com.ralberia.mvp.bindmobilephone.presenter;

public interface IFragmentReturnListener
{
    void previousFragmentRecycle();
}
