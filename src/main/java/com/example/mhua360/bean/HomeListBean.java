package com.example.mhua360.bean;

import java.io.Serializable;
import java.util.List;

public class HomeListBean {
    public ComicBooksDTO comicBooks;
    public List<ComicBookBrowsesDTO> comicBookBrowses;

    public static class ComicBooksDTO {
        public List<RecordsDTO> records;

        public static class RecordsDTO {
            public String id;
            public String name;
            public String author;
            public String coverImageUrl;
            public List<String> comicBookThemesStr;
        }
    }

    /**
     * The last chapter read of a comic; it travels in an Intent.
     */
    public static class ComicBookBrowsesDTO implements Serializable {
        public String id;
        public String name;
        public int no;
        public String coverImageUrl;
    }
}
