/*
 * Opens the archive at the clean object's path, turns each entry into one display line, and fills
 * the summary text and the list from those lines in initView. Any failure while opening or walking
 * the archive hides the list, shows the fail view and returns before the summary is set, so the
 * summary keeps whatever text the layout gives it.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.SizeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Previews a ZIP archive: the number of entries and the list of their names and sizes. An archive
 * that cannot be read shows the fail view.
 */
public class ZipFilePreviewFragment extends BaseFilePreviewFragment {

    private TextView tvZipSummary;
    private ListView lvZipEntries;
    private LinearLayout llFailView;

    public ZipFilePreviewFragment(CleanObject object, int position) {
        super(object, position);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tvZipSummary = rootView.findViewById(R.id.tvZipSummary);
        lvZipEntries = rootView.findViewById(R.id.lvZipEntries);
        llFailView = rootView.findViewById(R.id.llFailView);

        // All lines are collected before any view is filled, so a failure midway never leaves a
        // partial list on screen.
        List<String> entries = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(object.filePath)) {
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                // Directories show only their name, and files add two spaces and a formatted size.
                // getSize returns -1 when the size is unknown, and Math.max turns that into 0.
                entries.add(entry.isDirectory() ? entry.getName()
                        : entry.getName() + "  " + SizeFormatter.format(Math.max(entry.getSize(), 0)));
            }
        } catch (IOException | RuntimeException e) {
            llFailView.setVisibility(View.VISIBLE);
            lvZipEntries.setVisibility(View.GONE);
            return;
        }
        // The entry count picks the plural form and is also the format argument, so 3 entries fill
        // the plural's text with 3.
        tvZipSummary.setText(getResources().getQuantityString(R.plurals.preview_zip_entries, entries.size(), entries.size()));
        lvZipEntries.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.preview_item_zip_entry, entries));
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_item_zip_layout;
    }
}
