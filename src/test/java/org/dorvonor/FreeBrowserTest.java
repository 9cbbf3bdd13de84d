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
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals("正在下载", shadowOf(nm).getNotification(111).extras.getString(Notification.EXTRA_TEXT));
			for (int i = 0; i < 200 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("下载失败", shadowOf(nm).getNotification(111).extras.getString(Notification.EXTRA_TEXT));
			assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		} finally {
			backend.stop();
		}
	}
}
