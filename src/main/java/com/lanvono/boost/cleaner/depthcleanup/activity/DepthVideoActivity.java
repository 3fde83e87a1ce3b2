/*
 * Finds the device's videos, lets the user pick some in a three-column grid, and deletes the
 * picked ones from both the media database and the file system. `onCreate` loads the list on a
 * worker thread and posts `LOAD_VIDEO_OVER` to `handler`, which builds the adapter and the
 * selection listeners on the main thread. The remove button opens a confirm dialog; confirming
 * runs `RemoveVideo` on another worker thread, which posts `REMOVE_VIDEO_OVER` with the freed
 * size. The shared state is `videos` together with each item's check flag, which the adapter, the
 * select-all box, the button text and the deletion loop all read.
 */
package com.lanvono.boost.cleaner.depthcleanup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvono.boost.cleaner.AdvUtils;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.DepthNewVideoAdapter;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthVideo;
import com.lanvono.boost.cleaner.depthcleanup.utils.GetThemeFileUtils;
import com.lanvono.boost.cleaner.whatsappclean.interfacemy.MyListener;

import java.io.File;
import java.util.List;

public class DepthVideoActivity extends AppCompatActivity {

    private RecyclerView mRlvTypeShow;
    private CheckBox mCbBox;
    private Button mBtnRemove;
    /**
     * Null until the loader thread assigns it; selection lives only in each element's check flag,
     * not in a separate set.
     */
    private List<DepthVideo> videos;
    /**
     * Built once in `init` and reused for every press of the remove button.
     */
    private AlertDialog dialog;
    /**
     * Message codes on `handler`; the two values differ so `handleMessage` can tell a finished
     * load from a finished delete.
     */
    private final int LOAD_VIDEO_OVER = 10012;
    private final int REMOVE_VIDEO_OVER = 10121;
    /**
     * Created only after a load that returned at least one video, so it stays null when the list
     * is empty.
     */
    DepthNewVideoAdapter adapterVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `init`, because `init` looks up views by id.
        setContentView(R.layout.activity_depth_default);
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理video", "显示");
        init();
        // The scan runs off the main thread, and the result reaches the UI only through `handler`,
        // so views are touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videos = GetThemeFileUtils.getVideo(PhotoClearApplication.getApplication());
                handler.sendEmptyMessage(LOAD_VIDEO_OVER);
            }
        }).start();
    }

    private void init() {
        initToobar();
        // `viewListenr` is a field initialised at construction, so it already exists when
        // `getDialog` attaches it to the dialog's buttons.
        dialog = getDialog(this);
        mRlvTypeShow = findViewById(R.id.rlv_depth_new_show);
        mBtnRemove = findViewById(R.id.bt_depth_new_type_remove);
        mCbBox = findViewById(R.id.cb_check_depth_new_all);
        mBtnRemove.setOnClickListener(viewListenr);
        // The button starts disabled with default text until something is selected.
        setRemoveButton();

    }

    private void initToobar() {
        Toolbar toolbar = findViewById(R.id.toolbar_depth_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // `View.setElevation` exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.whats_dialog_photo, null);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm_whats);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel_whats);
        TextView content = view.findViewById(R.id.tv_dialog_whats);
        content.setText("Confirm to delete the selected files?");
        // The native ad slot is passed to `AdvUtils` and then hidden, so the dialog shows only the
        // message and its two buttons.
        FrameLayout flNative = view.findViewById(R.id.fl_include_native_dialog_180);
        AdvUtils.setAdvViewDialog(2, null, flNative, "深度清理弹窗");
        flNative.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(viewListenr);
        tv_confirm.setOnClickListener(viewListenr);
        AlertDialog dialog = builder.create();
        // Zero spacing lets the inflated layout fill the dialog without the default padding.
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    /**
     * One listener serves the remove button and both dialog buttons, chosen by view id.
     */
    View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_depth_new_type_remove:
                    Firebase.getInstance(getApplicationContext()).logEvent("Video清理按钮", "点击");
                    Firebase.getInstance(getApplicationContext()).logEvent("Video确认弹窗", "显示");
                    dialog.show();
                    break;
                case R.id.tv_cancel_whats:
                    Firebase.getInstance(getApplicationContext()).logEvent("Video确认弹窗", "取消");
                    dialog.dismiss();

                    break;
                case R.id.tv_confirm_whats:
                    Firebase.getInstance(getApplicationContext()).logEvent("Video确认弹窗", "确认");
                    dialog.dismiss();
                    // Disables the button before deletion starts, so it cannot reopen the dialog
                    // while the worker thread runs.
                    setRemoveButton();
                    RemoveVideo();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Walks the list on a worker thread and sums the size of each checked video before deleting
     * it. For example, two checked videos of 1,000,000 and 500,000 bytes give `cleanSize`
     * 1,500,000, which is sent on as a readable string. The list itself is trimmed later, on the
     * main thread.
     */
    private void RemoveVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long cleanSize = 0;
                for (int i = 0; i < videos.size(); i++) {
                    DepthVideo video = videos.get(i);
                    if (video.isCheck()) {
                        cleanSize += video.getSize();
                        // The media row is removed first; the returned boolean is ignored, so the
                        // file delete runs whatever the row result.
                        deleteVideo(DepthVideoActivity.this, video.getPath());
                        new File(video.getPath()).delete();
                    }
                }
                Message msg = Message.obtain();
                msg.what = REMOVE_VIDEO_OVER;
                msg.obj = Formatter.formatFileSize(DepthVideoActivity.this, cleanSize);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Deletes the rows of the external files table whose DATA column equals `path`, passed as a
     * selection argument rather than built into the query. Returns true when at least one row
     * went.
     */
    public boolean deleteVideo(Context context, String path) {
        int result = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        if (result > 0) {
            return true;
        } else
            return false;
    }

    /**
     * With no `Looper` given, the handler binds to the thread that builds it; here that is the
     * main thread, because activity fields are initialised there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_VIDEO_OVER:
                    // A null or empty result leaves the grid without an adapter and the button in
                    // its disabled default state.
                    if (videos == null || videos.size() <= 0) {
                        break;
                    }
                    final GridLayoutManager layoutManager = new GridLayoutManager(DepthVideoActivity.this, 3);
                    layoutManager.setAutoMeasureEnabled(true);
                    layoutManager.setSmoothScrollbarEnabled(true);
                    mRlvTypeShow.setHasFixedSize(true);
                    mRlvTypeShow.setNestedScrollingEnabled(false);
                    mRlvTypeShow.setLayoutManager(layoutManager);
                    adapterVideo = new DepthNewVideoAdapter(videos, DepthVideoActivity.this, DepthVideoActivity.this);
                    mRlvTypeShow.setAdapter(adapterVideo);
                    mCbBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Select-all sets every flag and then recounts, so `count` ends up
                            // equal to `videos.size()`.
                            if (((CheckBox) v).isChecked()) {
                                for (int i = 0; i < videos.size(); i++) {
                                    DepthVideo appVideo = videos.get(i);
                                    appVideo.setCheck(true);
                                }
                                adapterVideo.notifyDataSetChanged();
                                int count = 0;
                                long size = 0;
                                for (int i = 0; i < videos.size(); i++) {
                                    DepthVideo appVideo = videos.get(i);
                                    if (appVideo.isCheck()) {
                                        size += appVideo.getSize();
                                        count++;
                                    }
                                }
                                setRemoveButtons(count, size);
                            } else {
                                // Clearing all flags needs no recount; the button goes straight to
                                // zero items.
                                for (int i = 0; i < videos.size(); i++) {
                                    DepthVideo appVideo = videos.get(i);
                                    appVideo.setCheck(false);
                                }
                                adapterVideo.notifyDataSetChanged();
                                setRemoveButtons(0, 0);
                            }
                        }
                    });
                    // Called by the adapter when an item is toggled. It recounts from the flags
                    // each time and keeps the select-all box checked only when every item is
                    // checked. For example, 3 of 5 checked leaves the box unchecked and the button
                    // showing 3 with their summed size.
                    adapterVideo.setListener(new MyListener() {
                        @Override
                        public void setList() {
                            int num = 0;
                            long size = 0;
                            for (int i = 0; i < videos.size(); i++) {
                                DepthVideo video = videos.get(i);
                                if (video.isCheck()) {
                                    size += video.getSize();
                                    num++;
                                }
                            }
                            if (num == videos.size()) {
                                mCbBox.setChecked(true);
                            } else {
                                mCbBox.setChecked(false);
                            }
                            // With none selected, the button goes back to its disabled default
                            // rather than showing a zero count.
                            if (num == 0) {
                                setRemoveButton();
                            } else {
                                setRemoveButtons(num, size);
                            }
                        }
                    });
                    break;
                case REMOVE_VIDEO_OVER:
                    // Asks the media scanner to look at the storage root so other media listings
                    // notice the removed files.
                    DepthVideoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));
                    String sizes = (String) msg.obj;
                    // Iterates backwards so a removal does not shift items that have not been
                    // visited yet.
                    for (int i = videos.size() - 1; i >= 0; i--) {
                        DepthVideo video = videos.get(i);
                        if (video.isCheck()) {
                            videos.remove(video);
                        }
                    }
                    // `startFinishActivity` also calls `finish()`, so the `notifyDataSetChanged`
                    // call after it acts on a closing screen.
                    startFinishActivity(DepthVideoActivity.this, sizes, "DEPTH_VIDEO");
                    adapterVideo.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * For zero items it matches `setRemoveButton`; otherwise it enables the button, switches to
     * the accent colour and fills the string with the count and `formatFileSize`'s readable form
     * of the byte total.
     */
    private void setRemoveButtons(int num, long size) {
        String remove;
        if (num == 0) {
            mBtnRemove.setEnabled(false);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
            remove = getResources().getString(R.string.whats_remove_default);
        } else {
            mBtnRemove.setEnabled(true);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            remove = String.format(getResources().getString(R.string.whats_remove_nodefault),
                    String.valueOf(num), Formatter.formatFileSize(this, size));
        }
        mBtnRemove.setText(remove);
    }

    /**
     * The disabled default state, used at start-up, after confirming, and when the last selection
     * is cleared.
     */
    private void setRemoveButton() {
        mBtnRemove.setEnabled(false);
        mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        mBtnRemove.setText(getResources().getString(R.string.whats_remove_default));
    }

    /**
     * 进入垃圾清理完成页面
     *
     * @param size
     */
    private void startFinishActivity(Activity endActivity, String size, String
            flag) {
        // `flag` only changes the logged event name; the intent below always carries "depth" as
        // its flag.
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面" + flag, "进入finish清理");
        Intent intent = new Intent(endActivity, FinishActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("flag", "depth");
        startActivity(intent);
        // Closing this activity takes it off the back stack, so Back from the finish screen does
        // not return to the emptied list.
        finish();
    }
}
