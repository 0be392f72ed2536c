/*
 * An empty interface: it declares no methods or constants.
 */
package com.ralberia.mvp.forgetpassword;

public interface ForgetPwContract {
}
