package org.dorvonor.update;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	DownloadClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new UpdateWaitThread(manager).start();
	}
}
