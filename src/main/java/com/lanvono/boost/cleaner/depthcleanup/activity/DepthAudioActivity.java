/*
 * Lists the device's audio files for selection and deletes the checked ones. A worker thread loads
 * the list into audios and posts LOAD_AUDIO_OVER to the handler, which binds the adapter and wires
 * the select-all box and a per-row callback that recount the selection and relabel the remove
 * button. The remove button opens a confirm dialog, and its confirm view starts a delete thread
 * that removes each checked entry's MediaStore row and file. That thread then posts
 * REMOVE_AUDIO_OVER with the freed size, and the handler prunes the list and moves on to
 * FinishActivity.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.DepthNewAudioAdapter;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthAudio;
import com.lanvono.boost.cleaner.depthcleanup.utils.GetThemeFileUtils;
import com.lanvono.boost.cleaner.whatsappclean.interfacemy.MyListener;

import java.io.File;
import java.util.List;

/**
 * 深度清理 默认文件夹显示
 */


public class DepthAudioActivity extends AppCompatActivity {
    private RecyclerView mRlvTypeShow;
    private Button mBtnRemove;
    private CheckBox mCbBox;
    private AlertDialog dialog;
    DepthNewAudioAdapter adapterAudio;
    /**
     * Shared by the loader thread, the main thread and the delete thread; each entry's check flag
     * is the only record of what the user selected.
     */
    private List<DepthAudio> audios;
    /**
     * Handler message codes: the loader posts this once audios is assigned, and the delete thread
     * posts the next one with the formatted freed size as obj.
     */
    private final int LOAD_AUDIO_OVER = 100121;
    private final int REMOVE_AUDIO_OVER = 101211;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depth_default);
        Firebase.getInstance(this.getApplicationContext()).logEvent("深度清理Audio", "显示");
        init();
        //获取音频数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                audios = GetThemeFileUtils.getAudio(PhotoClearApplication.getApplication());
                handler.sendEmptyMessage(LOAD_AUDIO_OVER);
            }
        }).start();

    }

    private void init() {
        initToobar();
        // viewListenr is a field initialized with the activity, so it already exists here; it
        // handles the dialog's cancel and confirm views as well as the remove button, dispatching
        // by view id.
        dialog = getDialog(this);
        mRlvTypeShow = this.findViewById(R.id.rlv_depth_new_show);
        mBtnRemove = this.findViewById(R.id.bt_depth_new_type_remove);
        mCbBox = this.findViewById(R.id.cb_check_depth_new_all);
        mBtnRemove.setOnClickListener(viewListenr);
        // The button starts disabled with the default label until something is checked.
        setRemoveButton();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages posted by the worker threads run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AUDIO_OVER:
                    // With a null or empty result nothing is bound: the list stays blank,
                    // select-all is never wired and the button stays disabled.
                    if (audios == null || audios.isEmpty() || audios.size() <= 0) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DepthAudioActivity.this);
                    mRlvTypeShow.setHasFixedSize(true);
                    mRlvTypeShow.setNestedScrollingEnabled(false);//禁止滑动
                    mRlvTypeShow.setLayoutManager(linearLayoutManager);

                    adapterAudio = new DepthNewAudioAdapter(audios, DepthAudioActivity.this);
                    mRlvTypeShow.setAdapter(adapterAudio);

                    mCbBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Select all marks every entry and then recounts from the flags; for
                            // example, files of 1 MB, 2 MB and 500 KB give count 3 and their
                            // summed bytes for the label.
                            boolean selected = ((CheckBox) v).isChecked();  //全选取消
                            if (selected == true) {
                                for (int i = 0; i < audios.size(); i++) {
                                    audios.get(i).setCheck(true);
                                }
                                adapterAudio.notifyDataSetChanged();
                                int count = 0;    //文件个数
                                long size = 0;    //文件大小
                                for (int i = 0; i < audios.size(); i++) {
                                    DepthAudio audio = audios.get(i);
                                    if (audio.isCheck() == true) {
                                        size += audio.getSize();
                                        count++;
                                    }
                                }
                                setRemoveButtons(count, size);
                            } else {
                                //---全不选
                                for (int i = 0; i < audios.size(); i++) {
                                    // Clearing every flag needs no recount, so the button goes
                                    // straight to its disabled default.
                                    audios.get(i).setCheck(false);
                                }
                                adapterAudio.notifyDataSetChanged();
                                setRemoveButtons(0, 0);
                            }
                        }
                    });
                    // The adapter calls this when a row's check changes; it recounts from the
                    // flags instead of tracking deltas, so the totals match the list after each
                    // change.
                    adapterAudio.setListener(new MyListener() {
                        @Override
                        public void setList() {
                            int count = 0;    //文件个数
                            long size = 0;    //文件大小
                            for (int i = 0; i < audios.size(); i++) {
                                DepthAudio audio = audios.get(i);
                                if (audio.isCheck() == true) {
                                    size += audio.getSize();
                                    count++;
                                }
                            }
                            // Keeps select-all in step with the rows: with 4 entries, checking the
                            // fourth gives count 4 and ticks the box, and unchecking any one
                            // clears it.
                            if (count == audios.size()) {
                                mCbBox.setChecked(true);
                            } else {
                                mCbBox.setChecked(false);
                            }
                            if (count == 0) {
                                setRemoveButtons(0, 0);

                            } else {
                                setRemoveButtons(count, size);
                            }
                        }
                    });
                    break;
                case REMOVE_AUDIO_OVER:
                    // Asks the media scanner to rescan the external storage root after the files
                    // are gone.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));
                    String size = (String) msg.obj;
                    // Walks backwards so that removing an entry does not shift the indices still
                    // to be visited.
                    for (int i = audios.size() - 1; i >= 0; i--) {
                        DepthAudio audio = audios.get(i);
                        if (audio.isCheck() == true) {
                            audios.remove(audio);
                        }
                    }
                    // Opens the result screen with the freed size; startFinishActivity also
                    // finishes this activity.
                    startFinishActivity(DepthAudioActivity.this, size, "DEPTH_AUDIO");
                    adapterAudio.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_depth_new_type_remove:
                    Firebase.getInstance(DepthAudioActivity.this.getApplicationContext()).logEvent("Audio清理按钮", "点击");
                    Firebase.getInstance(DepthAudioActivity.this.getApplicationContext()).logEvent("Audio确认弹窗", "显示");
                    // Deletion starts only from the dialog's confirm view, not from this button
                    // directly.
                    dialog.show();

                    break;
                case R.id.tv_confirm_whats:
                    Firebase.getInstance(DepthAudioActivity.this.getApplicationContext()).logEvent("Audio确认弹窗", "确认");
                    dialog.dismiss();
                    // Resets the button to disabled before the delete thread starts.
                    setRemoveButton();
                    RemoveAudio();
                    break;
                case R.id.tv_cancel_whats:
                    Firebase.getInstance(DepthAudioActivity.this.getApplicationContext()).logEvent("Audio确认弹窗", "取消");
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void initToobar() {
        Toolbar mToolbar = this.findViewById(R.id.toolbar_depth_new);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setElevation(0);
        // View elevation exists only from API 21, hence the version guard; the action bar's
        // elevation is cleared above regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        // The toolbar's up arrow just closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflated without a parent because the dialog becomes its host through setView below.
        View views = LayoutInflater.from(context).inflate(R.layout.whats_dialog_photo, null);

        TextView mTvDetailWhats = views.findViewById(R.id.tv_dialog_whats);
        mTvDetailWhats.setText("Confirm to delete the selected files?");

        TextView mTvWhatsCancle = views.findViewById(R.id.tv_cancel_whats);
        TextView mTvWhatsConfirm = views.findViewById(R.id.tv_confirm_whats);
        //映射广告
        FrameLayout mWhatsDialog = views.findViewById(R.id.fl_include_native_dialog_180);
        // The ad slot is configured through AdvUtils and then set to GONE, so it takes no space in
        // the dialog.
        AdvUtils.setAdvViewDialog(2, null, mWhatsDialog, "深度清理弹窗");
        mWhatsDialog.setVisibility(View.GONE);

        mTvWhatsCancle.setOnClickListener(viewListenr);
        mTvWhatsConfirm.setOnClickListener(viewListenr);
        AlertDialog dialog = builder.create();
        // setView with zero spacing on all four sides lets the inflated layout fill the dialog.
        dialog.setView(views, 0, 0, 0, 0);
        return dialog;
    }

    /**
     * Sums and deletes on a worker thread; the sum counts every checked entry whatever either
     * delete returns, e.g. 1,048,576 plus 524,288 bytes gives 1,572,864, which Formatter turns
     * into a short size string for the finish screen.
     */
    private void RemoveAudio() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;    //文件大小
                for (int i = 0; i < audios.size(); i++) {
                    DepthAudio audio = audios.get(i);
                    if (audio.isCheck() == true) {
                        size += audio.getSize();
                        // The MediaStore row is removed by path first, then the file itself is
                        // deleted from disk.
                        deleteAudio(DepthAudioActivity.this, audio.getPath());
                        File file = new File(audio.getPath());
                        file.delete();
                    }
                }

                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = REMOVE_AUDIO_OVER;
                String audioSize = Formatter.formatFileSize(DepthAudioActivity.this, size);
                msg.obj = audioSize;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A count of 0 disables the button with the default color and label; otherwise the nodefault
     * string is formatted with the count as text and the formatted size, e.g. "2" and about 1.5
     * MB.
     */
    private void setRemoveButtons(int count, long size) {
        String buttonTitle;
        if (count == 0) {
            mBtnRemove.setEnabled(false);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
            buttonTitle = getResources().getString(R.string.whats_remove_default);
        } else {
            mBtnRemove.setEnabled(true);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            String str = getResources().getString(R.string.whats_remove_nodefault);
            buttonTitle = String.format(str, String.valueOf(count), Formatter.formatFileSize(DepthAudioActivity.this, size));
        }
        mBtnRemove.setText(buttonTitle);
    }

    /**
     * Same result as setRemoveButtons(0, 0), without the count check.
     */
    private void setRemoveButton() {
        mBtnRemove.setEnabled(false);
        mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        mBtnRemove.setText(getResources().getString(R.string.whats_remove_default));
    }

    /**
     * The type string appears only in the analytics event name; the intent carries the size text
     * and the "depth" flag, and finish() removes this screen from the back stack.
     */
    private void startFinishActivity(Activity activity, String audioSize, String type) {
        Firebase.getInstance(this.getApplicationContext()).logEvent("深度清理界面" + type, "进入finish清理");
        Intent intent = new Intent(activity, FinishActivity.class);
        intent.putExtra("size", audioSize);
        intent.putExtra("flag", "depth");
        startActivity(intent);             //调转页面
        finish();                                //销毁页面
    }

    /**
     * Deletes the rows in the external Files table whose DATA column equals the given path, and
     * returns true when at least one row was removed.
     */
    public boolean deleteAudio(Context context, String file) {
        String absolute_path = MediaStore.Files.FileColumns.DATA;
        int count = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), absolute_path + "=?", new String[]{file});
        //删除条数大于0则为真，否则false
        return count > 0;
    }


}
