/*
 * Posted to the UI thread by ScanResultCallback; reaches the security fragment through the owner
 * chain and refreshes its list, then its header.
 */
package app.settings3;

    //表示を更新
	public final class RefreshDataRunnable implements Runnable{
		public final ScanResultCallback callback;
		public RefreshDataRunnable(ScanResultCallback callback) {
			this.callback =callback;
		}

		@Override
		public final void run() {
			ScanResultCallback callback = this.callback;
			callback.owner.runnable.fragment.refreshList();
			callback.owner.runnable.fragment.refreshHeader();
		}
	}
