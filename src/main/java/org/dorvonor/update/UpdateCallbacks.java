package org.dorvonor.update;

public interface UpdateCallbacks {
	public abstract void onUpdateAborted();
	public abstract void onNoUpdate();
	public abstract void onDownloadFailed();
	public abstract void onUpdateDeferred();
}
