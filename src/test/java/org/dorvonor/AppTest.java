package org.dorvonor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.dorvonor.host.BackendServer;
import org.dorvonor.ssr.SSRActivity;
import org.dorvonor.ssr.SplashActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static BackendServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = new BackendServer(18080, new File("stubs/host/data"));
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	static Intent waitForActivity(android.app.Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void startWithSameVersionOpensMainScreenWithTags() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = waitForActivity(splash);
		assertEquals(SSRActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(java.util.Arrays.asList("news", "tech"), org.dorvonor.ssr.data.DataCenter.getInstance().getTags());
	}
}
