/*
 * Carries a code and message into failure callbacks; the no-arg form leaves code 0 and message
 * null.
 */
package com.obmetro.sdk.entity;

/**
 * 错误信息（错误码 + 描述）
 */
public class OkError {

    public int mCode;
    public String mMsg;

    public OkError() {
    }

    public OkError(int code, String msg) {
        this.mCode = code;
        this.mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    @Override
    public String toString() {
        // Example: code 1001 and msg "x" print as OkError{code=1001, msg='x'}.
        return "OkError{" +
                "code=" + mCode +
                ", msg='" + mMsg + '\'' +
                '}';
    }
}
