package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part that a device does for the app, under Robolectric: it runs the main looper and
 * the clock, brings up each activity the app starts, hands results back to their callers, and
 * ends finished activities. Intents for other apps (store pages, shares) are recorded.
 */
public class AppHost {
	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	private final List<Intent> callerIntents = new ArrayList<>();
	public final List<Intent> external = new ArrayList<>();

	/** A device with this ANDROID_ID, which the app sends as its device id. */
	public AppHost(String androidId) {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app from its launcher, as a tap on its icon does. */
	public Activity startApp() {
		return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Starts an activity as the system would for this intent. */
	public Activity launch(Intent intent) {
		app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		step();
		return top();
	}

	/** The activity on top, the one the user sees. */
	public Activity top() {
		return running.isEmpty() ? null : running.get(running.size() - 1).get();
	}

	/** Runs the app until the condition holds; false when it still fails after the time. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		long deadline = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			step();
		}
		return true;
	}

	/** Runs the app until nothing has started or ended for a while. */
	public void settle(long quietMillis, long maxMillis) {
		long deadline = System.currentTimeMillis() + maxMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline
				&& System.currentTimeMillis() - quietSince < quietMillis) {
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
		}
	}

	/** One turn: the clock and looper, then the activities started and finished. */
	public boolean step() {
		boolean changed = false;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			changed = true;
			Class<? extends Activity> activityClass = ownActivity(next);
			if (activityClass == null) {
				external.add(next);
				continue;
			}
			Activity caller = top();
			if (caller != null && !caller.isFinishing()) {
				running.get(running.size() - 1).pause().stop();
			}
			callerIntents.add(next);
			running.add(Robolectric.buildActivity(activityClass, next).setup());
		}
		for (int i = running.size() - 1; i >= 0; i--) {
			Activity activity = running.get(i).get();
			if (!activity.isFinishing()) {
				continue;
			}
			changed = true;
			boolean wasTop = i == running.size() - 1;
			Intent started = callerIntents.remove(i);
			running.remove(i).pause().stop().destroy();
			Intent result = shadowOf(activity).getResultIntent();
			if (i > 0 && result != null) {
				shadowOf(running.get(i - 1).get()).receiveResult(started,
						shadowOf(activity).getResultCode(), result);
			}
			if (wasTop && !running.isEmpty() && !top().isFinishing()) {
				running.get(running.size() - 1).restart().resume();
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> ownActivity(Intent intent) {
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The dialog on screen, if any. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** What the user sees: the top screen's texts, and the dialog over it. */
	public String screen() {
		StringBuilder out = new StringBuilder("Screen: ");
		Activity activity = top();
		out.append(activity == null ? "(none)" : activity.getClass().getSimpleName()).append('\n');
		if (activity != null) {
			texts(activity.getWindow().getDecorView(), out);
		}
		if (dialog() != null) {
			out.append("Dialog:\n");
			texts(dialog().getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text != null && text.length() > 0) {
				out.append("  ").append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
