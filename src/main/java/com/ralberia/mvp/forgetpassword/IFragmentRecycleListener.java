/*
 * Lets ForgetPasswordFragment3 notify the fragment beneath it when it is destroyed.
 */
package com.ralberia.mvp.forgetpassword;

public interface IFragmentRecycleListener {
    public void previousFragmentRecycle();
}
