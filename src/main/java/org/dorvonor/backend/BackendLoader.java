package org.dorvonor.backend;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.dorvonor.ProxyManager;

/**
 * Loads backend info from the bundled asset file or from the shared preferences
 */
public final class BackendLoader implements Runnable {
	final BackendRegistry serverList;
	final Context context;
	final int mode;
	final Handler handler;

	public BackendLoader(BackendRegistry serverList, Context context, int mode,
						 Handler handler) {
		this.serverList = serverList;
		this.context = context;
		this.mode = mode;
		this.handler = handler;
	}

	@Override
	public final void run() {
		final AssetManager assetManager = context.getAssets();
		Message msg = new Message();
		try {
			// A mode of 0 or below reads the bundled asset. Otherwise the keys xbackend.info0,
			// xbackend.info1, ... are read from prefs until the first missing index, so a gap ends
			// the scan.
			if(this.mode <= 0) {
				final InputStream in = assetManager.open("xbackend.txt.aes");
				final BufferedReader rd = new BufferedReader(new InputStreamReader(in));
				String line;
				while((line=rd.readLine()) != null) {
					line = line.trim();
					if(line.isEmpty() || line.charAt(0)=='#') continue;
					// Only lines without a comma are decrypted and registered. Lines containing a
					// comma are skipped.
					if(line.indexOf(',') == -1) {
						final String decrypted = ProxyManager.decryptMessage(line);
						this.serverList.addHosts(decrypted);
					} else {
						String info = "Ignore CDN " + line;
					}
				}
			} else {
				int index = 0;
				while(true){
					String key = "xbackend.info" + String.valueOf(index);
					String entry = this.serverList.prefs.getString(key, null);
					if(entry != null) {
						if(entry.indexOf(',') == -1) {
							String decrypted = ProxyManager.decryptMessage(entry);
							this.serverList.addHosts(decrypted);
						} else {
							String info = "Ignore CDN " + entry;
						}
						index += 1;
					} else {
						break;
					}
				}
			}
			// 8192 follows a complete read and 8193 an IOException. Any other exception sends no
			// message.
			msg.what = 8192;
			handler.sendMessage(msg);
		} catch(IOException e){
			e.printStackTrace();
			msg.what = 8193;
			handler.sendMessage(msg);
		}
	}
}
