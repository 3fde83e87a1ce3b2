/*
 * Loads the device's photos on a worker thread, shows them in a three-column grid, lets the user
 * check photos one by one or all at once, and deletes the checked ones after a confirmation
 * dialog. Both worker threads report back through the handler. On the load message it builds the
 * grid and wires the select-all box and the adapter listener. On the removal message it drops the
 * checked entries and opens the finish screen. The photo list and each photo's checked flag are
 * the shared state that the checkboxes, the adapter callback, the delete loop and the handler read
 * or set, and the remove button's label and enabled state are recomputed from them.
 */
package com.lanvono.boost.cleaner.depthcleanup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.DepthNewImagesAdapter;
import com.lanvono.boost.cleaner.depthcleanup.utils.GetThemeFileUtils;
import com.lanvono.boost.cleaner.whatsappclean.interfacemy.MyListener;

import java.io.File;
import java.util.List;

public class DepthImageActivity extends AppCompatActivity {
    private Button mBtnRemove;
    private CheckBox mCbBox;
    private RecyclerView mRlvTypeShow;
    /**
     * Created in the load handler only when the loaded list holds at least one photo, so it stays
     * null for an empty or missing list.
     */
    DepthNewImagesAdapter adapterImage;
    /**
     * Assigned on the loading thread and read on the main thread only after the load message
     * arrives; the delete thread later clears check flags in it.
     */
    private List<ChildPhoto> photoList;
    private AlertDialog dialog;
    /**
     * The two message codes tell the handler which worker finished, load or removal.
     */
    private final int LOAD_IMAGE_OVER = 100;
    private final int REMOVE_IMAGE_OVER = 1012;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depth_default);
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理image", "显示");
        init();
        // The handler message is sent only after the list is assigned, so the handler always sees
        // the loaded result, which may still be null or empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                photoList = GetThemeFileUtils.getPhoto(PhotoClearApplication.getApplication());
                handler.sendEmptyMessage(LOAD_IMAGE_OVER);
            }
        }).start();

    }
    private void init() {
        initToobar();
        // The dialog is built once and reused for every remove click, so it must exist before the
        // remove button can be pressed.
        dialog = getDialog(this);
        mRlvTypeShow = (RecyclerView) findViewById(R.id.rlv_depth_new_show);
        mBtnRemove = (Button) findViewById(R.id.bt_depth_new_type_remove);
        mCbBox = (CheckBox) findViewById(R.id.cb_check_depth_new_all);
        mBtnRemove.setOnClickListener(viewListenr);
        // The button starts disabled with its default text until a photo is checked.
        setRemoveButton();
    }
    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_depth_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The cancel and confirm views share viewListenr with the remove button, so that single
     * listener's switch on view id routes all three clicks. The ad container is filled and then
     * hidden right away.
     */
    private AlertDialog getDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.whats_dialog_photo, null);
        TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog_whats);
        tvDialog.setText("Confirm to delete the selected files?");
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_whats);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_whats);
        FrameLayout flNative = (FrameLayout) view.findViewById(R.id.fl_include_native_dialog_180);
        AdvUtils.setAdvViewDialog(2, null, flNative, "深度清理弹窗");
        flNative.setVisibility(View.GONE);
        tvCancel.setOnClickListener(viewListenr);
        tvConfirm.setOnClickListener(viewListenr);
        AlertDialog dialog = builder.create();
        // Zero spacing makes the custom layout fill the dialog without the default padding around
        // it.
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }
    /**
     * Runs on a worker thread and reports through the handler. The size adds up the checked
     * photos that DeleteImage removed; one it could not remove is unchecked, so it stays listed.
     */
    private void RemoveImages(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bytes of files actually removed. For example, with checked photos of 2 MB and 3
                // MB where the second delete fails, size ends at 2 MB and the 3 MB photo is
                // unchecked.
                long size = 0L;
                for (int i = 0; i < photoList.size(); i++) {
                    ChildPhoto child = photoList.get(i);
                    if(child.isCheck()){
                        if (DeleteImage(child.getPath())) {
                            size += child.getSize();
                        } else {
                            child.setCheck(false);
                        }
                    }
                }
                Message msg = Message.obtain();
                msg.what = REMOVE_IMAGE_OVER;
                // The total is formatted into readable text on this thread and handed over as a
                // String, which the handler casts back.
                msg.obj = Formatter.formatFileSize(DepthImageActivity.this, size);
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Handles the remove button and both dialog buttons: remove opens the dialog, cancel only
     * closes it, and confirm starts deletion.
     */
    private View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_depth_new_type_remove:
                    //点击删除
                    Firebase.getInstance(getApplicationContext()).logEvent("深度清理Image按钮", "点击");
                    Firebase.getInstance(getApplicationContext()).logEvent("Image确认弹窗", "显示");
                    dialog.show();
                    break;
                case R.id.tv_cancel_whats:
                    //点击取消删除
                    Firebase.getInstance(getApplicationContext()).logEvent("Image确认弹窗", "取消");
                    dialog.dismiss();
                    break;
                case R.id.tv_confirm_whats:
                    //点击确定删除
                    Firebase.getInstance(getApplicationContext()).logEvent("Image确认弹窗", "确认");
                    dialog.dismiss();
                    // The button is reset to disabled before the delete thread starts, so it
                    // cannot trigger a second run while the first is working.
                    setRemoveButton();
                    RemoveImages();
                    break;

            }
        }
    };
    /**
     * Built with the no-argument constructor while the activity is created, so it uses the main
     * thread's looper and every message is handled on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOAD_IMAGE_OVER:
                    // With a null or empty list nothing is set up: the grid stays blank and the
                    // select-all box gets no listener.
                    if (photoList != null && photoList.size() > 0){
                        GridLayoutManager manager = new GridLayoutManager(DepthImageActivity.this, 3);
                        manager.setAutoMeasureEnabled(true);
                        manager.setSmoothScrollbarEnabled(true);
                        mRlvTypeShow.setHasFixedSize(true);
                        mRlvTypeShow.setNestedScrollingEnabled(false);
                        mRlvTypeShow.setLayoutManager(manager);
                        adapterImage = new DepthNewImagesAdapter(DepthImageActivity.this, photoList, DepthImageActivity.this);
                        mRlvTypeShow.setAdapter(adapterImage);
                        mCbBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checking the box marks every photo and sums all sizes; for
                                // example, photos of 1, 2 and 3 MB give count 3 and 6 MB.
                                // Unchecking clears every flag and resets the button to its
                                // disabled state.
                                long boxSize = 0L;
                                CheckBox cb = (CheckBox) v;
                                if(cb.isChecked()){
                                    for (int i = 0; i < photoList.size(); i++) {
                                        photoList.get(i).setCheck(true);
                                    }
                                    adapterImage.notifyDataSetChanged();
                                    // Every photo is checked at this point, so count ends up equal
                                    // to photoList.size().
                                    int count = 0;
                                    for (int i = 0; i < photoList.size(); i++) {
                                        ChildPhoto photo = photoList.get(i);
                                        if(photo.isCheck()){
                                            boxSize += photo.getSize();
                                            count++;
                                        }
                                    }
                                    setRemoveButtons(count, boxSize);
                                }else{
                                    for (int i = 0; i < photoList.size(); i++) {
                                        photoList.get(i).setCheck(false);
                                    }
                                    adapterImage.notifyDataSetChanged();
                                    setRemoveButtons(0, 0);
                                }
                            }
                        });
                        // Each time the adapter invokes this callback, the count and size are
                        // recomputed from the flags. The select-all box is ticked only when every
                        // photo is checked, and a count of zero returns the button to its default
                        // state.
                        adapterImage.setListener(new MyListener() {
                            @Override
                            public void setList() {
                                long size = 0;
                                int count = 0;
                                for (int i = 0; i < photoList.size(); i++) {
                                    ChildPhoto photo = photoList.get(i);
                                    if(photo.isCheck()){
                                        size += photo.getSize();
                                        count++;
                                    }
                                }
                                if (count == photoList.size()){
                                    mCbBox.setChecked(true);
                                }else {
                                    mCbBox.setChecked(false);
                                }
                                if(count == 0){
                                    setRemoveButton();
                                }else {
                                    setRemoveButtons(count, size);
                                }

                            }
                        });
                    }
                    break;
                case REMOVE_IMAGE_OVER:
                    String deleteSize = (String) msg.obj;
                    // Walking backwards keeps the indexes of unvisited entries stable while items
                    // are removed. Only photos deleted successfully are still checked here,
                    // because the delete thread unchecked every failure.
                    for (int i = photoList.size() - 1; i >= 0; i--) {
                        ChildPhoto photo = photoList.get(i);
                        if(photo.isCheck()){
                            photoList.remove(photo);
                        }
                    }
                    // The finish screen gets the formatted size text, and this activity is
                    // finished inside that call.
                    startFinishActivity(DepthImageActivity.this, deleteSize, "DEPTH_IMAGE");
                    adapterImage.notifyDataSetChanged();
                    break;

            }
        }
    };
    /**
     * A count of zero gives the same disabled look as setRemoveButton. Otherwise the label is
     * filled with the count and the formatted size, for example "3" and "6.00 MB".
     */
    private void setRemoveButtons(int count, long size){
        String buttonText = "";
        if(count == 0){
            mBtnRemove.setEnabled(false);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
            buttonText = this.getResources().getString(R.string.whats_remove_default);
        }else {
            mBtnRemove.setEnabled(true);
            mBtnRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            buttonText = String.format(this.getResources().getString(R.string.whats_remove_nodefault),
                    String.valueOf(count), Formatter.formatFileSize(this, size));
        }
        mBtnRemove.setText(buttonText);
    }
    private void setRemoveButton(){
        mBtnRemove.setEnabled(false);
        mBtnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        mBtnRemove.setText(this.getResources().getString(R.string.whats_remove_default));
    }
    /**
     * Looks up the media store row whose file path column equals the given path. If one is found,
     * the file is deleted through its content URI; otherwise the file on disk is deleted directly.
     */
    private boolean DeleteImage(String path) {
        boolean result = false;
        Cursor cursor = MediaStore.Images.Media.query(
                this.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        // A null cursor from the query is taken as no matching row. If the media store refuses
        // the delete, the catch below leaves result false.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int deleteRows = this.getContentResolver().delete(
                        contentUri, null, null);
                // Success is reported only when exactly one row was deleted.
                if (deleteRows == 1) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // With no media store row, the result comes from File.delete on the path.
                File file = new File(path);
                result = file.delete();
            }
            // The cursor is closed both on this normal path and in the catch below.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (NullPointerException | SecurityException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Only the event name uses the flag argument; the intent always carries the fixed flag "depth"
     * along with the size text.
     */
    private void startFinishActivity(final Activity activity, final String size, String flag){
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面"+flag, "进入finish清理");
        Intent intent = new Intent(activity, FinishActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("flag", "depth");
        startActivity(intent);
        DepthImageActivity.this.finish();
    }

}
