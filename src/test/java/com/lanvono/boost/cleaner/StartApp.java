package com.lanvono.boost.cleaner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.controller.SuperStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app from its launcher with the stand-ins, waits for the
 * splash screen to open the home screen, prints the home figures and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.media();
        StandIns.servers();
        StandIns.device(4, 1, 64, 24);
        SuperStartActivity splash = Robolectric.buildActivity(SuperStartActivity.class).setup().get();
        Intent home = null;
        // Waits up to 10 s of stepped time; if the splash starts nothing, home stays null and the
        // next line throws NullPointerException.
        for (int waited = 0; home == null && waited < 10000; waited += 500) {
            StandIns.passTime(500);
            home = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Launcher -> " + home.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built from it by hand;
        // visible() attaches the window so the views get a size.
        SuperCleanActivity activity = Robolectric.buildActivity(SuperCleanActivity.class, home).setup().visible().get();
        // Gives delayed handlers and worker answers time to arrive before the texts are read.
        StandIns.passTime(1500);
        // With this device, RAM is (4-1)/4 = 75% used and storage 40 of 64 GB, 62.5% before the
        // screen formats it.
        System.out.println("RAM used: " + text(activity, R.id.tv_show_super_ram) + "%  (" + text(activity, R.id.tv_show_ram_msg) + ")");
        System.out.println("Storage used: " + text(activity, R.id.tv_show_super_storage) + "%  (" + text(activity, R.id.tv_show_storage_msg) + ")");
        System.out.println("Antivirus: " + text(activity, R.id.tv_show_msg_anti));
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist or FileOutputStream throws; the stream is closed
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }

    private static String text(SuperCleanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
