/*
 * Shows the user's current subscription and a list of purchase options, and starts the purchase
 * flow when one is picked. onRestoreState picks the layout from the SubscriptionManager2 instance.
 * onResume writes the status text from the SubscriptionInfo cached in SensisSubscriptionManager.
 * The background task, a CldQuery wrapping PurchaseOptionsTask, delivers the options to
 * consumeResult. Choosing an option opens PurchaseConfirmActivity and forwards any pending launch
 * intent; a successful result closes this screen too.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.garminonline.subscription.sensis.purchase.PurchaseConfirmActivity;
import com.garmin.android.obn.client.garminonline.subscription.sensis.purchase.PurchaseOption;
import com.garmin.android.obn.client.garminonline.subscription.sensis.purchase.PurchaseOptionsTask;
import com.garmin.android.obn.client.garminonline.subscription.stub.StubSubscriptionMananager;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.List;

public class MyAccountActivity extends AbstractAsyncTaskActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private SensisSubscriptionManager subscriptionManager;

	private TextView statusView;
	private Button actionButton;
	private TextView noticeView;
	private ListView optionsList;
	/**
	 * Kept so onItemClick can map a list position back to its option; only consumeResult fills it.
	 */
	private List purchaseOptions;

	/**
	 * Set in onResume and read in consumeResult to decide whether the notice appears beside the
	 * options. It stays false until a paid, trial or limit-status case sets it.
	 */
	private boolean showNotice;

	/**
	 * The extra received under intent.to.launch, handed on to the purchase screen; null when the
	 * caller supplied none.
	 */
	private Intent launchIntent;
	/**
	 * True when started with the myaccount extra, which is then passed on under the same key.
	 */
	private boolean fromMyAccount;

	public MyAccountActivity() {
		super(true);
		setErrorHandler(new GarminOnlineErrorDialogFactory());
	}

	@Override
	protected final void onRestoreState(Bundle extra, TaskStatus status) {
		super.onRestoreState(extra, status);
		
		SubscriptionManager2 mgr = SubscriptionManager2.getInstance(this);
		
		if (mgr instanceof SensisSubscriptionManager) {
			this.subscriptionManager = (SensisSubscriptionManager) mgr;
			
			// A manager that is also a StubSubscriptionMananager gets only a plain text notice,
			// and none of the views below are looked up.
			if (mgr instanceof StubSubscriptionMananager) {
				TextView textView = new TextView(this);
				textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				textView.setText("No Purchase options: StubSubscriptionManager");
				setContentView(textView);
			} else {
				setContentView(LayoutIds.MY_ACCOUNT);

				this.actionButton = (Button) findViewById(ViewIds.ACTION_BUTTON);
				this.actionButton.setOnClickListener(this);
				this.statusView = (TextView) findViewById(ViewIds.STATUS_VIEW);
				this.noticeView = (TextView) findViewById(ViewIds.NOTICE_VIEW);
				this.optionsList = (ListView) findViewById(android.R.id.list);
				this.optionsList.setOnItemClickListener(this);

				this.fromMyAccount = getIntent().getBooleanExtra("myaccount", false);
				this.launchIntent = (Intent) getIntent().getParcelableExtra("intent.to.launch");
			}
		} else {
			// Any other manager type closes the screen at once.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		setTitle(StringIds.TITLE_MY_ACCOUNT);

		// With no cached info there is nothing to show, so the screen closes.
		SubscriptionInfo info = subscriptionManager.loadProviders();

		if (info == null) {
			finish();
		} else {
			StringBuilder builder = new StringBuilder();

			// Subscription types: 0 paid, 1 trial, 2 limited.
			if (info.type == 0) {
				builder.append(info.productName);

				String lastDay = info.lastDay;
				// Without a last day, a paid entry shows just the product name and leaves the
				// action group and the notice flag as they were.
				if (lastDay != null && lastDay.length() > 0) {
					builder.append('\n');

					if (info.recurring) {
						builder.append(getString(StringIds.RENEWS_PREFIX));
					} else {
						builder.append(getString(StringIds.EXPIRY_PREFIX));
					}
					builder.append(lastDay);
					this.actionButton.setText(StringIds.ACTION_ACCOUNT);
					findViewById(ViewIds.ACTION_GROUP).setVisibility(View.VISIBLE);
					this.statusView.setVisibility(View.VISIBLE);
					this.showNotice = true;
				}
			} else if (info.type == 2) {
				// For a limited account, only status 3 shows a message and the account button. Any
				// other status hides the status block and retitles the screen as unavailable.
				if (info.status == 3) {
					builder.append(getString(StringIds.MESSAGE_ACCOUNT_LIMITED));
					this.actionButton.setText(StringIds.ACTION_ACCOUNT);
					findViewById(ViewIds.ACTION_GROUP).setVisibility(View.VISIBLE);
					this.statusView.setVisibility(View.VISIBLE);
					this.showNotice = true;
				} else {
					this.statusView.setVisibility(View.GONE);
					findViewById(ViewIds.ACTION_GROUP).setVisibility(View.GONE);
					setTitle(StringIds.TITLE_UNAVAILABLE);
					this.showNotice = false;
				}
			} else if (info.type == 1) {
				builder.append(info.productName);

				String lastDay = info.lastDay;
				if (lastDay != null && lastDay.length() > 0) {
					builder.append('\n');
					builder.append(getString(StringIds.EXPIRY_PREFIX));
					builder.append(lastDay);
				}
				findViewById(ViewIds.ACTION_GROUP).setVisibility(View.GONE);
				this.statusView.setVisibility(View.VISIBLE);
				// A trial never gets the account button, even when it has a last day.
				this.showNotice = true;
			}

			// The text is set even when the builder is empty, which clears any earlier text.
			this.statusView.setText(builder);
		}
	}

	@Override
	protected final ListenableTask createTask(Object in) {
		PurchaseOptionsTask action = new PurchaseOptionsTask(this);
		CldQuery task = new CldQuery(this, action);
		return new ListenableTask(task, null);
	}

	@Override
	protected final void consumeResult(Object out) {
		this.purchaseOptions = (List) out;

		if (this.purchaseOptions != null && !this.purchaseOptions.isEmpty()) {
			this.optionsList.setVisibility(View.VISIBLE);
			if (this.showNotice) {
				this.noticeView.setVisibility(View.VISIBLE);
			}

			// Each option is shown by its title in list order, so position i in the list is index
			// i in purchaseOptions.
			String[] items = new String[this.purchaseOptions.size()];
			for (int i = 0; i < this.purchaseOptions.size(); i++) {
				PurchaseOption option = (PurchaseOption) this.purchaseOptions.get(i);
				items[i] = option.title;
			}
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
			this.optionsList.setAdapter(adapter);
		} else {
			this.optionsList.setVisibility(View.GONE);
			this.noticeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// The action button always opens the same fixed account web page in whatever app handles
		// ACTION_VIEW, whatever status is shown.
		Uri target = Uri.parse("http://subscriptions.example/redirect?target=mysubscriptions-a");
		Intent intent = new Intent(Intent.ACTION_VIEW, target);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, PurchaseConfirmActivity.class);
		intent.putExtra("option", (Parcelable) this.purchaseOptions.get(position));

		if (this.fromMyAccount) {
			intent.putExtra("myaccount", true);
		}

		if (this.launchIntent != null) {
			intent.putExtra("intent.to.launch", this.launchIntent);
		}

		// Request code 11 is not checked in onActivityResult; any RESULT_OK result closes this
		// screen as well.
		startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			finish();
		} else {
			// Other results, such as a cancelled purchase, keep this screen open and go to the
			// base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
