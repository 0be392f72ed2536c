package com.ralberia.mvp.base;

import com.google.gson.Gson;
import com.ralberia.common.net.network.ISecondaryCallBackData;

/**
 * Base of the models: parses replies with gson and reports them to iSecondaryCallBackData,
 * tagged with the request's code.
 */
public abstract class BaseModel {

    protected Gson gson = new Gson();
    protected ISecondaryCallBackData iSecondaryCallBackData;

    public BaseModel(ISecondaryCallBackData iSecondaryCallBackData) {
        this.iSecondaryCallBackData = iSecondaryCallBackData;
    }
}
