/*
 * Walks the analytics test program screen by screen, as a person would. show prints the children
 * of a screen's content root, and press clicks buttons by their text and then idles the main
 * looper. next builds whichever activity the previous screen started, using the intent it started
 * with. waitFor polls the collector for a running total of bodies. Its targets of 64 and 65 are
 * cumulative over the whole walk, not per screen.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.TalveDex.TestProgram.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Collector;
import support.TestSupport;

/**
 * The analytics test program as a person uses it: FirstActivity from its launcher entry, then
 * MainActivity's buttons, then TestOneActivity's first button. Prints each screen's words and every
 * body the collector received.
 */
@RunWith(RobolectricTestRunner.class)
public class TestProgramExample {
    @Test
    public void run() throws Exception {
        Collector collector = TestSupport.startCollector();
        // A MAIN/LAUNCHER intent with an explicit component, like the one a launcher sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), FirstActivity.class));
        Activity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        show(first);
        press(first, "Open");

        Activity main = next(first);
        for (String word : new String[] {"Init", "Login", "Record single events", "Record counted events",
                "Record one-time event and logs", "Refresh"}) {
            press(main, word);
        }
        // 1 login, 30 single and 30 counted events, the one-time event, a Lua crash and a log line.
        waitFor(collector, 64);
        // Next is pressed only after the wait, so the 64 bodies all come from MainActivity's
        // buttons.
        press(main, "Next");

        Activity testOne = next(main);
        press(testOne, "Caught exception");
        // 65 is the earlier 64 plus one body for the caught exception.
        waitFor(collector, 65);

        System.out.println("== the collector received " + collector.bodies().size() + " bodies (printed above as they came)");
        collector.stop();
    }

    /**
     * Throws if `from` started no activity, because getNextStartedActivity then gives null.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return show(Robolectric.buildActivity(classOf(intent), intent).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static ViewGroup root(Activity screen) {
        // The first child of the content frame is the screen's own layout, and it must be a
        // ViewGroup.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Prints the screen's words, buttons in brackets. */
    private static Activity show(Activity screen) {
        ViewGroup root = root(screen);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            // Every child is cast to TextView, so a child of another kind throws here. A Button
            // with text Open is added as " [Open]".
            words.append(view instanceof Button ? " [" : " ").append(((TextView) view).getText())
                    .append(view instanceof Button ? "]" : "");
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + words);
        return screen;
    }

    private static void press(Activity screen, String word) {
        System.out.println("== press [" + word + "]");
        ViewGroup root = root(screen);
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            // Every button with matching text is clicked, not only the first; with no match
            // nothing is clicked and no error is raised.
            if (view instanceof Button && word.equals(((Button) view).getText().toString())) {
                view.performClick();
            }
        }
        // Lets work posted by the click run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Collector collector, int count) throws Exception {
        // Allows up to 30 s, then returns quietly even if fewer bodies arrived.
        long end = System.currentTimeMillis() + 30000;
        while (collector.bodies().size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
