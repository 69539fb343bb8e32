package com.prilevio.app.model;

/**
 * An answer's {code, message, data}, with data read as T; a failed send has the failure's code.
 */
public class ResponseData<T> extends BaseResponse {
    public T data;
}
