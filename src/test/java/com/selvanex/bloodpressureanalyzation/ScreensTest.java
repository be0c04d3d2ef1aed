/*
 * Exercises the app's screens under Robolectric: the start screen's buttons and how
 * Container.my_sound_on changes where they lead, the hold-to-measure screen with its moving
 * triangle, sound and vibration, the mute restart, the chart rows and their labels, the banner and
 * back handling of every screen, and the intro box, rating and info dialogs. The screens read and
 * write static Container fields, so setUp resets them before each test. idle advances the main
 * looper, touch sends single touch events, and click calls layout click handlers by name, so tests
 * act as a user or a layout would.
 */
package com.selvanex.bloodpressureanalyzation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // The screens read these statics and they persist between tests, so each test starts with
        // my_sound_on off, no mute, no player in my_s and no counter name.
        Container.my_sound_on = false;
        Container.my_sound_off = false;
        Container.my_s = null;
        Container.hc = "";
        // The host's media player plays what it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper for ms, a millisecond at a time so that each task runs when it is due. */
    private static void idle(long ms) {
        // idle() runs tasks already due without moving the clock, so idle(0) only flushes work
        // posted by setup or a handler.
        shadowOf(Looper.getMainLooper()).idle();
        for (long i = 0; i < ms; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (5, 5) inside the view, with equal down and event times; down, up and
        // cancel are all sent straight to the view this way.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void startScreenOffersMeasuringWithMySoundOn() {
        // With my_sound_on false from setUp, root holds only its layout's child and ferhiua leads
        // to the chart screen AnActivity.
        StartActivity plain = Robolectric.buildActivity(StartActivity.class).setup().get();
        plain.findViewById(R.id.ferhiua).performClick();
        assertEquals(AnActivity.class.getName(), next(plain).getComponent().getClassName());
        assertEquals(1, ((RelativeLayout) plain.findViewById(R.id.root)).getChildCount());

        Container.my_sound_on = true;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RelativeLayout root = start.findViewById(R.id.root);
        // With my_sound_on set before the screen is built, a second button is added to root, below
        // ferhiua, with the dihoqwa text.
        Button added = (Button) root.getChildAt(1);
        assertEquals(start.getString(R.string.dihoqwa), added.getText().toString());
        assertEquals(R.id.ferhiua, ((RelativeLayout.LayoutParams) added.getLayoutParams()).getRule(RelativeLayout.BELOW));
        added.performClick();
        assertEquals(AnTestTestActivity.class.getName(), next(start).getComponent().getClassName());
        // Flipping the flag after the button exists changes where it leads, so the button reads
        // my_sound_on when clicked, not when it was added.
        Container.my_sound_on = false;
        added.performClick();
        assertEquals(AnActivity.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void startTestClearsReadingsWithMySoundOn() {
        AnTestTestActivity test = Robolectric.buildActivity(AnTestTestActivity.class).setup().get();
        // The handler is called directly with a null view.
        test.startTest(null);
        assertEquals(AnActivity.class.getName(), next(test).getComponent().getClassName());

        Container.my_sound_on = true;
        Container.pulse = 70;
        Container.systolic = 125;
        Container.diastolic = 60;
        // Non-zero readings beforehand show that the switch to AnTestActivity also zeroes them.
        test.startTest(null);
        assertEquals(AnTestActivity.class.getName(), next(test).getComponent().getClassName());
        assertEquals(0, Container.pulse + Container.systolic + Container.diastolic);
    }

    @Test
    public void holdingTheBoxMeasures() {
        Container.my_sound_on = true;
        Container.pulse = 0;
        Container.systolic = 0;
        Container.diastolic = 0;
        ActivityController<AnTestActivity> controller = Robolectric.buildActivity(AnTestActivity.class).setup();
        AnTestActivity screen = controller.get();
        idle(0);
        ImageView box = screen.findViewById(R.id.grehua);
        ImageView triangle = screen.findViewById(R.id.ferhiua);
        TextView systolic = screen.findViewById(R.id.grehuias);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.geruha).getVisibility());
        assertEquals("0", systolic.getText().toString());
        // The reading views use a typeface other than the one grhiia has.
        assertNotSame(((TextView) screen.findViewById(R.id.grhiia)).getTypeface(), systolic.getTypeface());
        Vibrator vibrator = screen.getSystemService(Vibrator.class);

        touch(box, MotionEvent.ACTION_DOWN);
        // After 200 ms of holding, the triangle shows 10 pixels below its top, which is one pixel
        // per 20 ms, the sound plays and the vibrator runs for 100 ms.
        idle(200);
        assertEquals(View.VISIBLE, triangle.getVisibility());
        assertEquals(triangle.getTop() + 10, triangle.getY(), 1);
        assertTrue(Container.my_s.player.isPlaying());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        touch(box, MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, triangle.getVisibility());
        // Release hides the triangle, puts it back exactly at its layout top and stops the sound.
        assertEquals(triangle.getTop(), triangle.getY(), 0);
        assertFalse(Container.my_s.player.isPlaying());

        // A cancelled hold stops like a release, and leaving the screen stops the ticks.
        int wholeTrack = 20 * (box.getBottom() - triangle.getTop());
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_CANCEL);
        idle(wholeTrack);
        assertFalse(screen.isFinishing());
        assertEquals(View.INVISIBLE, triangle.getVisibility());
        touch(box, MotionEvent.ACTION_DOWN);
        // Pausing the screen mid-hold must stop the ticks, so the whole track time passes without
        // the screen finishing.
        controller.pause();
        idle(wholeTrack);
        assertFalse(screen.isFinishing());
        controller.resume();

        touch(box, MotionEvent.ACTION_DOWN);
        idle(wholeTrack);
        // A hold that lasts the whole track ends the measurement: the screen finishes and the
        // readings fall in the ranges below.
        assertTrue(screen.isFinishing());
        assertTrue(Container.pulse >= 65 && Container.pulse <= 75);
        assertTrue(Container.systolic >= 120 && Container.systolic <= 130);
        assertTrue(Container.diastolic >= 59 && Container.diastolic <= 69);
        // The next started intent reopens the measuring screen, which shows the stored readings in
        // its three text views.
        AnTestActivity again = Robolectric.buildActivity(AnTestActivity.class, next(screen)).setup().get();
        assertEquals(String.valueOf(Container.systolic), ((TextView) again.findViewById(R.id.grehuias)).getText().toString());
        assertEquals(String.valueOf(Container.diastolic), ((TextView) again.findViewById(R.id.greuhia)).getText().toString());
        assertEquals(String.valueOf(Container.pulse), ((TextView) again.findViewById(R.id.fwehuiaw)).getText().toString());
    }

    @Test
    public void muteRestartsWithOtherIconAndSilences() {
        Container.my_sound_on = true;
        AnTestActivity screen = Robolectric.buildActivity(AnTestActivity.class).setup().get();
        // toggleSound sets my_sound_off and finishes the screen; the screen rebuilt from its
        // intent shows the iuhfwea icon in geruha.
        screen.toggleSound(null);
        assertTrue(Container.my_sound_off);
        assertTrue(screen.isFinishing());
        AnTestActivity muted = Robolectric.buildActivity(AnTestActivity.class, next(screen)).setup().get();
        ImageView icon = muted.findViewById(R.id.geruha);
        // The drawables are compared by the resource they came from, since two loads give
        // different objects.
        assertEquals(shadowOf(ContextCompat.getDrawable(muted, R.drawable.iuhfwea)).getCreatedFromResId(),
                shadowOf(icon.getDrawable()).getCreatedFromResId());

        touch(muted.findViewById(R.id.grehua), MotionEvent.ACTION_DOWN);
        // With mute on, a 100 ms hold neither vibrates nor plays.
        idle(100);
        assertEquals(0, shadowOf(muted.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(Container.my_s.player.isPlaying());
    }

    @Test
    public void chartDrawsSegmentsAndLabelsFollowThumbs() {
        AnActivity chart = Robolectric.buildActivity(AnActivity.class).setup().get();
        // Lets work the screen posted during setup run before the label positions are read.
        idle(0);
        int[] rows = {R.id.djna, R.id.frehdweq, R.id.geruhiha};
        int[] labels = {R.id.dwdw, R.id.eqweqa, R.id.fweuhaq};
        String[] progress = {"105", "70", "60"};
        for (int i = 0; i < 3; i++) {
            Row row = chart.findViewById(rows[i]);
            TextView label = chart.findViewById(labels[i]);
            assertEquals(progress[i], label.getText().toString());
            Rect thumb = row.getThumbDrawable().getBounds();
            // Each label's centre must lie within a pixel of its thumb's left bound plus the row's
            // thumb offset, so the labels follow the thumbs at progress 105, 70 and 60.
            assertEquals(thumb.left + row.getThumbOffset(), label.getX() + label.getWidth() / 2f, 1);
        }

        // The third row: weights 34, 16, 20, 20 and 110 of 200 are 17%, 8%, 10%, 10% and 55%.
        Row row = chart.findViewById(R.id.geruhiha);
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        // Added up, the segments end at 17%, 25%, 35%, 45% and 100% of the width; the samples at
        // 16% and 18% straddle the first edge, 24% and 26% the second, and 90% lies in the last
        // segment, which has the first segment's colour.
        int y = row.getThumbOffset() / 2 + 2;
        int width = row.getWidth();
        assertEquals(chart.getColor(R.color.colorfehua), bitmap.getPixel(width * 16 / 100, y));
        assertEquals(chart.getColor(R.color.colorgerha), bitmap.getPixel(width * 18 / 100, y));
        assertEquals(chart.getColor(R.color.colorgerha), bitmap.getPixel(width * 24 / 100, y));
        assertEquals(chart.getColor(R.color.colorihoeqwa), bitmap.getPixel(width * 26 / 100, y));
        assertEquals(chart.getColor(R.color.colorfehua), bitmap.getPixel(width * 90 / 100, y));
    }

    @Test
    public void everyScreenShowsBannerAndGoesBack() {
        Container.my_sound_on = true;
        Class<?>[] screens = {StartActivity.class, AnActivity.class, AnTestTestActivity.class, AnTestActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller =
                    Robolectric.buildActivity((Class<Activity>) screen).setup();
            // The decor view is kept before destroy, so the banner can still be looked for in it
            // once the screen is gone.
            View decor = controller.get().getWindow().getDecorView();
            // The tag is the one Ads.showBanner sets; back must finish each screen and destroy
            // must remove the banner, as Ads.destroyBanner does.
            assertNotNull(screen.getName(), decor.findViewWithTag("banner"));
            controller.get().onBackPressed();
            assertTrue(screen.getName(), controller.get().isFinishing());
            controller.destroy();
            assertNull(decor.findViewWithTag("banner"));
        }
        // None of the four screens opens a dialog on its way through create, back and destroy.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void introBoxOnceThenInfoDialog() throws Exception {
        Class<?>[] screens = {AnActivity.class, AnTestActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            // Clearing DEFG removes DEFGG, which the first showIntroBox sets to 1, so each screen
            // starts as on a first run.
            activity.getSharedPreferences("DEFG", 0).edit().clear().commit();
            String market = "market://details?id=" + activity.getPackageName();
            Intent marketPage = new Intent(Intent.ACTION_VIEW, Uri.parse(market));

            click(activity, "rateApp");
            // With nothing able to open the market link, rateApp starts nothing.
            assertNull(next(activity));
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "Store";
            // Registering a store activity for the market intent makes it resolvable, so rateApp
            // then opens the market page.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(marketPage, store);
            click(activity, "rateApp");
            assertEquals(market, next(activity).getDataString());

            click(activity, "showIntroBox");
            assertTrue(ShadowDialog.getLatestDialog() instanceof Box);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, activity.getSharedPreferences("DEFG", 0).getInt("DEFGG", 0));
            // A second showIntroBox shows the info dialog instead of Box.
            click(activity, "showIntroBox");
            assertInfoDialog(activity);
            // Clearing the shadow's dialogs makes the next latest dialog come from rateApp alone.
            ShadowDialog.reset();
            click(activity, "rateApp");
            assertInfoDialog(activity);
            // Once the intro box has been shown, rateApp shows the info dialog and starts nothing,
            // although the store is still registered.
            assertNull(next(activity));
            // Removing the store means the next screen's first rateApp again finds none.
            shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(marketPage, "store");
        }
    }

    /** Calls a click handler by name, as the layout's android:onClick does. */
    private static void click(Activity activity, String handler) throws Exception {
        // The handler is looked up as a public method taking a View and invoked with a null view;
        // idle(0) then runs whatever it posted.
        activity.getClass().getMethod(handler, View.class).invoke(activity, (View) null);
        idle(0);
    }

    private static void assertInfoDialog(Context context) {
        // The cast fails unless the latest dialog is an androidx AlertDialog; its text is read
        // from the platform's message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.app_info3msg), message.getText().toString());
    }
}
