package com.zoho.docs.apps.android.models;

/**
 * One transfer from source to target. running stays true until the transfer is stopped; a
 * transfer that may not overwrite writes to a new name.
 */
public abstract class TransferModel {

    protected String target;
    protected String source;
    protected volatile boolean running = true;
    protected boolean overwrite;

    public TransferModel(String target, String source) {
        this.target = target;
        this.source = source;
    }

    /**
     * @return the result of the transfer: the server response or the written file's path
     */
    public abstract String start() throws Exception;

    /**
     * @return the size in bytes of what start will transfer
     */
    public abstract long getSourceSize() throws Exception;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
}
