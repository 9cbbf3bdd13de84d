package org.dorvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;

import org.dorvonor.download.FBDownloadService;
import org.dorvonor.download.FBSuggestActivity;
import org.dorvonor.host.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FreeBrowserTest {
	@Test
	public void missingFreeBrowserApkEndsInFailedNotificationAndStopsService() throws Exception {
		BackendServer backend = new BackendServer(18080, new File("stubs/host/data"));
		try {
			ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
			FBSuggestActivity suggest = Robolectric.buildActivity(FBSuggestActivity.class).setup().get();
			assertEquals(FBDownloadService.class.getName(), shadowOf(suggest).getNextStartedService().getComponent().getClassName());
			assertTrue(suggest.isFinishing());

			ServiceController<FBDownloadService> controller = Robolectric.buildService(FBDownloadService.class).create().startCommand(0, 1);
			assertEquals("正在下载", notificationText());
			assertEquals("下载失败", waitUntilStopped(controller));
			assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		} finally {
			backend.stop();
		}
	}

	static String notificationText() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(111).extras.getString(Notification.EXTRA_TEXT);
	}

	/** The notification's text once the service has stopped itself and its last message is handled. */
	static String waitUntilStopped(ServiceController<FBDownloadService> controller) throws Exception {
		AppTest.idleUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		return notificationText();
	}

	static String runService() throws Exception {
		return waitUntilStopped(Robolectric.buildService(FBDownloadService.class).create().startCommand(0, 1));
	}

	@Test
	public void verifiedFreeBrowserApkIsInstalledAndKeptForNextTime() throws Exception {
		File data = java.nio.file.Files.createTempDirectory("fb").toFile();
		java.nio.file.Files.write(new File(data, "fb.apk").toPath(), "FB".getBytes());
		org.dorvonor.config.AppConfig.getInstance().apkSha256 = AppTest.sha256("FB");
		BackendServer backend = new BackendServer(18080, data);
		ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
		try {
			assertEquals("下载完成", runService());
			android.content.Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("fb.apk", new File(install.getData().getPath()).getName());
		} finally {
			backend.stop();
		}
		// The verified file is used again with no request, so a backend that is down does not matter.
		assertEquals("下载完成", runService());
	}
}
