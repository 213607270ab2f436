/*
 * Static helpers shared by the files tests. They write files under emulated external storage,
 * drain the Robolectric main looper, poll until background work posts back, lay out a RecyclerView
 * so its rows are bound, and read rows, dialogs and window roots. Most helpers idle the main
 * looper first, so callers see the effect of work already posted.
 */
package com.jalrevan.superclean.files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.wifi.wifibl.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Files on the emulated storage, waiting for background work, and finding list rows. */
final class FilesTestSupport {

    private FilesTestSupport() {
    }

    /**
     * Writes size zero bytes and creates any missing parent directories. The timestamp is set
     * after the write, since writing would otherwise replace it.
     */
    static File createFile(String relativePath, int size, long lastModified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(lastModified);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep followed by an idle, about five seconds in all. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The file list of the cleaner or recycle bin page, laid out. */
    static RecyclerView list(Activity activity) {
        idle();
        RecyclerView rv = activity.findViewById(R.id.fragment_base_rv);
        // Measures and lays out explicitly at 1080 by 4000 px so that holders are bound. Rows that
        // fall beyond 4000 px stay unbound, and row() then fails for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Returns null for a position that is not laid out, which makes the next line throw.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** The names shown by the file rows, in list order. */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Starts at position 1, skipping the header row at position 0.
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) row(rv, i).findViewById(R.id.item_layout_video_tv_name)).getText().toString());
        }
        return names;
    }

    static void confirmLatestDialog() {
        // Takes the most recently shown dialog, asserts it is showing, and clicks its right-hand
        // button layout as the confirm action, then idles.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.app_clean_confirm_dialog_right_btn_layout).performClick();
        idle();
    }

    /**
     * Looks in the activity's decor view first, then in every window root known to
     * WindowManagerGlobal, so views inside dialogs or popups are found too. Returns null when no
     * window holds the id.
     */
    static View findInRoots(Activity activity, int id) {
        View decor = activity.getWindow().getDecorView();
        View found = decor.findViewById(id);
        if (found != null) {
            return found;
        }
        for (View root : windowRoots()) {
            found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() {
        // Reads WindowManagerGlobal's private mViews by reflection and copies it, so windows
        // opened or closed later do not change the list being iterated.
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance");
        List<View> views = org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        return new ArrayList<>(views);
    }

    static boolean isShown(ViewGroup parent, int id) {
        // False when the view is missing or not VISIBLE. The visibility of its ancestors is not
        // checked.
        View view = parent.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
