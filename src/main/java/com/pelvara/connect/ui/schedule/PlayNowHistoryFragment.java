/*
 * Shows the most recent play-now entries for one projector and lets the user open one for editing
 * or play it again. onResume binds the presenter and asks it for the entry list and the device's
 * playing status, and the presenter answers through the view callbacks below. Replaying an entry
 * first checks the status. If the device is playing, it sends a return command and waits 2 s;
 * otherwise it goes straight on. It then builds a request map from the stored payload, uploads the
 * entry's photo file when upload fields are present, and adds the entry. The id and alias from the
 * arguments, the list field and the playing flag are shared across these steps, and the payload is
 * also handed to AppContext.
 */
package com.pelvara.connect.ui.schedule;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.MusicType;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.model.template.WeatherType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.adapter.PlayNowHistoryAdapter;
import com.pelvara.connect.ui.schedule.presenter.PlayNowHistoryPresenterImpl;
import com.pelvara.connect.ui.schedule.view.IPlayNowHistoryView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Handles only the back control's click. Adapter row taps go through the listener set in init.
 */
public class PlayNowHistoryFragment  extends BaseFragment  implements IPlayNowHistoryView, View.OnClickListener {

	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;

	private PlayNowHistoryAdapter playNowHistoryAdapter;
	/**
	 * Replaced wholesale by OnDisplayScheduleList. Adapter positions index into it, so every
	 * position-based method first checks the position against its size.
	 */
	private List<InfowallEntity> infowallList;

	private PlayNowHistoryPresenterImpl presenter;

	/**
	 * Sent as the "limit" value of the list request, so at most this many entries are asked for.
	 */
	private final String SCHEDULE_MAX_PAGE = "10";
	/**
	 * Sent as the "order" value of the list request.
	 */
	private final String TIME_DESC = "2";
	/**
	 * Both BACK_COMMAND values are sent unchanged by sendReturnCommand.
	 */
	private final String BACK_COMMAND_COM_ID = "82";
	private final String BACK_COMMAND_COM_VALUE = "1";

	/**
	 * The id and alias stay empty unless the arguments carry "device_id" and "device_alias".
	 * doPlayNowProcess needs both non-empty before it sends the return command.
	 */
	private String projectorDeviceId = "";
	private String projectorDeviceAlias = "";

	/**
	 * Holds the delayed task posted by onAddInfowallDone. The task clears the field when it runs,
	 * and onPause clears it too.
	 */
	private Handler handler;
	/**
	 * Last status result from the presenter. doPlayNowProcess reads it to choose between sending
	 * the return command first and adding the entry directly.
	 */
	private Boolean isThatProjectorPlaying = false;

	private String totalSchedulePage = "";
	private String totalScheduleItem = "";
	private String nextSchedulePage = "";

	/**
	 * Sent as the "job_type" filter of the list request. Its single element is the play-now job
	 * type, so only play-now entries are listed.
	 */
	private List<String> jobTypeList;

	public PlayNowHistoryFragment() {
	}

	public static PlayNowHistoryFragment getInstance() {
		return new PlayNowHistoryFragment();
	}

	/**
	 * init must run here, before onResume, because onResume calls the presenter that init creates.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		init(getArguments());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_playnowhistory;
	}

	/**
	 * The presenter is bound before the two requests so that their callbacks reach this view. The
	 * status query passes -1, so its success callback only records the flag. The loading indicator
	 * shown here is dismissed by OnDisplayScheduleList or OnDisplayError.
	 */
	@Override
	public void onResume() {
		super.onResume();
		presenter.bind(this);
		Logger.d("onResume");
		getInfoWallPlayNow();
		getInfoWallStatus();

		if (getBaseActivity() != null) {
			getBaseActivity().showLoading();
		}
	}

	/**
	 * After unbinding, presenter results stop reaching this view until the next onResume binds it
	 * again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		presenter.unbind();
		Logger.d("onPause");
		handler = null;
	}

	/**
	 * infowallList is created before the adapter so the adapter starts with an empty list, and
	 * refreshData swaps in real rows later. requireNonNull throws if the divider drawable cannot
	 * be loaded.
	 */
	private void init(Bundle bundle) {
		setupActionBar();

		backButton.setOnClickListener(this);
		infowallList = new ArrayList<>();

		if (bundle != null) {
			projectorDeviceId = bundle.getString("device_id");
			projectorDeviceAlias = bundle.getString("device_alias");
		}

		presenter = new PlayNowHistoryPresenterImpl(getBaseActivity(), personalService);

		Drawable drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.schedule_divider_shape);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(Objects.requireNonNull(drawable));
		recyclerView.addItemDecoration(dividerItemDecoration);

		playNowHistoryAdapter = new PlayNowHistoryAdapter(infowallList, getActivity());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(playNowHistoryAdapter);

		// A row tap opens the detail screen directly; the row's more-icon opens the popup menu for
		// the same position.
		playNowHistoryAdapter.setOnItemClickListener(new PlayNowHistoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				switchToScheduleDetailFragment(position);
			}

			@Override
			public void onItemClickMoreMenu(View view, int position) {
				showMorePopupMenu(view, position);
			}
		});

		jobTypeList = new ArrayList<>();
		jobTypeList.add(JobType.PLAY_NOW.getTypeValue());
	}

	/**
	 * The popup anchors to the tapped icon. Gravity is set only on SDK 23 and above; older devices
	 * keep the default alignment.
	 */
	private void showMorePopupMenu(View view, int position) {
		PopupMenu popupMenu = new PopupMenu(getBaseActivity(), view);
		popupMenu.getMenuInflater().inflate(R.menu.menu_playnow_more_popup, popupMenu.getMenu());

		if (Build.VERSION.SDK_INT >= 23) {
			popupMenu.setGravity(Gravity.END);
		}

		// "Play now" starts a status query that carries the position, so the success callback
		// continues into doPlayNowProcess. The listener returns true for every item, consuming the
		// click.
		popupMenu.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
				case R.id.item_edit:
					switchToScheduleDetailFragment(position);
					break;

				case R.id.item_play_now:
					getInfoWallStatus(position);
					break;
			}
			return true;
		});

		popupMenu.show();
	}

	/**
	 * An out-of-range position does nothing. The payload's typeId must be a decimal integer
	 * string, or parseInt throws. The payload is stored in AppContext before the detail fragment
	 * is created.
	 */
	private void switchToScheduleDetailFragment(int position) {
		if (infowallList != null && position < infowallList.size()) {
			PayloadEntity payload = infowallList.get(position).getPayload();
			AppContext.getInstance().setPayloadObj(payload);

			if ((getBaseActivity() != null) && isAdded()) {
				// The numeric type id becomes a detail type. The bundle carries both its parent
				// template type value and its array index, plus the device id.
				TemplateDetailType templateDetailType = TemplateDetailType.toDetailType(Integer.parseInt(payload.getTypeId()));
				TemplateType templateType = TemplateDetailType.toType(templateDetailType);
				ScheduleDetailFragment fragment = ScheduleDetailFragment.getInstance();
				Bundle bundle = new Bundle();
				bundle.putInt("template_type", templateType.getValue());
				bundle.putInt("template_detail_index", TemplateDetailType.toArrayPosition(templateDetailType));
				bundle.putString("device_id", projectorDeviceId);
				fragment.setArguments(bundle);
				getBaseActivity().replaceFragment(fragment, ScheduleDetailFragment.class.getSimpleName(), true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fab_back:
				if ((getBaseActivity() != null) && isAdded()) {
					Logger.d("press back button");
					getBaseActivity().onBackPressed();
				}
				break;
		}
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();

		setActionBarVisible(true);
		setTitle(getString(R.string.title_play_now_history));
		setActionBarLeftIcon(R.drawable.icon_back_02_n);
		setBackButtonVisible(true);
		setNextControlsVisible(false);
	}

	/**
	 * Dismisses the loading indicator that onResume showed, then passes the code to the shared
	 * error handler.
	 */
	@Override
	public void OnDisplayError(int resultCode) {
		Logger.e("OnDisplayError : " + resultCode);
		if (getBaseActivity() != null) {
			getBaseActivity().dismissLoading();
		}
		ErrUtil.errorHandler(getContext(), resultCode, null);
	}

	/**
	 * A null list leaves the current rows as they are. Otherwise the field is replaced so later
	 * positions index the same list the adapter shows.
	 */
	@Override
	public void OnDisplayScheduleList(List<InfowallEntity> list) {
		if (getBaseActivity() != null) {
			getBaseActivity().dismissLoading();
		}
		Logger.d("OnDisplayScheduleList");
		if (list == null) {
			Logger.e("OnDisplayScheduleList get nothing");
		}
		else {
			infowallList = list;
			playNowHistoryAdapter.refreshData(infowallList);
		}
	}

	/**
	 * position is -1 for the queries from onResume and onAddInfowallDone, which only update the
	 * flag. A non-negative position comes from the popup and continues the replay.
	 */
	@Override
	public void onGetInfowallStatusSucess(Boolean flags, int position) {
		Logger.d("onGetInfowallStatusSucess: " + flags);
		isThatProjectorPlaying = flags;

		if (position >= 0) {
			doPlayNowProcess(position);
		}
	}

	/**
	 * Only logged, so a replay started from the popup stops here without a message.
	 */
	@Override
	public void onGetInfowallStatusError(int resultCode) {
		Logger.w("onGetInfowallStatusError : " + resultCode);
	}

	/**
	 * When the device is playing, the presenter answers the command with onRunTaskDone, which
	 * later builds and adds the entry. If the id or alias is missing, the method only logs and
	 * nothing further happens.
	 */
	private void doPlayNowProcess(int position) {
		if (isThatProjectorPlaying) {
			if (!TextUtils.isEmpty(projectorDeviceId) && !TextUtils.isEmpty(projectorDeviceAlias)) {
				sendReturnCommand(projectorDeviceId, projectorDeviceAlias, position);
			}
			else {
				Logger.w("deviceId : " + projectorDeviceId + ", deviceAlias : " + projectorDeviceAlias);
			}
		}
		else {
			final HashMap<String, Object> hashMap = generatePlayNowData(position);
			checkBeforeAdd(hashMap);
		}
	}

	/**
	 * Returns null when the position is out of range or AppContext has no projectors. Otherwise
	 * the top-level map carries the device, job type, empty date and time fields, timezone and
	 * status 1, with entry details nested under "payload".
	 */
	@Nullable
	private HashMap<String, Object> generatePlayNowData(int position) {
		Logger.d("generate info wall playnow");
		HashMap<String, Object> hashMap = null;

		if ((infowallList != null) && (position < infowallList.size())) {
			PayloadEntity playnowPayload = infowallList.get(position).getPayload();

			hashMap = new HashMap<>();

			HashMap<String, Object> payloadHashMap = new HashMap<>();
			AppContext.getInstance().setPayloadObj(playnowPayload);
			TemplateDetailType templateDetailType = TemplateDetailType.toDetailType(Integer.parseInt(playnowPayload.getTypeId()));

			if (AppContext.getProjectorList().size() == 0) {
				Logger.w("AppContext getProjectlist size is 0");
				return null;
			}

			hashMap.put("device_id", projectorDeviceId);
			hashMap.put("job_type", JobType.PLAY_NOW.getTypeValue());
			hashMap.put("year", "");
			hashMap.put("day_of_week", "");
			hashMap.put("month", "");
			hashMap.put("day", "");
			hashMap.put("hour", "");
			hashMap.put("minute", "");
			hashMap.put("second", "");

			payloadHashMap.put("startdate", "");
			payloadHashMap.put("starttime", "");
			payloadHashMap.put("enddate", "");
			payloadHashMap.put("endtime", "");
			payloadHashMap.put("model", ModelType.PLAYNOW.getValue());

			hashMap.put("timezone", TimeUtil.getCurrentTimeZoneArea());
			hashMap.put("status", 1);
			payloadHashMap.put("duration", String.valueOf(0));
			// This reads back whatever AppContext holds after the setPayloadObj call above. Every
			// field below is taken from this object.
			PayloadEntity payloadEntity = AppContext.getInstance().getPayloadObj();

			payloadHashMap.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
			payloadHashMap.put("infowall_display", payloadEntity.getInfowallDisplay());
			payloadHashMap.put("day_of_week", "");
			payloadHashMap.put("always", "0");
			payloadHashMap.put("typeId", payloadEntity.getTypeId());
			payloadHashMap.put("subTypeId", TextUtils.isEmpty(payloadEntity.getSubTypeId()) ? "" : payloadEntity.getSubTypeId());
			payloadHashMap.put("image_name", TemplateUtil.getTemplateImageName(templateDetailType));
			payloadHashMap.put("infowallName", TemplateUtil.getInfoWallName(templateDetailType));

			// An empty version marks the legacy layout. Its weather values come from the older
			// location fields, and the country name is left empty.
			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				payloadHashMap.put("weatherType", WeatherType.ACCU.getStringValue());
				payloadHashMap.put("weatherLocationKey", payloadEntity.getAccuweatherLocationKey());
				payloadHashMap.put("weatherLocalizedName", payloadEntity.getAccuweatherLocalizedName());
				payloadHashMap.put("weatherCountryLocalizedName", "");
			}
			else {
				// In this branch the version is non-empty, so each ternary takes its second
				// operand, the newer weather fields.
				payloadHashMap.put("weatherType", TextUtils.isEmpty(payloadEntity.getVersion()) ? WeatherType.ACCU.getStringValue() : payloadEntity.getWeatherType());
				payloadHashMap.put("weatherLocationKey", TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getAccuweatherLocationKey() : payloadEntity.getWeatherLocationKey());
				payloadHashMap.put("weatherLocalizedName", TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getAccuweatherLocalizedName() : payloadEntity.getWeatherLocalizedName());
				payloadHashMap.put("weatherCountryLocalizedName", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getWeatherCountryLocalizedName());
			}

			// Legacy music fields are mapped onto the new music keys; for non-empty versions these
			// locals are ignored.
			String oldMusicType = "";
			String oldMusicAccessToken= "";
			String oldMusicRefreshToken = "";
			String oldMusicPlaylistName = "";
			String oldMusicPlaylistUri = "";

			// For legacy entries, the music type is set only when the second music flag equals
			// "1".
			if (TextUtils.isEmpty(payloadEntity.getVersion()) && !TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) && payloadEntity.getSpotifyEnableX().equals("1")) {
				oldMusicType = MusicType.SPOTIFY.getStringValue();
			}

			// The first flag wins. For example, if the first flag is "1", only its title is kept,
			// with empty tokens and URI, even when the second flag is also "1".
			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				if (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) && payloadEntity.getFmaEnable().equals("1")) {
					oldMusicAccessToken = "";
					oldMusicRefreshToken = "";
					oldMusicPlaylistName = payloadEntity.getFmaTitle();
					oldMusicPlaylistUri = "";
				}
				else if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) && payloadEntity.getSpotifyEnableX().equals("1")) {
					oldMusicAccessToken = payloadEntity.getSpotifyTokenX();
					oldMusicRefreshToken = payloadEntity.getSpotifyRefreshToken();
					oldMusicPlaylistName = payloadEntity.getSpotifyPlaylistName();
					oldMusicPlaylistUri = payloadEntity.getSpotifyPlaylistUri();
				}
			}

			payloadHashMap.put("musicType", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldMusicType : payloadEntity.getMusicType());
			payloadHashMap.put("musicAccessToken", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldMusicAccessToken : payloadEntity.getMusicAccessToken());
			payloadHashMap.put("musicRefreshToken", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldMusicRefreshToken : payloadEntity.getMusicRefreshToken());
			payloadHashMap.put("musicPlaylistName", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldMusicPlaylistName : payloadEntity.getMusicPlaylistName());
			payloadHashMap.put("musicPlaylistUri", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldMusicPlaylistUri : payloadEntity.getMusicPlaylistUri());

			// The enable flag is "1" when either the channel name or the URLs are non-empty. For
			// example, channel "" with URLs "x" gives "1". Legacy entries read the older getters;
			// versioned ones read the "New" getters.
			String oldYoutubeEnable = "";
			String oldYoutubeUrls = "";
			String oldYoutubeChannelName = payloadEntity.getYoutubeChannelName();

			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				oldYoutubeEnable = TextUtils.isEmpty(payloadEntity.getYoutubeChannelName()) && TextUtils.isEmpty(payloadEntity.getYoutubeUrls()) ?
					"0" : "1";
				oldYoutubeUrls = payloadEntity.getYoutubeUrls();
			}
			else {
				oldYoutubeEnable = TextUtils.isEmpty(payloadEntity.getYoutubeChannelNameNew()) && TextUtils.isEmpty(payloadEntity.getYoutubeUrlsNew()) ?
					"0" : "1";
				oldYoutubeUrls = payloadEntity.getYoutubeUrlsNew();
				oldYoutubeChannelName = payloadEntity.getYoutubeChannelNameNew();
			}

			payloadHashMap.put("youtubeEnable", oldYoutubeEnable);
			payloadHashMap.put("youtubeUrls", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldYoutubeUrls : payloadEntity.getYoutubeUrlsNew());
			payloadHashMap.put("youtubeChannelName", oldYoutubeChannelName);

			// Legacy entries get a photo type and tag only when the photo flag is "1". Their
			// upload fields are always empty, so checkBeforeAdd never downloads a file for them.
			String oldPhotoType = "";
			String oldPhotoTag = "";

			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				if (!TextUtils.isEmpty(payloadEntity.getFlickrEnable()) && payloadEntity.getFlickrEnable().equals("1")) {
					oldPhotoType = PhotoType.FLICKR.getTypeValue();
					oldPhotoTag = payloadEntity.getFlickrTag();
				}
			}

			payloadHashMap.put("photoType", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldPhotoType : payloadEntity.getPhotoType());
			payloadHashMap.put("photoTag", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldPhotoTag : payloadEntity.getPhotoTag());
			payloadHashMap.put("photoAccessToken", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getPhotoAccessToken());
			payloadHashMap.put("photoRefreshToken", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getPhotoRefreshToken());
			payloadHashMap.put("photoFileUploadDomain", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getPhotoFileUploadDomain());
			payloadHashMap.put("uid", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getUid());
			payloadHashMap.put("photoFileUploadDeviceId", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getPhotoFileUploadDeviceId());
			payloadHashMap.put("photoFileUploadPath", TextUtils.isEmpty(payloadEntity.getVersion()) ? "" : payloadEntity.getPhotoFileUploadPath());

			// The legacy calendar type comes from two flags, and the first account type wins when
			// both are "1". The three blocks below pick the access token, refresh token and
			// display name that match that type.
			String oldCalendarType = "";
			String oldCalendarAccessToken= "";
			String oldCalendarRefreshToken = "";
			String oldCalendarDisplayname = "";

			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				if (!TextUtils.isEmpty(payloadEntity.getGoogleCalendarEnable()) && payloadEntity.getGoogleCalendarEnable().equals("1")) {
					oldCalendarType = AccountType.GOOGLE.getStringValue();
				}
				else if (!TextUtils.isEmpty(payloadEntity.getMicrosoftCalendarEnable()) && payloadEntity.getMicrosoftCalendarEnable().equals("1")) {
					oldCalendarType = AccountType.MICROSOFT.getStringValue();
				}
			}

			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				if (!TextUtils.isEmpty(oldCalendarType) && oldCalendarType.equals(AccountType.GOOGLE.getStringValue())) {
					oldCalendarAccessToken = payloadEntity.getGoogleAccessTokenX();
				}
				else if (!TextUtils.isEmpty(oldCalendarType) && oldCalendarType.equals(AccountType.MICROSOFT.getStringValue())) {
					oldCalendarAccessToken = payloadEntity.getMicrosoftAccessToken();
				}
			}

			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				if (!TextUtils.isEmpty(oldCalendarType) && oldCalendarType.equals(AccountType.GOOGLE.getStringValue())) {
					oldCalendarRefreshToken = payloadEntity.getGoogleRefreshTokenX();
				}
				else if (!TextUtils.isEmpty(oldCalendarType) && oldCalendarType.equals(AccountType.MICROSOFT.getStringValue())) {
					oldCalendarRefreshToken = payloadEntity.getMicrosoftRefreshToken();
				}
			}

			if (TextUtils.isEmpty(payloadEntity.getVersion())) {
				if (!TextUtils.isEmpty(oldCalendarType) && oldCalendarType.equals(AccountType.GOOGLE.getStringValue())) {
					oldCalendarDisplayname = payloadEntity.getGoogleCalendarDisplayname();
				}
				else if (!TextUtils.isEmpty(oldCalendarType) && oldCalendarType.equals(AccountType.MICROSOFT.getStringValue())) {
					oldCalendarDisplayname = payloadEntity.getMicrosoftCalendarDisplayname();
				}
			}

			payloadHashMap.put("calendarType", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldCalendarType : payloadEntity.getCalendarType());
			payloadHashMap.put("calendarAccessToken", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldCalendarAccessToken : payloadEntity.getCalendarAccessToken());
			payloadHashMap.put("calendarRefreshToken", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldCalendarRefreshToken : payloadEntity.getCalendarRefreshToken());
			payloadHashMap.put("calendarDisplayname", TextUtils.isEmpty(payloadEntity.getVersion()) ? oldCalendarDisplayname : payloadEntity.getCalendarDisplayname());
			// Task fields are copied as they are, whatever the version.
			payloadHashMap.put("taskType", payloadEntity.getTaskType());
			payloadHashMap.put("taskId", payloadEntity.getTaskID());
			payloadHashMap.put("taskDisplayName", payloadEntity.getTaskDisplayName());
			payloadHashMap.put("taskRefreshToken", payloadEntity.getTaskRefreshToken());
			payloadHashMap.put("taskAccessToken", payloadEntity.getTaskAccessToken());

			// The output is always tagged version "2", so the request uses the newer key layout
			// even when the source entry was legacy.
			payloadHashMap.put("version", "2");

			// Analytics events: the template choice is always logged, and the city and photo tag
			// are logged only when those values are present. The city check reads the newer
			// weather getter even for legacy entries.
			Analytics.InfoWall.chooseScheduleTemplate(payloadEntity.getInfowallName());

			Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_SCHEDULE_TEMPLATE.getStringValue())
				.putCustomAttribute("template_name", TemplateUtil.getInfoWallName(templateDetailType)));

			if (!TextUtils.isEmpty(payloadEntity.getWeatherLocalizedName())) {
				Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_CITY.getStringValue())
					.putCustomAttribute("accuweather_localized_name", payloadEntity.getWeatherLocalizedName()));
				Analytics.InfoWall.chooseCity(payloadEntity.getWeatherLocalizedName());
			}

			// The photo-tag event fires only when the entry's photo type equals the FLICKR type
			// value.
			if (!TextUtils.isEmpty(payloadEntity.getPhotoTag()) && !TextUtils.isEmpty(payloadEntity.getPhotoType()) &&
				payloadEntity.getPhotoType().equals(PhotoType.FLICKR.getTypeValue())) {

				Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_FLICKR_CATEGORY.getStringValue())
					.putCustomAttribute("flickr_tag", payloadEntity.getPhotoTag()));
				Analytics.InfoWall.chooseFlickrCategory(payloadEntity.getPhotoTag());
			}

			// checkBeforeAdd and onUploadFileDone read this nested map back by the "payload" key
			// with an unchecked cast.
			hashMap.put("payload", payloadHashMap);
		}

		return hashMap;
	}

	/**
	 * A null map does nothing and shows no loading indicator. The file download happens only when
	 * all four upload fields are non-null and non-empty; otherwise the entry is added directly.
	 */
	private void checkBeforeAdd(HashMap<String, Object> hashMap) {
		if (getBaseActivity() != null && hashMap != null) {
			getBaseActivity().showLoading();
		}

		if (hashMap != null) {
			HashMap<String, Object> mPayloadMap = (HashMap<String, Object>) hashMap.get("payload");

			if ((mPayloadMap.get("photoFileUploadDomain") != null) &&
				!TextUtils.isEmpty(mPayloadMap.get("photoFileUploadDomain").toString()) &&
				(mPayloadMap.get("uid") != null) &&
				!TextUtils.isEmpty(mPayloadMap.get("uid").toString()) &&
				(mPayloadMap.get("photoFileUploadDeviceId") != null) &&
				!TextUtils.isEmpty(mPayloadMap.get("photoFileUploadDeviceId").toString()) &&
				(mPayloadMap.get("photoFileUploadPath") != null) &&
				!TextUtils.isEmpty(mPayloadMap.get("photoFileUploadPath").toString())) {

				// The path is appended with no separator. For example, domain "d", uid "u", device
				// "p" and path "/x" give "d/u/p/x".
				String url = mPayloadMap.get("photoFileUploadDomain").toString() + "/" +
					mPayloadMap.get("uid").toString() + "/" +
					mPayloadMap.get("photoFileUploadDeviceId").toString() +
					mPayloadMap.get("photoFileUploadPath").toString();

				Logger.d("checkBeforeAdd -> " + url);
				presenter.onGetFileFromUrl(hashMap, url);
			}
			else {
				addInfoWall(hashMap);
			}
		}
	}

	/**
	 * The position is not part of the command; it is passed through so that onRunTaskDone can
	 * resume the same replay. This request uses job type "1" rather than the play-now type.
	 */
	private void sendReturnCommand(String deviceId, String deviceAlias, int position) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("alias_name", deviceAlias);
		hashMap.put("com_id", BACK_COMMAND_COM_ID);
		hashMap.put("com_value", BACK_COMMAND_COM_VALUE);
		hashMap.put("job_type", "1");

		hashMap.put("device_id", deviceId);
		presenter.doRunTask(hashMap, position);
	}

	/**
	 * Results arrive in OnDisplayScheduleList or OnDisplayError.
	 */
	private void getInfoWallPlayNow() {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("device_id", projectorDeviceId);
		hashMap.put("job_type", jobTypeList);
		hashMap.put("limit", SCHEDULE_MAX_PAGE);
		hashMap.put("order", TIME_DESC);

		presenter.onGetInfowallNew(hashMap);
	}

	/**
	 * -1 tells onGetInfowallStatusSucess to record the flag without replaying anything.
	 */
	private void getInfoWallStatus() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("device_id", projectorDeviceId);
		presenter.onGetInfowallStatus(hashMap, -1);
	}

	/**
	 * Passes a real row position so the status answer continues into doPlayNowProcess.
	 */
	private void getInfoWallStatus(int position) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("device_id", projectorDeviceId);
		presenter.onGetInfowallStatus(hashMap, position);
	}

	private void addInfoWall(HashMap<String, Object> hashMap) {
		presenter.onAddInfowall(hashMap);
	}

	/**
	 * The loading indicator from checkBeforeAdd stays visible while the content is written and
	 * uploaded.
	 */
	@Override
	public void onGetFileFromUrlSuccess(HashMap<String, Object> hashMap, String fileContent) {
		Logger.d("onGetFileFromUrlSuccess ");
		writeFile(hashMap, fileContent);
	}

	/**
	 * Ends the replay: the indicator is dismissed and the entry is not added.
	 */
	@Override
	public void onGetFileFromUrlError(String fileUrl) {
		Logger.w("onGetFileFromUrlError : " + fileUrl);
		if (getBaseActivity() != null) {
			getBaseActivity().dismissLoading();
		}
	}

	/**
	 * Runs on a background thread to keep file I/O off the main thread. The cache file holds the
	 * fetched file content. The name prefix is the epoch time in seconds, ten digits long,
	 * which meets createTempFile's minimum of three characters.
	 */
	private void writeFile(final HashMap<String, Object> hashMap, String fileContent) {
		final String fileName = Long.valueOf(System.currentTimeMillis() / 1000).toString();

		Thread writeFileThread = new Thread(() -> {
			try {
				// A null suffix makes createTempFile add ".tmp" to the name.
				File cacheFile = File.createTempFile(fileName, null, getActivity().getCacheDir());
				FileOutputStream fos = new FileOutputStream(cacheFile);
				fos.write(fileContent.getBytes());
				fos.close();
				// Removes the ".tmp" suffix, leaving the time prefix and the digits createTempFile
				// generated. The result is sent as the file name of the "files" part.
				String fName = cacheFile.getName().substring(0, cacheFile.getName().lastIndexOf('.'));

				// The file type is the preferred projector's id, then "/photo/", then the
				// payload's photoType. The device_id part also uses the preferred projector, not
				// projectorDeviceId.
				MultipartBody.Part fileType = MultipartBody.Part.createFormData("file_type", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId() + "/photo/" +
					((HashMap<String, Object>) hashMap.get("payload")).get("photoType"));
				MultipartBody.Part deviceId = MultipartBody.Part.createFormData("device_id", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId());

				MultipartBody.Part fileMultiPart = MultipartBody.Part.createFormData("files", fName,
					RequestBody.create(MediaType.parse("multipart/form-data"), cacheFile));
				List<MultipartBody.Part> fileParts = new ArrayList<>();
				fileParts.add(deviceId);
				fileParts.add(fileType);
				fileParts.add(fileMultiPart);

				// This is called from the worker thread; the presenter's reply arrives in
				// onUploadFileDone or onUploadFileError.
				presenter.onUploadfile(hashMap, fileParts);
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any failure while writing or building the parts is posted to the main thread as
				// error -1, which dismisses the loading indicator.
				new Handler(Looper.getMainLooper()).post(() -> onUploadFileError(-1));
			}
		});
		writeFileThread.start();
	}

	/**
	 * The four upload fields from the response replace the ones in the nested payload, and the
	 * entry is then added. If any field is missing or empty, only the indicator is dismissed; a
	 * null map does nothing.
	 */
	@Override
	public void onUploadFileDone(HashMap<String, Object> hashMap, HashMap<String, String> hashMapParams) {
		Logger.d("onUploadFileDone " + hashMapParams.toString());
		if (hashMap != null) {
			if (hashMapParams.containsKey("photoFileUploadDomain") &&
				!TextUtils.isEmpty(hashMapParams.get("photoFileUploadDomain")) &&
				hashMapParams.containsKey("uid") &&
				!TextUtils.isEmpty(hashMapParams.get("uid")) &&
				hashMapParams.containsKey("photoFileUploadDeviceId") &&
				!TextUtils.isEmpty(hashMapParams.get("photoFileUploadDeviceId")) &&
				hashMapParams.containsKey("photoFileUploadPath") &&
				!TextUtils.isEmpty(hashMapParams.get("photoFileUploadPath"))) {

				HashMap<String, Object> payloadHashMap = (HashMap<String, Object>) hashMap.get("payload");
				payloadHashMap.put("photoFileUploadDomain", hashMapParams.get("photoFileUploadDomain"));
				payloadHashMap.put("uid", hashMapParams.get("uid"));
				payloadHashMap.put("photoFileUploadDeviceId", hashMapParams.get("photoFileUploadDeviceId"));
				payloadHashMap.put("photoFileUploadPath", hashMapParams.get("photoFileUploadPath"));
				hashMap.put("payload", payloadHashMap);
				addInfoWall(hashMap);

			}
			else if (getBaseActivity() != null) {
				getBaseActivity().dismissLoading();
			}
		}
	}

	/**
	 * Ends the replay without adding the entry.
	 */
	@Override
	public void onUploadFileError(int errorCode) {
		Logger.w("onUploadFileError : " + errorCode);
		if (getBaseActivity() != null) {
			getBaseActivity().dismissLoading();
		}
	}

	/**
	 * new Handler() uses the calling thread's looper. The payload is rebuilt from the position
	 * when the delay ends, so it reads the list as it stands at that moment.
	 */
	@Override
	public void onRunTaskDone(int position) {
		Logger.d("onRunTaskDone : " + position);
		Handler handler = new Handler();
		handler.postDelayed(() -> {
			// delay between turning off current playing item and add
			final HashMap<String, Object> hashMap = generatePlayNowData(position);
			checkBeforeAdd(hashMap);
		}, 2000);
	}

	/**
	 * Only logged, so the entry is not added and the replay ends here.
	 */
	@Override
	public void onRunTaskError(int errorCode) {
		Logger.w("onRunTaskDone : " + errorCode);
	}

	/**
	 * The list and status are reloaded at once. The loading indicator stays for 5 s, and then the
	 * toast appears only if the fragment is still added.
	 */
	@Override
	public void onAddInfowallDone() {
		Logger.d("onAddInfowallDone");

		getInfoWallPlayNow();
		getInfoWallStatus();

		handler = new Handler();
		handler.postDelayed(() -> {
			if (getBaseActivity() != null) {
				getBaseActivity().dismissLoading();
			}
			if (isAdded()) {
				ToastUtil.CustomToast(getContext(), getString(R.string.toast_now_playing));
			}
			handler = null;
		}, 5000);
	}

	/**
	 * Result code -1 shows the no-network dialog; any other code goes to the shared error handler.
	 */
	@Override
	public void onAddInfowallError(final int resultCode) {
		Logger.e("onAddInfowallError, resultCode : " + resultCode);

		if (getBaseActivity() != null) {
			getBaseActivity().dismissLoading();
		}
		if (resultCode == -1) {
			showNoNetworkDialog((dialog, which) -> Logger.w("no network due to add InfoWall Error"));
		}
		else {
			ErrUtil.errorHandler(getBaseActivity(), resultCode, null);
		}
	}
}
