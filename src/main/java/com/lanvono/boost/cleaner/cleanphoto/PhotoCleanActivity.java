/*
 * Shows groups of similar photos found on the device and removes the ones the user checks.
 * onCreate sets up the views and the confirm dialog, then LoadData reads and groups all photos on
 * a worker thread, puts a header entry first and posts LOAD. The LOAD handler fills the list, the
 * header totals and the remove button on the UI thread. Confirming the dialog stamps a time and
 * starts Remove on another worker, which hides and unindexes each checked photo through
 * DeleteImage and posts REMOVE with the freed size. The REMOVE handler drops the checked entries
 * and opens the finish screen, so groupPhotos is shared by the UI thread and both workers.
 */
package com.lanvono.boost.cleaner.cleanphoto;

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
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.lanvono.boost.cleaner.AdvUtils;
import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.TimeUntil;
import com.lanvono.boost.cleaner.cleanphoto.adapter.PhotoGroupAdapter;
import com.lanvono.boost.cleaner.cleanphoto.db.PhotoDao;
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.entry.GroupPhoto;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.recyclebin.RecycleActivity;
import com.lanvono.boost.cleaner.superUtils.ShardUtilsSuper;

import java.io.File;
import java.util.List;

/**
 * Closes itself after a finished removal, when the recycle bin is opened, or when the user
 * navigates back.
 */
public class PhotoCleanActivity extends AppCompatActivity {

    private TextView tvCleanPpsize, tvPhotoShowPic;
    private ListView lvGroup;
    TextView cancelTextView, confirmTextView;

    private Button btnRemove;
    private AlertDialog dialog;
    private ImageView ivNoMatcher;
    FrameLayout.LayoutParams layoutParams;


    PhotoDao photoDao;

    /**
     * Every photo the loader thread reads; it is used only as input to the grouping step.
     */
    List<ChildPhoto> allPhotos;

    /**
     * Assigned by the loader thread, then read by the UI thread and the removal worker. Index 0 is
     * the header added in LoadData, and only entries with type 0 carry photos whose checked state
     * drives the totals and the removal.
     */
    List<GroupPhoto> groupPhotos;


    /**
     * Created in the LOAD handler, so it is null until loading finishes.
     */
    PhotoGroupAdapter groupAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_clean);
        Firebase.getInstance(getApplicationContext()).logEvent("相似图片清理", "显示");
        // init must run first, because the LOAD message posted by LoadData's thread touches the
        // views and dialog that init looks up.
        init();
        LoadData();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the recycle item that the toolbar listener set in init handles.
        getMenuInflater().inflate(R.menu.menu_recycle, menu);

        return true;
    }

    private FrameLayout flAdv;
    private LinearLayout llListShow, llProgress;
    private RelativeLayout llNoPhoto;

    private void init() {

        // viewlistener is already assigned here, because field initializers run before onCreate,
        // so the dialog buttons get a working listener.
        dialog = getDialog(this);
        photoDao = new PhotoDao(this);

        llNoPhoto = (RelativeLayout) findViewById(R.id.ll_hide_nophoto);


        flAdv = (FrameLayout) findViewById(R.id.fl_adv);
        llListShow = (LinearLayout) findViewById(R.id.ll_listshow);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivNoMatcher = (ImageView) findViewById(R.id.iv_photo_nomatcher);
        Glide.with(this).load(R.drawable.nophotoshow).asBitmap().into(ivNoMatcher);
        // The progress view stays visible until the LOAD handler hides it.
        llProgress.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.photo_title);


        setSupportActionBar(toolbar);

        // setSupportActionBar has just made the toolbar the action bar, so getSupportActionBar
        // refers to that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Analytics.getInstance(getApplicationContext())._sendEvent("图片清理", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("图片清理", "返回");
            }
        });
        // Opens the recycle bin with flag "photo" and closes this screen.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_recycle:
                        Firebase.getInstance(getApplicationContext()).logEvent("图片清理", "进入回收站");
                        Intent intent = new Intent(PhotoCleanActivity.this, RecycleActivity.class);
                        intent.putExtra("flag", "photo");
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });


        tvCleanPpsize = (TextView) findViewById(R.id.tv_clean_psize);
        tvPhotoShowPic = (TextView) findViewById(R.id.tv_photo_show_pic);
        btnRemove = (Button) findViewById(R.id.bt_photo_remove);
        // Hidden until LOAD finds at least one group, so removal cannot start before groupPhotos
        // exists.
        btnRemove.setVisibility(View.GONE);
        btnRemove.setOnClickListener(viewlistener);
        lvGroup = (ListView) findViewById(R.id.rl_group_list);

        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


    }

    /**
     * The cancel and confirm views share viewlistener with the remove button, which tells the
     * three apart by view id.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);

        cancelTextView = (TextView) layout.findViewById(R.id.tv_cancel_ph);
        confirmTextView = (TextView) layout.findViewById(R.id.tv_confirm_ph);

        FrameLayout fl_adv = (FrameLayout) layout.findViewById(R.id.fl_include_native_dialog_180);
        AdvUtils.setAdvViewDialog(2, null, fl_adv,"Photo弹窗");



        // The ad container is set up and then hidden at once, so the dialog shows without it.
        fl_adv.setVisibility(View.GONE);
        cancelTextView.setOnClickListener(viewlistener);
        confirmTextView.setOnClickListener(viewlistener);
        AlertDialog dialog = builder.create();
        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        dialog.setView(layout, 0, 0, 0, 0);
        return dialog;
    }

    /**
     * Handles the remove button, which only opens the dialog, and the dialog's cancel and confirm
     * buttons. Only confirm starts a removal.
     */
    private View.OnClickListener viewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.bt_photo_remove:

                    Firebase.getInstance(getApplicationContext()).logEvent("清理相似图片按钮", "点击");
                    Firebase.getInstance(getApplicationContext()).logEvent("清理相似图片确认弹窗", "显示");
                    dialog.show();
                    break;
                case R.id.tv_cancel_ph:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理相似图片确认弹窗", "取消");
                    dialog.dismiss();

                    break;
                case R.id.tv_confirm_ph:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理相似图片确认弹窗", "确定");


                    dialog.dismiss();


                    // Stores the current time as the last photo clean before the removal worker
                    // starts.
                    ShardUtilsSuper.setLastPhotoTime(PhotoCleanActivity.this, TimeUntil.getNowTimeToInteger());

                    // Read by the Remove worker and passed to every DeleteImage call of this run.
                    time = System.currentTimeMillis();
                    // Disabled while the worker runs, so a second removal cannot start.
                    btnRemove.setEnabled(false);
                    Remove();
                    break;


            }

        }


    };

    private void HideFile(String path, String name) {

    }

    private long time;
    /**
     * Message codes: LOAD comes from the loader thread in LoadData, REMOVE from the worker in
     * Remove.
     */
    public static final int LOAD = 1;
    public static final int REMOVE = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may safely update views.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD:


                    // Shows the list and the remove button only when at least one similar-photo
                    // group exists besides the type 1 header at index 0; otherwise the no-photo
                    // layout is shown.
                    if (groupPhotos.size() > 1) {
                        btnRemove.setVisibility(View.VISIBLE);
                        llListShow.setVisibility(View.VISIBLE);
                        llNoPhoto.setVisibility(View.GONE);
                    } else {
                        llListShow.setVisibility(View.GONE);
                        llNoPhoto.setVisibility(View.VISIBLE);
                    }

                    groupAdapter = new PhotoGroupAdapter(groupPhotos, PhotoCleanActivity.this
                            , PhotoCleanActivity.this);


                    lvGroup.setAdapter(groupAdapter);
                    // Lets the adapter call back when a check changes, so the remove button is
                    // recomputed.
                    groupAdapter.setListener(groupListener);
                    llProgress.setVisibility(View.GONE);

                    SetHeader(tvCleanPpsize, tvPhotoShowPic);
                    setBtnRemove(btnRemove);

                    break;
                case REMOVE:


                    // Drops checked photos. Remove has already unchecked every photo it failed to
                    // delete, so only deleted photos leave the list.
                    for (int i = 0; i < groupPhotos.size(); i++) {
                        if (groupPhotos.get(i).type == 0) {
                            List<ChildPhoto> childPhotos = groupPhotos.get(i).getChildPhotos();
                            // j advances only when nothing is removed, because a removal shifts
                            // the next photo into index j. With checks [true, true, false], index
                            // 0 is removed twice and then j moves past the last photo.
                            for (int j = 0; j < childPhotos.size(); ) {
                                ChildPhoto photo = childPhotos.get(j);
                                if (photo.isCheck()) {
                                    childPhotos.remove(photo);
                                } else {
                                    j++;
                                }

                            }
                        }

                    }
                    groupAdapter.notifyDataSetChanged();
                    String size = (String) msg.obj;
                    // No checked photos remain after the loop, so this resets the button to its
                    // default text and disables it.
                    setBtnRemove(btnRemove);


                    Firebase.getInstance(getApplicationContext()).logEvent("图片清理界面", "进入清理结束页面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("图片清理界面", "进入清理结束页面");

                    Intent intent = new Intent(PhotoCleanActivity.this, FinishActivity.class);
                    // Carries the formatted byte total computed by the Remove worker.
                    intent.putExtra("size", size);
                    intent.putExtra("flag", "photoclen");
                    startActivity(intent);
                    // Finishing here keeps this screen off the back stack behind the finish
                    // screen.
                    finish();


                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Requests a new native ad for posID and returns its view. When the view is null or not
     * reported as loaded, it returns the helper's recommend view instead. Each call logs a show
     * event and whether the ad was ready.
     */
    public View getView(int posID) {
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(posID);
        View view = AdAppHelper.getInstance(getApplicationContext()).getNative(posID);
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "PHOTO_CLEAN页面");
        Analytics.getInstance(getApplicationContext())._sendEvent("广告", "SHOW", "PHOTO_CLEAN页面");

        if (view != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(posID)) {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "PHOTO_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "PHOTO_CLEAN页面");
        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "PHOTO_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "PHOTO_CLEAN页面");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        return view;
    }


    /**
     * Sums size and count over checked photos in type 0 groups only. For example, checked photos
     * of 1,000,000 and 500,000 bytes give count 2 and size 1,500,000, which is formatted into the
     * size line.
     */
    private void SetHeader(TextView tvCleanPhoto, TextView tvPhotoPic) {
        int count = 0;
        long size = 0l;
        for (int i = 0; i < groupPhotos.size(); i++) {
            if (groupPhotos.get(i).type == 0) {
                List<ChildPhoto> childPhotos = groupPhotos.get(i).getChildPhotos();

                for (int j = 0; j < childPhotos.size(); j++) {

                    ChildPhoto photo = childPhotos.get(j);
                    if (photo.isCheck()) {
                        size += photo.getSize();//总大小
                        count++;//总图片数量
                    }
                }
            }

        }
        String sizeFormat = PhotoClearApplication.getApplication().getString(R.string.photo_totalsize);
        String countFormat = PhotoClearApplication.getApplication().getString(R.string.photo_totalcount);
        // formatFileSize turns the byte total into a short readable size for the totalsize format
        // string.
        tvCleanPhoto.setText(String.format(sizeFormat, Formatter.formatFileSize(PhotoClearApplication.getApplication(), size)));
        tvPhotoPic.setText(String.format(countFormat, count + ""));
    }


    /**
     * Keeps the button in step with check changes made in the adapter.
     */
    PhotoGroupAdapter.GroupListener groupListener = new PhotoGroupAdapter.GroupListener() {
        @Override
        public void setGroupLis() {
            setBtnRemove(btnRemove);
        }
    };

    /**
     * 设置按钮
     *
     * @param btnRemove
     */
    private void setBtnRemove(Button btnRemove) {

        // Uses the same summation as SetHeader: the count and bytes of checked photos in type 0
        // groups decide the button's text, colour and enabled state.
        int num = 0;

        long size = 0l;
        for (int i = 0; i < groupPhotos.size(); i++) {
            if (groupPhotos.get(i).type == 0) {
                List<ChildPhoto> childPhotos = groupPhotos.get(i).getChildPhotos();


                for (int j = 0; j < childPhotos.size(); j++) {

                    ChildPhoto photo = childPhotos.get(j);
                    if (photo.isCheck()) {
                        size += photo.getSize();//总大小
                        num++;//总图片数量
                    }
                }
            }


        }
        // Zero checked photos disables the button, so the dialog cannot open with nothing to
        // remove.
        if (num == 0) {

            btnRemove.setText(R.string.photo_remove_default);
            btnRemove.setEnabled(false);
            btnRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));

        } else {
            btnRemove.setEnabled(true);
            String buttonXml = PhotoClearApplication.getApplication().getString(R.string.photo_remove);
            String buttonSize = Formatter.formatFileSize(this, size);
            btnRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            // photo_remove takes the count first and the size second. For example, 3 photos of
            // 2,400,000 bytes in total fill in "3" and the formatted size.
            btnRemove.setText(String.format(buttonXml, num + "", buttonSize));

        }


    }


    public void LoadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the device photos off the UI thread, since this runs inside the new
                // thread.
                allPhotos = PhotoRepository.getPhoto(PhotoCleanActivity.this);

                //本地获取图片路径并打印
                for (int i = 0; i < allPhotos.size(); i++) {
                    System.out.println("PhotoCleanActivity.run" + allPhotos.get(i).getPath());
                }

                // Groups the photos into similar sets, and each set becomes one entry of
                // groupPhotos.
                groupPhotos = SimilarPhoto.findNew(PhotoCleanActivity.this, allPhotos);
                GroupPhoto header = new GroupPhoto(0l, 1, null);

                // Putting the header at index 0 is why LOAD tests size greater than 1 and every
                // loop checks type 0 before reading photos.
                groupPhotos.add(0, header);

                // Hands control to the UI thread, where groupPhotos is first read.
                messageHandler.sendEmptyMessage(LOAD);
            }
        }).start();
    }


    /**
     * Deletes every checked photo in type 0 groups on a worker thread, sums the byte sizes of those
     * removed, then posts REMOVE with the formatted total so the list and finish screen update on
     * the UI thread.
     */
    private void Remove() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts only the bytes of photos that DeleteImage reports as removed.
                long size = 0l;

                for (int i = 0; i < groupPhotos.size(); i++) {
                    if (groupPhotos.get(i).type == 0) {
                        List<ChildPhoto> childPhotos = groupPhotos.get(i).getChildPhotos();
                        for (int j = 0; j < childPhotos.size(); j++) {
                            ChildPhoto childPhoto = childPhotos.get(j);

                            if (childPhoto.isCheck()) {
                                // All photos of one run share the same time value, set just before
                                // Remove was called, so their hide records carry one timestamp.
                                // A photo that could not be hidden is unchecked, so REMOVE keeps it.
                                if (DeleteImage(childPhoto, time)) {
                                    size += childPhoto.getSize();
                                } else {
                                    childPhoto.setCheck(false);
                                }
                            }
                        }
                    }
                }


                Message msg = Message.obtain();
                msg.what = REMOVE;
                // Formatted on the worker and passed as the message object, which the REMOVE
                // handler casts back to String.
                msg.obj = Formatter.formatFileSize(PhotoCleanActivity.this, size);
                messageHandler.sendMessage(msg);
            }
        }).start();
    }

    //向系统里面的图库删除对应的数据
    private boolean DeleteImage(ChildPhoto childPhoto, long time) {


        //隐藏文件部分

        String path = childPhoto.getPath();
        String name = childPhoto.getName();

        File file = new File(path);//获取原文件路径
        // For example, path /sdcard/DCIM/a.jpg with name a.jpg becomes /sdcard/DCIM/.a.jpg.
        String hiddenPath = new File(file.getParentFile(), "." + name).getAbsolutePath();//将 “.”放到文件名前

        // When the rename fails, it returns false before any hide record is saved or any
        // MediaStore row is touched.
        if (!file.renameTo(new File(hiddenPath))) {//重命名
            return false;
        }

        String hide = time + "*" + hiddenPath;//组装数据隐藏保护

        // Saves the record through the application object, so the hidden file can be found again
        // later.
        PhotoClearApplication.getApplication().saveDumpPhoto(hide);
        System.out.println("PhotoCleanActivity.HideFile" + hiddenPath + "sdfasdf" + (file.getAbsolutePath()));

        //调用系统图片进行删除
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = {path};
        String[] mCursorcols = new String[]{"_id"};
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mCursorcols, where, selectionArgs, null);

        boolean deleted = false;
        try {
            // With no matching row, deleted stays false and the caller unchecks the photo.
            if (cursor.moveToFirst()) {
                long _id = cursor.getLong(0); //获取到图片ID
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
                // Counts as deleted only when exactly one row was removed.
                deleted = this.getContentResolver().delete(uri, null, null) == 1; //具体的删除操作

            }

        } catch (NullPointerException npe) {
            // A null cursor makes moveToFirst throw NullPointerException, which is caught here.
            return false;
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();

            // A return inside finally decides the result, so deleted is returned even when the
            // catch block has already returned false.
            return deleted;
        }


    }


}
