/*
 * Fragment that builds no view: initViews returns null, and the data, title and init hooks do
 * nothing. newInstance creates it with a section number stored in its arguments bundle under the
 * same key RecentFileFragment uses.
 */
package com.lanvono.boost.cleaner.filemanager.recent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvono.boost.cleaner.manager.fragment.BaseFragment;

/**
 * StorageFile
 */

public class StorageFileFragment extends BaseFragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Returning null leaves this fragment without a content view of its own.
       return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    public static StorageFileFragment newInstance(int sectionNumber) {
        StorageFileFragment fragment = new StorageFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    public void init(View view) {
    }
}
