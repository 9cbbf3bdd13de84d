package org.dorvonor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host: starts the stub backend on localhost:18080 with the data folder given
 * as the first argument (stubs/host/data by default), then the app in Robolectric from its launcher,
 * and prints what each screen shows as the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	static File data = new File("stubs/host/data");

	public static void main(String[] args) throws Exception {
		if (args.length > 0) data = new File(args[0]);
		BackendServer server = new BackendServer(18080, data);
		Result result = JUnitCore.runClasses(RunApp.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName("org.dorvonor.ssr.SplashActivity").asSubclass(Activity.class)).setup().get();
		for (int screen = 0; screen < 4 && activity != null; screen++) {
			Intent next = null;
			for (int i = 0; i < 200 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				next = shadowOf(activity).getNextStartedActivity();
			}
			show(activity);
			if (next == null || next.getComponent() == null) {
				System.out.println("started: " + next);
				return;
			}
			System.out.println("started: " + next.getComponent().getClassName());
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	static void show(Activity activity) {
		System.out.println("== screen " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		if (ShadowToast.getLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
