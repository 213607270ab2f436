// Stand-in for the Tencent TBS (X5) document reader (not on Maven Central). It shows what the
// platform can show by itself: plain-text files as text and PDF files as rendered pages
// (android.graphics.pdf.PdfRenderer). preOpen answers false for every other kind.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";

    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "log", "csv", "json", "xml", "md");
    private static final int MAX_TEXT_BYTES = 512 * 1024;
    private static final int MAX_PDF_PAGES = 30;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * Kept but never called in this stub, unlike the X5 reader, which reports its actions through
     * this callback.
     */
    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileType, boolean isInitialize) {
        String type = fileType == null ? "" : fileType.toLowerCase();
        return TEXT_TYPES.contains(type) || "pdf".equals(type);
    }

    /**
     * Shows the file named by KEY_FILE_PATH. Throws IllegalStateException when it cannot be read.
     */
    public void openFile(Bundle params) {
        String path = params.getString(KEY_FILE_PATH);
        File file = new File(path == null ? "" : path);
        String name = file.getName().toLowerCase();
        String type = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        removeAllViews();
        try {
            if ("pdf".equals(type)) {
                showPdf(file);
            } else {
                showText(file);
            }
        } catch (IOException | RuntimeException e) {
            removeAllViews();
            throw new IllegalStateException("cannot open " + path, e);
        }
    }

    private void showText(File file) throws IOException {
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_TEXT_BYTES)];
        int read = 0;
        try (InputStream in = new FileInputStream(file)) {
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(new String(buffer, 0, read, StandardCharsets.UTF_8));
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showPdf(File file) throws IOException {
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < Math.min(renderer.getPageCount(), MAX_PDF_PAGES); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(pages);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStop() {
        removeAllViews();
    }
}
