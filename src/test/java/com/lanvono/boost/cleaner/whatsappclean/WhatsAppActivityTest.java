/*
 * Robolectric tests for the WhatsApp cleaning screens. write() creates zero-filled files of exact
 * sizes under WhatsApp/Media on external storage. openWhats() reaches WhatsAppActivity by clicking
 * the home tile and replaying the intent it started, then waits for the scan to show its content.
 * openType() opens the per-category screen the same way from a card. The type screen's list and
 * the tests read the same lists from PhotoClearApplication.groupEnity, so a list index matches an
 * adapter position. The tests cover per-category totals, removal that hides files by renaming them
 * with a leading dot, select-all and back on the type screen, and the junk card's confirm flow
 * into JunkActivityNew.
 */
package com.lanvono.boost.cleaner.whatsappclean;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.clean.activity.JunkActivityNew;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.recyclebin.RecycleActivity;
import com.lanvono.boost.cleaner.whatsappclean.entity.Images;
import com.lanvono.boost.cleaner.whatsappclean.entity.Voice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppActivityTest {

    @Before
    public void setUp() {
        StandIns.media();
    }

    /** Writes a file of the given size under WhatsApp/Media. */
    public static File write(String path, int bytes) throws Exception {
        // The path is taken relative to WhatsApp/Media, so for example "WhatsApp
        // Images/Sent/b.jpg" lands in a nested folder.
        File file = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + path);
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are all zero and only the length matters, which makes each file's size
            // exact for the size assertions.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Opens the WhatsApp screen from the home tile and waits for its scan. */
    private static WhatsAppActivity openWhats() throws Exception {
        SuperCleanActivity home = Robolectric.buildActivity(SuperCleanActivity.class).setup().get();
        home.findViewById(R.id.ll_super_whats).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The activity is built from the intent the tile started, so any extras it carries reach
        // the screen.
        WhatsAppActivity whats = Robolectric.buildActivity(WhatsAppActivity.class, intent).setup().get();
        View content = whats.findViewById(R.id.ll_whats_content);
        // The scan finishes asynchronously, so this polls for up to 5 s until the content view
        // becomes visible.
        StandIns.idleUntil(() -> content.getVisibility() == View.VISIBLE, 5000);
        return whats;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the card and opens the type screen it asks for. */
    private static WhatsTypeActivity openType(WhatsAppActivity whats, int card) {
        whats.findViewById(card).performClick();
        // getNextStartedActivity removes the intent from the queue, so each card click must be
        // read before the next click.
        Intent intent = shadowOf(whats).getNextStartedActivity();
        return Robolectric.buildActivity(WhatsTypeActivity.class, intent).setup().get();
    }

    private static void clickDialogConfirm() {
        // The remove flow and the junk flow both confirm through the tv_confirm_whats view in the
        // latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm_whats).performClick();
    }

    @Test
    public void showsCountsAndSizesPerCategoryAndOpensTypesAndRecycleBin() throws Exception {
        write("WhatsApp Images/a.jpg", 1000);
        write("WhatsApp Images/Sent/b.jpg", 2000);
        // .c.jpg starts with a dot and is left out of the image count, which is 2 images from
        // a.jpg and Sent/b.jpg. Their 1000 + 2000 = 3000 bytes show as "3.00 kB".
        write("WhatsApp Images/.c.jpg", 500);
        write("WhatsApp Video/v.mp4", 3000);
        write("WhatsApp Audio/s.mp3", 4000);
        write("WhatsApp Documents/d.pdf", 5000);
        write(".Statuses/st.jpg", 6000);
        WhatsAppActivity whats = openWhats();

        assertEquals("21.00 ", text(whats, R.id.tv_whats_total_size));
        assertEquals("KB", text(whats, R.id.tv_whats_showmb));
        assertEquals("2 images", text(whats, R.id.tv_whats_show_image_num));
        assertEquals("3.00 kB", text(whats, R.id.tv_whats_image_size));
        assertEquals("1 videos", text(whats, R.id.tv_whats_show_video_num));
        assertEquals("0 voice notes", text(whats, R.id.tv_whats_show_voice_num));
        assertEquals("1 audio files", text(whats, R.id.tv_whats_show_audio_num));
        assertEquals("5.00 kB", text(whats, R.id.tv_whats_docuement_size));
        // The 6000 bytes under .Statuses show as "6.00 kB" of hidden-folder junk.
        assertEquals("6.00 kB in hidden folders", text(whats, R.id.tv_whats_show_junk_num));
        // No voice notes were written, so the voice card shows 0 and is disabled.
        assertFalse(whats.findViewById(R.id.cd_whats_voice).isEnabled());
        assertEquals(2, ((GridView) whats.findViewById(R.id.mgv_whats_show_photo)).getAdapter().getCount());

        int[] cards = {R.id.cd_whats_image, R.id.cd_whats_video, R.id.cd_whats_voice, R.id.cd_whats_audio, R.id.cd_whats_document};
        // Cards are clicked in array order, and card n must start a screen with "type" extra n,
        // from image = 1 up to document = 5.
        for (int type = 1; type <= 5; type++) {
            whats.findViewById(cards[type - 1]).performClick();
            assertEquals(type, shadowOf(whats).getNextStartedActivity().getIntExtra("type", 0));
        }

        Toolbar toolbar = (Toolbar) whats.findViewById(R.id.toolbar);
        // performIdentifierAction returns true when the menu item is handled; opening the recycle
        // bin also finishes this screen.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_recycle, 0));
        assertEquals(RecycleActivity.class.getName(), shadowOf(whats).getNextStartedActivity().getComponent().getClassName());
        assertTrue(whats.isFinishing());
    }

    @Test
    public void removeHidesRecordsAndReportsTheTwoCheckedImages() throws Exception {
        File a = write("WhatsApp Images/a.jpg", 1000);
        File b = write("WhatsApp Images/b.jpg", 2000);
        // The sizes are picked so that checking a and b gives 1000 + 2000 = 3000 bytes, shown as
        // "3.00 kB", while c's 4000 bytes stay out of the total.
        File c = write("WhatsApp Images/c.jpg", 4000);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, a.getAbsolutePath());
        PhotoClearApplication app = PhotoClearApplication.getApplication();
        // Only a.jpg gets a media row, and the test checks at 498 that the removal deletes it.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        WhatsTypeActivity type = openType(openWhats(), R.id.cd_whats_image);

        RecyclerView list = (RecyclerView) type.findViewById(R.id.rlv_whats_type_show);
        List<Images> images = app.groupEnity.getImages();
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).getName().equals("c.jpg")) {
                // Clicking a row toggles its check; every image except c.jpg is checked.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Button remove = (Button) type.findViewById(R.id.bt_whats_type_remove);
        assertEquals("Remove 2 files (3.00 kB)", remove.getText().toString());
        remove.performClick();
        clickDialogConfirm();
        // Removal runs asynchronously, so this polls for up to 5 s until the type screen starts
        // its next activity.
        StandIns.idleUntil(() -> shadowOf(type).peekNextStartedActivity() != null, 5000);

        Intent finish = shadowOf(type).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("3.00 kB", finish.getStringExtra("size"));
        assertEquals("whatsapp", finish.getStringExtra("flag"));
        assertFalse(a.exists() || b.exists());
        // Each removed file is renamed in its own folder with a leading dot, and c.jpg is left as
        // it was.
        assertTrue(new File(a.getParent(), ".a.jpg").exists() && new File(b.getParent(), ".b.jpg").exists() && c.exists());
        List<String> hidden = new ArrayList<>();
        for (String record : app.getWhatsAll()) {
            // Each record keeps a path after its first '*'. If a record had no '*', indexOf would
            // give -1 and the whole record would be used as the path.
            hidden.add(new File(record.substring(record.indexOf('*') + 1)).getName());
        }
        // Sorting makes the check independent of the order in which records were stored.
        hidden.sort(null);
        assertEquals(List.of(".a.jpg", ".b.jpg"), hidden);
        // The shared image list shrinks to c.jpg alone.
        assertEquals(1, images.size());
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void selectAllTogglesEveryCheckAndBackClearsThem() throws Exception {
        write("WhatsApp Voice Notes/1.opus", 1000);
        // Two 1000-byte notes give a total of 2000 bytes, shown as "2.00 kB" on the remove button.
        write("WhatsApp Voice Notes/2.opus", 1000);
        WhatsTypeActivity type = openType(openWhats(), R.id.cd_whats_voice);
        List<Voice> voices = PhotoClearApplication.getApplication().groupEnity.getVoices();
        CheckBox all = (CheckBox) type.findViewById(R.id.cb_check_whats_all);
        Button remove = (Button) type.findViewById(R.id.bt_whats_type_remove);

        all.performClick();
        assertTrue(voices.get(0).isCheck() && voices.get(1).isCheck());
        assertEquals("Remove 2 files (2.00 kB)", remove.getText().toString());
        // A second click clears both checks and disables the remove button again.
        all.performClick();
        assertFalse(voices.get(0).isCheck() || voices.get(1).isCheck() || remove.isEnabled());

        all.performClick();
        // Back clears checks that are still set before the screen finishes.
        type.onBackPressed();
        assertFalse(voices.get(0).isCheck() || voices.get(1).isCheck());
        assertTrue(type.isFinishing());
    }

    @Test
    public void junkCardConfirmOpensJunkScreenWhichDeletesTheJunkAtOnce() throws Exception {
        File junk = write(".Statuses/st.jpg", 6000);
        File image = write("WhatsApp Images/a.jpg", 1000);
        WhatsAppActivity whats = openWhats();

        whats.findViewById(R.id.cd_whats_junk).performClick();
        // The junk card asks for confirmation first, so no activity starts until the dialog is
        // confirmed.
        assertNull(shadowOf(whats).getNextStartedActivity());
        clickDialogConfirm();
        Intent intent = shadowOf(whats).getNextStartedActivity();
        assertEquals(JunkActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals(JunkActivityNew.TYPE_WHATS_JUNK, intent.getIntExtra("type", 0));
        // The confirm clears groupEnity before the junk screen opens.
        assertNull(PhotoClearApplication.getApplication().groupEnity);
        assertTrue(whats.isFinishing());

        JunkActivityNew junkScreen = Robolectric.buildActivity(JunkActivityNew.class, intent).setup().get();
        // The junk screen deletes the junk without any further clicks, then starts FinishActivity.
        StandIns.idleUntil(() -> shadowOf(junkScreen).peekNextStartedActivity() != null, 5000);
        Intent finish = shadowOf(junkScreen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("6.00 kB", finish.getStringExtra("size"));
        assertEquals("junk", finish.getStringExtra("flag"));
        assertFalse(junk.exists());
        // Only the .Statuses file is deleted as junk; the image outside it stays.
        assertTrue(image.exists());
    }
}
