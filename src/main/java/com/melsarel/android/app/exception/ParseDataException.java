/*
 * Parsing failure with fixed code 10001; the given detail is appended to the message.
 */
package com.melsarel.android.app.exception;

public class ParseDataException extends MyException {

    public ParseDataException(String msg) {
        errorCode = 10001;
        errorMsg = "数据分析异常:" + msg;
    }
}
