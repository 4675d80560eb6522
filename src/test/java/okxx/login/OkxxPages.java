/*
 * Opens BOkBaseActivity pages in a Robolectric test the way the SDK launches them, and offers
 * waits tied to the main looper. open first installs a login callback that collects results into
 * logins or failures. It then starts a host activity, lets BOkBaseActivity build the launch
 * intent, and builds the page from that intent. The controller is kept so tests can drive the page
 * or destroy it. The static helpers idle the main looper, poll a condition, and read toasts and
 * strings by resource name.
 */
package okxx.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okxx.model.Callback;
import okxx.model.UserInfo;
import okxx.util.OrderManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Test helper: opens a BOkBaseActivity page the way BOkSdk does and waits for the stand-in's answers. */
public final class OkxxPages {
    public final List<UserInfo> logins = new ArrayList<>();
    public final List<Bundle> failures = new ArrayList<>();
    /**
     * The page opened last; each call to open replaces it.
     */
    public ActivityController<BOkBaseActivity> controller;

    /** BOkSdk.performLogin sets the login sink, then launches the page. */
    public BOkBaseActivity open(int page, boolean... flags) {
        return openWithListener(page, null, flags);
    }

    public BOkBaseActivity openWithListener(int page, android.view.View.OnClickListener listener, boolean... flags) {
        // Registered before the launch, so the page's result reaches this instance's lists.
        OrderManager.getInstance().setLoginCallback(new Callback<UserInfo>() {
            @Override
            public void onComplete(Bundle result) {
                failures.add(result);
            }

            @Override
            public void onResult(UserInfo result) {
                logins.add(result);
            }
        });
        // A plain activity stands for the game, and the SDK's launcher starts the page from it.
        Activity game = Robolectric.setupActivity(Activity.class);
        BOkBaseActivity.launchWithListener(game, page, listener, flags);
        // Robolectric records the started intent instead of starting the activity, so the test
        // takes the intent here and builds the page from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        controller = Robolectric.buildActivity(BOkBaseActivity.class, intent).setup();
        // Lets work posted during setup run, so the fragments exist before the caller looks for
        // them.
        idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T top() {
        idle();
        // The last fragment in the manager's list is the newest page. The unchecked cast fails at
        // the caller with a ClassCastException if that fragment is of another type.
        List<Fragment> all = controller.get().getSupportFragmentManager().getFragments();
        return (T) all.get(all.size() - 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) {
        // Uses a 15 s wall-clock deadline and checks the condition before each idle. One more idle
        // after the condition holds lets any follow-up posted work run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    public static void type(TextView view, String text) {
        view.setText(text);
    }

    public static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a button whose answer is a toast (ToastUtils drops toasts within a second of the last one). */
    public static String clickForToast(android.view.View button) {
        // Resetting the timestamp lets this click's toast through, even if another toast was shown
        // within the last second.
        okxx.util.ToastUtils.lastToastTime = 0;
        // Forgets earlier toasts, so a click that shows none returns null rather than an old text.
        ShadowToast.reset();
        button.performClick();
        return toast();
    }

    public static String string(String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Looks up a string resource by name; a missing name gives id 0, and getString then
        // throws.
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }
}
