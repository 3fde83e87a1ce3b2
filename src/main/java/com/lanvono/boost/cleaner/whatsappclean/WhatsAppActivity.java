/*
 * Shows a WhatsApp storage summary screen. It starts a spinning scan indicator, collects media on
 * a worker thread into the application-wide groupEnity, then fills one card per category (audio,
 * images, documents, junk, video, voice) plus a total. onCreate binds views through the init*
 * methods and starts the scan; the worker sends lOAD_OVER to loadHandler, which re-runs initData
 * on the UI thread, stops the animation and swaps the scan layout for the content layout. onResume
 * also calls initData, so the cards show zeros while groupEnity is still null and refresh on
 * return from a category screen. Category cards open WhatsTypeActivity with an integer type, while
 * the junk card goes through a confirm dialog to JunkActivityNew.
 */
package com.lanvono.boost.cleaner.whatsappclean;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvono.boost.cleaner.AdvUtils;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.TimeUntil;
import com.lanvono.boost.cleaner.clean.activity.JunkActivityNew;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.recyclebin.RecycleActivity;
import com.lanvono.boost.cleaner.superUtils.ShardUtilsSuper;
import com.lanvono.boost.cleaner.whatsappclean.adapter.ItemWhatsShowAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.lanvono.boost.cleaner.whatsappclean.utils.GetTypeSize;
import com.lanvono.boost.cleaner.whatsappclean.utils.GetWhatsMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are looked up once in initUi (ad views in initAdv on each resume) and then only
 * updated by the initData* methods, so initUi must run before any initData call.
 */
public class WhatsAppActivity extends AppCompatActivity {
    ObjectAnimator scanAnimator;
    private ImageView mIvAudioArrow;
    private ImageView mIvDocArrow;
    private ImageView mIvImageArrow;
    private ImageView mIvJunkArrow;
    private ImageView mIvVideoArrow;
    private ImageView mIvVoiceArrow;
    private TextView mtvDocumentNum;
    private TextView mTvAudioNum;
    private TextView mTvAudioSize;
    private TextView mTvDouumentSize;
    private TextView mTvImageNum;
    private TextView mTvImageSize;
    private TextView mTvJunkNum;
    private TextView mTvJunkSize;
    private TextView mTvVideoNum;
    private TextView mTvVideoSize;
    private TextView mTvVoiceNum;
    private TextView mTvVoiceSize;
    private CardView mCdAdvGroup;
    private FrameLayout mFlAdv;
    private CardView mCdAudio;
    private GridView mGridView;
    private CardView mCdDocument;
    private CardView mCdImages;
    private CardView mCdJunk;
    private CardView mCdVideo;
    private CardView mCdVoice;
    private TextView mTvTotalSize;
    private LinearLayout mLlAnimation;
    private ImageView mIvScan;
    private LinearLayout mLlwhatsContent;
    private TextView mTvShowisMb;
    private AlertDialog dialog;
    /**
     * Message code the scan thread sends when it finishes; loadHandler acts on no other value.
     */
    public static final int lOAD_OVER = 10;
    TextView cancelView;
    TextView confirmView;
    /**
     * Shared by both dialog buttons; the clicked view's id picks the branch.
     */
    private View.OnClickListener viewListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_confirm_whats:
                    Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面junk清理弹窗", "确定");
                    dialog.dismiss();
                    try {
                        // On confirm, the shared scan result has its junk size zeroed and is then
                        // dropped, so nothing on this screen keeps the old totals once the junk
                        // cleaner opens.
                        if (PhotoClearApplication.getApplication().groupEnity != null) {
                            PhotoClearApplication.getApplication().groupEnity.setJunksize(0l);
                            PhotoClearApplication.getApplication().groupEnity = null;
                        }
                    }catch (NullPointerException e){

                    }
                    // Stores the clean time in milliseconds on the application object, separate
                    // from the value onCreate saves through ShardUtilsSuper.
                    PhotoClearApplication.getApplication().setLastWhatsAPPTime(System.currentTimeMillis());
                    Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入垃圾清理界面");
                    // Sends JunkActivityNew.TYPE_WHATS_JUNK as the "type" extra; finish then
                    // removes this screen, so backing out of the junk cleaner does not return
                    // here.
                    myStartActivity(WhatsAppActivity.this, JunkActivityNew.class, JunkActivityNew.TYPE_WHATS_JUNK);
                    finish();
                    break;
                case R.id.tv_cancel_whats:
                    Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面junk清理弹窗", "取消");
                    dialog.dismiss();
                    break;
                case R.id.bt_whats_type_remove:
                    dialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        // Saves the visit time as soon as the screen is created, before any scan result exists.
        ShardUtilsSuper.setLastWhatsTime(this, TimeUntil.getNowTimeToInteger());
        Firebase.getInstance(getApplicationContext()).logEvent("whatsapp清理", "显示");
        // The dialog must exist before initUi, because the junk card's click handler and
        // viewListenr call show and dismiss on this field.
        dialog = getDialog(this);
        initUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_recycle supplies the action_recycle item that the toolbar listener set in
        // initToobar handles.
        getMenuInflater().inflate(R.menu.menu_recycle, menu);
        return true;
    }

    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflated with no parent because the AlertDialog provides the container once setView is
        // called.
        View v = LayoutInflater.from(context).inflate(R.layout.whats_dialog_photo, null);

        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.fl_include_native_dialog_180);

        // Ad content is requested into the dialog's frame, and the next line hides that frame, so
        // the dialog opens with the ad area collapsed.
        AdvUtils.setAdvViewDialog(2, null, frameLayout, "WhatsApp弹窗");
        frameLayout.setVisibility(View.GONE);


        // Both buttons share viewListenr, which tells them apart by the ids tv_cancel_whats and
        // tv_confirm_whats.
        cancelView = (TextView) v.findViewById(R.id.tv_cancel_whats);
        confirmView = (TextView) v.findViewById(R.id.tv_confirm_whats);
        cancelView.setOnClickListener(viewListenr);
        confirmView.setOnClickListener(viewListenr);

        AlertDialog dialog = builder.create();

        // Zero spacing lets the custom layout fill the dialog edge to edge instead of getting the
        // default padding.
        dialog.setView(v, 0, 0, 0, 0);

        return dialog;
    }

    /**
     * Runs on every onResume, so the ad views are looked up and AdvUtils.setAdvView is called
     * again each time the screen returns to the foreground.
     */
    public void initAdv() {
        mCdAdvGroup = (CardView) findViewById(R.id.cd_include_navtive);
        mFlAdv = (FrameLayout) findViewById(R.id.fl_include_native);

        AdvUtils.setAdvView(1, mCdAdvGroup, mFlAdv, "WhatsApp界面");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // initData here re-renders from whatever groupEnity holds at this moment; during the first
        // scan that is null, which gives zero counts and sizes.
        initAdv();
        initData();

    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // View.setElevation exists only from Lollipop; the guard keeps older devices from calling
        // a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the toolbar arrow through onBackPressed makes both exits clear
                // groupEnity and open SuperCleanActivity.
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_recycle:
                        Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp", "进入回收站");

                        Intent intent = new Intent(WhatsAppActivity.this, RecycleActivity.class);
                        startActivity(intent);
                        // This path finishes the screen without clearing groupEnity, unlike
                        // onBackPressed and the junk confirm.
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Drops the shared scan result before leaving, so the next visit starts from a fresh scan
        // rather than stale data.
        PhotoClearApplication.getApplication().groupEnity = null;
        startActivity(new Intent(this, SuperCleanActivity.class));
        finish();

    }

    /**
     * initAnimation must come before initDataAnimation because the animator targets mIvScan. The
     * card views are bound after the scan thread starts, but loadHandler's message is handled on
     * the UI thread only after onCreate returns, so they are ready by then.
     */
    private void initUi() {
        initToobar();
        initAnimation();
        initDataAnimation();
        initHeader();
        initAudio();//音频
        initImages();//图片
        initDocument();//文档
        initJunk();//垃圾
        initVideo();
        initVoice();//语音

    }

    /**
     * Each initData* method handles a null entity by showing zero, so this is valid both before
     * and after the scan completes.
     */
    private void initData() {
        initDataHeader(PhotoClearApplication.getApplication().groupEnity);
        initDataAudio(PhotoClearApplication.getApplication().groupEnity);
        initDataImage(PhotoClearApplication.getApplication().groupEnity);
        initDataDocument(PhotoClearApplication.getApplication().groupEnity);
        initDataJunk(PhotoClearApplication.getApplication().groupEnity);
        initDataVideo(PhotoClearApplication.getApplication().groupEnity);
        initDataVoice(PhotoClearApplication.getApplication().groupEnity);
    }

    private void initAnimation() {
        mIvScan = (ImageView) findViewById(R.id.iv_whats_scan);
        mLlwhatsContent = (LinearLayout) findViewById(R.id.ll_whats_content);
        mLlAnimation = (LinearLayout) findViewById(R.id.ll_whats_animation_scan);

    }

    /**
     * Starts both the rotation and the worker thread; the thread's message is the only thing that
     * stops the animation.
     */
    private void initDataAnimation() {

        // Sweeps 0 to 359 degrees rather than 360, because 360 is the same pose as 0 and would
        // repeat a frame at each loop. Each turn takes 2 seconds, and INFINITE repeats it forever
        // until the load message cancels it.
        scanAnimator = ObjectAnimator.ofFloat(mIvScan, "rotation", 0, 359);
        scanAnimator.setDuration(2000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.start();

        // Scan WhatsApp media off the UI thread, then notify the handler
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Clearing first means any initData run on the UI thread during the scan, such as
                // from onResume, renders zeros instead of an earlier result.
                PhotoClearApplication.getApplication().groupEnity = null;

                // Runs on the worker thread and writes the field the UI thread reads, so the UI
                // reads it only after the message below arrives.
                PhotoClearApplication.getApplication().groupEnity = GetWhatsMedia.getWhatsMedia(WhatsAppActivity.this);

                // Hands control back to the UI thread; views must not be touched from this thread.
                loadHandler.sendEmptyMessage(lOAD_OVER);

            }
        }).start();

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it; field
     * initializers run when the activity is constructed on the main thread, so handleMessage runs
     * there.
     */
    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case lOAD_OVER:
                    // Rendering happens before the content layout is shown, so the user never sees
                    // the zero placeholders in it.
                    initData();
                    // cancel stops the INFINITE repeat; the scan layout is then hidden, so the
                    // angle where it stopped is not visible.
                    scanAnimator.cancel();
                    mLlAnimation.setVisibility(View.GONE);
                    mLlwhatsContent.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    private void initHeader() {
        mTvTotalSize = (TextView) findViewById(R.id.tv_whats_total_size);
        mTvShowisMb = (TextView) findViewById(R.id.tv_whats_showmb);

    }

    /**
     * Splits the formatted total into number and unit for two text views. For a value such as
     * "12.5 MB", the first view gets "12.5 " and the second gets "MB".
     */
    private void initDataHeader(GroupEnity groupEnity) {
        if (groupEnity != null) {
            String totalSize = GetTypeSize.TotalSize(this, groupEnity);
            // The plain "B" case must stay last, because "MB", "KB" and "GB" all contain "B" and
            // would otherwise be caught by it.
            if (totalSize.contains("MB")) {
                mTvTotalSize.setText(totalSize.replace("MB", ""));
                mTvShowisMb.setText("MB");
            } else if (totalSize.contains("KB")) {
                mTvTotalSize.setText(totalSize.replace("KB", ""));
                mTvShowisMb.setText("KB");
            } else if (totalSize.contains("GB")) {
                mTvTotalSize.setText(totalSize.replace("GB", ""));
                mTvShowisMb.setText("GB");
            } else {
                mTvTotalSize.setText(totalSize.replace("B", ""));
                mTvShowisMb.setText("B");
            }
        } else {
            // With no scan result the header shows "0" with unit "B".
            mTvTotalSize.setText(String.valueOf(0));
            mTvShowisMb.setText("B");
        }

    }

    private void initAudio() {
        mIvAudioArrow = (ImageView) findViewById(R.id.iv_whats_audio_arrow);
        mCdAudio = (CardView) findViewById(R.id.cd_whats_audio);
        mTvAudioSize = (TextView) findViewById(R.id.tv_whats_audio_size);
        mTvAudioNum = (TextView) findViewById(R.id.tv_whats_show_audio_num);
        mCdAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入Audio清理界面");
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 4);
            }
        });
    }

    /**
     * Same pattern as the other categories: the card is clickable and shows its arrow only when
     * the list has at least one entry, and the count and size are rendered in either case.
     */
    private void initDataAudio(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getAudios() != null && groupEnity.getAudios().size() > 0) {
                mCdAudio.setEnabled(true);

                mIvAudioArrow.setVisibility(View.VISIBLE);
            } else {

                mIvAudioArrow.setVisibility(View.GONE);
                mCdAudio.setEnabled(false);

            }
            // The count is the list size passed to setTextShowNum; the byte size comes from
            // GetTypeSize and is formatted by setTextShowSize.
            setTextShowNum(getResources().getString(R.string.whats_audio_show_num), mTvAudioNum, groupEnity.getAudios().size());
            setTextShowSize(mTvAudioSize, GetTypeSize.getAudioSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_audio_show_num), mTvAudioNum, 0);
            setTextShowSize(mTvAudioSize, 0l, this);
        }

    }

    private void initDocument() {
        mIvDocArrow = (ImageView) findViewById(R.id.iv_whats_doc_arrow);

        mCdDocument = (CardView) findViewById(R.id.cd_whats_document);
        mTvDouumentSize = (TextView) findViewById(R.id.tv_whats_docuement_size);
        mtvDocumentNum = (TextView) findViewById(R.id.tv_whats_show_document_num);
        mCdDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入Doc清理界面");
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 5);
            }
        });
    }

    /**
     * Mirrors initDataAudio for documents; the card opens type 5 in WhatsTypeActivity when
     * enabled.
     */
    private void initDataDocument(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getDocuments() != null && groupEnity.getDocuments().size() > 0) {
                mCdDocument.setEnabled(true);
                mIvDocArrow.setVisibility(View.VISIBLE);
            } else {
                mCdDocument.setEnabled(false);
                mIvDocArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_document_show_num), mtvDocumentNum, groupEnity.getDocuments().size());
            setTextShowSize(mTvDouumentSize, GetTypeSize.getDocumentSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_document_show_num), mtvDocumentNum, 0);
            setTextShowSize(mTvDouumentSize, 0l, this);
        }

    }

    private void initImages() {
        mIvImageArrow = (ImageView) findViewById(R.id.iv_whats_img_arrow);
        mCdImages = (CardView) findViewById(R.id.cd_whats_image);
        mTvImageSize = (TextView) findViewById(R.id.tv_whats_image_size);
        mTvImageNum = (TextView) findViewById(R.id.tv_whats_show_image_num);
        mGridView = (GridView) findViewById(R.id.mgv_whats_show_photo);
        // Tapping a preview thumbnail and tapping the card both open the image list (type 1), so
        // the grid acts as part of the card.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入Image清理界面");
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 1);
            }
        });
        mCdImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入Image清理界面");
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 1);
            }
        });
    }

    /**
     * Besides the count and size, this also rebuilds the thumbnail grid every time initData runs.
     */
    private void initDataImage(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getImages() != null && groupEnity.getImages().size() > 0) {
                mCdImages.setEnabled(true);

                mIvImageArrow.setVisibility(View.VISIBLE);
            } else {
                mCdImages.setEnabled(false);

                mIvImageArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_image_show_num), mTvImageNum, groupEnity.getImages().size());
            setTextShowSize(mTvImageSize, GetTypeSize.getImageSize(groupEnity), this);


            // Preview shows all images if fewer than 5, otherwise the first 4
            List imageLists = new ArrayList<>();
            // With 3 images all 3 are copied; with 7 images only indices 0 to 3 are taken.
            if (groupEnity.getImages().size() < 5) {
                imageLists.addAll(groupEnity.getImages());
            } else {
                for (int i = 0; i < 4; i++) {
                    imageLists.add(groupEnity.getImages().get(i));
                }
            }

            // A new adapter is created on each call, replacing the previous one, so the preview
            // follows the latest groupEnity.
            ItemWhatsShowAdapter adapter = new ItemWhatsShowAdapter(imageLists, this, WhatsAppActivity.this);

            mGridView.setAdapter(adapter);

        } else {
            setTextShowNum(getResources().getString(R.string.whats_image_show_num), mTvImageNum, 0);
            setTextShowSize(mTvImageSize, 0l, this);
        }

    }

    private void initJunk() {
        mIvJunkArrow = (ImageView) findViewById(R.id.iv_whats_junk_arrow);
        mCdJunk = (CardView) findViewById(R.id.cd_whats_junk);
        mTvJunkSize = (TextView) findViewById(R.id.tv_whats_junk_size);
        mTvJunkNum = (TextView) findViewById(R.id.tv_whats_show_junk_num);
        mCdJunk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("whatsApp清理界面junk清理", "点击");
                Firebase.getInstance(getApplicationContext()).logEvent("whatsApp清理界面junk清理弹窗", "显示");
                // The junk card does not start the cleaner directly; the confirm button in the
                // dialog does.
                dialog.show();

            }
        });
    }

    private void initDataJunk(GroupEnity groupEnity) {
        if (groupEnity != null) {
            // Whether the card is enabled depends on getJunksize alone, with no list to check; a
            // value of 0 disables it and hides the arrow.
            if (groupEnity.getJunksize() == 0l) {
                mIvJunkArrow.setVisibility(View.GONE);
                mCdJunk.setEnabled(false);
            } else {
                mCdJunk.setEnabled(true);
                mIvJunkArrow.setVisibility(View.VISIBLE);

            }

            // The number field for junk gets a formatted size from GetTypeSize.getJunkSize rather
            // than an item count, so it uses setTextShowJnukNum instead of setTextShowNum.
            setTextShowJnukNum(this, getResources().getString(R.string.whats_junk_show_num), mTvJunkNum, GetTypeSize.getJunkSize(groupEnity));
            setTextShowSize(mTvJunkSize, GetTypeSize.getJunkSize(groupEnity), this);
        } else {
            setTextShowJnukNum(this, getResources().getString(R.string.whats_junk_show_num), mTvJunkNum, 0l);
            setTextShowSize(mTvJunkSize, 0l, this);
        }

    }

    private void initVideo() {
        mIvVideoArrow = (ImageView) findViewById(R.id.iv_whats_video_arrow);
        mCdVideo = (CardView) findViewById(R.id.cd_whats_video);
        mTvVideoSize = (TextView) findViewById(R.id.tv_whats_video_size);
        mTvVideoNum = (TextView) findViewById(R.id.tv_whats_show_video_num);
        mCdVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入Video清理界面");
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 2);
            }
        });
    }

    /**
     * Same rules as the audio card; an enabled video card opens type 2.
     */
    private void initDataVideo(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getVideos() != null && groupEnity.getVideos().size() > 0) {
                mCdVideo.setEnabled(true);


                mIvVideoArrow.setVisibility(View.VISIBLE);

            } else {
                mCdVideo.setEnabled(false);

                mIvVideoArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_video_show_num), mTvVideoNum, groupEnity.getVideos().size());
            setTextShowSize(mTvVideoSize, GetTypeSize.getVideoSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_video_show_num), mTvVideoNum, 0);
            setTextShowSize(mTvVideoSize, 0l, this);
        }

    }

    private void initVoice() {
        mIvVoiceArrow = (ImageView) findViewById(R.id.iv_whats_voice_arrow);
        mCdVoice = (CardView) findViewById(R.id.cd_whats_voice);
        mTvVoiceSize = (TextView) findViewById(R.id.tv_whats_voic_size);
        mTvVoiceNum = (TextView) findViewById(R.id.tv_whats_show_voice_num);
        mCdVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("WhatsApp清理界面", "进入Voice清理界面");
                myStartActivity(WhatsAppActivity.this, WhatsTypeActivity.class, 3);
            }
        });
    }

    /**
     * Same rules as the audio card; an enabled voice card opens type 3.
     */
    private void initDataVoice(GroupEnity groupEnity) {
        if (groupEnity != null) {
            if (groupEnity.getVoices() != null && groupEnity.getVoices().size() > 0) {
                mCdVoice.setEnabled(true);


                mIvVoiceArrow.setVisibility(View.VISIBLE);
            } else {
                mCdVoice.setEnabled(false);

                mIvVoiceArrow.setVisibility(View.GONE);
            }
            setTextShowNum(getResources().getString(R.string.whats_voice_show_num), mTvVoiceNum, groupEnity.getVoices().size());
            setTextShowSize(mTvVoiceSize, GetTypeSize.getVoiceSize(groupEnity), this);
        } else {
            setTextShowNum(getResources().getString(R.string.whats_voice_show_num), mTvVoiceNum, 0);
            setTextShowSize(mTvVoiceSize, 0l, this);
        }

    }

    //设置包含多少项
    private void setTextShowNum(String format, TextView textView, int size) {
        // The count is passed as a String, so the resource format must use a string conversion
        // such as %s; a %d there would make String.format throw IllegalFormatConversionException.
        textView.setText(String.format(format, String.valueOf(size)));

    }

    /**
     * Like setTextShowNum, but it fills the format with a byte count turned into readable text by
     * Formatter.formatFileSize.
     */
    private void setTextShowJnukNum(Context context, String format, TextView textView, long longsize) {

        // formatFileSize turns a byte count into a short locale-aware string with a unit; 0 gives
        // a zero-byte string rather than an empty one.
        String size = Formatter.formatFileSize(context, longsize);
        textView.setText(String.format(format, size));


    }


    private void setTextShowSize(TextView textView, long size, Context context) {
        // Used by every card and by the null branches with 0, so each size view always gets
        // readable text.
        textView.setText(Formatter.formatFileSize(context, size));
    }

    //几种item的点击事件
    private void myStartActivity(Activity activity, Class mclass, int type) {

        // The activity parameter is only the Intent's context; startActivity is called on this
        // screen. The type codes used here are 1 images, 2 video, 3 voice, 4 audio, 5 documents,
        // plus JunkActivityNew.TYPE_WHATS_JUNK for junk.
        Intent intent = new Intent(activity, mclass);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
