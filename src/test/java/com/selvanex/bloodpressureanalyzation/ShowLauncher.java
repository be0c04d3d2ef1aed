package com.selvanex.bloodpressureanalyzation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import paramsserver.ParamsServer;

/**
 * The app's start, run by the README's start command and not by the tests: Robolectric as the
 * host launches Framework as the launcher intent does, against the params server's stand-in with
 * the sample params, runs the main looper until the start bar shows, and writes a picture of the
 * screen to target/launcher.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowLauncher {
    @Test
    public void start() throws Exception {
        ParamsServer server = new ParamsServer(Integer.getInteger("params.port"), Paths.get("stubs/server/1unnr.json"));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Framework framework = Robolectric.buildActivity(Framework.class, intent).setup().get();
        View bar = framework.findViewById(R.id.buttonbar);
        FrameworkTest.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        View screen = framework.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
        System.out.println("The launcher's screen: " + file);
    }
}
