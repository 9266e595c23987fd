/*
 * Abstract transfer base that adds two optional progress channels, an Android Handler and a
 * ProgressInterface, on top of TransferModel's target and source. Each convenience constructor
 * sets only one of them; the other stays null until its setter is called, so a subclass may find
 * either one null.
 */
package com.zoho.docs.apps.android.models;

import android.os.Handler;

import com.zoho.docs.apps.android.intefaces.ProgressInterface;

public abstract class TransferCallbackModel extends TransferModel {

    protected Handler handler;

    protected ProgressInterface progressInterface;

    public TransferCallbackModel(String target, String source) {
        super(target, source);
    }

    public TransferCallbackModel(String target, String source, Handler handler) {
        this(target, source);
        this.handler = handler;
    }

    public TransferCallbackModel(String target, String source, ProgressInterface progressInterface){
        this(target, source);
        this.progressInterface = progressInterface;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setProgressInterface(ProgressInterface progressInterface){
        this.progressInterface = progressInterface;
    }

    public ProgressInterface getProgressInterface(){
        return progressInterface;
    }
}
