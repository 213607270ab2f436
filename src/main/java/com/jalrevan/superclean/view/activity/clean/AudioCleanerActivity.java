package com.jalrevan.superclean.view.activity.clean;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so the clean tab compiles until the file-cleaner area's AudioCleanerActivity arrives;
 * at merge that class replaces this one.
 */
public class AudioCleanerActivity extends AppCompatActivity {
}
