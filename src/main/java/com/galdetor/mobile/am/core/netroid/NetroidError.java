package com.galdetor.mobile.am.core.netroid;

/**
 * A failed request: either the server's returnCode and returnMsg, or the exception
 * (getReason) that stopped the exchange, with no returnCode.
 */
public class NetroidError extends Exception {
    private String returnCode;
    private String returnMsg;

    public NetroidError(String returnCode, String returnMsg) {
        super(returnCode + " " + returnMsg);
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public NetroidError(Throwable reason) {
        super(reason);
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public Throwable getReason() {
        return getCause();
    }
}
