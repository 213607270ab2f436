/*
 * Runs one recycle bin per application context, with its records in a SQLite table behind
 * DbHelper. moveToRecycleBin, recovery and physicallyDelete copy the items, then queue a job on
 * one worker thread. Each job moves or deletes files, updates the rows, asks the media scanner to
 * look at the changed paths, and hands over to finish. finish posts to the main thread, repoints
 * the moved CleanObjects and then calls the listener. queryTbFileRubbish instead runs on the
 * caller's thread and purges expired records first.
 */
package com.jalrevan.superclean.model.clean.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.db.TbFileRubbishEntity;

import app.cleaner.core.ui.list.clean.item.CleanObjectItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recycle bin for images (rubbish type 1) and videos (2). Files moved in are kept in the app's
 * own folder (.recycle_bin, hidden from media scans) and recorded in the tb_file_rubbish table;
 * they can be moved back to where they came from or deleted for good. Records older than 15 days
 * are deleted with their files. The work runs on a background thread and listeners are called on
 * the main thread.
 */
public class CleanFileRubbishManager {

    /**
     * Fifteen days: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms; records with a recycle_time older
     * than now minus this are purged.
     */
    public static final long HOLD_TIME_MS = 15L * 24 * 60 * 60 * 1000;

    private static final String TABLE = "tb_file_rubbish";
    /**
     * Hidden folder created by getBinDir under the app's external files dir, or under its internal
     * files dir when there is no external one.
     */
    private static final String BIN_FOLDER = ".recycle_bin";

    /**
     * volatile so that another thread never sees a half-built instance after the unlocked check in
     * getInstance.
     */
    private static volatile CleanFileRubbishManager instance;

    private final Context context;
    private final DbHelper dbHelper;
    /**
     * A single worker thread runs the queued jobs one at a time in call order, so two jobs never
     * move the same file at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Carries results back to the main thread, where objects are repointed and listeners are
     * called.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both methods are called on the main thread.
     */
    public interface OnProcessListener {
        void onError(String strError);

        void onFinish();
    }

    /**
     * Works by double-checked locking: the outer check skips the lock once an instance exists, and
     * the inner check stops two threads from both building one.
     */
    public static CleanFileRubbishManager getInstance(Context context) {
        // Holds the application context and never an Activity, so the singleton keeps nothing with
        // a shorter life alive.
        Context app = context.getApplicationContext();
        // The instance is replaced when it holds a different application context than the one
        // passed in (compared by identity).
        if (instance == null || instance.context != app) {
            synchronized (CleanFileRubbishManager.class) {
                if (instance == null || instance.context != app) {
                    instance = new CleanFileRubbishManager(app);
                }
            }
        }
        return instance;
    }

    private CleanFileRubbishManager(Context context) {
        this.context = context;
        // DbHelper opens or creates the database file only on the first getReadableDatabase or
        // getWritableDatabase call.
        this.dbHelper = new DbHelper(context);
    }

    /**
     * The records of one rubbish type, newest first. Records past the hold time are removed first.
     */
    public List<TbFileRubbishEntity> queryTbFileRubbish(int rubbishType) {
        // Deletes files and rows on the calling thread, so calling this from the main thread does
        // disk work there.
        purgeExpired();
        List<TbFileRubbishEntity> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = db.query(TABLE, null, "rubbish_type = ?",
                new String[]{String.valueOf(rubbishType)}, null, null, "recycle_time DESC")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /**
     * Moves the items' files into the bin and records them. The items' objects then point at the
     * files in the bin.
     */
    public void moveToRecycleBin(final int rubbishType, List<CleanObjectItem> items, final OnProcessListener listener) {
        // Copied so that later changes to the caller's list do not affect the queued job.
        final List<CleanObjectItem> work = new ArrayList<>(items);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                List<String> changed = new ArrayList<>();
                List<Moved> moved = new ArrayList<>();
                File binDir = getBinDir();
                for (CleanObjectItem item : work) {
                    CleanObject object = item.cleanObject;
                    File source = new File(object.filePath);
                    long now = System.currentTimeMillis();
                    // The name is the move time in ms, the remainder of nanoTime by 100000, and
                    // the old name, e.g. <now>_4821_a.jpg. Two files that share a name therefore
                    // get different bin paths.
                    File target = new File(binDir, now + "_" + System.nanoTime() % 100000 + "_" + source.getName());
                    // A path that is not a plain file, or a move that fails, counts as failed and
                    // gets no record.
                    if (!source.isFile() || !moveFile(source, target)) {
                        failed++;
                        continue;
                    }
                    // The record keeps both the bin path and the original path; recovery and
                    // physicallyDelete find it by the bin path, and recovery moves the file back
                    // to the original one.
                    TbFileRubbishEntity entity = toEntity(rubbishType, object, target.getAbsolutePath(), now);
                    // The file is already in the bin at this point, so a failed insert (id -1)
                    // leaves it there without a record.
                    entity.id = dbHelper.getWritableDatabase().insert(TABLE, null, toValues(entity));
                    // The old path is scanned so the media store drops the file that is gone.
                    changed.add(source.getAbsolutePath());
                    moved.add(new Moved(object, target));
                }
                scanMedia(changed);
                // The action words become part of the error text, e.g. "2 of 5 files could not be
                // moved to the recycle bin".
                finish(listener, moved, failed, work.size(), "moved to the recycle bin");
            }
        });
    }

    /**
     * Moves the items' files from the bin back to where they came from (beside it under a new name
     * when that name is taken again) and drops their records. The items' objects then point at
     * the restored files.
     */
    public void recovery(final int rubbishType, List<CleanObjectItem> items, final OnProcessListener listener) {
        final List<CleanObjectItem> work = new ArrayList<>(items);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                List<String> changed = new ArrayList<>();
                List<Moved> moved = new ArrayList<>();
                for (CleanObjectItem item : work) {
                    CleanObject object = item.cleanObject;
                    // Looks the record up by the object's current path, which finish set to the
                    // bin path after the earlier move. An object whose path was not repointed
                    // finds no record and counts as failed.
                    TbFileRubbishEntity entity = findByPath(rubbishType, object.filePath);
                    if (entity == null) {
                        failed++;
                        continue;
                    }
                    // freeName keeps a file now at the original path from being overwritten: a.jpg
                    // becomes a (1).jpg, or a (2).jpg if that is taken too.
                    File origin = freeName(new File(entity.originFilePath));
                    File parent = origin.getParentFile();
                    // The original folder is recreated if it was removed in the meantime; if
                    // mkdirs fails, the move below fails and the item counts as failed.
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    if (!moveFile(new File(entity.filePath), origin)) {
                        failed++;
                        continue;
                    }
                    // The record is dropped only after the file is back, so a failed move keeps
                    // the file and its record in the bin.
                    deleteRecord(entity.id);
                    changed.add(origin.getAbsolutePath());
                    moved.add(new Moved(object, origin));
                }
                scanMedia(changed);
                finish(listener, moved, failed, work.size(), "restored");
            }
        });
    }

    /**
     * Drops the items' records, and with deleteFiles deletes their files in the bin as well.
     */
    public void physicallyDelete(final boolean deleteFiles, final int rubbishType, List<CleanObjectItem> items,
                                 final OnProcessListener listener) {
        final List<CleanObjectItem> work = new ArrayList<>(items);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (CleanObjectItem item : work) {
                    TbFileRubbishEntity entity = findByPath(rubbishType, item.cleanObject.filePath);
                    if (entity == null) {
                        failed++;
                        continue;
                    }
                    File file = new File(entity.filePath);
                    // Without deleteFiles only the record goes and the file stays in the bin
                    // folder. A file that is already missing still has its record dropped.
                    if (deleteFiles && file.exists() && !file.delete()) {
                        failed++;
                        continue;
                    }
                    deleteRecord(entity.id);
                }
                // Passes no moves, so the objects keep their paths.
                finish(listener, new ArrayList<Moved>(), failed, work.size(), "deleted");
            }
        });
    }

    /**
     * On the main thread: points the moved objects at their new files, then tells the listener.
     */
    private void finish(final OnProcessListener listener, final List<Moved> moved, final int failed, final int total,
                        final String what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Objects are repointed before the listener runs, and even when there is no
                // listener.
                for (Moved m : moved) {
                    m.object.filePath = m.file.getAbsolutePath();
                    m.object.file = m.file;
                }
                if (listener == null) {
                    return;
                }
                // With 3 items and 1 failure, onError gets "1 of 3 files could not be restored"
                // and then onFinish follows.
                if (failed > 0) {
                    listener.onError(failed + " of " + total + " files could not be " + what);
                }
                // onFinish is called when at least one item succeeded or the list was empty. When
                // every item failed, only onError is called.
                if (failed < total || total == 0) {
                    listener.onFinish();
                }
            }
        });
    }

    private void purgeExpired() {
        // Records whose recycle_time is older than now minus HOLD_TIME_MS count as expired.
        long limit = System.currentTimeMillis() - HOLD_TIME_MS;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The expired rows are collected and the cursor is closed before any row is deleted, so
        // the deletes never run under an open cursor on the same rows.
        List<TbFileRubbishEntity> expired = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, null, "recycle_time < ?",
                new String[]{String.valueOf(limit)}, null, null, null)) {
            while (cursor.moveToNext()) {
                expired.add(read(cursor));
            }
        }
        for (TbFileRubbishEntity entity : expired) {
            File file = new File(entity.filePath);
            // A record whose file cannot be deleted is kept, so the next query tries again; a file
            // that is already gone only needs its record dropped.
            if (!file.exists() || file.delete()) {
                deleteRecord(entity.id);
            }
        }
    }

    private TbFileRubbishEntity findByPath(int rubbishType, String filePath) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try (Cursor cursor = db.query(TABLE, null, "rubbish_type = ? AND file_path = ?",
                new String[]{String.valueOf(rubbishType), filePath}, null, null, null)) {
            // Only the first matching row is used; the result is null when there is none.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    private void deleteRecord(long id) {
        dbHelper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    private File getBinDir() {
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // files dir is used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, BIN_FOLDER);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The .nomedia file keeps media scanners from listing the bin's files; if it cannot be
        // created, the bin still works.
        File noMedia = new File(dir, ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException ignored) {
            }
        }
        return dir;
    }

    private static File freeName(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The name is split at its last dot, but a dot at index 0 does not count: ".hidden" stays
        // whole and becomes ".hidden (1)".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot) : "";
        // Counts up from 1 and stops only at the first name that does not exist.
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + " (" + i + ")" + suffix);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    /**
     * Renames the file, or copies it and deletes the source when the two lie on different volumes.
     */
    private static boolean moveFile(File source, File target) {
        if (!source.isFile()) {
            return false;
        }
        // renameTo fails when the two paths lie on different volumes, for example internal and
        // external storage; the copy below handles that case.
        if (source.renameTo(target)) {
            return true;
        }
        // Both streams are closed by try-with-resources before the time is copied and the source
        // is deleted.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partial copy is removed so no half file is left behind.
            target.delete();
            return false;
        }
        // The copy gets the source's modification time, as a rename would have kept it.
        target.setLastModified(source.lastModified());
        // If the source cannot be deleted, the copy is removed so the file exists only once, and
        // the move counts as failed.
        if (!source.delete()) {
            target.delete();
            return false;
        }
        return true;
    }

    private void scanMedia(List<String> paths) {
        if (!paths.isEmpty()) {
            // Passes no MIME types and no callback, so the scan is only started and nobody waits
            // for it.
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
    }

    private TbFileRubbishEntity toEntity(int rubbishType, CleanObject object, String binPath, long now) {
        TbFileRubbishEntity entity = new TbFileRubbishEntity();
        entity.rubbishType = rubbishType;
        entity.filePath = binPath;
        entity.originFilePath = object.filePath;
        entity.fileName = object.fileName;
        entity.fileTypeName = object.fileTypeName;
        entity.fileSuffix = object.suffix;
        entity.belongAppName = object.belongAppName;
        List<String> groups = object.lstBelongGroup;
        // A null or empty group list is recorded as one group chosen by type: 2 gives "video", any
        // other type gives "image".
        entity.belongGroupList = groups == null || groups.isEmpty()
                ? (rubbishType == 2 ? "video" : "image") : TextUtils.join(",", groups);
        entity.thumbnailsImagePath = object.thumbnailsImagePath;
        entity.thumbnailsQuerySelect = object.thumbnailsQuerySelect;
        entity.thumbnailsQueryCols = object.thumbnailsQueryCols == null ? null : TextUtils.join(",", object.thumbnailsQueryCols);
        entity.thumbnailsQueryUri = object.thumbnailsQueryUri == null ? null : object.thumbnailsQueryUri.toString();
        entity.fileSizeBytes = object.fileSizeBytes;
        entity.dataAddTime = object.dataAddTime;
        entity.lastModifiedTime = object.lastModifiedTime;
        entity.playDuration = object.playDuration;
        entity.coverImageResId = object.coverImageResId;
        entity.recycleTime = now;
        return entity;
    }

    /**
     * The column names must stay the same here, in read and in onCreate; they are spelled the same
     * way in all three.
     */
    private static ContentValues toValues(TbFileRubbishEntity e) {
        ContentValues values = new ContentValues();
        values.put("rubbish_type", e.rubbishType);
        values.put("file_path", e.filePath);
        values.put("origin_file_path", e.originFilePath);
        values.put("file_name", e.fileName);
        values.put("file_type_name", e.fileTypeName);
        values.put("file_suffix", e.fileSuffix);
        values.put("belong_app_name", e.belongAppName);
        values.put("belong_group_list", e.belongGroupList);
        values.put("thumbails_image_path", e.thumbnailsImagePath);
        values.put("thumbails_query_select", e.thumbnailsQuerySelect);
        values.put("thumbails_query_cols", e.thumbnailsQueryCols);
        values.put("thumbails_query_uri", e.thumbnailsQueryUri);
        values.put("file_size_bytes", e.fileSizeBytes);
        values.put("data_add_time", e.dataAddTime);
        values.put("last_modified_time", e.lastModifiedTime);
        values.put("play_duration", e.playDuration);
        values.put("cover_image_res_id", e.coverImageResId);
        values.put("recycle_time", e.recycleTime);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a table
     * without one of these columns fails here.
     */
    private TbFileRubbishEntity read(Cursor c) {
        TbFileRubbishEntity e = new TbFileRubbishEntity();
        e.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        e.rubbishType = c.getInt(c.getColumnIndexOrThrow("rubbish_type"));
        e.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
        e.originFilePath = c.getString(c.getColumnIndexOrThrow("origin_file_path"));
        e.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
        e.fileTypeName = c.getString(c.getColumnIndexOrThrow("file_type_name"));
        e.fileSuffix = c.getString(c.getColumnIndexOrThrow("file_suffix"));
        e.belongAppName = c.getString(c.getColumnIndexOrThrow("belong_app_name"));
        e.belongGroupList = c.getString(c.getColumnIndexOrThrow("belong_group_list"));
        e.thumbnailsImagePath = c.getString(c.getColumnIndexOrThrow("thumbails_image_path"));
        e.thumbnailsQuerySelect = c.getString(c.getColumnIndexOrThrow("thumbails_query_select"));
        e.thumbnailsQueryCols = c.getString(c.getColumnIndexOrThrow("thumbails_query_cols"));
        e.thumbnailsQueryUri = c.getString(c.getColumnIndexOrThrow("thumbails_query_uri"));
        e.fileSizeBytes = c.getLong(c.getColumnIndexOrThrow("file_size_bytes"));
        e.dataAddTime = c.getLong(c.getColumnIndexOrThrow("data_add_time"));
        e.lastModifiedTime = c.getLong(c.getColumnIndexOrThrow("last_modified_time"));
        e.playDuration = c.getLong(c.getColumnIndexOrThrow("play_duration"));
        e.coverImageResId = c.getInt(c.getColumnIndexOrThrow("cover_image_res_id"));
        e.recycleTime = c.getLong(c.getColumnIndexOrThrow("recycle_time"));
        // resource ids change between builds: a stored id that no longer names a drawable is dropped
        if (e.coverImageResId != 0) {
            try {
                // getResourceTypeName throws NotFoundException for an id the current resources do
                // not know, which the catch below turns into 0.
                if (!"drawable".equals(context.getResources().getResourceTypeName(e.coverImageResId))) {
                    e.coverImageResId = 0;
                }
            } catch (Resources.NotFoundException ex) {
                e.coverImageResId = 0;
            }
        }
        return e;
    }

    /**
     * Pairs an object with its new file inside the worker, so that finish can repoint it later on
     * the main thread.
     */
    private static class Moved {
        final CleanObject object;
        final File file;

        Moved(CleanObject object, File file) {
            this.object = object;
            this.file = file;
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Version 1 of the database "clean_file_rubbish.db"; raising it would call onUpgrade.
            super(context, "clean_file_rubbish.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // recycle_time is NOT NULL because purgeExpired filters on it and queryTbFileRubbish
            // orders by it.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "rubbish_type INTEGER NOT NULL, "
                    + "file_path TEXT NOT NULL, "
                    + "origin_file_path TEXT NOT NULL, "
                    + "file_name TEXT, file_type_name TEXT, file_suffix TEXT, belong_app_name TEXT, "
                    + "belong_group_list TEXT, thumbails_image_path TEXT, thumbails_query_select TEXT, "
                    + "thumbails_query_cols TEXT, thumbails_query_uri TEXT, "
                    + "file_size_bytes INTEGER, data_add_time INTEGER, last_modified_time INTEGER, "
                    + "play_duration INTEGER, cover_image_res_id INTEGER, recycle_time INTEGER NOT NULL)");
        }

        /**
         * Nothing to migrate, since only version 1 exists.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
