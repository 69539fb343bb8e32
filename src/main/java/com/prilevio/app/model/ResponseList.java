/*
 * Generic list response whose data holds BaseContent items.
 */
package com.prilevio.app.model;

import java.util.List;

public class ResponseList<T extends BaseContent> extends BaseResponse {

    public String count;
    public List<T> data;

    public ResponseList() {

    }

    /**
     * Wraps a list with empty code and message; the code/message constructor instead leaves data
     * null.
     */
    public ResponseList(List<T> data) {
        code = "";
        message = "";
        this.data = data;
    }

    public ResponseList(String code, String message) {
        this.code = code;
        this.message = message;
    }

}
