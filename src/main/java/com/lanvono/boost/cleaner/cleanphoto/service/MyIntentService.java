/*
 * Runs a photo scan off the main thread. Callers use startActionScan to send an Intent with the
 * scan action and two string extras. IntentService then hands each Intent, one at a time on its
 * worker thread, to onHandleIntent, which dispatches on the action. The scan path loads the photo
 * list from PhotoRepository and passes it to SimilarPhoto.findNew only when that list holds at
 * least one entry.
 */
package com.lanvono.boost.cleaner.cleanphoto.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;

import java.util.List;

public class MyIntentService extends IntentService {
    /**
     * onHandleIntent matches these action strings with equals, so the starters and the dispatcher
     * must use identical values.
     */
    private static final String ACTION_SCAN = "com.action.scanDigst";
    private static final String ACTION_BAZ = "com.action.BAZ";

    /**
     * The static starters and onHandleIntent share these extra keys; changing the key on only one
     * side makes getStringExtra return null.
     */
    private static final String START = "start";
    private static final String END = "stone";


    public MyIntentService() {
        super("MyIntentService");
    }

    public static void startActionScan(Context context, String param1, String param2) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_SCAN);
        intent.putExtra(START, param1);
        intent.putExtra(END, param2);
        context.startService(intent);
    }

    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(START, param1);
        intent.putExtra(END, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A restarted service can be handed a null Intent, which is ignored here, and an
        // unrecognised action falls through and does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SCAN.equals(action)) {
                final String param1 = intent.getStringExtra(START);
                final String param2 = intent.getStringExtra(END);
                handleActionScan(param1, param2);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(START);
                final String param2 = intent.getStringExtra(END);
                handleActionBaz(param1, param2);
            }
        }
    }

    private void handleActionScan(String param1, String param2) {

        List<ChildPhoto> photo = PhotoRepository.getPhoto(this);
        // Because of this guard, findNew is never reached with a null or empty list.
        if (photo != null && photo.size() != 0) {
            SimilarPhoto.findNew(this, photo);
        }
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
