package com.example.mhua360.bean;

import java.util.List;

public class PreviewBean {
    public String id;
    public String name;
    public String author;
    public String description;
    public String coverImageUrl;
    public List<String> comicBookThemesStr;
    public List<ChaptersDTO> chapters;

    public static class ChaptersDTO {
        public int no;
        public String name;
    }
}
