/*
 * Declares an empty public class with no fields or methods in the manageinfo package.
 */
package com.ralberia.data.manageinfo;

public class ManageSp {
}
