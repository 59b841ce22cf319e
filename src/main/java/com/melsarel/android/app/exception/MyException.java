/*
 * Base error type whose subclasses fill errorCode and errorMsg in their constructors.
 */
package com.melsarel.android.app.exception;

public abstract class MyException extends Throwable {


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    protected int errorCode;

    protected String errorMsg;

}
