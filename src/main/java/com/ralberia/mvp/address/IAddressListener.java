/*
 * Callback for the province request: the raw response text on success, nothing on error.
 */
package com.ralberia.mvp.address;

public interface IAddressListener {
    void getAddressOnError();

    void getAddressOnSuccess(String addressData);
}
