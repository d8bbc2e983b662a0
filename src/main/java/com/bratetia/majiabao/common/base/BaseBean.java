/*
 * Generic API reply; its fields have no setters, so only a reflective reader such as Gson fills
 * them.
 */
package com.bratetia.majiabao.common.base;

/**
 * The API's answer: code "0" on success, msg to show otherwise, and data.
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
