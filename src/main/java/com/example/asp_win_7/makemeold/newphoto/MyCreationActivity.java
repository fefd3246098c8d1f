/*
 * Shows a ViewPager with CreationAdapter's pages. The photos button jumps to page 0 and the videos
 * button to page 1. While alive, the activity publishes itself in a static field and clears it on
 * destroy.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.asp_win_7.makemeold.Adapter.CreationAdapter;

import moc.faceage.makeold.real.R;

/**
 * My creations: the exported photos and videos on two pages.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * The running instance; the creation adapters build their dialogs on it.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Each new instance overwrites the field, so it always holds the newest one.
        activity = this;
        final ViewPager pager = findViewById(R.id.creation_pager);
        // Pages are fragments managed by the support fragment manager, so they are kept across
        // recreation.
        pager.setAdapter(new CreationAdapter(getSupportFragmentManager()));
        findViewById(R.id.photos_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        findViewById(R.id.videos_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer instance has already replaced it, so a recreated screen keeps
        // its own reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
