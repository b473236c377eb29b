/*
 * Holds the paper lists to show as an array of PaperListType values, each carrying its display
 * name.
 */
package com.sytatra.tiku.config;

/**
 * 用来配置试卷的行为，如显示哪些试卷
 */
public class PaperConfig {

    public static enum PaperListType {
        //显示那些试卷
        ALL("全部试卷"), RECOMMEND("推荐试卷");
        private String name;

        PaperListType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 显示那些试卷
     */
    private PaperListType[] paperLists;

    public PaperListType[] getPaperLists() {
        return paperLists;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through getPaperLists; it is
     * null until set.
     */
    public void setPaperLists(PaperListType[] arrPaperListTypes) {
        paperLists = arrPaperListTypes;
    }
}
