/*
 * Shows the outcome of an MD5 scan. It takes the list of flagged entries from the "md5List" extra,
 * or from saved state, and shows them with a remove-all button, or shows a safe state when the
 * list is missing or empty. Tapping a row opens a detail screen. Remove-all opens the system
 * uninstall screen for each entry. When either screen returns, onActivityResult checks which
 * packages are still installed and removes entries from md5EntityList. The adapter holds that same
 * list object, so notifyDataSetChanged is enough to refresh the rows. An empty list switches the
 * screen to the safe state and clears the stored virus flag.
 */
package com.lanvono.boost.cleaner.antivirus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvono.boost.cleaner.AdvUtils;
import com.lanvono.boost.cleaner.AndroidUtils;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.antivirus.adapter.Md5ResultAdapter;
import com.lanvono.boost.cleaner.antivirus.entity.MD5Entity;
import com.lanvono.boost.cleaner.antivirus.utils.Common;
import com.lanvono.boost.cleaner.antivirus.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Md5ScanFinishActivity extends AppCompatActivity {

    /**
     * Flagged entries, shared by reference with md5ResultAdapter. It is null when neither the
     * extra nor the saved state supplies a list.
     */
    private List<MD5Entity> md5EntityList;
    private RecyclerView mRlvShowAntiApp;
    private Md5ResultAdapter md5ResultAdapter;
    /**
     * Entry whose detail screen was opened last; onActivityResult reads its package name. Remove
     * also sets it to each entry in turn.
     */
    private MD5Entity mMd5Entity;
    /**
     * Request code for the uninstall screens started by Remove. onActivityResult uses it to tell
     * their results apart from detail-screen results.
     */
    private static final int UNSTALL = 9001;
    private TextView mTvShowAntiFlagsMsg;
    private ImageView mIvShowAntiFlags;
    private Button mBtnRemove;

    private FrameLayout mFlAdv;
    private CardView mCdAdv;
    private CardView mCdViruslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_scan_finish);
        Firebase.getInstance(getApplication()).logEvent("扫描结束页面", "展示");

        // Unchecked cast of the serialized extra. A missing extra gives null, which leads to the
        // safe-state branch below.
        md5EntityList = (List<MD5Entity>) getIntent().getSerializableExtra("md5List");
        // A recreated screen takes the list as it stood and the entry whose detail screen is open
        // from its saved state.
        if (savedInstanceState != null) {
            md5EntityList = (List<MD5Entity>) savedInstanceState.getSerializable("md5List");
            // The index is the one saved by onSaveInstanceState. -1 means no entry was selected or
            // the selected entry had already left the list.
            int selected = savedInstanceState.getInt("selected", -1);
            mMd5Entity = selected < 0 ? null : md5EntityList.get(selected);
        }
        // Must run before the branch below, because both branches write to the views that initView
        // looks up.
        initView();
        // A null list and an empty list are handled the same way, as a clean result.
        if (md5EntityList != null && md5EntityList.size() > 0) {
            // Records that threats are present. The flag is cleared again once every listed app
            // has been uninstalled, or by a later clean scan.
            SharedPreferencesUtils.setIsVirusBoolean(this, true);
            mCdViruslist.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.ic_antivirus).asBitmap().into(mIvShowAntiFlags);
            mTvShowAntiFlagsMsg.setText(getResources().getString(R.string.scan_resilt_risk));
            md5ResultAdapter = new Md5ResultAdapter(md5EntityList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRlvShowAntiApp.setLayoutManager(layoutManager);
            mRlvShowAntiApp.setAdapter(md5ResultAdapter);
            md5ResultAdapter.addOnItemClicklistener(new Md5ResultAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position, MD5Entity entity) {
                    mMd5Entity = entity;
                    Intent intent = new Intent(Md5ScanFinishActivity.this, MD5ResultActivity.class);
                    intent.putExtra("entity", entity);
                    // This request code is matched in onActivityResult to re-check whether this
                    // package is still installed.
                    startActivityForResult(intent, MD5Activity.DETAIL_MESSAGE_REQUEST);
                }
            });

            mBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores that an uninstall run was started and how many apps were listed when
                    // it began, for example 3, before the uninstall screens open.
                    SharedPreferencesUtils.setIsAntiUninstall(Md5ScanFinishActivity.this, true);
                    SharedPreferencesUtils.setAntiNum(Md5ScanFinishActivity.this, md5EntityList.size());
                    Remove();
                }
            });
        } else {
            SharedPreferencesUtils.setIsVirusBoolean(this, false);
            Glide.with(this).load(R.drawable.safe).asBitmap().into(mIvShowAntiFlags);
            mTvShowAntiFlagsMsg.setText(getResources().getString(R.string.scan_result_sign));
            mCdViruslist.setVisibility(View.GONE);
        }

    }

    private void initView() {
        initToolBar();
        mIvShowAntiFlags = (ImageView) findViewById(R.id.iv_anti_flags);
        mTvShowAntiFlagsMsg = (TextView) findViewById(R.id.tv_anti_flag_msg);
        mRlvShowAntiApp = (RecyclerView) findViewById(R.id.rlv_show_anti_app);
        mBtnRemove = (Button) findViewById(R.id.btn_antivirus_removeall);
        mCdAdv = (CardView) findViewById(R.id.cd_include_navtive_250);
        mFlAdv = (FrameLayout) findViewById(R.id.fl_include_native_250);
        mCdViruslist = (CardView) findViewById(R.id.cd_viruslist);
        // Hands the ad card and its container to AdvUtils with slot 0 and this page's event label.
        AdvUtils.setAdvView(0, mCdAdv, mFlAdv, "扫描结束页面");
    }


    /**
     * Both the up arrow and the toolbar's navigation click lead to onBackPressed. Elevation is
     * cleared on the action bar, and on the toolbar view only from Lollipop, since
     * View.setElevation exists only from that API level.
     */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.antivirus);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Md5ScanFinishActivity.this.onBackPressed();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires the list to be a Serializable implementation. It is saved together
        // with the selected index so both can be restored.
        outState.putSerializable("md5List", (Serializable) md5EntityList);
        // indexOf compares with equals. A null selection, or one no longer in the list, saves -1.
        outState.putInt("selected", md5EntityList == null ? -1 : md5EntityList.indexOf(mMd5Entity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen's result code is ignored; whether the package is still installed
        // decides the outcome. This screen then reports RESULT_OK or RESULT_CANCELED to its own
        // caller.
        if (requestCode == MD5Activity.DETAIL_MESSAGE_REQUEST) {
            String packageName = mMd5Entity.getApplicationInfo().packageName;
            if (!Common.isInstalled(this, packageName)) {
                System.out.println("删除成功------>");
                md5EntityList.remove(mMd5Entity);
                md5ResultAdapter.notifyDataSetChanged();
                // Removing the last entry switches to the same safe state as the empty branch of
                // onCreate and clears the virus flag.
                if (md5ResultAdapter.getItemCount() == 0) {
                    mTvShowAntiFlagsMsg.setText(getString(R.string.scan_result_sign));
                    mIvShowAntiFlags.setImageResource(R.drawable.safe);
                    mCdViruslist.setVisibility(View.GONE);
                    SharedPreferencesUtils.setIsVirusBoolean(this, false);
                }
                setResult(RESULT_OK);
            }else {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            }
        }


        // Only RESULT_OK from an uninstall screen changes the list. The result does not say which
        // package it concerned, so the list is searched instead.
        if (requestCode == UNSTALL) {
            if (RESULT_OK == resultCode) {
                synchronized (String.class) {
                    System.out.println("删除成功------>");
                    // Drop the first listed app that is no longer installed
                    Iterator<MD5Entity> iterator = md5EntityList.iterator();
                    // With the list [A, B, C] and only B uninstalled, the loop removes B and
                    // stops, so each OK result removes at most one entry.
                    while (iterator.hasNext()) {
                        MD5Entity entity = iterator.next();
                        if (!AndroidUtils.isInstalled(this, entity.getApplicationInfo().packageName)) {
                            // Removing through the iterator keeps the ongoing iteration valid,
                            // which calling list.remove inside the loop would not.
                            iterator.remove();
                            break;
                        }
                    }
                    md5ResultAdapter.notifyDataSetChanged();
                    if (md5ResultAdapter.getItemCount() == 0) {
                        mTvShowAntiFlagsMsg.setText(getString(R.string.scan_result_sign));
                        mIvShowAntiFlags.setImageResource(R.drawable.safe);
                        mCdViruslist.setVisibility(View.GONE);
                        SharedPreferencesUtils.setIsVirusBoolean(this, false);
                    }

                }
            } else {
                System.out.println("删除失败------>");
            }
        }
    }

    /**
     * Logs the start of cleaning, then on a new thread starts one uninstall screen per listed
     * entry, all with request code UNSTALL.
     */
    public void Remove() {
        Firebase.getInstance(getApplication()).logEvent("MainScan", "清理开始");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < md5EntityList.size(); i++) {
                    mMd5Entity = md5EntityList.get(i);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    // Asks the uninstaller to return a result code, which is what lets the UNSTALL
                    // branch see RESULT_OK.
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    // The package: URI names the app the uninstall screen removes.
                    Uri packageUri = Uri.parse("package:" + md5EntityList.get(i).getApplicationInfo().packageName);
                    intent.setData(packageUri);
                    startActivityForResult(intent, UNSTALL);
                }

            }
        }).start();
    }
}
