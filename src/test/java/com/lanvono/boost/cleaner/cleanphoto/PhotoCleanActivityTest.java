/*
 * Exercises the similar-photo screen, the recycle bin and the background scan against images
 * registered in MediaStore. photo writes a 64x64 gradient PNG and inserts its path, size and
 * age-based timestamp. openScreen waits for the scan's progress panel to hide, and confirmRemove
 * presses remove, confirms the dialog and returns the intent for FinishActivity. The tests read
 * the application singleton's dump-photo and WhatsApp record lists to see what a remove or restore
 * recorded. Another test runs MyIntentService by hand and reuses its stored digests, and a final
 * test checks the file manager preview list.
 */
package com.lanvono.boost.cleaner.cleanphoto;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.GetShowFileManagerPhoto;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.entry.GroupPhoto;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;
import com.lanvono.boost.cleaner.cleanphoto.service.MyIntentService;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.recyclebin.RecycleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Similar photos, the recycle bin and the background scan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCleanActivityTest {
    /**
     * One application object for the whole class; its dump-photo and WhatsApp lists are where
     * remove and restore leave their records.
     */
    private final PhotoClearApplication app = PhotoClearApplication.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, ahead of any MediaStore insert made by the helpers.
        StandIns.media();
    }

    /** A registered 64x64 PNG: a gradient (reversed when flipped), one pixel white when marked. */
    private File photo(String name, boolean flipped, boolean marked, int age) throws Exception {
        // Red is x*4 (0 to 252), blue is 255 minus red, and green is y*2 (0 to 126). Flipping
        // mirrors the red/blue ramp left to right, so a flipped image differs everywhere. Marking
        // only turns pixel (9,9) white, so a marked image is nearly identical.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // For example, x=10 gives v=40 unflipped and v=212 flipped.
                int v = (flipped ? 63 - x : x) * 4;
                bitmap.setPixel(x, y, marked && x == 9 && y == 9 ? Color.WHITE : Color.rgb(v, y * 2, 255 - v));
            }
        }
        // All photos go in the app's external files dir, the same folder the hidden recycle-bin
        // copies are checked in.
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // Age 0 stores 100 and age 1 stores 99, so a larger age is an older timestamp. The
        // grouping test relies on the age-0 photo coming first in its group.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 100 - age);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * Counts image rows whose DATA equals the file's path; 0 means the remove deleted the row.
     */
    private int rows(File file) {
        try (Cursor c = MediaStore.Images.Media.query(app.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            return c.getCount();
        }
    }

    private PhotoCleanActivity openScreen() throws Exception {
        PhotoCleanActivity screen = Robolectric.buildActivity(PhotoCleanActivity.class).setup().visible().get();
        View progress = screen.findViewById(R.id.ll_progress);
        // Waits up to 10 s for the progress panel to become GONE, which the tests take as the scan
        // having finished.
        StandIns.idleUntil(() -> progress.getVisibility() == View.GONE, 10000);
        return screen;
    }

    /** Confirms the remove dialog and returns the finish screen's intent once the screen closed. */
    private Intent confirmRemove(PhotoCleanActivity screen) throws Exception {
        screen.findViewById(R.id.bt_photo_remove).performClick();
        // getLatestDialog returns the dialog just shown by the remove click, so the click must
        // come first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ph).performClick();
        // Removal closes the screen asynchronously; the started FinishActivity intent is only read
        // once the screen is finishing.
        StandIns.idleUntil(() -> screen.isFinishing(), 10000);
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        return finish;
    }

    @Test
    public void homeTileOpensScreenThatGroupsLookalikesAndRemovesTheCheckedCopy() throws Exception {
        // sea and sea_copy differ by one pixel, while forest is the mirrored gradient and must
        // stay out of any group.
        File original = photo("sea.png", false, false, 0);
        File copy = photo("sea_copy.png", false, true, 1);
        photo("forest.png", true, false, 2);
        SuperCleanActivity home = Robolectric.buildActivity(SuperCleanActivity.class).setup().get();
        home.findViewById(R.id.ll_super_photo).performClick();
        assertEquals(PhotoCleanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        PhotoCleanActivity screen = openScreen();
        // The lookalike pair is expected at index 1 of groupPhotos.
        assertEquals(2, screen.groupPhotos.size());
        List<ChildPhoto> group = screen.groupPhotos.get(1).getChildPhotos();
        assertEquals(2, group.size());
        assertEquals(original.getPath(), group.get(0).getPath());
        // The newest photo (age 0) is listed first and left unchecked; the older copy is
        // pre-checked for removal.
        assertTrue(group.get(1).isCheck() && !group.get(0).isCheck());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_listshow).getVisibility());

        long size = copy.length();
        Intent finish = confirmRemove(screen);
        // The expected freed text formats the copy's byte length with the platform Formatter.
        String freed = Formatter.formatFileSize(app, size);
        assertEquals(freed, finish.getStringExtra("size"));
        // The removed copy is kept as a dot-prefixed file in the same folder rather than deleted
        // outright.
        File hidden = new File(copy.getParentFile(), ".sea_copy.png");
        assertTrue(hidden.exists() && !copy.exists() && original.exists());
        // The copy's MediaStore row is gone while the original's row remains.
        assertEquals(0, rows(copy));
        assertEquals(1, rows(original));
        assertEquals(1, app.getDumpPhoto().size());
        // The record is digits, "*", then the hidden file's path, the same shape the recycle-bin
        // test seeds by hand.
        assertTrue(app.getDumpPhoto().get(0).matches("\\d+\\*" + hidden.getPath()));

        FinishActivity done = Robolectric.buildActivity(FinishActivity.class, finish).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.finish_size)).getText().toString().contains(freed));
    }

    @Test
    public void photoGoneFromDiskBeforeRemoveKeepsItsRowAndIsNotCountedFreed() throws Exception {
        photo("sea.png", false, false, 0);
        File copy = photo("sea_copy.png", false, true, 1);
        PhotoCleanActivity screen = openScreen();
        assertTrue(copy.delete());

        Intent finish = confirmRemove(screen);
        // The copy vanished before the remove, so nothing counts as freed and the size is the
        // formatted 0.
        assertEquals(Formatter.formatFileSize(app, 0), finish.getStringExtra("size"));
        // The row of a file missing from disk is left in place and no dump record is written.
        assertEquals(1, rows(copy));
        assertTrue(app.getDumpPhoto().isEmpty());
    }

    @Test
    public void noLookalikesShowsTheNoPhotoView() throws Exception {
        // Only a photo and its mirror, so no group can form.
        photo("sea.png", false, false, 0);
        photo("forest.png", true, false, 1);
        PhotoCleanActivity screen = openScreen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hide_nophoto).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_listshow).getVisibility());
    }

    @Test
    public void recycleBinFromMenuListsHiddenPhotoAndRestoresIt() throws Exception {
        // A dot-prefixed file, like the ones a photo remove leaves behind.
        File hidden = new File(app.getExternalFilesDir(null), ".kept.jpg");
        assertTrue(hidden.createNewFile());
        // Seeds a dump record in the timestamp*path form.
        app.saveDumpPhoto("1500000000000*" + hidden.getPath());
        // The WhatsApp record is kept in a separate list. The bin shows one item and the list
        // still holds one entry after restore, so this bin neither lists nor changes it.
        app.saveWhatsAll("1500000000000*/sdcard/WhatsApp/.voice.opus");

        PhotoCleanActivity screen = openScreen();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_recycle, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        RecycleActivity bin = Robolectric.buildActivity(RecycleActivity.class, intent).setup().visible().get();
        ListView list = bin.findViewById(R.id.recycle_list);
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getChildAt(0);
        // The bin shows the name without its leading dot.
        assertEquals("kept.jpg", ((TextView) item.findViewById(R.id.recycle_item_name)).getText().toString());

        item.findViewById(R.id.recycle_item_restore).performClick();
        // Restoring renames the file back to its undotted name and drops its dump record.
        assertTrue(new File(hidden.getParentFile(), "kept.jpg").exists() && !hidden.exists());
        assertTrue(app.getDumpPhoto().isEmpty());
        assertEquals(1, app.getWhatsAll().size());
        // The adapter empties at once, without reopening the bin.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void backgroundScanStoresDigestsThatTheNextScanReuses() throws Exception {
        photo("sea.png", false, false, 0);
        File copy = photo("sea_copy.png", false, true, 1);
        MyIntentService.startActionScan(app, "start", "stone");
        // Takes the service intent that startActionScan queued on the application and runs
        // handleIntent synchronously, so the scan's digests are stored before the file is altered.
        Robolectric.buildIntentService(MyIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        // The copy's pixels become unreadable with its size and time kept: only its stored digest can group it.
        long modified = copy.lastModified();
        try (RandomAccessFile file = new RandomAccessFile(copy, "rw")) {
            // Zero bytes of the same length keep the file size unchanged while destroying the
            // image data.
            file.write(new byte[(int) copy.length()]);
        }
        assertTrue(copy.setLastModified(modified));
        // findNew scans the repository's current photos. The single two-photo group can only come
        // from the digests the service stored earlier.
        List<GroupPhoto> groups = SimilarPhoto.findNew(app, PhotoRepository.getPhoto(app));
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getChildPhotos().size());
    }

    @Test
    public void fileManagerPreviewKeepsSixPhotos() throws Exception {
        // Seven rows with only a DATA path and no real files behind them.
        for (int i = 0; i < 7; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/p" + i + ".jpg");
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        // LoadPhoto fills the static showphotoList asynchronously, so the test polls until it is
        // non-empty.
        GetShowFileManagerPhoto.LoadPhoto();
        StandIns.idleUntil(() -> !PhotoClearApplication.showphotoList.isEmpty(), 5000);
        // Seven rows are registered, but only six are kept.
        assertEquals(6, PhotoClearApplication.showphotoList.size());
    }
}
