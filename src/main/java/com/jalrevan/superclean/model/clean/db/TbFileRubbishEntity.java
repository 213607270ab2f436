/*
 * Plain record matching one row of the recycle bin table, filled in by CleanFileRubbishManager
 * when a file is moved into the bin and when rows are read back. All fields are public and
 * unchecked here.
 */
package com.jalrevan.superclean.model.clean.db;

/**
 * One record of the recycle bin table (tb_file_rubbish): a file moved into the bin, where it came
 * from and what it looked like in its clean list.
 */
public class TbFileRubbishEntity {

    /**
     * Row id returned by SQLiteDatabase.insert, which is -1 when the insert failed.
     */
    public long id;
    /** 1 images, 2 videos */
    public int rubbishType;
    /** where the file lies now, inside the bin */
    public String filePath;
    /** where the file came from and goes back to */
    public String originFilePath;
    public String fileName;
    public String fileTypeName;
    public String fileSuffix;
    public String belongAppName;
    /** comma-separated group names */
    public String belongGroupList;
    public String thumbnailsImagePath;
    public String thumbnailsQuerySelect;
    /** comma-separated column names */
    public String thumbnailsQueryCols;
    public String thumbnailsQueryUri;
    /**
     * Copied from the CleanObject at the time of the move, so the list can show the file as it
     * was.
     */
    public long fileSizeBytes;
    public long dataAddTime;
    public long lastModifiedTime;
    public long playDuration;
    /**
     * Checked against the current resources when the row is read back, and set to 0 if it no
     * longer names a drawable.
     */
    public int coverImageResId;
    /** when the file was moved into the bin */
    public long recycleTime;
}
