/*
 * Shows the shared recent-files group list in a RecyclerView and lets the user delete the checked
 * file entries after confirming in a dialog. The adapter reports check changes through
 * groupListener, which recounts the checked file children and their total size to set the remove
 * button's state and label. Pressing the button shows the dialog. Confirming runs Remove on a
 * background thread, which deletes each checked file and posts REMOVE to the handler. The handler
 * then prunes the deleted entries from FileManagerActivity.groupFileorPhotoList and resets the
 * button. Paths picked in the adapter are passed on to listenerVp when one is set.
 */
package com.lanvono.boost.cleaner.filemanager.recent.fragment;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lanvono.boost.cleaner.AdvUtils;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.GetShowFileManagerPhoto;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.filemanager.FileManagerActivity;
import com.lanvono.boost.cleaner.filemanager.inlistener.onListenerPath;
import com.lanvono.boost.cleaner.filemanager.recent.adapter.MyRlvAdapter;
import com.lanvono.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;
import com.lanvono.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;
import com.lanvono.boost.cleaner.manager.fragment.BaseFragment;

import java.io.File;
import java.util.List;

/**
 *最近文件
 */

public class RecentFileFragment extends BaseFragment implements FileManagerActivity.IBackPressedListener {
    View rootView;
    MyRlvAdapter adapter;
    private RecyclerView mRlv;
    private Button mRemoveButton;

    /**
     * Recomputes the checked count and byte total over TYPE_FILE groups only, so other group types
     * never affect the button. For example, two checked files of 1,000 and 2,500 bytes give a
     * count of 2 and a size formatted from 3,500 bytes, and these become the two arguments of the
     * photo_remove format string.
     */
    MyRlvAdapter.GroupListener groupListener = new MyRlvAdapter.GroupListener() {
        @Override
        public void setGroupLis() {
            int sumCheck = 0;
            long sumCheckSize = 0;
            String text;
            for (int i = 0; i < FileManagerActivity.groupFileorPhotoList.size(); i++) {
                if (FileManagerActivity.groupFileorPhotoList.get(i).getType()==GroupFileorPhoto.TYPE_FILE){
                    List<ChildFileorPhoto> childFileorPhoto = FileManagerActivity.groupFileorPhotoList.get(i).getChildFileorPhoto();
                    for (int j = 0; j < childFileorPhoto.size(); j++) {
                        ChildFileorPhoto child = childFileorPhoto.get(j);
                        if (child.isCheck()) {
                            sumCheck++;
                            sumCheckSize+=child.getSize();
                        }
                    }
                }
            }
            // With nothing checked the button is disabled and shows the default label in the
            // inactive colour.
            if (sumCheck == 0) {
                mRemoveButton.setEnabled(false);
                text=getActivity().getString(R.string.photo_remove_default);
                mRemoveButton.setBackgroundColor(getResources().getColor(R.color.removeButton));
            } else {
                mRemoveButton.setEnabled(true);
                mRemoveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                String remove=getActivity().getString(R.string.photo_remove);
                String formattedSize = Formatter.formatFileSize(getActivity(), sumCheckSize);
                text=String.format(remove,""+sumCheck,formattedSize);
            }
           mRemoveButton.setText(text);
        }
    };
    private AlertDialog dialog;
    /**
     * Shared click handler for the dialog's cancel and confirm views. Cancel only dismisses the
     * dialog, while confirm dismisses it before starting the background delete. The remove-button
     * case reloads the dialog ad and shows the dialog, as the button's own listener in init does.
     */
    private View.OnClickListener viewlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel_ph:
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("最近文件确认弹窗", "取消");
                    dialog.dismiss();
                    break;
                case R.id.tv_confirm_ph:
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("最近文件确认弹窗", "确认");
                    dialog.dismiss();
                    Remove();
                    break;
                case R.id.bt_recent_remove:
                    AdvUtils.setAdvViewDialog(2, null, flAdvDialog, "最近文件弹窗");
                    dialog.show();
                    break;
            }
        }
    };
    TextView tvCancel;
    TextView tvConfirm;
    /**
     * Receives paths passed on from the adapter; while it is null, those paths are dropped. It is
     * set through setOnPathListener.
     */
    public onSetPathListenerVp listenerVp;
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    FrameLayout flAdvDialog;
    /**
     * Message code that Remove posts from its worker thread once every checked file has been
     * tried.
     */
    public static final int REMOVE = 2;

    /**
     * Builds the fragment with the section number stored in its arguments bundle under
     * ARG_SECTION_NUMBER.
     */
    public static RecentFileFragment newInstance(int sectionNumber) {
        RecentFileFragment fragment = new RecentFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the list cleanup after Remove finishes; REMOVE is the only message code it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE:
                    GetShowFileManagerPhoto.LoadPhoto();
                    // 倒序删除已勾选的文件，分组为空时移除该分组
                    for (int i =FileManagerActivity.groupFileorPhotoList.size()-1; i >=0; i--) {
                        if (FileManagerActivity.groupFileorPhotoList.get(i).getType()==GroupFileorPhoto.TYPE_FILE){
                            List<ChildFileorPhoto> childFileorPhoto = FileManagerActivity.groupFileorPhotoList.get(i).getChildFileorPhoto();
                            // Walking the children backwards keeps the indices of unvisited
                            // entries valid as items are removed. Only children that are still
                            // checked are removed, because Remove clears the flag on every file it
                            // failed to delete.
                            for (int j = childFileorPhoto.size()-1; j >=0; j--) {
                                ChildFileorPhoto child = childFileorPhoto.get(j);
                                if (child.isCheck()) {
                                    childFileorPhoto.remove(child);
                                    if (childFileorPhoto.size()<=0)
                                        FileManagerActivity.groupFileorPhotoList.remove(i);
                                }
                            }
                        }
                    }
                    // Refreshes the whole list and puts the button back into its disabled default
                    // state, since every checked file entry has just been removed.
                    adapter.notifyDataSetChanged();
                    mRemoveButton.setEnabled(false);
                    // Colours and strings come from the application object rather than
                    // getActivity, so these calls do not depend on the fragment still being
                    // attached when the message arrives.
                    mRemoveButton.setBackgroundColor(PhotoClearApplication.getApplication().getResources().getColor(R.color.removeButton));
                    mRemoveButton.setText(PhotoClearApplication.getApplication().getString(R.string.photo_remove_default));

                    break;
            }
        }
    };

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, then wires the views through init before logging the display event.
        rootView = inflater.inflate(R.layout.fragment_recent_file, container, false);
        init(rootView);
        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("文件管理最近文件", "显示");
        return rootView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // rootView stays null until initViews has run, so the refresh and ad reload are skipped if
        // the fragment becomes visible before its views exist. Otherwise the adapter is refreshed
        // so the list shows the shared data's current contents.
        if (rootView != null) {
            adapter.notifyDataSetChanged();
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("最近文件", "展示");
            AdvUtils.setAdvViewDialog(2, null, flAdvDialog, "最近文件弹窗");

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    public void init(View view) {
        // The dialog is built first because building it also sets flAdvDialog, which the later ad
        // calls use.
        dialog = getDialog(getActivity());
        mRemoveButton = (Button) view.findViewById(R.id.bt_recent_remove);
        mRlv = (RecyclerView) view.findViewById(R.id.rlv_recent);

        mRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the shared static list itself, so removals made by the handler
        // appear after notifyDataSetChanged.
        adapter = new MyRlvAdapter(getActivity(), FileManagerActivity.groupFileorPhotoList, getActivity());
        mRlv.setAdapter(adapter);
        adapter.setListener(groupListener);
        adapter.setPathListener(new onListenerPath() {
            @Override
            public void setPath(String path) {
                if (listenerVp != null) {
                    listenerVp.setPath(path);
                }
            }
        });
        // The button starts disabled and stays so until groupListener sees a checked file.
        mRemoveButton.setEnabled(false);
        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("最近文件删除按钮", "点击");
                Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("最近文件确认弹窗", "显示");
                AdvUtils.setAdvViewDialog(2, null, flAdvDialog, "最近文件弹窗");
                dialog.show();
            }
        });
    }

    /**
     * Inflates the custom dialog view and keeps its cancel, confirm and ad container views in
     * fields. Both text views are routed to viewlistener, and the zero padding in setView lets the
     * custom layout fill the dialog.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_ph);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_ph);
        flAdvDialog = (FrameLayout) view.findViewById(R.id.fl_include_native_dialog_180);

        AdvUtils.setAdvViewDialog(2, null, flAdvDialog, "最近文件弹窗");

        tvCancel.setOnClickListener(viewlistener);
        tvConfirm.setOnClickListener(viewlistener);
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(view, 0, 0, 0, 0);

        return alertDialog;
    }

    /**
     * The deletes run on a new thread so media queries and file deletes stay off the UI thread.
     * Their results come back only through the handler message.
     */
    private void Remove() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds up the bytes of successfully deleted files only, and the formatted total is
                // sent as the message object.
                long sumCheckSize=0;
                for (int i = 0; i < FileManagerActivity.groupFileorPhotoList.size(); i++) {
                    if (FileManagerActivity.groupFileorPhotoList.get(i).getType()==GroupFileorPhoto.TYPE_FILE){
                        List<ChildFileorPhoto> childFileorPhoto = FileManagerActivity.groupFileorPhotoList.get(i).getChildFileorPhoto();
                        for (int j = 0; j < childFileorPhoto.size(); j++) {
                            ChildFileorPhoto child = childFileorPhoto.get(j);
                            if (child.isCheck()) {
                                // The checked flag is kept only on deleted items, so the REMOVE
                                // handler finds just those afterwards.
                                if (DeleteImage(child.getPath())) {
                                    sumCheckSize+=child.getSize();
                                } else {
                                    child.setCheck(false);
                                }
                            }
                        }
                    }
                }
                // Message.obtain reuses a pooled message where one is available.
                Message message = Message.obtain();
                message.what = REMOVE;
                message.obj=Formatter.formatFileSize(PhotoClearApplication.getApplication(),sumCheckSize);
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Looks the path up in the external images table by its DATA column. On a match, success means
     * exactly one row was deleted through the content URI. With no match, the result of
     * File.delete is returned. A NullPointerException or SecurityException counts as failure.
     */
    private boolean DeleteImage(String path) {
        Cursor cursor = MediaStore.Images.Media.query(PhotoClearApplication.getApplication().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        boolean result = false;
        try {
            // 媒体库中有记录则通过媒体库删除，否则直接删除文件
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int count = PhotoClearApplication.getApplication().getContentResolver().delete(contentUri, null, null);
                result = count == 1;
            } else {
                File file = new File(path);
                result = file.delete();
            }
        } catch (NullPointerException | SecurityException e) {
            result = false;
        }
        // The cursor is closed after the try block whether the delete succeeded or threw one of
        // the caught exceptions.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }


    @Override
    public boolean onBack() {
        // Always returns false and does no other work on back.
        return false;
    }

    /**
     * Callback through which the host receives the paths selected in the adapter list.
     */
    public interface onSetPathListenerVp {
        void setPath(String path);
    }

    public void setOnPathListener(onSetPathListenerVp listenerVp) {
        this.listenerVp = listenerVp;
    }
}
