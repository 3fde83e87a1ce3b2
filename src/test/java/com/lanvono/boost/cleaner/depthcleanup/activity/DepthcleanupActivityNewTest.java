/*
 * Tests the deep-cleanup hub and its per-type screens against files registered in MediaStore. file
 * writes zero bytes and inserts a row with the given size and an age-based timestamp. listed looks
 * the path up in the Files table, list waits until rows are bound, and confirmRemove confirms the
 * remove dialog and returns the FinishActivity intent. The tests check selection, the remove
 * button's label, which files and rows disappear, and the freed size. They cover both a normal
 * media store and RefusingMedia, which rejects every delete.
 */
package com.lanvono.boost.cleaner.depthcleanup.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.standin.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepthcleanupActivityNewTest {
    private final PhotoClearApplication app = PhotoClearApplication.getApplication();
    /**
     * listed queries this table even for images inserted through the Images URI, so the tests
     * expect rows from either URI to show up here.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    @Before
    public void setUp() {
        StandIns.media();
    }

    /** Writes a file of size bytes and registers it under table, newer for a smaller age. */
    private File file(Uri table, String name, int size, int age) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The recorded SIZE equals the bytes written, which is what the remove label and the freed
        // total are checked against.
        row.put(MediaStore.MediaColumns.SIZE, size);
        // Age 0 stores 100 and age 1 stores 99; the list order assertions below follow from this.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 100 - age);
        app.getContentResolver().insert(table, row);
        return file;
    }

    private boolean listed(File file) {
        try (Cursor c = app.getContentResolver().query(FILES, null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            // True only for exactly one matching row.
            return c.getCount() == 1;
        }
    }

    private RecyclerView list(Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rlv_depth_new_show);
        // Waits for an adapter and at least one laid-out child, so
        // findViewHolderForAdapterPosition can return a holder.
        StandIns.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000);
        return list;
    }

    /** Confirms the remove dialog and returns the finish screen's intent once the list screen closed. */
    private Intent confirmRemove(Activity screen) throws Exception {
        screen.findViewById(R.id.bt_depth_new_type_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_whats).performClick();
        // Removal finishes the screen asynchronously; the started intent is read only after
        // isFinishing turns true.
        StandIns.idleUntil(() -> screen.isFinishing(), 5000);
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        return finish;
    }

    @Test
    public void advancedTileOpensHubWhichOpensEachDepthScreen() {
        SuperCleanActivity home = Robolectric.buildActivity(SuperCleanActivity.class).setup().get();
        home.findViewById(R.id.ll_super_advanced).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DepthcleanupActivityNew.class.getName(), intent.getComponent().getClassName());

        DepthcleanupActivityNew hub = Robolectric.buildActivity(DepthcleanupActivityNew.class, intent).setup().get();
        String shown = ((TextView) hub.findViewById(R.id.depth_hub_size)).getText().toString();
        // The hub shows the size extra passed by the home tile within its own text.
        assertTrue(shown, shown.contains(intent.getStringExtra("size")));
        // tiles and screens are parallel: tile i must start screens[i], and each click's intent is
        // consumed in the same iteration.
        int[] tiles = {R.id.depth_hub_images, R.id.depth_hub_videos, R.id.depth_hub_audio, R.id.depth_hub_documents};
        Class<?>[] screens = {DepthImageActivity.class, DepthVideoActivity.class, DepthAudioActivity.class, DepthDocActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void imageGridRemovesTheCheckedPictureOnly() throws Exception {
        File picked = file(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", 3000, 0);
        File kept = file(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg", 5000, 1);
        DepthImageActivity screen = Robolectric.buildActivity(DepthImageActivity.class).setup().visible().get();
        RecyclerView grid = list(screen);
        assertEquals(2, grid.getAdapter().getItemCount());
        Button remove = screen.findViewById(R.id.bt_depth_new_type_remove);
        // With nothing checked, remove is disabled.
        assertFalse(remove.isEnabled());

        // Position 0 is a.jpg, the newer file; the 3000 in the label confirms that order.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(remove.isEnabled());
        // The label reads "Remove N files (size)" from the checked count and the summed SIZE
        // values.
        assertEquals("Remove 1 files (" + Formatter.formatFileSize(app, 3000) + ")", remove.getText().toString());

        Intent finish = confirmRemove(screen);
        assertEquals(Formatter.formatFileSize(app, 3000), finish.getStringExtra("size"));
        assertFalse(picked.exists() || listed(picked));
        assertTrue(kept.exists() && listed(kept));
    }

    /** A media store that refuses every delete, as Android does for another app's image. */
    public static class RefusingMedia extends MediaStoreProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Every delete through this provider throws, whatever the URI or selection.
            throw new SecurityException("owned by another app");
        }
    }

    @Test
    public void imageTheMediaStoreRefusesStaysListedAndIsNotCountedFreed() throws Exception {
        // Registered under the "media" authority before any insert, so this test's rows and
        // deletes all go through RefusingMedia.
        Robolectric.setupContentProvider(RefusingMedia.class, "media");
        File refused = file(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", 3000, 0);
        DepthImageActivity screen = Robolectric.buildActivity(DepthImageActivity.class).setup().visible().get();
        RecyclerView grid = list(screen);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent finish = confirmRemove(screen);
        // A refused delete frees nothing, so the size is the formatted 0.
        assertEquals(Formatter.formatFileSize(app, 0), finish.getStringExtra("size"));
        // The refused image stays in the grid, on disk and in the table.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(refused.exists() && listed(refused));
    }

    @Test
    public void documentRowsSelectAllThenUntickOneRemovesTheRest() throws Exception {
        // The test feeds three files of 1000, 2000 and 4000 bytes. Only two rows appear and
        // select-all totals 3000, so the document screen lists the .doc and .docx but not the
        // .txt.
        File doc = file(FILES, "notes.doc", 1000, 0);
        File docx = file(FILES, "plan.docx", 2000, 1);
        File text = file(FILES, "readme.txt", 4000, 2);
        DepthDocActivity screen = Robolectric.buildActivity(DepthDocActivity.class).setup().visible().get();
        RecyclerView rows = list(screen);
        assertEquals(2, rows.getAdapter().getItemCount());

        CheckBox all = screen.findViewById(R.id.cb_check_depth_new_all);
        all.performClick();
        Button remove = screen.findViewById(R.id.bt_depth_new_type_remove);
        assertEquals("Remove 2 files (" + Formatter.formatFileSize(app, 3000) + ")", remove.getText().toString());
        // Runs pending main-looper work after select-all before a row's view holder is looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Position 1 is plan.docx, the older file, so unticking it leaves only the 1000-byte
        // notes.doc checked.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.depth_item_check).performClick();
        // Unticking one row also clears the select-all box.
        assertFalse(all.isChecked());

        Intent finish = confirmRemove(screen);
        assertEquals(Formatter.formatFileSize(app, 1000), finish.getStringExtra("size"));
        assertFalse(doc.exists() || listed(doc));
        // The unticked .docx and the never-listed .txt both survive with their rows.
        assertTrue(docx.exists() && listed(docx) && text.exists() && listed(text));
    }
}
