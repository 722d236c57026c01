/*
 * Binds the activity_setting_personnel layout: bind makes thirteen lookups under a ScrollView root
 * and passes the views, in field order, to the constructor, which stores them in final fields for
 * the screen. A missing child ends bind with an exception instead of a binding.
 */
package binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for the activity_setting_personnel layout.
 */
public final class ActivitySettingPersonnelBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the passed view to ScrollView, so the root must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This and the next three rows are typed only as View, so callers need a cast for any
   * row-specific method.
   */
  @NonNull
  public final View activityAvatarLayout;

  @NonNull
  public final View activityGiftTake;

  @NonNull
  public final View activityMyInviteCode;

  @NonNull
  public final View activityUserNicknameLayout;

  /**
   * A CircleImageView from the hdodenhof library, which draws its image clipped to a circle.
   */
  @NonNull
  public final CircleImageView fragmentSettingAvatar;

  @NonNull
  public final TextView inviteCodeText;

  @NonNull
  public final ProgressBar inviteProgress;

  @NonNull
  public final TextView inviteProgressText;

  @NonNull
  public final TextView inviteRuleText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView recommendUserText;

  @NonNull
  public final TextView rewardButton;

  /**
   * bind fills it from the inviteCodeText id, so this field and inviteCodeText hold one TextView,
   * and text set through either shows in the same place.
   */
  @NonNull
  public final TextView userIdText;

  /**
   * Keeps whatever views it gets and checks none of them; only bind ensures they exist, and two of
   * the text fields may be the same view.
   */
  public ActivitySettingPersonnelBinding(@NonNull ScrollView rootView,
      @NonNull View activityAvatarLayout, @NonNull View activityGiftTake,
      @NonNull View activityMyInviteCode, @NonNull View activityUserNicknameLayout,
      @NonNull CircleImageView fragmentSettingAvatar, @NonNull TextView inviteCodeText,
      @NonNull ProgressBar inviteProgress, @NonNull TextView inviteProgressText,
      @NonNull TextView inviteRuleText, @NonNull TextView nicknameText,
      @NonNull TextView recommendUserText, @NonNull TextView rewardButton,
      @NonNull TextView userIdText) {
    this.rootView = rootView;
    this.activityAvatarLayout = activityAvatarLayout;
    this.activityGiftTake = activityGiftTake;
    this.activityMyInviteCode = activityMyInviteCode;
    this.activityUserNicknameLayout = activityUserNicknameLayout;
    this.fragmentSettingAvatar = fragmentSettingAvatar;
    this.inviteCodeText = inviteCodeText;
    this.inviteProgress = inviteProgress;
    this.inviteProgressText = inviteProgressText;
    this.inviteRuleText = inviteRuleText;
    this.nicknameText = nicknameText;
    this.recommendUserText = recommendUserText;
    this.rewardButton = rewardButton;
    this.userIdText = userIdText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so when several views are absent the message names the first, e.g.
   * inviteProgress rather than nicknameText.
   */
  @NonNull
  public static ActivitySettingPersonnelBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // break jumps past the return to the throw, with id left on the view that was not found.
    missingId: {
      id = R.id.activityAvatarLayout;
      View activityAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAvatarLayout == null) {
        break missingId;
      }

      id = R.id.activityGiftTake;
      View activityGiftTake = ViewBindings.findChildViewById(rootView, id);
      if (activityGiftTake == null) {
        break missingId;
      }

      id = R.id.activityMyInviteCode;
      View activityMyInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (activityMyInviteCode == null) {
        break missingId;
      }

      id = R.id.activityUserNicknameLayout;
      View activityUserNicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityUserNicknameLayout == null) {
        break missingId;
      }

      id = R.id.fragmentSettingAvatar;
      CircleImageView fragmentSettingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingAvatar == null) {
        break missingId;
      }

      id = R.id.inviteCodeText;
      TextView inviteCodeText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeText == null) {
        break missingId;
      }

      id = R.id.inviteProgress;
      ProgressBar inviteProgress = ViewBindings.findChildViewById(rootView, id);
      if (inviteProgress == null) {
        break missingId;
      }

      id = R.id.inviteProgressText;
      TextView inviteProgressText = ViewBindings.findChildViewById(rootView, id);
      if (inviteProgressText == null) {
        break missingId;
      }

      id = R.id.inviteRuleText;
      TextView inviteRuleText = ViewBindings.findChildViewById(rootView, id);
      if (inviteRuleText == null) {
        break missingId;
      }

      id = R.id.nicknameText;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.recommendUserText;
      TextView recommendUserText = ViewBindings.findChildViewById(rootView, id);
      if (recommendUserText == null) {
        break missingId;
      }

      id = R.id.rewardButton;
      TextView rewardButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardButton == null) {
        break missingId;
      }

      // The invite code that activityMyInviteCode copies: the same view as inviteCodeText.
      id = R.id.inviteCodeText;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails with ClassCastException if the
      // root is not a ScrollView.
      return new ActivitySettingPersonnelBinding((ScrollView) rootView, activityAvatarLayout,
          activityGiftTake, activityMyInviteCode, activityUserNicknameLayout, fragmentSettingAvatar,
          inviteCodeText, inviteProgress, inviteProgressText, inviteRuleText, nicknameText,
          recommendUserText, rewardButton, userIdText);
    }
    // getResourceName gives package:id/name, e.g. cn.evbevan.cookapp:id/rewardButton, naming the
    // absent view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
