package com.ralberia.mvp.base;

import java.util.HashMap;

/**
 * Base of the presenters: keeps the view and creates the model as soon as it is constructed.
 */
public abstract class BasePresenter<V> {

    protected V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
        createModel();
    }

    protected abstract void createModel();

    /** A fresh map for the form fields of one request. */
    protected HashMap<String, String> getHashMap() {
        return new HashMap<>();
    }
}
