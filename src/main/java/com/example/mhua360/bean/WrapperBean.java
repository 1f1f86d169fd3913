package com.example.mhua360.bean;

/**
 * The backend's reply: only status 200 is success, and data may be null.
 */
public class WrapperBean<T> {
    public int status;
    public String message;
    public T data;
}
