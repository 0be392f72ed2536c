/*
 * Callbacks that the avatar dialog and PhotoUtil use to reach the owning screen.
 */
package com.ralberia.mvp.userinfo;

public interface IHeadUpdate {
    void camera();

    void photo();

    void updateHead();

    void closeDialog();
}
