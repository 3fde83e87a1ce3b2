/*
 * Loads photos through PhotoRepository on a background thread and publishes up to six of them into
 * PhotoClearApplication.showphotoList. LoadPhoto clears that list, then starts a thread that
 * replaces childPhotos and posts message 101. photoHandler handles the message by copying the
 * first entries and logging them. The handler is built with no Looper argument, so it runs on the
 * looper of the thread that first initialises this class.
 */
package com.lanvono.boost.cleaner;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.PhotoRepository;

import java.util.ArrayList;
import java.util.List;

public class GetShowFileManagerPhoto {
    /**
     * Replaced wholesale by the background thread before message 101 is sent, and read by the
     * handler afterwards.
     */
    public static List<ChildPhoto> childPhotos;

    static Handler photoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 101:
                    // keep at most the first six photos, replacing those an earlier load added
                    PhotoClearApplication.showphotoList.clear();
                    // Caps the count at six: 10 photos copy 6, while 3 photos copy all 3.
                    int len = childPhotos.size() > 6 ? 6 : childPhotos.size();
                    for(int i = 0 ;i < len ; i ++){
                        PhotoClearApplication.showphotoList.add(childPhotos.get(i));
                    }

                    for(int i = 0 ;i < PhotoClearApplication.showphotoList.size() ; i ++){
                        Log.i("showphotoList","handleMessage: "+PhotoClearApplication.showphotoList.get(i).toString());
                    }

                    break;
            }
        }
    };

    public static void LoadPhoto(){
        // The list is emptied at once, so it stays empty until the handler refills it.
        PhotoClearApplication.showphotoList.clear();
        childPhotos = new ArrayList<ChildPhoto>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                childPhotos = PhotoRepository.getPhoto(PhotoClearApplication.getApplication());
                photoHandler.sendEmptyMessage(101);
            }
        }).start();
    }
}
