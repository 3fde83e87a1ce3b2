/*
 * Lists the Word documents (.doc and .docx) found on the device, lets the user check entries, and
 * deletes the checked ones after a confirmation dialog. onCreate loads the list on a background
 * thread and posts LOAD_DOCUMENT_OVER to the main-thread handler, which attaches the adapter, the
 * select-all checkbox and the per-item listener. The shared documents list and each entry's check
 * flag are what every step reads: the remove button's label is recomputed from them, the delete
 * thread walks them, and the handler prunes checked entries once REMOVE_DOCUMENT_OVER arrives with
 * the formatted freed size. After deleting, it opens FinishActivity with that size and closes
 * itself.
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
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.DepthNewDocumentAdapter;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthDocument;
import com.lanvono.boost.cleaner.depthcleanup.utils.GetThemeFileUtils;
import com.lanvono.boost.cleaner.whatsappclean.interfacemy.MyListener;

import java.io.File;
import java.util.List;

public class DepthDocActivity extends AppCompatActivity {
    /**
     * Assigned by the loader thread and read afterwards on the main thread through the handler;
     * null until loading finishes, and null or empty means nothing was found.
     */
    private List<DepthDocument> documents;
    DepthNewDocumentAdapter adapterDocument;
    private RecyclerView mRlvTypeShow;
    private Button mBtnRemove;
    /**
     * The two message codes only need to differ from each other; the handler switches on them to
     * tell a finished load from a finished deletion.
     */
    private final int LOAD_DOCUMENT_OVER = 1001211;
    private final int REMOVE_DOCUMENT_OVER = 1012111;
    private AlertDialog dialog;
    private CheckBox mCbBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depth_default);
        Firebase.getInstance(this.getApplicationContext()).logEvent("深度清理doc", "显示");
        init();
        // The scan runs off the main thread; the message is sent only after documents is assigned,
        // so the handler always sees the loaded result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                documents = GetThemeFileUtils.getDoc(PhotoClearApplication.getApplication(), new String[]{".doc", ".docx"});
                handler.sendEmptyMessage(LOAD_DOCUMENT_OVER);
            }
        }).start();
    }

    /**
     * The dialog is built once here and reused for every remove click; the button starts disabled
     * because nothing is checked yet.
     */
    private void init() {
        initToobar();
        dialog = getDialog(this);
        mRlvTypeShow = (RecyclerView) findViewById(R.id.rlv_depth_new_show);
        mBtnRemove = (Button) findViewById(R.id.bt_depth_new_type_remove);
        mCbBox = (CheckBox) findViewById(R.id.cb_check_depth_new_all);
        // One listener serves the remove button and both dialog buttons, dispatching on the
        // clicked view's id.
        mBtnRemove.setOnClickListener(viewListenr);
        setRemoveButton();
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_depth_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // Toolbar.setElevation exists only from API 21, so the toolbar call is guarded, while the
        // action bar elevation is cleared on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The ad container is filled and then hidden at once, so it takes no space in the dialog.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.whats_dialog_photo, null);
        TextView mTvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_whats);
        mTvMessage.setText("Confirm to delete the selected files?");
        TextView mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel_whats);
        TextView mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm_whats);
        FrameLayout mFlReplace = (FrameLayout) contentView.findViewById(R.id.fl_include_native_dialog_180);//广告
        AdvUtils.setAdvViewDialog(2, null, mFlReplace, "深度清理弹窗");
        mFlReplace.setVisibility(View.GONE);
        mTvCancel.setOnClickListener(viewListenr);
        mTvConfirm.setOnClickListener(viewListenr);
        AlertDialog dialog = builder.create();
        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        dialog.setView(contentView, 0, 0, 0, 0);
        return dialog;
    }
    View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel_whats:
                    Firebase.getInstance(getApplicationContext()).logEvent("Doc确认弹窗","取消");
                    dialog.dismiss();
                    break;
                case R.id.bt_depth_new_type_remove:
                    Firebase.getInstance(getApplicationContext()).logEvent("Doc清理按钮","点击");
                    Firebase.getInstance(getApplicationContext()).logEvent("Doc确认弹窗","显示");
                    dialog.show();
                    break;
                // Resetting the button to its disabled state before the delete thread starts means
                // it cannot reopen the dialog while deletion is running.
                case R.id.tv_confirm_whats:
                    Firebase.getInstance(getApplicationContext()).logEvent("Doc确认弹窗","确认");
                    dialog.dismiss();
                    setRemoveButton();
                    RemoveDocument();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread that creates it; this field is
     * initialised with the activity, so every message here is handled on the UI thread and may
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DOCUMENT_OVER:
                    // With nothing found, no adapter or select-all listener is attached, so the
                    // remove button stays in its disabled default state.
                    if(documents == null || documents.isEmpty() || documents.size() <= 0){
                        break;
                    }else{
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DepthDocActivity.this);
                        mRlvTypeShow.setHasFixedSize(true);
                        mRlvTypeShow.setNestedScrollingEnabled(false);
                        mRlvTypeShow.setLayoutManager(linearLayoutManager);
                        adapterDocument = new DepthNewDocumentAdapter(documents, DepthDocActivity.this);
                        mRlvTypeShow.setAdapter(adapterDocument);
                        mCbBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checking select-all marks every entry and sums their sizes; for
                                // example, three files of 100, 200 and 300 bytes give count 3 and
                                // length 600 for the button label.
                                if (((CheckBox) v).isChecked()) {
                                    for (int i = 0; i < documents.size(); i++) {
                                        documents.get(i).setCheck(true);
                                    }
                                    adapterDocument.notifyDataSetChanged();
                                    int count = 0;
                                    long length = 0;
                                    for (int i = 0; i < documents.size(); i++) {
                                        DepthDocument document = documents.get(i);
                                        if (document.isCheck()) {
                                            length += document.getSize();
                                            count++;
                                        }
                                    }
                                    setRemoveButtons(count, length);
                                } else {
                                    for (int i = 0; i < documents.size(); i++) {
                                        documents.get(i).setCheck(false);
                                    }
                                    adapterDocument.notifyDataSetChanged();
                                    setRemoveButtons(0, 0);
                                }
                            }
                        });
                        // Each time the adapter calls setList, the selection is recounted from the
                        // check flags instead of being tracked incrementally, so the label and
                        // select-all box always match the list.
                        adapterDocument.setListener(new MyListener() {
                            @Override
                            public void setList() {
                                int count = 0;
                                long length = 0;
                                for (int i = 0; i < documents.size(); i++) {
                                    DepthDocument document = documents.get(i);
                                    if (document.isCheck()) {
                                        length += document.getSize();
                                        count++;
                                    }
                                }
                                // The select-all box mirrors whether every entry is checked; with
                                // 4 of 5 checked it is cleared.
                                if (count == documents.size()) {
                                    mCbBox.setChecked(true);
                                } else {
                                    mCbBox.setChecked(false);
                                }
                                if (count == 0) {
                                    setRemoveButtons(0, 0);
                                } else {
                                    setRemoveButtons(count, length);
                                }
                            }
                        });
                    }
                    break;
                case REMOVE_DOCUMENT_OVER:
                    // Asks the media scanner to rescan the external storage root so other apps
                    // stop showing the deleted files.
                    PhotoClearApplication.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));
                    // The formatted byte total built by the delete thread.
                    String sizes = (String) msg.obj;
                    // Walking backwards keeps the indices still to be visited valid as checked
                    // entries are removed; entries whose file survived were unchecked by the
                    // delete thread, so they stay.
                    for (int i=documents.size() - 1;i >=0;i--){
                        DepthDocument document = documents.get(i);
                        if(document.isCheck()){
                            documents.remove(document);
                        }
                    }
                    // Hands the freed size to the finish screen, which also closes this activity.
                    startFinishActivity(DepthDocActivity.this, sizes, "DEPTH_DOCUMENT");
                    adapterDocument.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Deletes on a background thread, then reports back through the handler so the list is only
     * pruned on the main thread.
     */
    private void RemoveDocument() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The total counts the recorded size of each checked entry whose file is gone
                // afterwards; one still on disk is unchecked, so it stays listed.
                long length = 0;
                for (int i = 0; i < documents.size(); i++) {
                    DepthDocument document = documents.get(i);
                    if (document.isCheck()) {
                        File file = new File(document.getPath());
                        long sz = document.getSize();
                        // The MediaStore row matching the exact path is removed before the file
                        // itself, so the media index does not keep an entry for it.
                        getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{document.getPath()});
                        file.delete();
                        if (file.exists()) {
                            document.setCheck(false);
                        } else {
                            length += sz;
                        }
                    }
                }
                Message msg = Message.obtain();
                msg.what = REMOVE_DOCUMENT_OVER;
                // formatFileSize turns the byte total into a readable string for the current
                // locale; when no file was removed the total is 0.
                msg.obj = Formatter.formatFileSize(DepthDocActivity.this, length);
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * count is the number of checked files and length their byte total. For example, 3 files
     * totalling 2,000,000 bytes fill the two format placeholders with "3" and the formatted size.
     * A count of 0 always gives the disabled default state.
     */
    private void setRemoveButtons(int count, long length) {
        String buttonText;
        if (count == 0) {
            mBtnRemove.setEnabled(false);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
            buttonText = getResources().getString(R.string.whats_remove_default);
        } else {
            mBtnRemove.setEnabled(true);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            buttonText = String.format(getResources().getString(R.string.whats_remove_nodefault), String.valueOf(count), Formatter.formatFileSize(DepthDocActivity.this, length));
        }
        mBtnRemove.setText(buttonText);
    }
    /**
     * Gives the same disabled default state as setRemoveButtons with a count of 0, without needing
     * a list to count.
     */
    private void setRemoveButton() {
        mBtnRemove.setEnabled(false);
        mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        mBtnRemove.setText(getResources().getString(R.string.whats_remove_default));
    }
    /**
     * type only shapes the logged event name; the intent carries the size string and a fixed
     * "depth" flag.
     */
    private void startFinishActivity(Activity activity, String sizes, String type) {
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面" + type, "进入finish清理");
        Intent intent = new Intent(activity, FinishActivity.class);
        intent.putExtra("size", sizes);
        intent.putExtra("flag", "depth");
        startActivity(intent);
        // Finishing removes this screen from the back stack, so returning from FinishActivity does
        // not show the emptied list.
        finish();
    }
}
