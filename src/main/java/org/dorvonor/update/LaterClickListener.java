package org.dorvonor.update;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	LaterClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		manager.callbacks.onUpdateDeferred();
	}
}
