package org.dorvonor.update;

public interface DownloadListener {
	public abstract void onDownloadFinished(boolean succeeded);
}
