package com.priratia.chemformulaandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What every test of the app shares: a fresh process, and the app started from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshProcess() {
        // The host's part: the media info that lets MediaPlayer.create play the raw sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        SavingInfo.highScoreNoMistakes = 0;
        SavingInfo.highScoreTimed = 0;
        SavingInfo.qnCompleted = 0;
        SavingInfo.timerTimedPrac = 30;
        SavingInfo.qnNo2Play = 5;
        SavingInfo.showIonCharge = 1;
        SavingInfo.difficulty = 1;
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the manifest's launcher and presses each button on the screen that the one before opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int... buttons) throws Exception {
        Activity screen = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.priratia.chemformulaandroid"));
        for (int button : buttons) {
            screen.findViewById(button).performClick();
            screen = start(shadowOf(screen).getNextStartedActivity());
        }
        return (T) screen;
    }

    static void press(View button, int times) {
        for (int c = 0; c < times; c++) {
            button.performClick();
        }
    }

    /** Answers Yes to the dialog that is showing. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs what java.util.Timer tasks have posted to the main thread by then. */
    static void after(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** How the formula line writes count ions of one symbol. */
    static String part(String symbol, int count) {
        if (count == 1) {
            return symbol;
        }
        return (new IonTools().getNoOfCapitalLetters(symbol) > 1 ? "(" + symbol + ")" : symbol) + count;
    }
}
