package com.example.mhua360.bean;

import java.util.List;

/**
 * One chapter of a comic: its pages' image addresses.
 */
public class CartoonDetailBean {
    public String name;
    public int no;
    public List<String> comicFileUrls;
}
