package org.dorvonor.update;

final class UpdateDownloadListener implements DownloadListener {
	
	final UpdateCheckThread checkThread;

	UpdateDownloadListener(UpdateCheckThread checkThread) {
		this.checkThread = checkThread;
	}

	@Override
	public final void onDownloadFinished(boolean succeeded) {
		checkThread.manager.checkDone = true;
		checkThread.manager.downloadSucceeded = succeeded;
	}

}
