package com.garmin.android.obn.client.garminonline.subscription.sensis.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

/**
 * Buys the purchase option in extra "option" through the online service. On success it returns
 * RESULT_OK and starts the intent in extra "intent.to.launch", if any; a refused purchase shows
 * the error dialog.
 */
public class PurchaseConfirmActivity extends AbstractAsyncTaskActivity {

	private PurchaseOption option;

	public PurchaseConfirmActivity() {
		super(true);
		setErrorHandler(new GarminOnlineErrorDialogFactory());
	}

	@Override
	protected final void onRestoreState(Bundle extra, TaskStatus status) {
		super.onRestoreState(extra, status);
		option = (PurchaseOption) getIntent().getParcelableExtra("option");

		TextView textView = new TextView(this);
		textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		textView.setText(option.title);
		setContentView(textView);
	}

	@Override
	protected final ListenableTask createTask(Object in) {
		return new ListenableTask(new CldQuery(this, new PurchaseRequest(this, option)), null);
	}

	@Override
	protected final void consumeResult(Object out) {
		setResult(Activity.RESULT_OK);
		Intent next = (Intent) getIntent().getParcelableExtra("intent.to.launch");
		if (next != null) {
			startActivity(next);
		}
		finish();
	}
}
