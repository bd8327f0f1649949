/*
 * Screen where the user sets the Hue light effect for one notification source: an installed app,
 * found by package name, or a system event, found by key, both passed as intent extras. An
 * asynchronous database read returns the stored item or builds a new one seeded with the last
 * remembered rooms and lights. Any saved instance state is laid over that item, and its effect
 * then fills the brightness bar, color swatch, effect list and blink counter. Preview turns the
 * current controls into Hue events and plays them on the resolved lights through a shared
 * visualizer. Save copies the controls back into the item and persists it; non-premium users
 * creating a new item need a free slot, a purchase or rewarded videos. After saving, the screen
 * restarts the notify service and returns to the main screen.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.reward.RewardItem;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseIapPurchase;
import mobi.zenvatia.huenotification.constance.HueEffectLib;
import mobi.zenvatia.huenotification.constance.HueLibManager;
import mobi.zenvatia.huenotification.data.BaseHueEvent;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EffectDisplayItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.objs.SystemEvent;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.dialogs.ColorPickerDialog;
import mobi.zenvatia.huenotification.dialogs.GoPremiumDialog;
import mobi.zenvatia.huenotification.dialogs.NoLightsDialog;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.iap_helper.IapHelper;
import mobi.zenvatia.huenotification.managers.HueEffectVisualize;
import mobi.zenvatia.huenotification.managers.HueEffectVisualizeSingleton;
import mobi.zenvatia.huenotification.managers.SystemEventManager;
import mobi.zenvatia.huenotification.screen_groups.ScreenSelectRoom;
import mobi.zenvatia.huenotification.screen_main.FreemiumModePresenter;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.usescases.PremiumUseCases;
import mobi.zenvatia.huenotification.utils.AppUtils;
import mobi.zenvatia.huenotification.utils.LogUtil;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;
import mobi.zenvatia.huenotification.utils.StringUtils;

import timber.log.Timber;

/**
 * Acts as the seek bar listener, which mirrors brightness into a label, and as the no-lights
 * dialog callback, which opens room selection. It is also the visualizer callback, which
 * re-enables preview when an effect ends.
 */
public class ScreenEditEffect extends BaseIapPurchase implements SeekBar.OnSeekBarChangeListener, NoLightsDialog.OnNoLightsDialogClick, HueEffectVisualize.Callback {
    public static final String TAG = "ScreenEditEffect";

    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindView(R.id.tvToolBarTitle)
    TextView mToolBarTitleTv;

    /**
     * Intent extra keys read by loadFromIntent; a non-empty package name wins over the event name
     * when both are present.
     */
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_EVENT_NAME = "eventName";

    @BindView(R.id.rvEffect)
    RecyclerView mEffectRv;

    @BindView(R.id.sbBrightness)
    SeekBar mBrightnessSb;

    @BindView(R.id.tvBrightness)
    TextView mBrightnessTv;

    @BindView(R.id.imvIcon)
    ImageView mIconImv;

    @BindView(R.id.tvName)
    TextView mAppNameTv;

    @BindView(R.id.btnPreview)
    Button mPreviewBtn;

    @BindView(R.id.tvChangeColor)
    TextView mChangeColorTv;

    @BindView(R.id.btnSave)
    Button mSaveBtn;

    @BindView(R.id.viewColor)
    View mColorView;

    @BindView(R.id.clEffectCount)
    View mEffectCountCl;

    @BindView(R.id.tvPlus)
    TextView mPlusTv;

    @BindView(R.id.tvMinus)
    TextView mMinusTv;

    @BindView(R.id.tvCount)
    TextView mEffectCountTv;

    @BindView(R.id.screen_edit_effect_group_selected)
    TextView mSelectedLightsTv;

    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;

    @BindView(R.id.screen_edit_add_group)
    TextView mChangeRoomTv;

    private EffectAdapter effectAdapter;
    /**
     * Color shown in the swatch. It is replaced by the loaded effect, by saved state or by the
     * color picker, and copied into the effect on save and on preview.
     */
    private int selectedColor = Color.WHITE;
    /**
     * The app or system event being edited. It stays null until the database callback in
     * loadAppItem or loadEventItem runs, so tapping save or preview before then throws
     * IllegalArgumentException.
     */
    private NotifyEventItem notifyEventItem;

    /**
     * Set by the load callbacks when no stored row existed; only new items go through the freemium
     * slot check on save.
     */
    private boolean isNewItem = false;

    /**
     * Only one inform dialog is tracked at a time; showInformDialog dismisses the previous one
     * before creating the next.
     */
    private InformDialog informDialog;
    /**
     * Kept because the stored item arrives later in a callback; restoreState lays these values
     * over the item at that point.
     */
    private Bundle savedState;
    /**
     * Blink repeats for effects that support them, kept within 1 to 10 by the plus and minus
     * handlers.
     */
    private int blinkCount = 3;

    /**
     * Request code for the room selection screen, matched in onActivityResult.
     */
    public static final int REQ_GROUPS = 2;

    /**
     * Tracks rewarded-video progress toward unlocking one more notification for non-premium users.
     */
    private FreemiumModePresenter freemiumPresenter = new FreemiumModePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_edit_effect);
        ButterKnife.bind(this);

        initViews();
        // Starts an asynchronous database read; its callback sets notifyEventItem, applies saved
        // state and fills the controls.
        loadFromIntent();
        configToolbar(mToolBar);
        setupEffectList();
        // Read by restoreState from inside the item load callback, not here.
        savedState = savedInstanceState;

        loadAdView(mAdContainer);
        loadRewardedVideoAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so preview is enabled only while the shared bridge reports a
        // connection.
        findMostRecentKnownBridge();
    }

    private void findMostRecentKnownBridge() {
        Bridge bridge = BridgeSingleton.getInstance();
        if (HueManager.isBridgeConnected(bridge)) {
            mPreviewBtn.setEnabled(true);
        } else {
            mPreviewBtn.setEnabled(false);
            dismissInformDialog();
            // The OK action does nothing, and no negative button is given, so the dialog only
            // informs.
            showInformDialog(getString(R.string.bridge_connection),
                    getString(R.string.screen_edit_alert_no_bridge_connected),
                    getString(R.string.ok), (v) -> {},
                    null, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color", selectedColor);
        outState.putInt("blinkCount", blinkCount);

        // Lights and groups are saved only once the item has loaded. They are copied into
        // ArrayList because putStringArrayList takes that type, and a null list stays null.
        if (notifyEventItem != null) {
            List<String> selectedLights = notifyEventItem.getLightsIds();
            List<String> selectedGroups = notifyEventItem.getGroupIds();

            outState.putStringArrayList("lights", selectedLights == null ? null : new ArrayList<>(selectedLights));
            outState.putStringArrayList("groups", selectedGroups == null ? null : new ArrayList<>(selectedGroups));
        }

        // Stays null if the adapter was never built; restoreState passes the key on into the
        // rebuilt effect.
        outState.putString("effectKey", effectAdapter != null ? effectAdapter.getSelectedEffect().getEffectKey() : null);
        // Must match the key restoreState reads for the brightness value.
        outState.putInt("ic_brightness", mBrightnessSb.getProgress());
    }

    @OnClick(R.id.screen_edit_add_group)
    public void onAddGroupClicked () {
        // Passes the current selection so the room screen can preselect it; a list that
        // convertArray turns into null is left out of the intent.
        Intent intent = new Intent(this, ScreenSelectRoom.class);
        if (notifyEventItem != null) {
            List<String> lightIds = notifyEventItem.getLightsIds();
            List<String> groupIds = notifyEventItem.getGroupIds();

            ArrayList<String> list = StringUtils.convertArray(lightIds);
            if (list != null) {
                intent.putStringArrayListExtra("selectedLights", list);
            }
            list = StringUtils.convertArray(groupIds);
            if (list != null) {
                intent.putStringArrayListExtra("selectedGroups", list);
            }
        }
        // The result comes back to onActivityResult under REQ_GROUPS.
        startActivityForResult(intent, REQ_GROUPS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the selection unchanged. Either returned list may be
        // null, which replaces the stored ids with null, and updateSelectedCountsText counts that
        // as zero.
        if (requestCode == REQ_GROUPS && resultCode == RESULT_OK && data != null) {
            ArrayList<String> lightsIds = data.getStringArrayListExtra("selectedLights");
            ArrayList<String> groupsIds = data.getStringArrayListExtra("selectedGroups");

            if(notifyEventItem != null) {
                notifyEventItem.setLightsIds(lightsIds);
                notifyEventItem.setGroupIds(groupsIds);

                updateSelectedCountsText();
            }
        }
    }

    @Override
    protected String getScreenName() {
        return "Screen Edit Effect";
    }

    @Override
    protected void onIapSetupDone() {
    }

    @Override
    public void onRewarded(RewardItem item) {
        super.onRewarded(item);
        // Lets the presenter record the reward; onRewardedVideoAdClosed then asks it whether
        // enough has been earned.
        if (null != freemiumPresenter) {
            freemiumPresenter.onRewarded();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        super.onRewardedVideoStarted();
        if (null != freemiumPresenter) {
            freemiumPresenter.onStartRewardVideo();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        if (null != freemiumPresenter) {
            // Closing the video has three outcomes. With enough rewards, a slot is unlocked and
            // save is clicked again. With a reward just earned but too few overall, the watch-more
            // dialog appears after a 300 ms delay. With no reward, the presenter's progress is
            // reset.
            if (freemiumPresenter.ableUnlockNew()) {
                freemiumPresenter.unlockNewNotification();
                mSaveBtn.performClick();
            } else {
                if (null != freemiumPresenter && freemiumPresenter.justReceivedReward()) {
                    new Handler().postDelayed(this::showWatchVideoDialog, 300l);
                } else {
                    freemiumPresenter.reset();
                }
            }
        }
    }

    @Override
    protected boolean ableRequestNotificationPermission() {
        return false;
    }

    @OnClick({R.id.tvChangeColor, R.id.btnPreview, R.id.btnSave, R.id.btnCancel, R.id.tvPlus, R.id.tvMinus})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvChangeColor:
                showColorPicker();
                break;
            case R.id.btnPreview:
                checkBridgeAndPreview();
                break;
            case R.id.btnSave:
                // Saving before the load callback has set the item throws, instead of saving an
                // empty entry.
                if (null == notifyEventItem) throw new IllegalArgumentException("Notify item is not initialized");
                // An item with neither rooms nor lights gets the no-lights dialog, whose OK opens
                // room selection through onOkToAddRoomClick.
                if (!hasTargets(notifyEventItem)) {
                    if (ableToCommitDialog()) {
                        NoLightsDialog.newInstance(this).show(getFragmentManager(), NoLightsDialog.TAG);
                    }
                    return;
                }

                // App items go straight to checkAndSave; system events go through saveEventItem,
                // which also restarts the notify service.
                if (notifyEventItem instanceof AppItem) {
                    checkAndSave();
                } else {
                    saveEventItem((EventItem) notifyEventItem);
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            // Both buttons clamp to 1..10: minus at 1 gives 0 and is reset to 1, and plus at 10
            // gives 11 and is reset to 10.
            case R.id.tvMinus:
                blinkCount--;
                if (blinkCount <= 0) blinkCount = 1;
                updateBlinkCountViews();
                break;
            case R.id.tvPlus:
                blinkCount++;
                if (blinkCount >= 11) blinkCount = 10;
                updateBlinkCountViews();
                break;
        }
    }

    /**
     * True when at least one group id or light id exists; null and empty lists both count as no
     * target, and so does a null item.
     */
    private boolean hasTargets(NotifyEventItem item) {
        boolean hasTarget = false;
        if (item == null) return false;

        List<String> groupIds = item.getGroupIds();
        List<String> lightIds = item.getLightsIds();

        if (groupIds != null && groupIds.size() > 0) hasTarget = true;
        if (lightIds != null && lightIds.size() > 0) hasTarget = true;

        return hasTarget;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, whether the user drags the bar or applyEffect calls
        // setProgress.
        mBrightnessTv.setText(String.format(Locale.US, "%d", progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Called from NoLightsDialog; opens room selection with the current selection preselected.
     */
    @Override
    public void onOkToAddRoomClick() {
        onAddGroupClicked();
    }

    /**
     * At the ends of the 1..10 range the buttons get disabled-looking backgrounds but stay
     * clickable; onClick does the clamping.
     */
    private void updateBlinkCountViews() {
        mEffectCountTv.setText(String.format(Locale.US, "%d", blinkCount));

        if (blinkCount == 1) {
            mMinusTv.setBackgroundResource(R.drawable.bg_minus_disabled);
        } else {
            mMinusTv.setBackgroundResource(R.drawable.bg_minus);
        }

        if (blinkCount == 10) {
            mPlusTv.setBackgroundResource(R.drawable.bg_plus_disabled);
        } else {
            mPlusTv.setBackgroundResource(R.drawable.bg_plus);
        }
    }

    /**
     * The negative title and listener may be null for a one-button dialog. The new dialog is kept
     * in informDialog even when ableToCommitDialog stops it being shown, so the next dismiss still
     * clears it.
     */
    private void showInformDialog(String title, String message, String positiveTitle, View.OnClickListener positiveListener, String negativeTitle, View.OnClickListener negativeListener) {
        dismissInformDialog();
        informDialog = InformDialog.newInstance(title, message, positiveTitle, positiveListener, negativeTitle, negativeListener);
        if (ableToCommitDialog()) {
            informDialog.show(getFragmentManager(), InformDialog.TAG);
        }
    }

    /**
     * Dismisses only a visible dialog but always drops the reference.
     */
    private void dismissInformDialog() {
        if (informDialog != null && informDialog.isVisible()) {
            informDialog.dismiss();
        }
        informDialog = null;
    }

    /**
     * Visualizer callback, registered in startPreviewEffect; re-enables the preview button that
     * was disabled when playback started.
     */
    @Override
    public void onFinish() {
        mPreviewBtn.setEnabled(true);
    }

    /**
     * onNotificationSaved also calls this directly for premium users, since no interstitial is
     * loaded for them. It clears the activities above the main screen, tells it through KEY_ACTION
     * that a notification was created, then finishes this screen.
     */
    @Override
    protected void onInterstitialAdClosed() {
        super.onInterstitialAdClosed();
        Intent intent = new Intent(this, ScreenMain.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_ACTION", "KEY_SYNC_CREATED");
        startActivity(intent);
        finish();
    }

    // region Private methods

    private boolean showNotice(String key) {
        if (TextUtils.isEmpty(key))
            return false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        return false;
    }

    @SuppressLint("NewApi")
    private void checkKey(String key) {
        if (null == key) throw new IllegalArgumentException("Invalid key");
    }

    /**
     * Without extras nothing loads and notifyEventItem stays null, so save and preview throw.
     */
    private void loadFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;

        String packageName = bundle.getString(KEY_PACKAGE_NAME);
        String eventName = bundle.getString(KEY_EVENT_NAME);

        // Package name takes precedence; when both extras are empty, nothing loads.
        if (!TextUtils.isEmpty(packageName)) {
            loadAppItem(packageName);
            showAppHeader(packageName);
        } else if (!TextUtils.isEmpty(eventName)) {
            loadEventItem(eventName);
            showSystemEventHeader(eventName);
        }
    }

    /**
     * System events get a smaller title and no icon; the title is the string resource that
     * SystemEventManager returns for the key.
     */
    private void showSystemEventHeader(String eventName) {
        mAppNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textS));

        mIconImv.setVisibility(View.GONE);
        SystemEvent event = SystemEventManager.getEvent(eventName);
        mAppNameTv.setText(getString(event.getName()));
    }

    /**
     * Fills the icon and label from the installed package. If the package is not installed, the
     * exception is printed and the header stays as laid out.
     */
    private void showAppHeader(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;

        PackageManager pm = this.getPackageManager();
        if (null == pm) return;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            Drawable icon = pm.getApplicationIcon(appInfo);

            mIconImv.setImageDrawable(icon);
            String appName = pm.getApplicationLabel(appInfo).toString();
            mAppNameTv.setText(appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The callback first records whether the item is new, then builds or takes the item. It
     * applies saved state before the counts and controls, so values from before recreation
     * override the stored ones.
     */
    private void loadEventItem(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            DatabaseInitializer.getEventItem(HueNotificationDb.getAppDatabase(this), eventName, eventItem -> {
                isNewItem = null == eventItem;
                if (null == eventItem) {
                    notifyEventItem = createEventItem(eventName);
                } else {
                    notifyEventItem = eventItem;
                }


                restoreState();
                updateSelectedCountsText();

                applyEffect(notifyEventItem.getEffect());
            });
        }
    }

    /**
     * Same order as loadEventItem: newness first, then build or take the item, restore saved
     * state, update the counts and fill the controls from the effect.
     */
    private void loadAppItem(String packageName) {
        DatabaseInitializer.getAppItem(HueNotificationDb.getAppDatabase(this), packageName, appItem -> {
            isNewItem = null == appItem;

            if (appItem == null) {
                notifyEventItem = createAppItem(packageName);
            } else {
                notifyEventItem = appItem;
            }

            restoreState();
            updateSelectedCountsText();

            applyEffect(notifyEventItem.getEffect());
        });
    }


    /**
     * Rebuilds the item's effect from the saved color, brightness, effect key and blink count, so
     * the later applyEffect shows what was on screen before recreation. getInt gives 0 for any
     * missing key.
     */
    private void restoreState() {
        if (savedState == null) return;
        selectedColor = savedState.getInt("color");
        blinkCount = savedState.getInt("blinkCount");

        String effectKey = savedState.getString("effectKey", null);
        ArrayList<String> lights = savedState.getStringArrayList("lights");
        ArrayList<String> groups = savedState.getStringArrayList("groups");

        if (notifyEventItem != null) {
            notifyEventItem.setLightsIds(lights);
            notifyEventItem.setGroupIds(groups);
            notifyEventItem.setEffect(new AppEffect(selectedColor, savedState.getInt("ic_brightness"), effectKey, blinkCount));
        }
    }

    /**
     * Needs notifyEventItem set. Rooms are counted by list size; lights are counted from
     * HueHelper.getNotInGroupLightIds on the lights, groups and current bridge, not from the raw
     * list. For 2 rooms and 3 counted lights the label has two lines: the room string followed by
     * " : 2" and the lights string followed by " : 3".
     */
    private void updateSelectedCountsText() {
        List<String> groups = notifyEventItem.getGroupIds();
        List<String> lights = notifyEventItem.getLightsIds();

        int selectedGroupCount = groups == null ? 0 : groups.size();
        int selectedLightsCount = lights == null ? 0 : HueHelper.getNotInGroupLightIds(lights, groups, BridgeSingleton.getInstance()).size();

        String countText = String.format(Locale.ENGLISH, "%s : %d\n%s : %d", getString(R.string.room), selectedGroupCount, getString(R.string.lights), selectedLightsCount);
        mSelectedLightsTv.setText(countText);
    }

    /**
     * New items are stamped with the current time and preselect the rooms and lights last
     * remembered by RememberHelper.
     */
    private NotifyEventItem createAppItem(String packageName) {
        if (null == packageName) throw new IllegalArgumentException("Package name is invalid");

        return new AppItem(packageName, AppUtils.getAppName(packageName, this), null,
                System.currentTimeMillis(), RememberHelper.getLastSelectedRoomIds(), RememberHelper.getLastSelectLightIds());
    }

    private NotifyEventItem createEventItem(String eventName) {
        if (null == eventName) throw new IllegalArgumentException("Event is invalid");
        return new EventItem(eventName, null, System.currentTimeMillis(), RememberHelper.getLastSelectedRoomIds(), RememberHelper.getLastSelectLightIds());
    }

    /**
     * A null effect keeps the bar's current progress and the default white color. Otherwise
     * brightness, color, effect mode and blink count all come from the effect.
     * updateBlinkCountViews runs in both cases so the counter matches blinkCount.
     */
    private void applyEffect(AppEffect appEffect) {
        if (null == appEffect) {
            mBrightnessTv.setText(String.format(Locale.US, "%d", mBrightnessSb.getProgress()));
            mColorView.setBackgroundColor(selectedColor);
        } else {
            mBrightnessSb.setProgress(appEffect.getBriPercent());
            mBrightnessTv.setText(String.format(Locale.US, "%d", mBrightnessSb.getProgress()));

            selectedColor = appEffect.getColor();
            mColorView.setBackgroundColor(selectedColor);

            if (null != effectAdapter) {
                effectAdapter.setSelectedItem(appEffect.getEffectMode());
                effectAdapter.notifyDataSetChanged();
            }

            blinkCount = appEffect.getBlinkCount();
        }
        updateBlinkCountViews();
    }

    private void initViews() {
        mToolBarTitleTv.setText(R.string.edit_effect_caps);
        mBrightnessSb.setOnSeekBarChangeListener(this);
        // The string resource is rendered as HTML markup.
        mChangeColorTv.setText(Html.fromHtml(getString(R.string.change_color)));
    }

    private void setupEffectList() {
        mEffectRv.setLayoutManager(new LinearLayoutManager(this));
        // On each selection change, the blink counter is shown only if the effect key is listed in
        // HueEffectLib.getMEffectsHaveBlinkCount.
        effectAdapter = new EffectAdapter(HueLibManager.getEffectList(this), new EffectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                EffectDisplayItem item = effectAdapter.getSelectedEffect();
                if (null != item) {
                    mEffectCountCl.setVisibility(HueEffectLib.getMEffectsHaveBlinkCount().contains(item.getEffectKey()) ? View.VISIBLE : View.GONE);
                }
            }
        });

        mEffectRv.setAdapter(effectAdapter);
        // Runs after setAdapter; applyEffect may later replace this selection with the stored
        // effect mode.
        effectAdapter.selectDefault();
    }

    /**
     * The save itself goes through checkAndSave, which works on notifyEventItem, not on the
     * parameter. The notify service is restarted right after the save starts, before the database
     * reports back.
     */
    private void saveEventItem(EventItem eventItem) {
        if (null == eventItem) return;

        if (showNotice(eventItem.getKey())) {
            checkKey(eventItem.getKey());
        } else {
            checkAndSave();
            restartNotifyService();
        }
    }

    /**
     * Copies the controls into the item first, so whichever path persists it stores current
     * values. Premium users and edits of existing items save directly; only a new item from a
     * non-premium user needs a free slot.
     */
    private void checkAndSave() {
        if (null == notifyEventItem) throw new IllegalArgumentException("Notify event is null");
        applyEffectToItem(notifyEventItem);

        if (PremiumUseCases.isUnlockPremium()) {
            saveItemToDb();
        } else {
            if (!isNewItem) {
                saveItemToDb();
            } else {
                checkFreemiumSlot();
            }
        }


    }

    /**
     * Counts stored notifications asynchronously and lets
     * FreemiumModePresenter.ableAddNewNotification decide. With no free slot, the upgrade dialog
     * offers a purchase or a rewarded video; on success, each path clicks save again.
     */
    private void checkFreemiumSlot() {
        DatabaseInitializer.getNumOfNotification(HueNotificationDb.getAppDatabase(this), (count) -> {
            if (FreemiumModePresenter.ableAddNewNotification(count)) {
                Timber.i("have slot to save notification");
                saveItemToDb();
            } else {
                Timber.i("have no slot to save notification");
                showGoPremiumDialog();
            }
        });
    }

    /**
     * Uses replace in fragmentContainer, so showing the dialog again swaps out the old instance
     * instead of stacking a second one.
     */
    private void showGoPremiumDialog() {
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                GoPremiumDialog.newInstance(() -> {openIap(purchaseFinishedListener);}
                        ,()-> {displayRewardedVideo();})
                ).commit();
    }

    /**
     * Example: a count of 2 fills in the plural suffix "s" and 1 fills in an empty one. Watch
     * starts another video, and cancel resets the presenter's progress.
     */
    private void showWatchVideoDialog() {
        int video = freemiumPresenter.videoRequireToUnlock();
        showInformDialog("", getString(R.string.watch_more_video_to_unlock, video, video > 1 ? "s" : ""), getString(R.string.watch_video), (v)-> {displayRewardedVideo();}, getString(R.string.cancel), (v)-> {freemiumPresenter.reset();});
    }

    /**
     * Any failure, including a null result or info, shows a toast. Only the premium SKU marks the
     * user as paid and replays the save click; other SKUs are ignored.
     */
    private IapHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = (result, info) -> {
        if (result == null || !result.isSuccess() || info == null) {
            Toast.makeText(this, getString(R.string.unable_purchase), Toast.LENGTH_LONG).show();
        } else {
            String sku = info.getSku();
            if ("mobi.zenvatia.premium_unlocked".equals(sku)) {
                RememberHelper.setIsPaid(true);
                mSaveBtn.performClick();
            }
        }
    };

    /**
     * createAppEffect returns null when no effect is selected, so the item can then be saved
     * without an effect.
     */
    private void applyEffectToItem(NotifyEventItem notifyEventItem) {
        if (null == notifyEventItem) return;
        notifyEventItem.setEffect(createAppEffect());
        notifyEventItem.setLastModifyInMillis(System.currentTimeMillis());
    }

    /**
     * On insert, the code sends the analytics event, logs, then runs the post-save flow. If the
     * database reports the item unavailable, the screen closes without saving.
     */
    private void saveItemToDb() {
        DatabaseInitializer.saveNotifyItem(HueNotificationDb.getAppDatabase(this), notifyEventItem, new DatabaseInitializer.OnInsertItemListener() {
            @Override
            public void onInsertComplete() {
                sendCreateEventAction();
                LogUtil.d(TAG, getString(R.string.save_complete));
                onNotificationSaved();
            }

            @Override
            public void onItemNotAvailable() {
                finish();
            }
        });
    }

    /**
     * Reports the app name for apps and the event key for system events.
     */
    private void sendCreateEventAction() {
        if (notifyEventItem == null) return;

        if (notifyEventItem instanceof AppItem) {
            sendEventAction("WHAT_APP_USER_CREATE_NOTIFICATION_FOR", ((AppItem) notifyEventItem).getAppName());
        } else if (notifyEventItem instanceof EventItem) {
            sendEventAction("WHAT_SYSTEM_EVENT_USER_CREATE_NOTIFICATION_FOR", ((EventItem) notifyEventItem).getKey());
        }
    }

    /**
     * Restarts the notify service, increments the rate-me counter and marks that a notification
     * has been created. Premium users navigate at once through onInterstitialAdClosed; for others
     * an interstitial is loaded and navigation happens when it closes.
     */
    private void onNotificationSaved() {
        Toast.makeText(this, R.string.processing_please_wait, Toast.LENGTH_SHORT).show();
        restartNotifyService();
        RememberHelper.setRateMeNotificationCreatedCount(RememberHelper.getRateMeNotificationCreatedCount() +1);
        RememberHelper.setFirstNotificationCreated(1);
        if (PremiumUseCases.isUnlockPremium()) {
            onInterstitialAdClosed();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Brightness is stored as the raw seek bar value, while preview converts it with
     * HueHelper.getBrightnessValue first.
     */
    private AppEffect createAppEffect() {
        AppEffect appEffect = null;
        EffectDisplayItem displayItem = effectAdapter.getSelectedEffect();
        if (displayItem != null) {
            appEffect = new AppEffect(selectedColor, mBrightnessSb.getProgress(), displayItem.getEffectKey(), blinkCount);
        }
        return appEffect;
    }

    /**
     * Acts only when RememberHelper reports the service running: it starts the service again with
     * the updateReceiver extra. If the service is off, nothing starts.
     */
    private void restartNotifyService() {
        if (RememberHelper.isServiceRunning()) {
            Intent intent = new Intent(this, HueNotifyService.class);
            intent.putExtra("updateReceiver", true);
            ServiceUtils.startForegroundService(intent, this);
        }
    }

    /**
     * Checks run in order: the item must be loaded (otherwise it throws), the bridge must be
     * connected, and the chosen rooms and lights must resolve to at least one light id. Only then
     * does preview start.
     */
    private void checkBridgeAndPreview() {
        checkItemInitialized();
        Bridge bridge = BridgeSingleton.getInstance();

        if (!HueManager.isBridgeConnected(bridge)) {
            showInformDialog(getString(R.string.no_connection),
                    getString(R.string.no_bridge_connection),
                    getString(R.string.ok), (v) -> {},
                    null, null);
        } else {
            List<String> groups = notifyEventItem.getGroupIds();
            List<String> lights = notifyEventItem.getLightsIds();

            List<String> lightIdList = HueManager.getLightIdsFrom(groups, lights, bridge);

            if (lightIdList == null || lightIdList.isEmpty()) {
                NoLightsDialog.newInstance(this).show(getFragmentManager(), NoLightsDialog.TAG);
            } else {
                startPreviewEffect();
            }
        }
    }

    /**
     * Builds the event list from the selected effect key, color, converted brightness and
     * blinkCount. It hands the list and the resolved light ids to the shared visualizer, with this
     * screen as callback, and disables preview until onFinish. With no selected effect, nothing
     * happens.
     */
    private void startPreviewEffect() {
        int brightness = mBrightnessSb.getProgress();

        EffectDisplayItem effectDisplayItem = effectAdapter.getSelectedEffect();
        if (null != effectDisplayItem) {
            List<BaseHueEvent> events = HueEffectLib.getEffectEvent(effectDisplayItem.getEffectKey(), selectedColor,
                    HueHelper.getBrightnessValue(brightness), blinkCount);

            HueEffectVisualize effectVisualize = HueEffectVisualizeSingleton.getInstance();
            effectVisualize.setCallback(this);
            effectVisualize.setEvents(events);
            effectVisualize.setLightIds(HueManager.getLightIdsFrom(notifyEventItem.getGroupIds(), notifyEventItem.getLightsIds(), BridgeSingleton.getInstance()));
            effectVisualize.startEffect();
            mPreviewBtn.setEnabled(false);
        }
    }

    private void checkItemInitialized() {
        if (notifyEventItem == null) throw new IllegalArgumentException("Notify item is not initialize yet");
    }

    /**
     * The picker opens with the current color. The lambda parameter shadows the field, hence
     * this.selectedColor. The choice only updates the swatch and reaches the item on save or
     * preview.
     */
    private void showColorPicker() {
        ColorPickerDialog.newInstance((fragment, selectedColor) -> {
            fragment.dismiss();
            this.selectedColor = selectedColor;
            mColorView.setBackgroundColor(selectedColor);
        }, selectedColor).show(getFragmentManager(), ColorPickerDialog.TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    // endregion
}
