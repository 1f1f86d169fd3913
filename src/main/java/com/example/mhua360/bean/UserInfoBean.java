package com.example.mhua360.bean;

public class UserInfoBean {
    public String id;
    public String nickName;
    public String portraitFileUrl;
}
