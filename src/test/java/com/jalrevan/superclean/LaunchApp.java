/*
 * Robolectric test that walks the app's start screens the way a user would. launch() takes the
 * launcher component from the package manager, builds that activity through setup(), and hands it
 * to show(). show() drains the main looper, prints visible texts depth first, and renders the
 * decor view, plus the decor view of any showing dialog, into PNG files. When the agree property
 * is set, it clicks the consent dialog's agree button and shows whichever activity that click
 * started. The screen counter names the files in turn: screen1.png, screen1-dialog.png, then
 * screen2.png.
 */
package com.jalrevan.superclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, as a user would: Robolectric launches the manifest's launcher activity and this prints
 * the visible texts of each screen and writes a screenshot of it to target/screens/. With -Dagree=true it taps
 * "agree" on the consent dialog and goes on to the next screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Taking the class from the manifest's launch intent lets the test follow whatever
        // activity the manifest declares as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        int screen = 1;
        show(activity, screen++);
        // Boolean.getBoolean reads a JVM system property; any value other than "true", in any
        // case, skips this branch.
        if (Boolean.getBoolean("agree")) {
            // Requires the launcher to be a FragmentActivity that has added a DialogFragment with
            // the agree button; findDialog returns null otherwise.
            DialogFragment dialog = findDialog((FragmentActivity) activity);
            dialog.getDialog().findViewById(com.jalrevan.superclean.wifi.wifibl.R.id.btn_agree).performClick();
            // Runs the click's posted work so the next activity start is recorded before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity nextActivity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(nextActivity, screen);
        }
    }

    private static DialogFragment findDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) return (DialogFragment) fragment;
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws IOException {
        // Idling first lets posted layout and fragment transactions run before texts and pixels
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== screen " + screen + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, "screen" + screen + ".png");
        // Only a FragmentActivity can hold the DialogFragment that findDialog searches for, so
        // other activities get just the main screenshot.
        DialogFragment dialog = activity instanceof FragmentActivity ? findDialog((FragmentActivity) activity) : null;
        if (dialog != null && dialog.getDialog() != null) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName());
            View dialogRoot = dialog.getDialog().getWindow().getDecorView();
            printTexts(dialogRoot);
            save(dialogRoot, "screen" + screen + "-dialog.png");
        }
    }

    private static void printTexts(View view) {
        // Leaving out a non-visible view also leaves out its whole subtree; both INVISIBLE and
        // GONE count.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void save(View view, String name) throws IOException {
        // A view that has not been laid out reports 0, and createBitmap rejects a zero size, so
        // 1080 by 1920 is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        // With the class's native graphics mode, draw() puts real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, since it is false when the directory already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot: target/screens/" + name + ")");
    }
}
