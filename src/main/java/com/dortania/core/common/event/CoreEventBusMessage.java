/*
 * Plain message object carrying a code, optional text, an arbitrary payload, a request code and a
 * method name. Every field is public. The constructors set only the code and optionally the text,
 * so the rest stay null or 0 until assigned directly, and toString prints all five.
 */
package com.dortania.core.common.event;

/**
 * @描述: 用于短距离之间的数据传递
 */

public class CoreEventBusMessage {

    public String messageCode;
    public String message;
    public Object messageObjects;
    public int requestCode;
    public String methodName;

    public CoreEventBusMessage(String messageCode) {
        this.messageCode = messageCode;
    }

    public CoreEventBusMessage(String messageCode, String message) {
        this.messageCode = messageCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public String toString() {
        return "CoreEventBusMessage{" +
                "messageCode='" + messageCode + '\'' +
                ", message='" + message + '\'' +
                ", messageObjects=" + messageObjects +
                ", requestCode=" + requestCode +
                ", methodName='" + methodName + '\'' +
                '}';
    }
}
