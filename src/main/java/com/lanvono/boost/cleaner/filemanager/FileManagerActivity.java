package com.lanvono.boost.cleaner.filemanager;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.filemanager.recent.config.TimeConfige;
import com.lanvono.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;
import com.lanvono.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;
import com.lanvono.boost.cleaner.filemanager.recent.fragment.RecentFileFragment;
import com.lanvono.boost.cleaner.filemanager.recent.fragment.StorageFileFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File manager: the Recent and Storage tabs. The recent files are read from the media store when
 * the screen opens.
 */
public class FileManagerActivity extends AppCompatActivity {
    /**
     * Files changed in the last week, grouped by age, newest group first. The Recent tab's adapter
     * holds this list object, so it is refilled in place and never replaced.
     */
    public static List<GroupFileorPhoto> groupFileorPhotoList = new ArrayList<GroupFileorPhoto>();

    private static final String[] TAB_TAGS = {"recent", "storage"};
    private Fragment[] mFragments;
    private int mShownTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_activity_manager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.files_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadRecentFiles();
        initTabs();
    }

    /**
     * Adds both tabs unless the fragment manager restored them, then shows Recent, the tab the
     * TabLayout starts on.
     */
    private void initTabs() {
        FragmentManager fm = getSupportFragmentManager();
        mFragments = new Fragment[]{fm.findFragmentByTag(TAB_TAGS[0]), fm.findFragmentByTag(TAB_TAGS[1])};
        if (mFragments[0] == null) {
            mFragments[0] = RecentFileFragment.newInstance(0);
            mFragments[1] = StorageFileFragment.newInstance(1);
            fm.beginTransaction()
                    .add(R.id.files_fl_content, mFragments[0], TAB_TAGS[0])
                    .add(R.id.files_fl_content, mFragments[1], TAB_TAGS[1])
                    .commit();
        }
        showTab(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.files_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.files_tab_recent));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.files_tab_storage));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        mShownTab = position;
        getSupportFragmentManager().beginTransaction()
                .show(mFragments[position])
                .hide(mFragments[1 - position])
                .commit();
    }

    /**
     * Reads the files changed in the last week from the media store, newest first, and groups them
     * by the TimeConfige thresholds: last hour, last day, last week. Rows whose path is not a file
     * (folders, files already gone) are skipped; empty groups are left out.
     */
    private void loadRecentFiles() {
        List<ChildFileorPhoto> lastHour = new ArrayList<ChildFileorPhoto>();
        List<ChildFileorPhoto> lastDay = new ArrayList<ChildFileorPhoto>();
        List<ChildFileorPhoto> lastWeek = new ArrayList<ChildFileorPhoto>();
        // date_modified is in seconds
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED},
                MediaStore.Files.FileColumns.DATE_MODIFIED + ">=?",
                new String[]{String.valueOf(TimeConfige.Hours_24_7 / 1000)},
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (!file.isFile()) {
                    continue;
                }
                ChildFileorPhoto child = new ChildFileorPhoto(file.getPath(), file.getName(), cursor.getLong(1));
                long modified = cursor.getLong(2) * 1000;
                if (modified >= TimeConfige.Hours_1) {
                    lastHour.add(child);
                } else if (modified >= TimeConfige.Hours_24) {
                    lastDay.add(child);
                } else {
                    lastWeek.add(child);
                }
            }
            cursor.close();
        }
        groupFileorPhotoList.clear();
        addGroup(R.string.files_group_hour, lastHour);
        addGroup(R.string.files_group_day, lastDay);
        addGroup(R.string.files_group_week, lastWeek);
    }

    private void addGroup(int titleId, List<ChildFileorPhoto> children) {
        if (!children.isEmpty()) {
            groupFileorPhotoList.add(new GroupFileorPhoto(GroupFileorPhoto.TYPE_FILE, getString(titleId), children));
        }
    }

    /**
     * Back goes to the shown tab first; the screen closes only when the tab does not take it.
     */
    @Override
    public void onBackPressed() {
        Fragment shown = mFragments[mShownTab];
        if (shown instanceof IBackPressedListener && ((IBackPressedListener) shown).onBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Implemented by a tab that wants back presses; onBack returns true when it handled one.
     */
    public interface IBackPressedListener {
        boolean onBack();
    }
}
