package com.example.mhua360.bean;

public class TokenBean {
    public String token;
}
