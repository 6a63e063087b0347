/*
 * Generic envelope that Gson fills from every platform reply. Services read Tag to decide success
 * and return Result, whose concrete type comes from the TypeToken they pass.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 平台接口返回的通用外壳：{"Tag":"1"|"0","Message":"...","Result":<T>}
 * Tag 为 "1" 表示成功；字段名即 JSON 的键名，Gson 按名填充。
 */
public class BaseInputEntity<T> {
    private String Tag;
    private String Message;
    private T Result;

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        Result = result;
    }
}
