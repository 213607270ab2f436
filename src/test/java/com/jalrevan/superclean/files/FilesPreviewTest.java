/*
 * Robolectric tests of the file preview screen. Each test writes real files to emulated external
 * storage, wraps them in a CleanObjectGroup and starts FilePreviewActivity through
 * openFilesPreview. It then flips the ViewPager to check which preview fragment serves each suffix
 * and how the audio, video and fail views behave. Media behaviour comes from Robolectric's
 * ShadowMediaPlayer, ShadowMediaMetadataRetriever and ShadowVideoView, which are seeded per file
 * path before the page opens. One test starts from a row tap in DocCleanerActivity and checks that
 * selections made in the preview come back to that list.
 */
package com.jalrevan.superclean.files;

import static com.jalrevan.superclean.files.FilesTestSupport.createFile;
import static com.jalrevan.superclean.files.FilesTestSupport.idle;
import static com.jalrevan.superclean.files.FilesTestSupport.list;
import static com.jalrevan.superclean.files.FilesTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.view.activity.clean.DocCleanerActivity;
import com.jalrevan.superclean.view.activity.preview.FilePreviewActivity;
import com.jalrevan.superclean.view.adapter.preview.FilePreviewFragmentStatePagerAdapter;
import com.jalrevan.superclean.view.fragment.preview.ApkFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.AudioFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.BaseFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.ImageFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.TbsFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.VideoFilePreviewFragment;
import com.jalrevan.superclean.view.fragment.preview.ZipFilePreviewFragment;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesPreviewTest {

    /**
     * Builds a CleanObject by hand, filling only file, path, name, suffix and size. The suffix
     * comes from CleanFileScanner.suffixOf, so the preview chooses its page the same way it would
     * for a scanned file.
     */
    private static CleanObject object(File file) {
        CleanObject object = new CleanObject();
        object.file = file;
        object.filePath = file.getAbsolutePath();
        object.fileName = file.getName();
        object.suffix = CleanFileScanner.suffixOf(file.getName());
        object.fileSizeBytes = file.length();
        return object;
    }

    /**
     * Produces an archive with two entries, the file a.txt and the directory b/, so the zip page
     * should count 2. createFile first makes the parent directories and an empty file, and the
     * stream then overwrites it. Closing the stream through try-with-resources writes the zip's
     * central directory, without which the archive could not be read.
     */
    private static File zip(String path) throws IOException {
        File file = createFile(path, 0, System.currentTimeMillis());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("a".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("b/"));
        }
        return file;
    }

    /** Opens the preview of the group at index, as a row tap does, from the application. */
    private static FilePreviewActivity openPreview(CleanObjectGroup group, int index) {
        // The Intent is not built here: openFilesPreview starts the activity from the application
        // context, the shadow captures that Intent, and the real activity is built from it. This
        // way the extras that openFilesPreview packs are exercised too.
        FilePreviewActivity.openFilesPreview(RuntimeEnvironment.getApplication(), group, index, new ArrayList<>(), false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
    }

    /**
     * Switches pages without smooth scrolling, then idles so the pager attaches the page before it
     * is read. Callers go on to read getView() from the returned fragment, which is only non-null
     * for a page the pager has attached.
     */
    private static Fragment page(Activity preview, int index) {
        ViewPager pager = preview.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        idle();
        return ((FilePreviewFragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Calls getView() directly, so the page must already be attached; a detached page throws a
     * NullPointerException here.
     */
    private static boolean failShown(Fragment page) {
        return page.getView().findViewById(R.id.llFailView).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachFileOpensThePageOfItsSuffix() throws Exception {
        // The group holds the nine files below plus the zip added afterwards, ten objects in all,
        // which is where the "/10" counter comes from.
        CleanObjectGroup group = new CleanObjectGroup("download");
        // "photo.JPG" checks that an upper-case suffix still maps to the image page. Both .dat and
        // an unknown suffix fall back to BaseFilePreviewFragment.
        String[] names = {"photo.JPG", "song.mp3", "clip.mp4", "paper.pdf", "notes.txt", "letter.doc", "app.apk", "data.dat", "thing.xyz"};
        Class<?>[] pages = {ImageFilePreviewFragment.class, AudioFilePreviewFragment.class, VideoFilePreviewFragment.class,
                TbsFilePreviewFragment.class, TbsFilePreviewFragment.class, TbsFilePreviewFragment.class,
                ApkFilePreviewFragment.class, BaseFilePreviewFragment.class, BaseFilePreviewFragment.class};
        for (String name : names) {
            // Each file is 64 zero bytes. Only notes.txt is rewritten with readable text, so the
            // document page has something to show, while letter.doc and app.apk stay unreadable
            // and show the fail view.
            File file = createFile("Download/" + name, 64, System.currentTimeMillis());
            if (name.equals("notes.txt")) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write("shopping list".getBytes(StandardCharsets.UTF_8));
                }
            }
            group.addObject(object(file));
        }
        // The zip goes last, at index 9, so the names and pages arrays only cover indices 0 to 8.
        group.addObject(object(zip("Download/bundle.zip")));
        FilePreviewActivity preview = openPreview(group, 0);

        for (int i = 0; i < names.length; i++) {
            Fragment page = page(preview, i);
            assertEquals(names[i], pages[i], page.getClass());
            assertEquals(names[i], ((TextView) preview.findViewById(R.id.title)).getText().toString());
            // The counter is one-based over the whole group: index 0 shows "1/10" and index 8
            // shows "9/10".
            assertEquals((i + 1) + "/10", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        }
        // the document reader shows text and fails on what it cannot read, each page on its own file
        assertTrue(failShown(page(preview, 5)));
        // Page 4 is notes.txt. It keeps its fail view GONE and shows the exact text written above.
        Fragment notes = page(preview, 4);
        assertEquals(View.GONE, notes.getView().findViewById(R.id.llFailView).getVisibility());
        assertTrue(findText(notes.getView(), "shopping list"));
        // Page 6 is app.apk. Its 64 zero bytes are not a readable package, so the fail view shows.
        assertTrue(failShown(page(preview, 6)));
        // The fallback page still shows the file's name.
        assertEquals("data.dat", ((TextView) page(preview, 7).getView().findViewById(R.id.tvFileName)).getText().toString());
        Fragment zip = page(preview, 9);
        assertEquals(ZipFilePreviewFragment.class, zip.getClass());
        // The summary counts both entries, the file and the directory.
        assertEquals("2 个条目", ((TextView) zip.getView().findViewById(R.id.tvZipSummary)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the target exactly. It
     * returns on the first match and yields false when there is none.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void rowTapPreviewsTheFileAndTheSelectionComesBackToTheList() throws Exception {
        long now = System.currentTimeMillis();
        // Sizes of 300, 200 and 100 bytes give a distinct total for each possible selection. The
        // later asserts show the list as: header at 0, report.pdf at 1, plan.docx at 2, notes.txt
        // at 3.
        createFile("Documents/report.pdf", 300, now);
        createFile("Documents/plan.docx", 200, now);
        createFile("Documents/notes.txt", 100, now);
        // Scans before the cleaner is built, so its list is filled from the scanner's groups.
        CleanFileScanner.getInstance().scan();
        Activity cleaner = Robolectric.buildActivity(DocCleanerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocCleanerActivity.class)).setup().get();
        RecyclerView rv = list(cleaner);
        // The tap opens the preview for a result. The request code identifies the preview when the
        // result comes back.
        row(rv, 2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(cleaner).getNextStartedActivityForResult();
        assertEquals(FilePreviewActivity.REQUEST_CODE_PREVIEW, started.requestCode);

        // Built from the captured Intent, so the preview receives the same group and starting item
        // that the cleaner packed.
        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class, started.intent).setup().get();
        assertEquals("plan.docx", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        // Ticks plan.docx on its own page, then moves to index 2 (notes.txt) and ticks that page
        // too.
        preview.findViewById(R.id.iv_check).performClick();
        page(preview, 2);
        preview.findViewById(R.id.iv_check).performClick();
        // Back must finish the preview with a result; the check below only sees that it is
        // finishing.
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());

        // Robolectric does not pass results between activities built separately, so the preview's
        // result is handed to the cleaner by hand.
        shadowOf(cleaner).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        // 200 B for plan.docx plus 100 B for notes.txt gives 300 B. Rows 2 and 3 are selected and
        // report.pdf at row 1 is not.
        assertEquals("删除 300B", ((TextView) cleaner.findViewById(R.id.clean_btn)).getText().toString());
        rv = list(cleaner);
        assertTrue(row(rv, 2).isSelected());
        assertTrue(row(rv, 3).isSelected());
        assertTrue(!row(rv, 1).isSelected());
    }

    /** Moves the clock on, then lets the page's progress timer (a real thread) tick. */
    private static void playFor(long millis) throws InterruptedException {
        // idleFor runs posts on the main looper whose time has come. The 250 ms sleep is
        // wall-clock time for the real timer thread to post ticks, and idle() then runs those
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(250);
        idle();
    }

    @Test
    public void audioPageResumesWherePlaybackWasPaused() throws Exception {
        File song = createFile("Music/song.mp3", 64, System.currentTimeMillis());
        // Registers this path with the shadow player at a 10000 ms duration, which the page shows
        // as 00:10.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        CleanObjectGroup group = new CleanObjectGroup("audio");
        group.addObject(object(song));
        Fragment page = page(openPreview(group, 0), 0);
        View button = page.getView().findViewById(R.id.restart_or_pause);
        TextView position = page.getView().findViewById(R.id.position);

        // Play, advance 2500 ms, then pause. 2500 ms shows as 00:02, so the position is truncated
        // to whole seconds.
        button.performClick();
        playFor(2500);
        button.performClick();
        assertEquals("00:02", position.getText().toString());
        // Resuming with no time passed still shows 00:02, so playback resumes rather than
        // restarting. One more second brings it to 3500 ms, shown as 00:03.
        button.performClick();
        playFor(0);
        assertEquals("00:02", position.getText().toString());
        playFor(1000);
        assertEquals("00:03", position.getText().toString());
        assertEquals("00:10", ((TextView) page.getView().findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void unreadableMediaShowTheFailViewAndAClosedPlayerTakesNoLateTick() throws Exception {
        // players act as on a device: calls on a released one throw
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Three pages: an audio file the player rejects, a video the metadata retriever rejects,
        // and a playable song.
        File badSong = createFile("Music/bad.mp3", 64, System.currentTimeMillis());
        File badClip = createFile("Movies/bad.mp4", 64, System.currentTimeMillis());
        File song = createFile("Music/song.mp3", 64, System.currentTimeMillis());
        // The player throws IOException for this path and the retriever throws for the clip, so
        // each page's loading step fails in its own way.
        ShadowMediaPlayer.addException(DataSource.toDataSource(badSong.getAbsolutePath()), new IOException("unreadable"));
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(badClip.getAbsolutePath()), new RuntimeException("unreadable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        CleanObjectGroup group = new CleanObjectGroup("download");
        group.addObject(object(badSong));
        group.addObject(object(badClip));
        group.addObject(object(song));
        FilePreviewActivity preview = openPreview(group, 0);

        Fragment audio = page(preview, 0);
        // The audio page only shows its fail view once playback is tried. The video page at index
        // 1 shows its fail view as soon as it is opened.
        audio.getView().findViewById(R.id.restart_or_pause).performClick();
        assertTrue(failShown(audio));
        assertTrue(failShown(page(preview, 1)));

        // Starts the good song. The sleep below lets its real timer thread queue ticks on the main
        // looper before that page goes away.
        page(preview, 2).getView().findViewById(R.id.restart_or_pause).performClick();
        // The test has no assertion after this. It passes when no tick throws against the released
        // player, which the EMULATE behaviour would otherwise turn into an exception.
        Thread.sleep(250);
        // going back two pages destroys the playing page while its ticks are queued
        page(preview, 0);
    }

    @Test
    public void videoPagePlaysAgainAfterTheEnd() throws Exception {
        File clip = createFile("Movies/clip.mp4", 64, System.currentTimeMillis());
        CleanObjectGroup group = new CleanObjectGroup("video");
        group.addObject(object(clip));
        Fragment page = page(openPreview(group, 0), 0);
        View root = page.getView();
        // The page's TXCloudVideoView wraps a plain VideoView. The test reaches that VideoView so
        // ShadowVideoView can report the path, play state and listeners.
        VideoView videoView = ((TXCloudVideoView) root.findViewById(R.id.videoView)).getVideoView();
        ShadowVideoView shadowVideo = shadowOf(videoView);

        // The centre start button sets the clip's path and starts playback straight away, before
        // any prepared callback.
        root.findViewById(R.id.center_start).performClick();
        assertEquals(clip.getAbsolutePath(), shadowVideo.getVideoPath());
        assertTrue(videoView.isPlaying());
        // ShadowVideoView never prepares on its own, so the prepared callback is fired by hand
        // with a null player. The 600 ms advance then lets the page's delayed UI changes run: the
        // cover image hides and the pause control shows.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, root.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.media_pause).getVisibility());

        root.findViewById(R.id.media_pause).performClick();
        assertTrue(!videoView.isPlaying());
        root.findViewById(R.id.center_start).performClick();
        assertTrue(videoView.isPlaying());

        // Completion is fired by hand. The page shows the centre start button again and stops, and
        // a further tap must start playback again rather than stay at the end.
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.center_start).getVisibility());
        assertTrue(!videoView.isPlaying());
        root.findViewById(R.id.center_start).performClick();
        assertTrue(videoView.isPlaying());
    }
}
