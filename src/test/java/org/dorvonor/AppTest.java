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
	static File data;

	@BeforeClass
	public static void startBackend() throws Exception {
		data = java.nio.file.Files.createTempDirectory("backend").toFile();
		for (File f : new File("stubs/host/data").listFiles()) {
			java.nio.file.Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		server = new BackendServer(18080, data);
	}

	static void apkInfo(int versionCode, String sha) throws Exception {
		java.nio.file.Files.write(new File(data, "app.apk").toPath(), "APK".getBytes());
		java.nio.file.Files.write(new File(data, "apk_info.json").toPath(), ("{\"sha256sum\":\"" + sha
				+ "\",\"filename\":\"reader.apk\",\"versionCode\":" + versionCode + ",\"versionName\":\"2.0\"}").getBytes());
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until done holds, for 15 s at most, as long as a request waits for a proxy. */
	public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static Intent waitForActivity(android.app.Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static android.app.AlertDialog waitForDialog() throws InterruptedException {
		idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionDownloadsVerifiedApkAndStartsInstall() throws Exception {
		apkInfo(2, sha256("APK"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		android.app.AlertDialog dialog = waitForDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = waitForActivity(splash);
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
		assertEquals("reader.apk", new File(next.getData().getPath()).getName());
		apkInfo(1, "0");
	}

	@Test
	public void wrongChecksumFailsDownloadAndGoesOnToTags() throws Exception {
		new File(org.dorvonor.util.ApkDownloader.toLocalPath("reader.apk")).delete();
		apkInfo(2, "00");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = waitForActivity(splash);
		assertEquals(SSRActivity.class.getName(), next.getComponent().getClassName());
		apkInfo(1, "0");
	}

	public static String sha256(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes())) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	@Test
	public void startWithSameVersionOpensMainScreenWithTags() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = waitForActivity(splash);
		assertEquals(SSRActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(java.util.Arrays.asList("news", "tech"), org.dorvonor.ssr.data.DataCenter.getInstance().getTags());
	}

	/** A splash whose tag request failed, in its retry state, with tags.json served again. */
	static SplashActivity splashAfterTagError() throws Exception {
		File tags = new File(data, "tags.json");
		File hidden = new File(data, "tags.hidden");
		tags.renameTo(hidden);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		android.view.View reload = splash.findViewById(org.dorvonor.download.IdRes.reload);
		idleUntil(() -> reload.getVisibility() == android.view.View.VISIBLE);
		hidden.renameTo(tags);
		return splash;
	}

	@Test
	public void tagErrorShowsRetryViewAndRetryOpensMainScreen() throws Exception {
		SplashActivity splash = splashAfterTagError();
		assertEquals("网络异常请点击重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		splash.onBackPressed();
		assertEquals("再按一次退出客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(false, splash.isFinishing());
		splash.findViewById(org.dorvonor.download.IdRes.reload).performClick();
		assertEquals(SSRActivity.class.getName(), waitForActivity(splash).getComponent().getClassName());
	}

	@Test
	public void reopenAfterBackTwiceExitOpensMainScreen() throws Exception {
		SplashActivity splash = splashAfterTagError();
		splash.onBackPressed();
		splash.onBackPressed();
		assertEquals(true, splash.isFinishing());
		// Android keeps the process: the app opened again starts a new splash beside the stopped proxy.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(SSRActivity.class.getName(), waitForActivity(again).getComponent().getClassName());
	}
}
