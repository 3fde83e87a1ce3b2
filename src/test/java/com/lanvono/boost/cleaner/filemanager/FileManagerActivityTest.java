/*
 * Robolectric tests for the file manager screen's Recent tab. Each test writes real files into app
 * storage, registers them in the media store with a modification time some minutes back, then
 * builds FileManagerActivity and reads the list back as group titles and file names through
 * rows(). The tests cover grouping by age, removing checked files through the confirm dialog,
 * removal that keeps running after the screen is destroyed, and back presses being offered to the
 * shown tab first. SlowMedia and HoldingTab hold their state in static fields, so each test sets
 * or resets those fields before it relies on them.
 */
package com.lanvono.boost.cleaner.filemanager;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.filemanager.recent.fragment.RecentFileFragment;
import com.lanvono.standin.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1000dp qualifier gives a tall screen, so the short lists in these tests are laid out in
 * full as RecyclerView children, which is all that rows() can see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileManagerActivityTest {
    /**
     * FILES is the general external files table and IMAGES is the images table; the tests insert
     * into both to show that the Recent tab merges entries from each.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void setUp() {
        StandIns.media();
    }

    /** Writes a file and registers it in the media store as changed minutesAgo. */
    private static File file(Uri kind, String name, long minutesAgo) throws Exception {
        // The file sits in the app's files dir; its media row points at it through DATA, so
        // deleting the file later leaves the row in place.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[100]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, 100);
        // DATE_MODIFIED is in seconds, so the current milliseconds are divided by 1000 before
        // minutesAgo * 60 is subtracted; for example, minutesAgo = 10 gives now minus 600 s.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000 - minutesAgo * 60);
        RuntimeEnvironment.getApplication().getContentResolver().insert(kind, values);
        return file;
    }

    /** The Recent tab's rows as shown: group titles and file names. */
    private static List<String> rows(FileManagerActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_recent);
        // Runs any queued main-looper work, such as the media query result and the following
        // layout, before the children are counted.
        shadowOf(activity.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so a row scrolled off screen would not appear in the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.files_tv_group_title);
            // A group header has a group title view and a file row does not; if a child has
            // neither view, title stays null and the next getText call throws.
            if (title == null) {
                title = (TextView) list.getChildAt(i).findViewById(R.id.files_tv_child_name);
            }
            rows.add(title.getText().toString());
        }
        return rows;
    }

    private static void check(FileManagerActivity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_recent);
        // If name is not shown, indexOf gives -1, getChildAt(-1) gives null, and the click line
        // throws.
        int row = rows(activity).indexOf(name);
        list.getChildAt(row).findViewById(R.id.files_cb_child).performClick();
    }

    @Test
    public void recentTabShowsWeeksFilesGroupedByAgeNewestFirst() throws Exception {
        // The ages are chosen so each case lands in a different group: 3 days goes to "Last 7
        // days", 10 days is past the week and is not listed, 5 hours goes to "Last 24 hours", and
        // 10 minutes goes to "Last hour".
        file(FILES, "old.txt", 3 * 24 * 60);
        file(FILES, "ancient.txt", 10 * 24 * 60);
        file(IMAGES, "pic.png", 5 * 60);
        file(FILES, "now.txt", 10);
        // gone.txt keeps its media row but loses its file, and the expected rows leave it out.
        file(FILES, "gone.txt", 20).delete();

        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().visible().get();

        // Groups run from newest to oldest, and each group title comes before its files.
        assertEquals(List.of("Last hour", "now.txt", "Last 24 hours", "pic.png", "Last 7 days", "old.txt"), rows(activity));
    }

    @Test
    public void removingTwoCheckedFilesDeletesThemAndPrunesTheEmptiedGroup() throws Exception {
        // pic.png is the only file in "Last hour". notes.txt and keep.txt share "Last 24 hours",
        // so removing the first two empties one group and leaves the other holding keep.txt.
        File pic = file(IMAGES, "pic.png", 10);
        File notes = file(FILES, "notes.txt", 5 * 60);
        File keep = file(FILES, "keep.txt", 6 * 60);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().visible().get();
        Button remove = (Button) activity.findViewById(R.id.bt_recent_remove);
        // With nothing checked, the remove button starts disabled.
        assertFalse(remove.isEnabled());

        check(activity, "pic.png");
        check(activity, "notes.txt");
        assertTrue(remove.isEnabled());
        // Only the "Remove 2 " prefix is checked; the rest of the label is left open.
        assertTrue(remove.getText().toString().startsWith("Remove 2 "));

        remove.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm_ph).performClick();
        // Removal finishes off the calling thread, so the test polls the static group list for up
        // to 5000 ms until one group remains.
        StandIns.idleUntil(() -> FileManagerActivity.groupFileorPhotoList.size() == 1, 5000);

        assertEquals(List.of("Last 24 hours", "keep.txt"), rows(activity));
        assertFalse(pic.exists());
        assertFalse(notes.exists());
        assertTrue(keep.exists());
        // The IMAGES table held only pic.png, so a count of 0 shows that its row was deleted along
        // with the file.
        try (Cursor images = activity.getContentResolver().query(IMAGES, null, null, null, null)) {
            assertEquals("the image's media row went with it", 0, images.getCount());
        }
        assertFalse(remove.isEnabled());
        assertEquals("Remove", remove.getText().toString());
    }

    /** A media store whose deletes wait until the test opens the gate. */
    public static class SlowMedia extends MediaStoreProvider {
        /**
         * The field is static because Robolectric creates the provider instance. A test must
         * assign a fresh latch before any delete reaches the provider, or gate.await() throws a
         * NullPointerException.
         */
        static CountDownLatch gate;

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            try {
                // Blocks the deleting thread until the test calls countDown, which holds the
                // removal open while the activity is torn down.
                gate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.delete(uri, selection, selectionArgs);
        }
    }

    @Test
    public void removalGoesOnWhenTheScreenClosesWhileItRuns() throws Exception {
        SlowMedia.gate = new CountDownLatch(1);
        // Registers SlowMedia under the "media" authority before any file() call, so the inserts
        // and later deletes all go through it.
        Robolectric.setupContentProvider(SlowMedia.class, "media");
        File first = file(IMAGES, "a.png", 10);
        File second = file(IMAGES, "b.png", 20);
        ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class).setup().visible();
        check(controller.get(), "a.png");
        check(controller.get(), "b.png");
        controller.get().findViewById(R.id.bt_recent_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ph).performClick();

        // The screen is destroyed while the delete is still blocked on the gate.
        controller.pause().stop().destroy();
        SlowMedia.gate.countDown();
        // An empty static group list after the gate opens shows that the removal finished without
        // a live activity.
        StandIns.idleUntil(() -> FileManagerActivity.groupFileorPhotoList.isEmpty(), 5000);
        assertFalse(first.exists() || second.exists());
        assertTrue(FileManagerActivity.groupFileorPhotoList.isEmpty());
    }

    /** A Recent tab that keeps back presses and counts the times it was shown. */
    public static class HoldingTab extends RecentFileFragment {
        /**
         * These counters are static because the instance the test cares about is the one the
         * fragment manager rebuilds on recreate, not the one constructed here.
         */
        static int backs;
        static int shown;

        @Override
        public boolean onBack() {
            backs++;
            // Returning true marks the back press as handled, which is why the activity does not
            // finish at 194.
            return true;
        }

        @Override
        protected void onVisible() {
            super.onVisible();
            shown++;
        }
    }

    @Test
    public void backGoesToTheShownTabFirstAndTabsReportBeingShown() {
        ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        // The screen takes back the tabs the fragment manager restores under their tags.
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // HoldingTab is public and static with a no-argument constructor, which the fragment
        // manager needs in order to rebuild it under the "recent" tag on recreate.
        fm.beginTransaction().remove(fm.findFragmentByTag("recent"))
                .add(R.id.files_fl_content, new HoldingTab(), "recent").commitNow();
        controller.recreate();
        FileManagerActivity activity = controller.get();
        // The counters are reset after recreate, so any shows or backs during the rebuild are not
        // counted.
        HoldingTab.backs = 0;
        HoldingTab.shown = 0;

        activity.onBackPressed();
        assertEquals(1, HoldingTab.backs);
        assertFalse(activity.isFinishing());

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.files_tabs);
        // Switching to tab 1 (Storage) and then back to tab 0 should count exactly one new showing
        // of the Recent tab.
        tabs.getTabAt(1).select();
        shadowOf(activity.getMainLooper()).idle();
        tabs.getTabAt(0).select();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("shown again after Storage", 1, HoldingTab.shown);

        tabs.getTabAt(1).select();
        shadowOf(activity.getMainLooper()).idle();
        // With Storage shown, the back press is not handed to HoldingTab, so backs stays at 1 and
        // the activity finishes.
        activity.onBackPressed();
        assertEquals("Storage does not take back", 1, HoldingTab.backs);
        assertTrue(activity.isFinishing());
    }
}
