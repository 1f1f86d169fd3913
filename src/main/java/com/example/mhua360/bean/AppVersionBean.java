package com.example.mhua360.bean;

public class AppVersionBean {
    public int versionCode;
    public String versionName;
    public String content;
    public String downloadUrl;
}
