/*
 * Builds and maintains the navigation drawer for an activity held weakly, and turns item clicks
 * into calls on a Callback. buildDrawer must run first. It fills a footer with a version label and
 * a remote-config cross promotion, then adds items under fixed identifiers. onItemClick and the
 * update and remove methods all look items up by those identifiers. Item colours and texts are
 * read from RememberHelper and PremiumUseCases at build time; the update methods read them again
 * and push the changed item into the same drawer. Until buildDrawer has run, every update, remove
 * and reset call does nothing.
 */
package mobi.zenvatia.huenotification.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.DimenHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.lang.ref.WeakReference;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFirebaseRemoteConfig;
import mobi.zenvatia.huenotification.push_notification.bases.BaseActivity;
import mobi.zenvatia.huenotification.screen_settings.ScreenSettings;
import mobi.zenvatia.huenotification.usescases.PremiumUseCases;
import mobi.zenvatia.huenotification.utils.PlayStoreUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.views.NewBadgeDrawerItem;
import mobi.zenvatia.huenotification.views.NewUpdateDrawerItem;
import mobi.zenvatia.huenotification.views.PremiumDrawerItem;

public class DrawerManager implements Drawer.OnDrawerItemClickListener {

  /**
   * Weak so this manager does not keep the activity alive; getConfig throws once it has been
   * collected.
   */
  private WeakReference<BaseFirebaseRemoteConfig> configRef;
  private Callback                                callback;
  /**
   * Set by buildDrawer and null before that, which every update and remove method checks.
   */
  private Drawer                                  drawer;

  public DrawerManager(BaseFirebaseRemoteConfig config, Callback callback) {
    configRef     = new WeakReference<>(config);
    this.callback = callback;
  }

  /**
   * The footer is inflated and filled before the items are added. A selected item of -1 opens the
   * drawer with no entry highlighted.
   */
  public Drawer buildDrawer(Toolbar toolbar) {
    final BaseFirebaseRemoteConfig config       = getConfig();
    View                           footerHolder = inflateFooter();
    setupFooter(footerHolder);
    DrawerBuilder builder = configureBuilder(new DrawerBuilder().withActivity(config)
                                               .withSliderBackgroundColor(Color.WHITE)
                                               .withSelectedItem(-1L)
                                               .withHeaderHeight(DimenHolder.fromDp(240))
                                               .withToolbar(toolbar));
    if (footerHolder != null) { builder.withFooter(footerHolder); }
    drawer = builder.build();
    return drawer;
  }

  /**
   * Adds items in display order, with dividers between them: premium (only while locked), update
   * notice, time range, wifi fencing, share, beta, settings, rate, FAQ.
   */
  private DrawerBuilder configureBuilder(DrawerBuilder builder) {
    if (builder == null) { return builder; }
    Typeface yekan = getAppTypeface();
    if (!PremiumUseCases.isUnlockPremium()) {
      builder.addDrawerItems(createPremiumItem(R.string.go_premium,
                                               11L,
                                               yekan));
    }
    // Remote app version newer than this build: offer the update item
    if (537 < RememberHelper.getRemoteAppVersion()) {
      // For example, a stored remote version of 540 adds item 19, while 537 or lower does not;
      // removeUpdateNotice takes it out again.
      builder.addDrawerItems(
          new NewUpdateDrawerItem().withIdentifier(19L)
                                   .withOnDrawerItemClickListener(this));
    }
    // Accent colour marks an enabled feature; updateTimeRangeItem and updateWifiFencingItem apply
    // the same rule later.
    builder.addDrawerItems(createPrimaryItem(R.string.time_range,
                                             13L,
                                             yekan,
                                             RememberHelper.isTimeRangeEnabled()
                                                 ? R.color.colorAccent
                                                 : R.color.colorTextSubPrimary),
                           new DividerDrawerItem(),
                           createPrimaryItem(R.string.wifi_fencing, 14L, yekan,
                                             RememberHelper.isWifiFencingEnabled() ? R.color.colorAccent : R.color.colorTextSubPrimary),
                           new DividerDrawerItem());
    builder.addDrawerItems(createShareItem(yekan), new DividerDrawerItem());
    builder.addDrawerItems(createBetaItem(yekan), new DividerDrawerItem());
    builder.addDrawerItems(createPrimaryItem(R.string.settings,
                                             17L,
                                             yekan,
                                             R.color.colorTextSubPrimary),
                           new DividerDrawerItem(),
                           createPrimaryItem(R.string.rate_us,
                                             1L,
                                             yekan,
                                             R.color.colorTextSubPrimary),
                           new DividerDrawerItem(),
                           createPrimaryItem(R.string.c_faq,
                                             8L,
                                             yekan,
                                             R.color.colorTextSubPrimary));
    return builder;
  }

  /**
   * The share item is a badge item so its title and description can change; updateRewardItem
   * rewrites both under identifier 16.
   */
  private IDrawerItem createShareItem(Typeface typeface) {
    String descriptionSms = getShareDescription();
    return createBadgeItem(getShareTitle(), descriptionSms, 16L, typeface,
                           R.color.colorTextSubPrimary);
  }

  /**
   * Asks the user to share to unlock only while neither paid nor unlocked by reward; otherwise it
   * offers to share the app by name.
   */
  private String getShareTitle() {
    Context context = getConfig();
    return !RememberHelper.isPaid() && !RememberHelper.unlockPremuimByReward()
           ? context.getString(R.string.share_to_unlock)
           : context.getString(R.string.share_app, context.getString(R.string.app_name));
  }

  /**
   * A paid user gets an empty text, so no description is set. A reward unlock shows the
   * mission-complete text. Otherwise the invite count is formatted against a target of 3, e.g. 2
   * invited users with 3 needed.
   */
  private String getShareDescription() {
    Context context = getConfig();
    return RememberHelper.isPaid() ? ""
                    : RememberHelper.unlockPremuimByReward() ? context.getString(R.string.mission_complete)
                                              : context.getString(R.string.share_to_unlock_invite,
                                                                  RememberHelper.getInvitedUserNumber(),
                                                                  3);
  }

  private void setupFooter(View footerHolder) {
    if (footerHolder == null) { return; }
    setupVersionLabel(footerHolder);
    setupCrossPromo(footerHolder);
  }

  /**
   * Shows the promo only when both "promoUrl" and "promoPackageName" are non-empty. Glide loads
   * the image with loading and error drawables, and a click opens that package's store page.
   * Otherwise the image and the sponsored label are hidden.
   */
  private void setupCrossPromo(View footerHolder) {
    BaseFirebaseRemoteConfig config = configRef.get();
    if (config == null) { return; }
    ImageView crossPromo = (ImageView) footerHolder.findViewById(R.id.imvCrossPromo);
    FirebaseRemoteConfig configRemote     = config.getFirebaseRemoteConfig();
    String               promoUrl=configRemote.getString("promoUrl");
    String                promoPackage=configRemote.getString("promoPackageName");
    if (crossPromo != null&&!TextUtils.isEmpty(promoUrl)&&!TextUtils.isEmpty(promoPackage)) {
      RequestOptions options = new RequestOptions().fitCenter()
                                                   .placeholder(R.drawable.icn_loading)
                                                   .error(R.drawable.icn_download_error);
      Glide.with(config).load(promoUrl).apply(options).into(crossPromo);
      crossPromo.setOnClickListener(
          view -> PlayStoreUtils.openPlayStore(config, promoPackage));
    } else if (crossPromo != null) {
      TextView sponsored = (TextView) footerHolder.findViewById(R.id.sponsoredTv);
      if (sponsored != null) { sponsored.setVisibility(View.GONE); }
      crossPromo.setVisibility(View.GONE);
    }
  }

  private void setupVersionLabel(View footerHolder) {
    TextView version = (TextView) footerHolder.findViewById(R.id.tvVersion);
    if (version != null) {
      // The version text is fixed here rather than read from the package.
      version.setText(String.format(Locale.US, "v%s", "2.8.3"));
    }
  }

  /**
   * Inflated without a parent view, so the inflater does not apply the footer root's layout
   * parameters.
   */
  private View inflateFooter() {
    Activity activity = configRef.get();
    if (activity == null) { return null; }
    return activity.getLayoutInflater().inflate(R.layout.footer_drawer, null);
  }

  /**
   * Creates a new Typeface from the asset on each call and throws through getConfig once the
   * activity is gone.
   */
  public Typeface getAppTypeface() {
    return Typeface.createFromAsset(getConfig().getAssets(), "GeosansLight.ttf");
  }

  /**
   * Throws rather than returning null, so callers such as onItemClick and buildDrawer fail fast
   * after the activity is collected.
   */
  private BaseFirebaseRemoteConfig getConfig() {
    BaseFirebaseRemoteConfig config = configRef.get();
    if (config == null) { throw new IllegalArgumentException("Activity is null"); }
    return config;
  }

  /**
   * White text sets the premium entry apart from the other items; clicks route to onItemClick as
   * identifier 11.
   */
  private PremiumDrawerItem createPremiumItem(int id, long identifier, Typeface yekan) {
    return (PremiumDrawerItem) new PremiumDrawerItem().withName(id)
                                                      .withTypeface(yekan)
                                                      .withIdentifier(identifier)
                                                      .withTypeface(yekan)
                                                      .withSelectedTextColor(Color.WHITE)
                                                      .withTextColorRes(R.color.colorWhite)
                                                      .withOnDrawerItemClickListener(this);
  }

  /**
   * The badge argument becomes the item's description, and only when non-empty. The badge itself
   * is always set to an empty string.
   */
  private IDrawerItem createBadgeItem(String title, String badge, long identifier,
                                              Typeface typeface,
                                              int color) {
    NewBadgeDrawerItem drawerItem = (NewBadgeDrawerItem) new NewBadgeDrawerItem().withName(title)
                                                                                 .withTypeface(
                                                                                     typeface)
                                                                                 .withIdentifier(
                                                                                     identifier)
                                                                                 .withTextColorRes(
                                                                                     color)
                                                                                 .withSelectedTextColorRes(
                                                                                     color)
                                                                                 .withSelectedColor(
                                                                                     Color.WHITE)
                                                                                 .withDisabledTextColorRes(
                                                                                     R.color.greyE0)
                                                                                 .withBadge("")
                                                                                 .withOnDrawerItemClickListener(
                                                                                     this);
    if (!TextUtils.isEmpty(badge)) { drawerItem.withDescription(badge); }
    return drawerItem;
  }

  private PrimaryDrawerItem createPrimaryItem(int id, long identifier, Typeface yekan, int color) {
    return (PrimaryDrawerItem) new PrimaryDrawerItem().withName(id)
                                                      .withTypeface(yekan)
                                                      .withIdentifier(identifier)
                                                      .withTypeface(yekan)
                                                      .withTextColorRes(color)
                                                      .withSelectedTextColorRes(color)
                                                      .withSelectedColor(Color.WHITE)
                                                      .withOnDrawerItemClickListener(this);
  }

  /**
   * Highlighted while the beta flag is set; clicking clears the flag and updateHueSurveyItem
   * recolours the item.
   */
  private IDrawerItem createBetaItem(Typeface yekan) {
    int color = RememberHelper.isBetaHighLight() ? R.color.colorAccent
                                                 : R.color.colorTextSubPrimary;
    return new PrimaryDrawerItem().withName(R.string.hue_sight_beta)
                                  .withTypeface(yekan)
                                  .withIdentifier(18L)
                                  .withTypeface(yekan)
                                  .withTextColorRes(color)
                                  .withSelectedTextColorRes(R.color.colorTextSubPrimary)
                                  .withSelectedColor(Color.WHITE)
                                  .withOnDrawerItemClickListener(this);
  }

  /**
   * Closes the drawer first, then dispatches on the identifier cast to int. It returns true for
   * known items and false for any other. Callback actions are skipped when no callback was given.
   */
  @Override public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
    BaseActivity activity = getConfig();
    if (drawer != null) { drawer.closeDrawer(); }
    switch ((int) drawerItem.getIdentifier()) {
      case 13:
        if (callback != null) { callback.openTimeRange(); }
        break;
      case 14:
        if (callback != null) { callback.openWifiFencing(); }
        break;
      case 11:
        if (callback != null) { callback.showPremiumDialog(); }
        break;
      case 16:
        if (callback != null) {
          // With premium unlocked a plain share runs; otherwise the dynamic-link share is used.
          if (PremiumUseCases.isUnlockPremium()) {
            callback.shareApp();
          } else {
            callback.shareDynamicsLink();
          }
        }
        break;
      case 1:
        // Rate (1) and update notice (19) both open the store page for this app's own package.
        PlayStoreUtils.openPlayStore(activity, activity.getPackageName());
        break;
      case 18:
        // The flag is cleared before updateHueSurveyItem runs, so that method reads false and
        // applies the sub-primary colour.
        RememberHelper.setBetaHighLight(false);
        if (callback != null) { callback.openHueSightPopUpDialog(); }
        updateHueSurveyItem();
        break;
      case 17:
        activity.startActivity(new Intent(activity, ScreenSettings.class));
        break;
      case 8:
        if (callback != null) { callback.showFaqDialog(); }
        break;
      case 19:
        PlayStoreUtils.openPlayStore(activity, activity.getPackageName());
        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * Looks the item up by identifier and recolours it in place. A missing item, for example after
   * reset, returns early.
   */
  public void updateTimeRangeItem() {
    if (drawer == null) { return; }
    PrimaryDrawerItem drawerItem = (PrimaryDrawerItem) drawer.getDrawerItem(
        13L);
    if (drawerItem == null) { return; }
    int color = RememberHelper.isTimeRangeEnabled() ? R.color.colorAccent
                                                    : R.color.colorTextSubPrimary;
    drawerItem.withSelectedTextColorRes(color).withTextColorRes(color);
    drawer.updateItem(drawerItem);
  }

  public void updateWifiFencingItem() {
    if (drawer == null) { return; }
    PrimaryDrawerItem drawerItem = (PrimaryDrawerItem) drawer.getDrawerItem(
        14L);
    if (drawerItem == null) { return; }
    int color = RememberHelper.isWifiFencingEnabled() ? R.color.colorAccent
                                                      : R.color.colorTextSubPrimary;
    drawerItem.withSelectedTextColorRes(color).withTextColorRes(color);
    drawer.updateItem(drawerItem);
  }

  public void updateHueSurveyItem() {
    if (drawer == null) { return; }
    PrimaryDrawerItem drawerItem = (PrimaryDrawerItem) drawer.getDrawerItem(
        18L);
    if (drawerItem == null) { return; }
    int color = RememberHelper.isBetaHighLight() ? R.color.colorAccent
                                                 : R.color.colorTextSubPrimary;
    drawerItem.withSelectedTextColorRes(color).withTextColorRes(color);
    drawer.updateItem(drawerItem);
  }

  /**
   * Rewrites the share title and description from the current reward state. Unlike
   * createBadgeItem, an empty description is set as is.
   */
  public void updateRewardItem() {
    if (drawer != null) {
      NewBadgeDrawerItem drawerItem = (NewBadgeDrawerItem) drawer.getDrawerItem(
          16L);
      if (drawerItem != null) {
        drawerItem.withDescription(getShareDescription());
        drawerItem.withName(getShareTitle());
        drawer.updateItem(drawerItem);
      }
    }
  }

  /**
   * Clears the items but keeps the drawer, so later update calls find nothing and return.
   */
  public void reset() {
    if (drawer != null) { drawer.removeAllItems(); }
  }

  /**
   * Removes the premium entry by identifier 11; nothing happens if it was never added.
   */
  public void removePremiumItem() {
    if (drawer != null) { drawer.removeItem(11L); }
  }

  public void removeUpdateNotice() {
    if (drawer != null) { drawer.removeItem(19L); }
  }

  /**
   * Implemented by the host screen to act on drawer clicks.
   */
  public interface Callback {
    void showPremiumDialog();

    void shareApp();

    void openTimeRange();

    void openWifiFencing();

    void showFaqDialog();

    void shareDynamicsLink();

    void openHueSightPopUpDialog();
  }
}
