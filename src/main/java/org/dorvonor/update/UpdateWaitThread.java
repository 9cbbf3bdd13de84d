package org.dorvonor.update;

final class UpdateWaitThread extends Thread {

	final UpdateManager manager;

	UpdateWaitThread(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void run() {
		while(!manager.checkDone) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (manager.downloadSucceeded) {
			manager.downloadHandler.sendEmptyMessage(0);
		} else {
			manager.downloadHandler.sendEmptyMessage(2);
		}
	}
}
