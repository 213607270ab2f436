package com.jalrevan.superclean.view.activity.clean;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so the clean tab compiles until the file-cleaner area's ImageCleanerActivity arrives;
 * at merge that class replaces this one.
 */
public class ImageCleanerActivity extends AppCompatActivity {
}
