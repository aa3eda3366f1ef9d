package com.torvavik.artstation.event;

/**
 * EventBus message with the result of a WeChat payment: type "Payment" and the BaseResp errCode.
 */
public class PaymentEventMessage {

    private String type;
    private int errCode;

    public PaymentEventMessage(String type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public String getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }
}
