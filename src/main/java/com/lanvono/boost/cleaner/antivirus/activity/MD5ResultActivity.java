/*
 * Shows one app's scan result from the MD5Entity passed in the launch intent: icon, label, hash, a
 * detection count when the report is complete, and the engines that flagged the app. Uninstall
 * hands the package to the system uninstaller. When that returns, the activity checks whether the
 * package is still installed and, if it is gone, finishes with RESULT_OK.
 */
package com.lanvono.boost.cleaner.antivirus.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.antivirus.entity.MD5Entity;
import com.lanvono.boost.cleaner.antivirus.entity.VirusResponse;
import com.lanvono.boost.cleaner.antivirus.utils.Common;

import java.util.Collections;
import java.util.Map;

/**
 * Scan report of one app (extra "entity"): its hash, how many engines flagged it and which. The
 * uninstall button asks the system to remove the app; once it is gone the screen closes with
 * RESULT_OK.
 */
public class MD5ResultActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the uninstaller's return.
     */
    private static final int UNINSTALL_REQUEST = 1;

    private MD5Entity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_result);
        // The entity must be present, because every later step reads it.
        mEntity = getIntent().getParcelableExtra("entity");
        initToolbar();

        ApplicationInfo info = mEntity.getApplicationInfo();
        PackageManager pm = getPackageManager();
        ((ImageView) findViewById(R.id.antivirus_result_icon)).setImageDrawable(info.loadIcon(pm));
        ((TextView) findViewById(R.id.antivirus_result_name)).setText(pm.getApplicationLabel(info));
        ((TextView) findViewById(R.id.antivirus_result_md5)).setText(getString(R.string.antivirus_result_md5, mEntity.getMD5()));

        VirusResponse response = mEntity.getResponse();
        TextView tvResult = (TextView) findViewById(R.id.antivirus_result_text);
        // A row not answered yet, or whose request failed, has no response.
        if (response != null && response.getResponse_code() == 1) {
            // Only code 1, a complete report, shows positives out of total, for example 3 of 60;
            // partial, empty and error reports all show the unknown text.
            tvResult.setText(getString(R.string.antivirus_result_detected, response.getPositives(), response.getTotal()));
        } else {
            tvResult.setText(R.string.antivirus_result_unknown);
        }
        // One line per engine that detected a threat: "engine: threat name".
        StringBuilder engines = new StringBuilder();
        // With no response, an empty map is iterated, so the engine list stays blank.
        for (Map.Entry<String, VirusResponse.Scan> entry : (response == null ? Collections.<String, VirusResponse.Scan>emptyMap() : response.getScans()).entrySet()) {
            if (entry.getValue().isDetected()) {
                // A newline is added only between entries, so two detections give two lines with
                // no trailing newline.
                if (engines.length() > 0) {
                    engines.append('\n');
                }
                engines.append(entry.getKey()).append(": ").append(entry.getValue().getResult());
            }
        }
        ((TextView) findViewById(R.id.antivirus_result_engines)).setText(engines);

        Button btUninstall = (Button) findViewById(R.id.antivirus_result_uninstall);
        btUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + mEntity.getApplicationInfo().packageName));
                // Asks the uninstaller to return a result code to this activity.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, UNINSTALL_REQUEST);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.antivirus);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar has no bar to enable.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts like Back and ends the screen without setting a result.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whether the package is gone decides, not the uninstaller's result code.
        if (requestCode == UNINSTALL_REQUEST && !Common.isInstalled(this, mEntity.getApplicationInfo().packageName)) {
            // If the user cancelled, the package is still installed and the screen stays open.
            setResult(RESULT_OK);
            finish();
        }
    }
}
