/*
 * Callback that receives either the parsed result or the error text of a phone-code request.
 */
package com.ralberia.mvp.VerificationCode;

public interface IPhoneNumListenter {
    void phoneNumSuccess(Object object);

    void phoneNumError(String des);
}
