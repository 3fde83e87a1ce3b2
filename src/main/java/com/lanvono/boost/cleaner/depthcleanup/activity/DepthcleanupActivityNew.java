/*
 * Hub screen of the deep clean. On creation it logs a visit, sets up the toolbar, shows the handed
 * size if there is one, and points all four category tiles at one shared listener. That listener
 * chooses the screen to start from the tapped view's id and logs which screen it opens.
 */
package com.lanvono.boost.cleaner.depthcleanup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.BackToolbar;

/**
 * The deep-clean hub: shows the cleanable size it is handed (extra "size", none from the drawer)
 * and opens the image, video, audio and document screens.
 */
public class DepthcleanupActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depth_activity_hub);
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理", "显示");
        BackToolbar.setUp(this, R.id.depth_hub_toolbar);

        TextView tvSize = (TextView) findViewById(R.id.depth_hub_size);
        String size = getIntent().getStringExtra("size");
        // With no extra, the line is hidden rather than filled with the format text around null.
        if (size == null) {
            tvSize.setVisibility(View.GONE);
        } else {
            tvSize.setText(String.format(getString(R.string.depth_hub_size), size));
        }

        // All four tiles share openListener, which tells them apart only by view id.
        findViewById(R.id.depth_hub_images).setOnClickListener(openListener);
        findViewById(R.id.depth_hub_videos).setOnClickListener(openListener);
        findViewById(R.id.depth_hub_audio).setOnClickListener(openListener);
        findViewById(R.id.depth_hub_documents).setOnClickListener(openListener);
    }

    /**
     * Field initializers run when the activity object is built, so the listener already exists
     * when onCreate attaches it.
     */
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Class<?> screen;
            switch (v.getId()) {
                case R.id.depth_hub_images:
                    screen = DepthImageActivity.class;
                    break;
                case R.id.depth_hub_videos:
                    screen = DepthVideoActivity.class;
                    break;
                case R.id.depth_hub_audio:
                    screen = DepthAudioActivity.class;
                    break;
                // Any id not matched above, including the documents tile, opens the document
                // screen, so a new tile needs its own case.
                default:
                    screen = DepthDocActivity.class;
                    break;
            }
            // The logged value carries the started class's simple name, so renaming a screen class
            // changes what is logged.
            Firebase.getInstance(getApplicationContext()).logEvent("深度清理", "进入" + screen.getSimpleName());
            startActivity(new Intent(DepthcleanupActivityNew.this, screen));
        }
    };
}
