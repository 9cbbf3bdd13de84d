package org.dorvonor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.dorvonor.ProxyManager;
import org.dorvonor.config.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
	@Test
	public void staleFileIsDeletedAndBodyWithoutLengthFailsKeepingTempFile() throws Exception {
		HttpServer backend = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
		backend.createContext("/", ex -> {
			// No Content-Length: the body comes chunked.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("XYZ".getBytes());
			ex.close();
		});
		backend.start();
		try {
			ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
			// The hash matches the body, so only the length check can fail it.
			AppConfig.getInstance().apkSha256 = org.dorvonor.AppTest.sha256("XYZ");
			String path = ApkDownloader.toLocalPath("x.apk");
			FileUtil.ensureDirs();
			Files.write(new File(path).toPath(), "OLD".getBytes());
			final List<Boolean> results = new ArrayList<>();
			ApkDownloader.startDownload(ApkUrlRegistry.apkFilePath("x"), path, results::add);
			org.dorvonor.AppTest.idleUntil(() -> !results.isEmpty());
			assertEquals(List.of(false), results);
			assertFalse(new File(path).exists());
			assertEquals("XYZ", FileUtil.readFile(path + ".1"));
		} finally {
			backend.stop(0);
		}
	}

	@Test
	public void pathsBuildOnFilesDirAndDeleteRecursiveEmptiesTree() throws Exception {
		FileUtil.init(RuntimeEnvironment.getApplication());
		String base = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
		assertEquals(base + "/3", FileUtil.getIndexedPath(3));
		assertEquals(base + "/a/b", FileUtil.resolvePath("/a/b"));
		assertEquals(base + "/free/" + Md5Util.md5Hex("news"), FileUtil.getCachePath("news"));
		assertFalse(FileUtil.getFreeDir(true).startsWith(base));
		assertEquals(null, FileUtil.readFile(base + "/missing"));

		new File(base + "/3/d").mkdirs();
		FileUtil.writeFile(base + "/3/d/f", "text");
		assertEquals("text", FileUtil.readFile(base + "/3/d/f"));
		FileUtil.deleteRecursive(FileUtil.getIndexedPath(3));
		assertFalse(new File(base + "/3").exists());
	}
}
