/*
 * Shows one category of files (images, videos, voice, audio or documents) chosen by the integer
 * "type" extra, lets the user tick items, and hides the ticked ones by renaming each file to a
 * dot-prefixed name in its own folder. The lists come from the application's shared groupEnity.
 * Each adapter reports a change through MyListener.setList, which rescans its list and writes the
 * count and byte total into the remove button. Confirming the dialog stamps deleteTime and starts
 * a worker thread, which renames files, stores a "deleteTime*hiddenPath" record per hidden file
 * and posts the formatted total to messageHandler. On the main thread the handler drops
 * still-checked items from the shared list and opens FinishActivity.
 */
package com.lanvono.boost.cleaner.whatsappclean;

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
import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.whatsappclean.adapter.AudioAdapter;
import com.lanvono.boost.cleaner.whatsappclean.adapter.DocumentAdapter;
import com.lanvono.boost.cleaner.whatsappclean.adapter.ImagesAdapter;
import com.lanvono.boost.cleaner.whatsappclean.adapter.VideoAdapter;
import com.lanvono.boost.cleaner.whatsappclean.adapter.VoiceAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.Audio;
import com.lanvono.boost.cleaner.whatsappclean.entity.Document;
import com.lanvono.boost.cleaner.whatsappclean.entity.Images;
import com.lanvono.boost.cleaner.whatsappclean.entity.Video;
import com.lanvono.boost.cleaner.whatsappclean.entity.Voice;
import com.lanvono.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.lanvono.boost.cleaner.whatsappclean.utils.WhatsUnCheck;

import java.io.File;
import java.util.List;

public class WhatsTypeActivity extends AppCompatActivity {
    /**
     * Category read from the launching intent: 1 images, 2 videos, 3 voice, 4 audio, 5 documents.
     * onCreate and the confirm branch of viewListenr both switch on it, so any other value shows
     * no list, and confirm then only closes the dialog.
     */
    private int type;
    /**
     * Only the adapter matching type is created and the rest stay null; messageHandler only
     * touches the adapter whose REMOVE_ code the running worker thread posts, which follows from
     * the same type value.
     */
    VideoAdapter videoAdapter;
    private RecyclerView mRlvWhatsTypeShow;
    private Button mBtnWhatsRemove;
    private CheckBox mCbBox;
    ImagesAdapter imagesAdapter;
    VoiceAdapter voiceAdapter;
    AudioAdapter audioAdapter;
    DocumentAdapter documentAdapter;
    /**
     * Assigned inside getDialog from the inflated dialog layout; both send their clicks to
     * viewListenr, which tells them apart from the remove button by view id.
     */
    TextView cancelTextView, confirmTextView;
    /**
     * Built once in onCreate and reused: the remove button shows it, while cancel and confirm
     * dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Message.what codes: each worker thread tags its result with one so messageHandler knows
     * which shared list to clean up and which adapter to notify.
     */
    public final static int REMOVE_IMAGE = 10;
    public final static int REMOVE_VIDEO = 11;
    public final static int REMOVE_AUDIO = 12;
    public final static int REMOVE_VOICE = 13;
    public final static int REMOVE_DOCUMENT = 14;
    public final static int REMOVE_JUNK = 15;
    /**
     * Millisecond timestamp taken on the main thread just before a worker thread starts. The
     * worker prefixes it to every record it saves, so all files hidden by one confirmation carry
     * the same stamp.
     */
    private long deleteTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_type);
        // Logged before anything else so the screen view is counted even when no list can be
        // shown.
        Firebase.getInstance(getApplicationContext())
                .logEvent("whatsapp清理类型", "显示");
        // A missing extra yields 0, which matches no case below; the list then stays empty and the
        // button keeps the disabled default set by init.
        type = getIntent().getIntExtra("type", 0);
        // The dialog is built before init. viewListenr is a field initializer, so it is already
        // set when both getDialog and init attach it.
        dialog = getDialog(WhatsTypeActivity.this);
        initToobar();
        // init must run before the switch, because every init* method below uses mRlvWhatsTypeShow
        // and mCbBox, which init looks up.
        init();
        //判断选择哪个显示
        switch (type) {
            case 1:
                // A NullPointerException in this block, such as from an unset groupEnity, is
                // swallowed. The screen then shows nothing and the remove button stays in its
                // disabled default.
                try {
                    Firebase.getInstance(getApplicationContext())
                            .logEvent("WhatsApp清理界面Image", "显示");
                    // The list is taken straight from the shared entity. RemoveImages and
                    // messageHandler later call getImages() again on the same entity to act on the
                    // flags ticked here.
                    List<Images> list = PhotoClearApplication.getApplication().groupEnity.getImages();
                    initImages(list);
                } catch (NullPointerException e) {

                }

                break;
            // Cases 2 to 5 repeat case 1 with the entity's other getters and the matching init
            // method.
            case 2:
                try {
                    Firebase.getInstance(getApplicationContext())
                            .logEvent("WhatsApp清理界面Video", "显示");
                    List<Video> videos = PhotoClearApplication.getApplication().groupEnity.getVideos();
                    initVideo(videos);
                } catch (NullPointerException e) {

                }

                break;
            case 3:
                try {
                    Firebase.getInstance(getApplicationContext())
                            .logEvent("WhatsApp清理界面Voice", "显示");
                    List<Voice> voices = PhotoClearApplication.getApplication().groupEnity.getVoices();
                    initVoice(voices);
                } catch (NullPointerException e) {

                }

                break;
            case 4:
                try {
                    Firebase.getInstance(getApplicationContext())
                            .logEvent("WhatsApp清理界面Audio", "显示");
                    List<Audio> audios = PhotoClearApplication.getApplication().groupEnity.getAudios();
                    initAudio(audios);
                } catch (NullPointerException e) {

                }

                break;
            case 5:
                try {
                    Firebase.getInstance(getApplicationContext())
                            .logEvent("WhatsApp清理界面Doc", "显示");
                    List<Document> docs = PhotoClearApplication.getApplication().groupEnity.getDocuments();
                    initDocument(docs);
                } catch (NullPointerException e) {

                }

                break;
        }
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown here, but its clicks are handled by the navigation listener set
        // below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View.setElevation exists only from API 21, so the toolbar's own shadow is cleared
            // only on Lollipop and later; the action bar's is cleared on every version.
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed, not finish, means leaving this way also
                // runs the WhatsUnCheck step.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // groupEnity is handed to WhatsUnCheck.unCheck before super.onBackPressed closes the
        // screen. The check flags ticked here are stored on entity objects held by the
        // application, not by this activity.
        WhatsUnCheck.unCheck(PhotoClearApplication.getApplication().groupEnity);
        super.onBackPressed();
    }

    //视图初始化
    private void init() {
        mRlvWhatsTypeShow = (RecyclerView) findViewById(R.id.rlv_whats_type_show);
        mBtnWhatsRemove = (Button) findViewById(R.id.bt_whats_type_remove);
        mCbBox = (CheckBox) findViewById(R.id.cb_check_whats_all);
        // The remove button shares viewListenr with the dialog's two text views; pressing it only
        // opens the confirmation dialog.
        mBtnWhatsRemove.setOnClickListener(viewListenr);
        // The button starts disabled and is enabled only when a later count above zero is
        // reported.
        setRemoveButton();
    }


    private AlertDialog getDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View diaView = LayoutInflater.from(context).inflate(R.layout.whats_dialog_photo,null);
        cancelTextView = (TextView)diaView.findViewById(R.id.tv_cancel_whats);
        confirmTextView = (TextView)diaView.findViewById(R.id.tv_confirm_whats);
        FrameLayout dialogAdContainer = (FrameLayout) diaView.findViewById(R.id.fl_include_native_dialog_180);
        // The ad slot is passed to AdvUtils and then set to GONE on the next line, so it takes no
        // space in the dialog as built here.
        AdvUtils.setAdvViewDialog(2,null
                , dialogAdContainer, "WhatsApp弹窗");

        dialogAdContainer.setVisibility(View.GONE);
        cancelTextView.setOnClickListener(viewListenr);
        confirmTextView.setOnClickListener(viewListenr);
        AlertDialog dia = builder.create();
        // Zero spacing lets the inflated layout fill the dialog without the default inset around a
        // custom view.
        dia.setView(diaView,0,0,0,0);
        return dia;
    }
    //图片展示数据加载
    private void initImages(final List<Images> imageList) {
        // A null list returns before any adapter or select-all listener is set, so the screen
        // stays empty without an exception.
        if (imageList == null) {
            return;
        }
        // Images use a three-column grid, as do videos; voice, audio and documents use a
        // single-column list instead.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);//设置滚动轴
        // setHasFixedSize tells RecyclerView that adapter changes don't change its own size, so
        // notifyDataSetChanged doesn't trigger a re-measure of the view itself.
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);
        mRlvWhatsTypeShow.setLayoutManager(gridLayoutManager);
        // The adapter receives the same list object this method loops over, so the flags it
        // changes are the ones counted in setList.
        imagesAdapter = new ImagesAdapter(this, imageList, this);
        mRlvWhatsTypeShow.setAdapter(imagesAdapter);
        //全选
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // The click has already toggled the box, so isChecked gives the new state: checked
                // ticks every item, unchecked clears every item and resets the button to its
                // default.
                if (checkBox.isChecked()){
                    //设置全选
                    for (int i = 0; i < imageList.size(); i++) {
                        Images image = imageList.get(i);
                        image.setCheck(true);
                    }
                    imagesAdapter.notifyDataSetChanged();
                    //初始化选中的数量
                    int count = 0;
                    long size = 0;
                    //计算选中的数量
                    for (int i = 0; i < imageList.size(); i++) {
                        Images image = imageList.get(i);
                        if (image.isCheck()) {
                            size += image.getSize();
                            count++;
                        }
                    }
                    setRemoveButtons(count,size);
                }else{
                    //取消全选
                    for (int i = 0; i < imageList.size(); i++) {
                        Images image = imageList.get(i);
                        image.setCheck(false);
                    }
                    imagesAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });
        // setList rescans the whole list instead of tracking single changes, so one call brings
        // both the select-all box and the button label in line with every flag.
        imagesAdapter.setListener(new MyListener() {
            //实现接口调节CheckBox和删除按钮
            @Override
            public void setList() {
                //初始化选中的数量
                int count = 0;
                long size = 0;
                //计算选中的数量
                for (int i = 0; i < imageList.size(); i++) {
                    Images image = imageList.get(i);
                    if (image.isCheck()) {
                        size += image.getSize();
                        count++;
                    }
                }
                // The select-all box is ticked only when every item is. An empty list gives 0 == 0
                // and ticks it.
                if (count == imageList.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }
                String string;
                // Same rule as setRemoveButtons, written inline: zero disables the button with the
                // default text, otherwise it is enabled with the accent colour.
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    string = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    // Two ticked images of 1,500,000 and 500,000 bytes put "2" and the
                    // formatFileSize text for 2,000,000 bytes into whats_remove_nodefault.
                    string = String.format(getResources().getString(R.string.whats_remove_nodefault),String.valueOf(count),Formatter.formatFileSize(WhatsTypeActivity.this, size));
                }
                mBtnWhatsRemove.setText(string);
            }
        });

    }

    //视频展示数据加载
    private void initVideo(final List<Video> videoList) {
        if (videoList == null) {
            return;
        }
        // Same grid setup as initImages; only the adapter type and the Video list differ.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);//设置滚动轴
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);
        mRlvWhatsTypeShow.setLayoutManager(gridLayoutManager);
        videoAdapter = new VideoAdapter(videoList, this, this);
        mRlvWhatsTypeShow.setAdapter(videoAdapter);
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // Same select-all flow as for images: set every flag, notify the adapter, then
                // recount for the label.
                if (checkBox.isChecked()){
                    //设置全选
                    for (int i = 0; i < videoList.size(); i++) {
                        Video video = videoList.get(i);
                        video.setCheck(true);
                    }
                    videoAdapter.notifyDataSetChanged();
                    //初始化选中的数量
                    int count = 0;
                    long size = 0;
                    //计算选中的数量
                    for (int i = 0; i < videoList.size(); i++) {
                        Video video = videoList.get(i);
                        if (video.isCheck()) {
                            size += video.getSize();
                            count++;
                        }
                    }
                    setRemoveButtons(count,size);
                }else{
                    //取消全选
                    for (int i = 0; i < videoList.size(); i++) {
                        Video video = videoList.get(i);
                        video.setCheck(false);
                    }
                    videoAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });
        // Same rescan as the image listener, over the Video list.
        videoAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                //实现接口调节CheckBox和删除按钮
                //初始化选中的数量
                int count = 0;
                long size = 0;
                //计算选中的数量
                for (int i = 0; i < videoList.size(); i++) {
                    Video video = videoList.get(i);
                    if (video.isCheck()) {
                        size += video.getSize();
                        count++;
                    }
                }
                // The select-all box follows the list: ticked only when every video is ticked.
                if (count == videoList.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }
                String string;
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    string = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    string = String.format(getResources().getString(R.string.whats_remove_nodefault),String.valueOf(count),Formatter.formatFileSize(WhatsTypeActivity.this, size));
                }
                mBtnWhatsRemove.setText(string);
            }
        });
    }

    //语音显示加载
    private void initVoice(final List<Voice> voiceList) {
        if (voiceList == null) {
            return;
        }
        // A default LinearLayoutManager gives a vertical single-column list for voice rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);
        mRlvWhatsTypeShow.setLayoutManager(linearLayoutManager);
        voiceAdapter = new VoiceAdapter(voiceList, this);
        mRlvWhatsTypeShow.setAdapter(voiceAdapter);
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // Same select-all flow as for images, over the Voice list.
                if (checkBox.isChecked()){
                    for (int i = 0; i < voiceList.size(); i++) {
                        Voice voice = voiceList.get(i);
                        voice.setCheck(true);
                    }
                    voiceAdapter.notifyDataSetChanged();
                    int count = 0;
                    long size = 0;
                    for (int i = 0; i < voiceList.size(); i++) {
                        Voice voice = voiceList.get(i);
                        if (voice.isCheck()) {
                            size += voice.getSize();
                            count++;
                        }
                    }
                    setRemoveButtons(count,size);
                }else{
                    for (int i = 0; i < voiceList.size(); i++) {
                        Voice voice = voiceList.get(i);
                        voice.setCheck(false);
                    }
                    voiceAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });
        // The adapter calls setList after a row's flag changes; the count, the select-all box and
        // the label are all rebuilt from scratch.
        voiceAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                //实现接口调节CheckBox和删除按钮
                //初始化选中的数量
                int count = 0;
                long size = 0;
                //计算选中的数量
                for (int i = 0; i < voiceList.size(); i++) {
                    Voice voice = voiceList.get(i);
                    if (voice.isCheck()) {
                        size += voice.getSize();
                        count++;
                    }
                }
                if (count == voiceList.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }
                String string;
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    string = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    string = String.format(getResources().getString(R.string.whats_remove_nodefault),String.valueOf(count),Formatter.formatFileSize(WhatsTypeActivity.this, size));
                }
                mBtnWhatsRemove.setText(string);
            }
        });
    }

    //音频显示加载
    private void initAudio(final List<Audio> audioList) {
        if (audioList == null) {
            return;
        }
        // Audio rows also use a vertical single-column list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);
        mRlvWhatsTypeShow.setLayoutManager(linearLayoutManager);
        audioAdapter = new AudioAdapter(audioList, this);
        mRlvWhatsTypeShow.setAdapter(audioAdapter);

        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // Same select-all flow as for images, over the Audio list.
                if (checkBox.isChecked()){
                    for (int i = 0; i < audioList.size(); i++) {
                        Audio audio = audioList.get(i);
                        audio.setCheck(true);
                    }
                    audioAdapter.notifyDataSetChanged();
                    int count = 0;
                    long size = 0;
                    for (int i = 0; i < audioList.size(); i++) {
                        Audio audio = audioList.get(i);
                        if (audio.isCheck()) {
                            size += audio.getSize();
                            count++;
                        }
                    }
                    setRemoveButtons(count,size);
                }else {
                    for (int i = 0; i < audioList.size(); i++) {
                        Audio audio = audioList.get(i);
                        audio.setCheck(false);
                    }
                    audioAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }
            }
        });
        // Same rescan-and-relabel logic as the other lists, here with Audio sizes.
        audioAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                //实现接口调节CheckBox和删除按钮
                //初始化选中的数量
                int count = 0;
                long size = 0;
                //计算选中的数量
                for (int i = 0; i < audioList.size(); i++) {
                    Audio audio = audioList.get(i);
                    if (audio.isCheck()) {
                        size += audio.getSize();
                        count++;
                    }
                }
                if (count == audioList.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }
                String string;
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    string = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    string = String.format(getResources().getString(R.string.whats_remove_nodefault),String.valueOf(count),Formatter.formatFileSize(WhatsTypeActivity.this, size));
                }
                mBtnWhatsRemove.setText(string);
            }
        });
    }

    //文档显示加载
    private void initDocument(final List<Document> documentList) {
        if (documentList == null) {
            return;
        }
        // Documents also use a vertical single-column list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlvWhatsTypeShow.setHasFixedSize(true);
        mRlvWhatsTypeShow.setNestedScrollingEnabled(false);
        mRlvWhatsTypeShow.setLayoutManager(linearLayoutManager);
        documentAdapter = new DocumentAdapter(documentList, this);
        mRlvWhatsTypeShow.setAdapter(documentAdapter);
        mCbBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // Document uses setIscheck/ischeck rather than setCheck/isCheck, but the
                // select-all flow is otherwise the same as for images.
                if (checkBox.isChecked()){
                    for (int i = 0; i < documentList.size(); i++) {
                        Document document = documentList.get(i);
                        document.setIscheck(true);
                    }
                    documentAdapter.notifyDataSetChanged();
                    int count = 0;
                    long size = 0;
                    for (int i = 0; i < documentList.size(); i++) {
                        Document document = documentList.get(i);
                        if (document.ischeck()) {
                            size += document.getSize();
                            count++;
                        }
                    }
                    setRemoveButtons(count,size);
                }else{
                    for (int i = 0; i < documentList.size(); i++) {
                        Document document = documentList.get(i);
                        document.setIscheck(false);
                    }
                    documentAdapter.notifyDataSetChanged();
                    setRemoveButtons(0,0);
                }

            }
        });

        // Same rescan as the other listeners, reading each flag through ischeck.
        documentAdapter.setListener(new MyListener() {
            @Override
            public void setList() {
                //实现接口调节CheckBox和删除按钮
                //初始化选中的数量
                int count = 0;
                long size = 0;
                //计算选中的数量
                for (int i = 0; i < documentList.size(); i++) {
                    Document document = documentList.get(i);
                    if (document.ischeck()) {
                        size += document.getSize();
                        count++;
                    }
                }
                if (count == documentList.size()) {
                    mCbBox.setChecked(true);
                } else {
                    mCbBox.setChecked(false);
                }
                String string;
                if (count == 0) {
                    mBtnWhatsRemove.setEnabled(false);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
                    string = getResources().getString(R.string.whats_remove_default);
                } else {
                    mBtnWhatsRemove.setEnabled(true);
                    mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    string = String.format(getResources().getString(R.string.whats_remove_nodefault),String.valueOf(count),Formatter.formatFileSize(WhatsTypeActivity.this, size));
                }
                mBtnWhatsRemove.setText(string);
            }
        });
    }

    //垃圾显示加载
    private void initJunk() {

    }

    //置Button的值
    private void setRemoveButton() {
        // Resets the button to disabled with the default text. Called from init, and again on
        // confirm before the worker starts, so the old count label is gone while the files are
        // processed.
        mBtnWhatsRemove.setEnabled(false);
        mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
        mBtnWhatsRemove.setText(getResources().getString(R.string.whats_remove_default));
    }


    //按钮的监听
    private View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves three views: the remove button opens the dialog, cancel closes
            // it, and confirm closes it and then starts the removal for the current type.
            switch (v.getId()) {
                case R.id.bt_whats_type_remove:
                    dialog.show();
                    break;
                case R.id.tv_cancel_whats:
                    dialog.dismiss();
                    break;
                case R.id.tv_confirm_whats:
                    dialog.dismiss();
                    // Each branch stamps deleteTime before starting its worker thread, because the
                    // thread reads that field when it builds every record.
                    switch (type) {
                        case 1:
                            Firebase.getInstance(getApplicationContext())
                                    .logEvent("WhatsApp清理界面Image删除按钮", "点击");
                            deleteTime = System.currentTimeMillis();
                            setRemoveButton();
                            RemoveImages();
                            break;
                        case 2:
                            Firebase.getInstance(getApplicationContext())
                                    .logEvent("WhatsApp清理界面Video删除按钮", "点击");
                            deleteTime = System.currentTimeMillis();
                            setRemoveButton();
                            RemoveVideo();
                            break;
                        case 3:
                            Firebase.getInstance(getApplicationContext())
                                    .logEvent("WhatsApp清理界面Voice删除按钮", "点击");
                            deleteTime = System.currentTimeMillis();
                            setRemoveButton();
                            RemoveVoice();
                            break;
                        case 4:
                            Firebase.getInstance(getApplicationContext())
                                    .logEvent("WhatsApp清理界面Audio删除按钮", "点击");
                            deleteTime = System.currentTimeMillis();
                            setRemoveButton();
                            RemoveAudio();
                            break;
                        case 5:
                            Firebase.getInstance(getApplicationContext())
                                    .logEvent("WhatsApp清理界面Doc删除按钮", "点击");
                            deleteTime = System.currentTimeMillis();
                            setRemoveButton();
                            RemoveDocument();
                            break;
                    }
                    break;
            }
        }
    };

    //删除图片
    private void RemoveImages() {

        // The work runs off the main thread. Its only route back to the UI is the Message posted
        // to messageHandler at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                // The size is read once before the loop. This thread reads items by index, while
                // messageHandler removes items from the same list only after this thread has
                // posted its result.
                int size = PhotoClearApplication.getApplication().groupEnity.getImages().size();
                List<Images> images = PhotoClearApplication.getApplication().groupEnity.getImages();
                //实现删除
                for (int i = 0; i < size; i++) {
                    Images image = images.get(i);
                    if (image.isCheck()) {
                        // DeleteImage hides the file and removes its MediaStore row. The outcome
                        // is then read back from the file system rather than from its boolean
                        // result.
                        DeleteImage(image.getPath(),deleteTime);
                        // Sizes are summed from the entity for the ticked images gone from their
                        // path; one whose rename failed is unchecked, so it stays listed.
                        if (new File(image.getPath()).exists()) {
                            image.setCheck(false);
                        } else {
                            removeSize += image.getSize();
                        }
                    }
                }
                // Message.obtain takes a pooled Message. The total is already formatted here, so
                // the handler receives a ready label string in obj.
                Message message = Message.obtain();
                message.what = REMOVE_IMAGE;
                //获得删除了多少数据
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                // Posting moves the list cleanup and the screen change onto the main thread, which
                // is where adapter notifications must run.
                messageHandler.sendMessage(message);
            }
        }).start();

    }

    //删除视频
    private void RemoveVideo() {
        // Video, audio, voice and document removal share one pattern: rename each ticked file to a
        // dot-prefixed sibling, record it, and count its size. Unlike images, they touch no
        // MediaStore row.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getVideos().size();
                List<Video> videos = PhotoClearApplication.getApplication().groupEnity.getVideos();
                for (int i = 0; i < size; i++) {
                    Video video = videos.get(i);
                    if (video.isCheck()) {
                        // The file is rebuilt from the entity's File path, so the rename acts on
                        // exactly that location.
                        File file = new File(video.getFile().getPath());
                        // Only the last segment, the file name, gets the dot.
                        String hiddenPath = new File(file.getParentFile(), "." + file.getName()).getAbsolutePath();
                        // The record is saved and the size counted only once renameTo has hidden
                        // the file; an item it could not hide is unchecked, so it stays listed.
                        if (file.renameTo(new File(hiddenPath))) {
                            PhotoClearApplication.getApplication().saveWhatsAll(deleteTime + "*" + hiddenPath);
                            removeSize += video.getSize();
                        } else {
                            video.setCheck(false);
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = REMOVE_VIDEO;
                //获得删除了多少数据
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                // REMOVE_VIDEO tells the handler to clean the video list and notify videoAdapter.
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    //删除音频
    private void RemoveAudio() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getAudios().size();
                List<Audio> audios = PhotoClearApplication.getApplication().groupEnity.getAudios();
                for (int i = 0; i < size; i++) {
                    Audio audio = audios.get(i);
                    if (audio.isCheck()) {
                        // Same rename-record-count steps as RemoveVideo, over the shared Audio
                        // list.
                        File file = new File(audio.getFile().getPath());
                        String hiddenPath = new File(file.getParentFile(), "." + file.getName()).getAbsolutePath();
                        if (file.renameTo(new File(hiddenPath))) {
                            PhotoClearApplication.getApplication().saveWhatsAll(deleteTime + "*" + hiddenPath);
                            removeSize += audio.getSize();
                        } else {
                            audio.setCheck(false);
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = REMOVE_AUDIO;
                //获得删除了多少数据
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                // The formatted total becomes the size label passed on to FinishActivity.
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    //删除语音
    private void RemoveVoice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getVoices().size();
                List<Voice> voices = PhotoClearApplication.getApplication().groupEnity.getVoices();
                for (int i = 0; i < size; i++) {
                    Voice voice = voices.get(i);
                    if (voice.isCheck()) {
                        // Same steps as RemoveVideo. A voice item whose rename fails is unchecked,
                        // so messageHandler keeps it.
                        File file = new File(voice.getFile().getPath());
                        String hiddenPath = new File(file.getParentFile(), "." + file.getName()).getAbsolutePath();
                        if (file.renameTo(new File(hiddenPath))) {
                            PhotoClearApplication.getApplication().saveWhatsAll(deleteTime + "*" + hiddenPath);
                            removeSize += voice.getSize();
                        } else {
                            voice.setCheck(false);
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = REMOVE_VOICE;
                //获得删除了多少数据
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    //删除文档
    private void RemoveDocument() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long removeSize = 0;
                int size = PhotoClearApplication.getApplication().groupEnity.getDocuments().size();
                List<Document> docs = PhotoClearApplication.getApplication().groupEnity.getDocuments();
                for (int i = 0; i < size; i++) {
                    Document doc = docs.get(i);
                    if (doc.ischeck()) {
                        // Same steps as RemoveVideo, reading and clearing the flag through ischeck
                        // and setIscheck.
                        File file = new File(doc.getFile().getPath());
                        String hiddenPath = new File(file.getParentFile(), "." + file.getName()).getAbsolutePath();
                        if (file.renameTo(new File(hiddenPath))) {
                            PhotoClearApplication.getApplication().saveWhatsAll(deleteTime + "*" + hiddenPath);
                            removeSize += doc.getSize();
                        } else {
                            doc.setIscheck(false);
                        }
                    }
                }
                Message message = Message.obtain();
                message.what = REMOVE_DOCUMENT;
                //获得删除了多少数据
                message.obj = Formatter.formatFileSize(WhatsTypeActivity.this, removeSize);
                // REMOVE_DOCUMENT routes the result to the document branch of messageHandler.
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    //文件重命名为隐藏文件
    private boolean reName(String path, String fileName) {
        File file = new File(path);
        String hiddenPath = new File(file.getParentFile(), "." + fileName).getAbsolutePath();
        PhotoClearApplication.getApplication().saveWhatsAll(hiddenPath);
        return file.renameTo(new File(hiddenPath));
    }

    /**
     * Hides an image by renaming it, records "deleteTime*hiddenPath", then looks up the MediaStore
     * Images row whose DATA equals the original path and deletes it. Returns true only when that
     * delete reports exactly one row; a failed rename, no matching row or a null cursor all give
     * false.
     */
    private boolean DeleteImage(String filePath, long deleteTime) {
        File file = new File(filePath);
        String hiddenPath = new File(file.getParentFile(), "." + file.getName()).getAbsolutePath();
        // An image that cannot be hidden gets no record and keeps its MediaStore row.
        if (!file.renameTo(new File(hiddenPath))) {
            return false;
        }
        // 记录删除文件的信息
        PhotoClearApplication.getApplication().saveWhatsAll(deleteTime + "*" + hiddenPath);
        Uri uri;
        // The lookup runs after the rename but matches the original filePath, because that is the
        // path the row was stored under; only _ID is fetched.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        boolean result = false;
        try {
            // moveToFirst is false when no row matches the path, and result then stays false.
            if (cursor.moveToFirst()) {
                // 获取文件在sd卡中的gid
                long id = cursor.getLong(0);
                // 组装数据库中该条数据的uri
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // 删除文件
                result = getContentResolver().delete(uri, null, null) == 1;
            } else {
                result = false;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (NullPointerException e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Created by the no-argument Handler constructor while the activity is built on the main
     * thread, so it is bound to that thread's Looper and handleMessage runs there.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE_IMAGE:
                    String imageSize = (String) msg.obj;
                    List<Images> images = PhotoClearApplication.getApplication().groupEnity.getImages();
                    // Walking from the end means a removal never shifts the indices still to be
                    // visited. Items whose rename failed were unchecked by the worker, so they
                    // stay in the list.
                    for (int i = images.size() - 1; i >= 0; i--) {
                        Images image = images.get(i);
                        if (image.isCheck()) {
                            images.remove(image);

                        }
                    }
                    // startFinishActivity calls finish before the adapter is notified; the notify
                    // still runs, because finish only schedules the close.
                    startFinishActivity(imageSize,"WHATS_IMAGE");
                    //通知适配器动态变化界面
                    imagesAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_VIDEO:
                    String videoSize = (String) msg.obj;
                    List<Video> videos = PhotoClearApplication.getApplication().groupEnity.getVideos();
                    // Same backward sweep as for images, removing every video still ticked after
                    // the worker ran.
                    for (int i = videos.size() - 1; i >= 0; i--) {
                        Video video = videos.get(i);
                        if (video.isCheck()) {
                            videos.remove(video);
                        }
                    }
                    startFinishActivity(videoSize,"WHATS_VIDEO");
                    videoAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_AUDIO:
                    String audioSize = (String) msg.obj;
                    List<Audio> audios = PhotoClearApplication.getApplication().groupEnity.getAudios();
                    // Removes ticked audio items from the end so that indices stay valid as the
                    // list shrinks.
                    for (int i = audios.size() - 1; i >= 0; i--) {
                        Audio audio = audios.get(i);
                        if (audio.isCheck()) {
                            audios.remove(audio);
                        }
                    }
                    startFinishActivity(audioSize,"WHATS_AUDIO");
                    audioAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_VOICE:
                    String voiceSize = (String) msg.obj;
                    List<Voice> voices = PhotoClearApplication.getApplication().groupEnity.getVoices();
                    // Removes ticked voice items from the end, as in the other branches.
                    for (int i = voices.size() - 1; i >= 0; i--) {
                        Voice voice = voices.get(i);
                        if (voice.isCheck()) {
                            voices.remove(voice);
                        }
                    }
                    startFinishActivity(voiceSize,"WHATS_VOICE");
                    voiceAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_DOCUMENT:
                    String documentSize = (String) msg.obj;
                    List<Document> docs = PhotoClearApplication.getApplication().groupEnity.getDocuments();
                    // Document flags are read through ischeck; the backward sweep is the same as
                    // in the other branches.
                    for (int i = docs.size() - 1; i >= 0; i--) {
                        Document document = docs.get(i);
                        if (document.ischeck()) {
                            docs.remove(document);
                        }
                    }
                    startFinishActivity(documentSize,"WHATS_DOCUMENT");
                    documentAdapter.notifyDataSetChanged();
                    break;
                case REMOVE_JUNK:

                    break;
            }
        }
    };


    private void startFinishActivity(String messgerString,String from){
        // The from tag is appended to the event name, so each category's finish is logged
        // separately; a second event goes to Analytics.
        Firebase.getInstance(getApplicationContext())
                .logEvent("whatsApp清理界面"+from, "进入finish清理");
        Analytics.getInstance(getApplicationContext())
                ._sendEvent("清理界面","进入whatsapp清理");
        // FinishActivity gets the formatted total under "size" and the fixed flag "whatsapp".
        Intent intent = new Intent(WhatsTypeActivity.this,FinishActivity.class);
        intent.putExtra("size",messgerString);
        intent.putExtra("flag","whatsapp");
        startActivity(intent);
        // finish removes this screen, so Back from FinishActivity does not return to the emptied
        // list.
        finish();

    }
    /**
     * Used by every select-all handler: a count of 0 disables the button with the default text;
     * otherwise, for example, a count of 4 and 4,194,304 bytes fill whats_remove_nodefault with
     * "4" and the formatFileSize text for that total.
     */
    private void setRemoveButtons(int count,long size){
        String string;
        if (count == 0) {
            mBtnWhatsRemove.setEnabled(false);
            mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.removeButton));
            string = getResources().getString(R.string.whats_remove_default);
        } else {
            mBtnWhatsRemove.setEnabled(true);
            mBtnWhatsRemove.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            string = String.format(getResources().getString(R.string.whats_remove_nodefault),String.valueOf(count),Formatter.formatFileSize(this, size));
        }
        mBtnWhatsRemove.setText(string);
    }

}
