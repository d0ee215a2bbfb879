package com.bralerix.model.app;

/** The backend's answer: errorCode 0 with data on success. */
public class ResultData<T> {
    public int errorCode;
    public String errorMsg;
    public T data;

    public boolean hasSuccessful() {
        return errorCode == 0;
    }
}
