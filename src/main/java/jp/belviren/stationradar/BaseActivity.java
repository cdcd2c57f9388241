/*
 * A base activity shared by the screens. It keeps the process bound to Wi-Fi, holds a multicast
 * lock while started, and shows or dismisses a progress dialog in a way that survives pauses.
 * onResume and every Wi-Fi state broadcast start waitForWifiBinding on a background thread. That
 * thread uses NetworkUtils and the process's bound network to decide whether to retry
 * NetworkUtils.bindProcessToWifi. Dialog requests made while not resumed are kept in
 * pendingProgressArgs and pendingDismiss and replayed in onResume. onStart also adds a hidden
 * overlay view that hideOverlayDelayed shows briefly.
 */
package jp.belviren.stationradar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.common.NetworkUtils;
import app.dialog.AlertDialogFragment;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ProgressDialogFragment;

public class BaseActivity extends AppCompatActivity implements AlertDialogFragment.Callback {
	public static final int DEFAULT_INDEX = 0;

  public WifiManager.MulticastLock multicastLock;
	public BaseActivity.WifiStateReceiver networkReceiver;
	public ProgressDialogFragment progressDialog;
	public View overlayView;
	

	/**
	 * True only between onResume and onPause. The dialog methods check it on the UI thread to
	 * decide whether to act now or defer.
	 */
	public boolean resumed = false;
	/**
	 * Holds the arguments of a show requested while paused. onResume replays it once and then
	 * clears it.
	 */
	public Bundle pendingProgressArgs = null;
	public boolean pendingDismiss = false;
	
	public BaseActivity() {}

	public final class WifiStateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The NetworkInfo extra carried by the Wi-Fi STATE_CHANGE broadcast.
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
			BaseActivity self = BaseActivity.this;
			boolean isConnected = false;

			WifiManager wifiManager = (WifiManager) self.getApplicationContext().getSystemService(WIFI_SERVICE);

			if (null != wifiManager) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				NetworkInfo.DetailedState detailState = info.getDetailedState();
				SupplicantState supplicantState = wifiInfo.getSupplicantState();

				new StringBuilder()
						.append("NetworkStateChangeReceiver::onReceive detailState = ").append(detailState)
						.append(", SupplicantState = ").append(supplicantState);
				
				// Counts as connected only when the network is CONNECTED and the supplicant has
				// COMPLETED.
				if ((detailState == NetworkInfo.DetailedState.CONNECTED) &&
						(wifiInfo.getSupplicantState() == SupplicantState.COMPLETED)) {
					isConnected = true;
					self.waitForWifiBinding();
				}
			}
			
			// waitForWifiBinding runs once per broadcast on either path. isConnected only picks
			// which call makes it.
			if (!isConnected) {
				self.waitForWifiBinding();
			}
		}
	}
	
	public final void waitForWifiBinding() {
    final BaseActivity activity = this;
    (new Thread(new Runnable() {
      public final void run() {
        // bindToWlan is true for any nonzero state returned by
        // NetworkUtils.getWifiConnectionState.
        boolean bindToWlan = NetworkUtils.getWifiConnectionState(activity) != 0;
        boolean forceRetry = false;
        
        if (bindToWlan == false) {
          Context a = activity.getApplicationContext();
          ConnectivityManager c = (ConnectivityManager)a.getSystemService(CONNECTIVITY_SERVICE);
          Network n = c.getBoundNetworkForProcess();
          NetworkInfo networkInfo = (n != null) ? c.getNetworkInfo(n) : null;
          
          // With a zero state, a retry is needed only when the process is not already bound to a
          // Wi-Fi network.
          if((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            forceRetry = false;
          } else {
            forceRetry = true;
          }
        } else {
          Context a = activity.getApplicationContext();
          ConnectivityManager c = (ConnectivityManager)a.getSystemService(CONNECTIVITY_SERVICE);
          Network n = c.getBoundNetworkForProcess();
          // With a nonzero state, a retry happens only when the process is already bound to some
          // network. Otherwise nothing is attempted.
          if(n != null) {
            forceRetry = true;
          } else {
            bindToWlan = false;
            forceRetry = false;
          }
        }

        if (forceRetry) {
          // Makes at most five attempts and stops at the first that returns true. After each
          // failed attempt it sleeps 500 ms, so five failures take about 2.5 s. Interrupts are
          // ignored.
          for (int i = 0; i < 5 && !NetworkUtils.bindProcessToWifi(activity, !bindToWlan); i++) {
            try{
              Thread.sleep(500);
            } catch(InterruptedException e) { }
          }
        }
      }
    })).start();
	}

	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Context context = getApplicationContext();
    WifiManager wifi = (WifiManager)context.getSystemService(WIFI_SERVICE);
    // The lock is created here, acquired in onStart and onResume when not held, and released in
    // onStop.
    multicastLock = wifi.createMulticastLock("lock");
  }

  @Override
	public void onDestroy() {
		super.onDestroy();
		Context context = getApplicationContext();
		WifiManager wifi = (WifiManager)context.getSystemService(WIFI_SERVICE);
		multicastLock = wifi.createMulticastLock("lock");
	}
	
	public final void dismissProgressDialog() {
	  // Returns when there is neither a dialog nor a deferred show.
	  if (progressDialog == null && pendingProgressArgs == null) {
	    return;
	  }
	    
	  this.runOnUiThread(new Runnable() {
	    public final void run() {
          // While paused, a dismiss drops any show deferred before it, so onResume will not show
          // that dialog.
          if (!resumed) {
            // A dismiss cancels a show deferred before it.
            pendingProgressArgs = null;
          }
          if (progressDialog != null) {
            if (resumed) {
              progressDialog.dismiss();
              progressDialog = null;
            } else {
              // Dismissing is deferred until onResume, which calls this method again once resumed
              // is true.
              pendingDismiss = true;
            }
          }
	    }
	  });
	}

	public final void hideOverlayDelayed() {
		if(overlayView == null) {
			return;
		}

		// Shows the overlay now and hides it 500 ms later on the main looper.
		overlayView.setVisibility(View.VISIBLE);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() { overlayView.setVisibility(View.GONE); }
		}, 500);
	}	
	
	@Override
  public final void onPause() {
	  super.onPause();

    resumed = false;

    try{
      // Throws IllegalArgumentException when the receiver is not registered, for example when it
      // is null before the first onResume. The exception is ignored.
      unregisterReceiver(networkReceiver);
	} catch(IllegalArgumentException e) {}
  }
	
	@Override
	public final void onButtonClicked(int dialogId, int button) { }

	@Override
	public final void onCancelled(int dialogId) { }

	@Override
	public final void onDismissed(int dialogId) { }
	
	@Override
	public void onResume() {
	  super.onResume();
	  resumed = true;
	  waitForWifiBinding();
	  // Only acquires when not held, because onStart may already have taken the lock.
	  if (!multicastLock.isHeld() ) multicastLock.acquire();

	  // A new receiver is registered on each resume and unregistered in onPause, so only one is
	  // active at a time.
	  networkReceiver = new BaseActivity.WifiStateReceiver();
	  IntentFilter filter = new IntentFilter("android.net.wifi.STATE_CHANGE");		
	  registerReceiver(networkReceiver, filter);

      // The pending dismiss is replayed before the pending show. A show deferred before a dismiss
      // was already cleared in dismissProgressDialog.
      if( pendingDismiss ) {
          dismissProgressDialog();
      }
      if(pendingProgressArgs != null) {
          showProgressDialog(pendingProgressArgs.getString("message"), pendingProgressArgs.getBoolean("isProgressBarVisible"), pendingProgressArgs.getBoolean("dismissDialogWhenPause") );
      }

      // Both pending states are cleared after the replay, so each deferred request runs only once.
      pendingProgressArgs = null;
	  pendingDismiss = false;
	}
	
	public final void showConfirmationDialog(String message, String title, String yesButtonText, DialogInterface.OnClickListener positiveListener, String noButtonText) {
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		// Null or empty arguments leave ConfirmDialogFragment's own defaults in place.
		if (message != null) {
			dialog.message = message;
		}
		if (yesButtonText != null && !yesButtonText.isEmpty()) {
			dialog.positiveLabel = yesButtonText;
		}
		dialog.positiveListener = positiveListener;
		
		if (title != null) {
			dialog.title = title;
		}

		if (noButtonText != null && !noButtonText.isEmpty()) {
			dialog.negativeLabel = noButtonText;
		}

		dialog.show(this.getSupportFragmentManager(), "showConfirmation");
	}
	
	public final void showProgressDialog(final String message, final boolean indeterminate, final boolean dismissDialogWhenPause) {
		// This check runs on the caller's thread and skips the call when the dialog is already
		// attached.
		if (null != progressDialog && progressDialog.isAdded()) {
			return;
		}

		final BaseActivity self = this;
		this.runOnUiThread(new Runnable() {
		  public final void run() {
		    FragmentManager manager = self.getSupportFragmentManager();
		    if (manager == null) {
		      return;
		    }

		    if (resumed) {
		      if (progressDialog == null) {
		        progressDialog = new ProgressDialogFragment();
		      }
	
		      progressDialog.message = message;
		      progressDialog.indeterminate = indeterminate;
		      progressDialog.dismissWhenPause = dismissDialogWhenPause;
		      progressDialog.show(manager, "progress_dialog");
		    } else {
		      Bundle args = new Bundle();
		      args.putString("message", message);
		      // The key "isProgressBarVisible" holds the indeterminate flag. onResume reads it
		      // back into that same parameter.
		      args.putBoolean("isProgressBarVisible", indeterminate);
		      args.putBoolean("dismissDialogWhenPause", dismissDialogWhenPause);
		      pendingProgressArgs = args;
		    }
		  }
		});
	}
	
	@Override
    public final void onStart() {
		super.onStart();
		if (!multicastLock.isHeld() ) multicastLock.acquire();

		// The overlay is created once per activity instance and added to the content root, hidden,
		// above the existing views.
		if (overlayView == null) {
			overlayView = new View(this);
			overlayView.setVisibility(View.GONE);
			overlayView.setOnClickListener(null);
			ViewGroup content = findViewById(android.R.id.content);
			content.addView(overlayView);
		}
	}

	@Override
    public final void onStop() {
		super.onStop();
		// Releases only when held, so the lock is held only while the activity is started.
		if (multicastLock.isHeld()) multicastLock.release();
	}
}
