package org.dorvonor.update;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;

final class DialogHandler extends Handler {
	
	final UpdateManager manager;

	DialogHandler(UpdateManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			// show alert dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(
	                new ContextThemeWrapper(
	                		manager.activity, 
	                        android.R.style.Theme_DeviceDefault_Light_Dialog));
	        builder.setTitle("新版本发布").setMessage("有新版下载了。")
	                .setPositiveButton("下载", new DownloadClickListener(manager))
	                .setNegativeButton("下次再说", new LaterClickListener(manager)).setCancelable(false)
	                .show();
	        break;
		default:
			break;
		}
	}
	
}
