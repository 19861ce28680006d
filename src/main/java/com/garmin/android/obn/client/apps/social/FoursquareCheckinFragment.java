/*
 * Posts a check-in for a place in the background and renders the server's JSON reply as a result
 * screen. On first attach, the fragment checks for an access token. Without one, it raises an auth
 * error; with one, it starts the check-in loader. The loader returns either the JSON or null with
 * an error type. Errors become an error dialog through the handler, and the dialog's button leads
 * to a login screen whose result retries the whole sequence. A successful reply is stored and
 * drawn by refreshView. refreshView also collects image URLs on its first pass and starts
 * ImageLoadTask. Each downloaded image fills the shared cache and calls refreshView again, which
 * then reads the icons from that cache.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the error dialog's click listener, the handler callback for error messages, and the
 * check-in loader's callbacks.
 */
public final class FoursquareCheckinFragment extends Fragment implements
		OnClickListener, Callback, LoaderCallbacks {
	private Place place;
	private Handler handler;
	/**
	 * This is null until a successful check-in arrives; refreshView draws nothing while it is
	 * null.
	 */
	private JSONObject response;
	private ProgressBar progressBar;
	/**
	 * Set to true just before the download task starts. From then on, refreshView reads icons from
	 * imageCache instead of collecting URLs.
	 */
	private boolean imagesLoaded;
	/**
	 * Holds downloaded drawables keyed by URL. It is shared with ImageLoadTask's background
	 * thread, so both sides synchronize on the map itself.
	 */
	HashMap imageCache;
	private ImageLoadTask imageTask;
	/**
	 * Holds an error that arrived while the fragment was not resumed; onResume shows it and clears
	 * it.
	 */
	private Object pendingError;
	/**
	 * Ensures the check-in is requested once per retained instance, not again each time the
	 * activity is recreated.
	 */
	private boolean dataRequested;
	private String statusMessage;
	private boolean sharePublic;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so the fragment manager attaches it.
		View result = inflater.inflate(LayoutIds.checkin_result, null);
		progressBar = (ProgressBar) result.findViewById(ViewIds.progress_bar);
		// The spinner stays up until refreshView has a response to show.
		progressBar.setVisibility(View.VISIBLE);
		return result;
	}

	@Override
	public final void onActivityCreated(Bundle icicle) {
		super.onActivityCreated(icicle);
		// Because the instance is retained, fields such as response, imageCache, dataRequested and
		// imagesLoaded survive activity recreation while the views are rebuilt.
		setRetainInstance(true);
		// The null check keeps the cache filled by an earlier download across recreation.
		if (imageCache == null) {
			imageCache = new HashMap();
		}

		place = (Place) getArguments()
				.getParcelable("com.garmin.android.location.Place");
		statusMessage = getArguments().getString("checkin.status_message");
		sharePublic = getArguments()
				.getBoolean("checkin.share_public", true);
		// A new handler is created on each attach so that dialog messages are handled on the main
		// thread by this fragment.
		handler = new Handler(this);
		if(!dataRequested) {
			loadOrAuthenticate();
			dataRequested = true;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		refreshView();
		if (pendingError != null) {
			// What 1 is the only message handleMessage acts on; it shows the error dialog on a
			// later main-loop pass.
			handler.obtainMessage(1, pendingError).sendToTarget();
			pendingError = null;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(imageTask != null){
			// Cancels the image download so it stops feeding a destroyed fragment.
			imageTask.cancel(true);
		}
	}
	
	@Override
	public final Loader onCreateLoader(int id, Bundle args) {
		FoursquareCheckinLoader loader = new FoursquareCheckinLoader(getActivity(), place, statusMessage, sharePublic);
		// forceLoad is needed because AsyncTaskLoader does not run loadInBackground on its own
		// when created.
		loader.forceLoad();
		return loader;
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		// case: error occurred in loader
		if(data == null && loader instanceof FoursquareCheckinLoader){
			// A null result from FoursquareCheckinLoader means the checkin failed, and the loader holds the
			// reason. The dialog waits for onResume if the fragment is not resumed.
			ErrorType error = ((FoursquareCheckinLoader)loader).getError();
			// A dialog shown before resume could hit a fragment manager that has saved its state,
			// so the error is parked instead.
			if(isResumed()){
				handler.obtainMessage(1, error).sendToTarget();
			}
			else{
				pendingError = error;
			}
		}
		else {
			// The place is returned to the calling activity as an OK result as soon as the
			// check-in succeeds.
			response = (JSONObject)data;
			Intent result = new Intent();
			place.putInto(result);
			getActivity().setResult(Activity.RESULT_OK, result);
			refreshView();
		}
		
	}

	@Override
	public final void onLoaderReset(Loader loader) {
		//do nothing.
	}

	/**
	 * Rebuilds the result screen from the stored JSON. It runs on resume, after the loader
	 * finishes and after each downloaded image, so every section has to stand being applied more
	 * than once to the same views.
	 */
	final void refreshView() {
		//if in a valid state
		if(isResumed() && response != null){
			ArrayList imageUrls = new ArrayList();
			progressBar.setVisibility(View.GONE);
			final float density = getActivity().getResources()
					.getDisplayMetrics().density;
			getActivity().setTitle(StringIds.checkin_title);
			View layout = getView();
			// The check-in object sits under "response"; without it, the link button stays hidden.
			JSONObject checkin = response.optJSONObject("response")
					.optJSONObject("checkin");
			//in the event there's no checkin breakout
			if (checkin != null) {
				Button checkinLink = (Button) layout.findViewById(ViewIds.checkin_link);
				checkinLink.setVisibility(View.VISIBLE);
				// optString gives an empty string when "id" is absent.
				final String checkinId = checkin.optString("id");
				checkinLink.setOnClickListener(new CheckinLinkListener(this, checkinId));
			}

			// process the notifications
			JSONArray notifications = response.optJSONArray("notifications");
			if (notifications != null) {
				for (int i = 0; i < notifications.length(); i++) {
					JSONObject n = notifications.optJSONObject(i);
					if ("message".equals(n.optString("type"))) {
						JSONObject checkinResponse = n.optJSONObject("item");
						TextView message = (TextView) layout
								.findViewById(ViewIds.checkin_message);
						message.setText(checkinResponse.optString("message"));
						message.setVisibility(View.VISIBLE);
					} else if ("mayorship".equals(n.optString("type"))) {
						JSONObject item = n.optJSONObject("item");
						// The mayorship block is shown only when the item carries no "user" key.
						if (!(item.has("user"))) {
							getView().findViewById(ViewIds.mayorship_header)
									.setVisibility(View.VISIBLE);
							
							// got a Mayor!
							TextView myorHouseText = (TextView) getView()
									.findViewById(ViewIds.mayorship_text);
							myorHouseText.setText(item.optString("message"));
							myorHouseText.setVisibility(View.VISIBLE);
							
							// On the first pass only the URL is collected. Later passes find the
							// image in the cache, or leave the text bare if that download has not
							// finished or failed.
							if(imagesLoaded){
								Drawable image = null;
								synchronized (imageCache) {
									image = (Drawable) imageCache.get(item.optString("image"));
								}
								
								if(image != null){
									// scale the icon to a fixed size before using it as compound drawable
									BitmapDrawable bd = (BitmapDrawable)image;
									// Icons are scaled to 50 by 50 pixels no matter what size was
									// downloaded.
									Bitmap scaledImage = Bitmap.createScaledBitmap(bd.getBitmap(), 50, 50, true);
									BitmapDrawable drawableScaled = new BitmapDrawable(getResources(), scaledImage);
									myorHouseText.setCompoundDrawablePadding((int)(4*density));
									myorHouseText.setCompoundDrawablesWithIntrinsicBounds(drawableScaled, null, null, null);
								}
								
							}
							else{
								imageUrls.add(item.optString("image"));
							}
							
						}
					} else if ("leaderboard".equals(n.optString("type"))) {
						// The leaderboard array is read from the notification's item.
						JSONArray lb = n.optJSONObject("item").optJSONArray(
								"leaderboard");
						if (lb.length() > 0) {
							
							View leaderboardLabel = getView().findViewById(
									ViewIds.leaderboard_label);
							leaderboardLabel.setVisibility(View.VISIBLE);
							
							LinearLayout rows = (LinearLayout) getView()
									.findViewById(ViewIds.leaderboard_rows);
							rows.setVisibility(View.VISIBLE);
							
							//only add items if not already added
							if(rows.getChildCount() == 0){

								for (int j = 0; j < lb.length(); j++) {
									JSONObject leaderboard = lb.optJSONObject(j);
									if(leaderboard != null){
										// Each row holds a hidden image slot, a name text and a
										// points number. Rows are built only once because the
										// child-count check above sees rows from earlier refresh
										// passes.
										LinearLayout lbRow = new LinearLayout(getActivity());
										lbRow.setOrientation(LinearLayout.HORIZONTAL);
										lbRow.setLayoutParams(new LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
										// Padding scales with screen density; at density 2.0, 8
										// becomes 16 pixels on the left, top and bottom.
										lbRow.setPadding(
												(int) (8 * density),
												(int) (8 * density),
												0,
												(int) (8 * density));
										rows.addView(lbRow);
										
										ImageView rowImage = new ImageView(getActivity());
										rowImage.setLayoutParams(new LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
										rowImage.setVisibility(View.GONE);
										lbRow.addView(rowImage);
			
										TextView rowText = new TextView(getActivity());
										LayoutParams lbTextParams = new LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										// Weight 1 lets the name take the free width, which pushes
										// the number to the right edge.
										lbTextParams.weight = 1f;
										rowText.setLayoutParams(lbTextParams);
										rowText.setPadding(0, 0, 0, (int)(4*density));
										lbRow.addView(rowText);
										
										TextView rowNumber = new TextView(getActivity());
										rowNumber.setLayoutParams(new LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
										rowNumber.setVisibility(View.GONE);
										lbRow.addView(rowNumber);
			
										JSONObject user = leaderboard.optJSONObject("user");
										String firstName = user.optString("firstName");
										String lastName = user.optString("lastName");
										// Example: first "Ann" and last "Lee" give "Ann Lee"; an
										// empty first name gives "Lee"; an empty last name keeps
										// "Ann".
										if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)){
											firstName = firstName + " " + lastName;
										}
										else if(TextUtils.isEmpty(firstName)){
											firstName = lastName;
										}
										
										// For rank 2, this produces "#2 Ann Lee".
										rowText.setText("#"
												+ leaderboard.optInt("rank") + " " 
												+ firstName);
										rowText.setTextAppearance(
												getActivity(),
												StyleIds.notification_row_text);
										String userId = user.optString("id");
										rowText.setClickable(true);
										// Tapping a name hands that user's id to PoiListener.
										rowText.setOnClickListener(new PoiListener(this, userId));
										// The number shown is the "recent" value from the entry's
										// "scores" object.
										rowNumber.setText(String.valueOf(leaderboard
												.optJSONObject("scores").optInt(
														"recent")));
										rowNumber.setTextAppearance(
												getActivity(),
												StyleIds.notification_row_points);
										rowNumber
												.setVisibility(View.VISIBLE);
									}
	
								}
							}
						}
					} else if ("score".equals(n.optString("type"))) {
						JSONArray scores = n.optJSONObject("item").optJSONArray(
								"scores");
						if (scores.length() > 0) {
							
							View scoresLabel = getView().findViewById(
									ViewIds.scores_label);
							scoresLabel.setVisibility(View.VISIBLE);
							
							LinearLayout rows = (LinearLayout) getView()
									.findViewById(ViewIds.scores_rows);
							rows.setVisibility(View.VISIBLE);
							//check rows to remediate potential for duplicates
							if(rows.getChildCount() > 0){
								rows.removeAllViews();
							}
							//now add the scores to the list from the JSON
							for (int j = 0; j < scores.length(); j++) {
								JSONObject score = scores.optJSONObject(j);
								LinearLayout scoreRow = new LinearLayout(
										getActivity());
								scoreRow.setOrientation(LinearLayout.HORIZONTAL);
								LayoutParams sParams = new LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								sParams.gravity = Gravity.CENTER_VERTICAL;
								scoreRow.setLayoutParams(sParams);
								scoreRow.setPadding((int) (8 * density),
										(int) (8 * density), 0,
										(int) (8 * density));
								rows.addView(scoreRow);

								TextView rowText = new TextView(getActivity());
								LayoutParams scoreTextParams = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								scoreTextParams.weight = 1f;
								rowText.setPadding(0, 0, 0, (int)(4*density));
								rowText.setLayoutParams(scoreTextParams);
								scoreRow.addView(rowText);
								
								TextView rowPoint = new TextView(getActivity());
								rowPoint.setLayoutParams(new LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
								rowPoint.setVisibility(View.GONE);
								scoreRow.addView(rowPoint);

								

								// The icon URL is both the key added to the download list and the
								// key used for the cache lookup.
								String iconUrl = score.optString("icon");
								
								if(imagesLoaded){
									Drawable image = null;
									synchronized (imageCache) {
										image = (Drawable) imageCache.get(iconUrl);
									}
									
									if(image != null){
										// scale the icon to a fixed size before using it as compound drawable
										BitmapDrawable bd = (BitmapDrawable)image;
										Bitmap scaledImage = Bitmap.createScaledBitmap(bd.getBitmap(), 50, 50, true);
										BitmapDrawable drawableScaled = new BitmapDrawable(getResources(), scaledImage);
										rowText.setCompoundDrawablePadding((int)(4*density));
										rowText.setCompoundDrawablesWithIntrinsicBounds(drawableScaled, null, null, null);
									}
								}
								else{
									imageUrls.add(iconUrl);
								}

								rowText.setText(score.optString("message"));
								rowText.setTextAppearance(getActivity(),
										StyleIds.notification_row_text);
								// A points value of 5 shows as "+5".
								rowPoint.setText("+" + score.optInt("points"));
								rowPoint.setTextAppearance(getActivity(),
										StyleIds.notification_row_points);
								rowPoint.setVisibility(View.VISIBLE);
							}
						}
					} else if ("badge".equals(n.optString("type"))) {
						JSONObject badge = n.optJSONObject("item").optJSONObject(
								"badge");
						if (badge != null) {
							
							View badgeHeader = getView().findViewById(
									ViewIds.badge_header);
							badgeHeader.setVisibility(View.VISIBLE);
							
							// got a badge!
							TextView badgeText = (TextView) getView()
									.findViewById(ViewIds.badge_text);
							badgeText.setText(badge.optString("name"));
							badgeText.setVisibility(View.VISIBLE);

							
							JSONObject imageObj = badge.optJSONObject("image");
							if(imageObj != null){
								// The badge URL joins the prefix, the first entry of "sizes" and
								// the name. For example, "p/" + "57" + "/b.png" gives
								// "p/57/b.png", which must match the key the download task stored.
								StringBuilder imageUrl = new StringBuilder(imageObj.optString("prefix"));
								imageUrl.append(imageObj.optJSONArray("sizes").optString(0));
								imageUrl.append(imageObj.optString("name"));
								
								if(imagesLoaded){
									Drawable image = null;
									synchronized (imageCache) {
										image = (Drawable) imageCache.get(imageUrl.toString());
									}
									
									if(image != null){
										// scale the icon to a fixed size before using it as compound drawable
										BitmapDrawable bd = (BitmapDrawable)image;
										Bitmap scaledImage = Bitmap.createScaledBitmap(bd.getBitmap(), 50, 50, true);
										BitmapDrawable drawableScaled = new BitmapDrawable(getResources(), scaledImage);
										badgeText.setCompoundDrawablePadding((int)(4*density));
										badgeText.setCompoundDrawablesWithIntrinsicBounds(drawableScaled, null, null, null);
									}
								}
								else{
									imageUrls.add(imageUrl.toString());
								}
							}
						}
					}
				}
				
				//Handle special offer message
				if(PlaceSocial.hasSpecialMessage(place)){					
					// The special-offer panel is drawn only when the notifications array exists,
					// because it sits inside that check. The place itself decides whether there is
					// an offer.
					View annoucementLayout = getView()
						.findViewById(ViewIds.special_layout);
					annoucementLayout.setVisibility(View.VISIBLE);
					TextView annoucementTitle = (TextView) getView()
						.findViewById(ViewIds.special_title);
					annoucementTitle.setText(PlaceSocial.getSpecialTitle(place));
					TextView annoucement = (TextView) getView()
						.findViewById(ViewIds.special_message);
					annoucement.setText(PlaceSocial.getSpecialMessage(place));
					
					//process url
					WebView toGoButton = (WebView) getView().findViewById(ViewIds.special_link_web);
					// Clearing the web view's background lets the link blend into the layout.
					toGoButton.setBackgroundColor(Color.TRANSPARENT);
					String foursquareUrl = "http://m.foursquare.com/venue/" + PlaceSocial.getSocialNetworkId(place);
					String linkText = getString(StringIds.special_link_text);
					View linkContainer = getView().findViewById(ViewIds.special_link_container);
					linkContainer.setVisibility(View.VISIBLE);
					// The link is rendered as a small HTML anchor pointing to the venue page for
					// the place's network id.
					String linkString = "<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"" + foursquareUrl + "\">" + linkText + "</a>";
					toGoButton.loadData(linkString, "text/html", "utf-8");
				}
				
				// imagesLoaded is already true when this method is invoked from the ImageLoadTask,
				// so the download task is only started once
				if(!imagesLoaded){
					// The task receives only the URLs collected on this first pass. The flag is
					// set before execute so that the task's refresh calls take the cache branch.
					imageTask = new ImageLoadTask(this);
					imagesLoaded = true;
					imageTask.execute(imageUrls.toArray(new String[imageUrls.size()]));
				}
				
			}
		}
	}


	/**
	 * Acts only for places of the check-in service's type. A missing token becomes an AUTH error,
	 * deferred if the fragment is not resumed; otherwise the loader with id 0 starts.
	 */
	private void loadOrAuthenticate() {
		if (place.getType() == PlaceType.FOURSQUARE) {
			if (!FoursquareApi.hasAccessToken(getActivity())) {
				if(isResumed()){
					handler.obtainMessage(1, ErrorType.AUTH).sendToTarget();
				}
				else{
					pendingError = ErrorType.AUTH;
				}
			} else {
				// initLoader reuses an existing loader with id 0 instead of starting a second
				// check-in.
				getLoaderManager().initLoader(0, null, this);
			}
		}
	}

	/**
	 * Handles the error dialog's button. For this place type, it closes the dialog and opens the
	 * login screen with request code 16.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Authenticate with given source
		PlaceType type = place.getType();
		if (type == PlaceType.FOURSQUARE) {
			dialog.dismiss();
			Intent authenticate = new Intent(getActivity(),
					SocialLoginActivity.class);
			authenticate.putExtra("requestCode", 16);
			startActivityForResult(authenticate, 16);
		}

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 16) {
			// Any result for request 16, OK or not, re-runs the token check. A still-missing token
			// raises the AUTH error again.
			loadOrAuthenticate();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
		// handling a checkin error
		case 1: {
			// The error travels as msg.obj, and the dialog receives it as the enum's ordinal under
			// "error_code".
			ErrorType error = (ErrorType) msg.obj;
			ErrorDialogFragment dialog = new ErrorDialogFragment();
			Bundle args = new Bundle();
			args.putInt("error_code", error.ordinal());
			dialog.setArguments(args);
			// Setting the fragment as listener sends the dialog's button back to onClick.
			dialog.setListener(this);
			dialog.show(getFragmentManager(), "errorDialog");
			result = true;
			break;
		}

		}
		return result;
	}
	
}
