/*
 * An immutable pair of an int sort type and a search word, both fixed at construction. Its
 * accessors take record-style names without a get prefix.
 */
package com.jalrevan.superclean.model.events;

/** A sort order or search word picked on the app manager page, for its lists. */
public class SearchMsg {
    private final int sortType;
    private final String keyWord;

    public SearchMsg(int sortType, String keyWord) {
        this.sortType = sortType;
        this.keyWord = keyWord;
    }

    public int sortType() {
        return sortType;
    }

    public String keyWord() {
        return keyWord;
    }
}
