/*
 * Maps a layout resource id to the constructor of the binding class for that layout, so data
 * binding can build a binding object over an inflated view tree. Two static tables are filled when
 * the class loads: LAYOUTS for layouts bound over one root view and MERGE_LAYOUTS for layouts
 * bound over several top-level views. Each getDataBinder overload reads only its own table and
 * returns null for an id it does not hold. A layout registered in one table is therefore not found
 * through the other overload.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.binding.*;

/**
 * The app's layout -> binding table (a normal Android build generates it): one line per layout,
 * giving the concrete binding class built over that layout's views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Shape of a binding constructor taking one root view. A constructor reference such as
   * AboutBindingImpl::new fits it, which keeps each table entry to a single put.
   */
  private interface Factory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  /**
   * Same as Factory, but the binding is built over the layout's top-level views, passed as an
   * array in layout order.
   */
  private interface MergeFactory {
    ViewDataBinding create(DataBindingComponent component, View[] roots);
  }

  /**
   * Keyed by the int layout id; SparseArray stores int keys without boxing them. Nothing in this
   * class writes to it outside the static blocks, so after class loading it is only read.
   */
  private static final SparseArray<Factory> LAYOUTS = new SparseArray<>();
  /** Merge layouts, bound over their top-level views. */
  private static final SparseArray<MergeFactory> MERGE_LAYOUTS = new SparseArray<>();

  static {
    // Each entry pairs a layout id with its binding constructor; a layout with no entry makes
    // getDataBinder return null. Supporting a new layout means adding one put line, in either
    // static block.
    LAYOUTS.put(R.layout.activity_layout, CommunityActivityBinding::new);
    LAYOUTS.put(R.layout.about, AboutBindingImpl::new);
    LAYOUTS.put(R.layout.activity_debug, DebugSettingsBinding::new);
    LAYOUTS.put(R.layout.fragment_muc_gate, MucGateFragmentBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_muc_decline, MucDeclineBinding::new);
    LAYOUTS.put(R.layout.fragment_custom_page, CustomPageBindingImpl::new);
    LAYOUTS.put(R.layout.bookmark_fragment, EmptyStateLayoutBinding::new);
    LAYOUTS.put(R.layout.bookmark_item, BookmarkItemBinding::new);
    LAYOUTS.put(R.layout.fragment_profile, ProfileBinding::new);
    LAYOUTS.put(R.layout.image_crop, ImageCropBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_leaderboard, LeaderboardBindingImpl::new);
    LAYOUTS.put(R.layout.item_leaderboard, LeaderboardItemBinding::new);
    LAYOUTS.put(R.layout.item_leaderboard_rank, LeaderboardRankItemBindingImpl::new);
    LAYOUTS.put(R.layout.controller_view_discussion_comments, DiscussionCommentsBindingImpl::new);
    LAYOUTS.put(R.layout.custom_dialog_view, CustomDialogBinding::new);
    LAYOUTS.put(R.layout.fragment_bottom_text_suggestions, BottomTextSuggestionsBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_broadcast_select_recipients, RecipientBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_broadcast_select_reporting_manager, ReportingManagerSearchBinding::new);
    LAYOUTS.put(R.layout.fragment_channels, ChannelsFragmentBinding::new);
    LAYOUTS.put(R.layout.fragment_feed, FeedFragmentBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_conversation_summary_list, ConversationSummaryListBinding::new);
    LAYOUTS.put(R.layout.fragment_conversation_message_list, ConversationMessageListBinding::new);
    LAYOUTS.put(R.layout.fragment_message_bar, MessageBarBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_invited_contacts, InvitedContactsFragmentBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_language_settings, LanguageSettingsBinding::new);
    LAYOUTS.put(R.layout.fragment_login_sso, LoginSsoBinding::new);
    LAYOUTS.put(R.layout.fragment_email_setting, EmailVerificationBinding::new);
    LAYOUTS.put(R.layout.fragment_manage_feed_subscriptions, CategorySubscriptionsBinding::new);
    LAYOUTS.put(R.layout.fragment_manager_broadcast_report_stats, BroadcastReportBinding::new);
    LAYOUTS.put(R.layout.fragment_manager_broadcast, ManagerBroadcastBinding::new);
    LAYOUTS.put(R.layout.item_manager_broadcast, BroadcastItemBinding::new);
    LAYOUTS.put(R.layout.fragment_broadcast_select_division, SelectDivisionBinding::new);
    LAYOUTS.put(R.layout.fragment_broadcast_select_organization, OrganizationBinding::new);
    LAYOUTS.put(R.layout.fragment_broadcast_compose, BroadcastComposeBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_password_setting, ChangePasswordBinding::new);
    LAYOUTS.put(R.layout.fragment_settings, SettingsFragmentBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_share_post_v8, SharePostV8Binding::new);
    LAYOUTS.put(R.layout.fragment_submit_category_bottom, SubmitCategoryBottomBindingImpl::new);
    LAYOUTS.put(R.layout.include_image_gallery_three, ImageGalleryThreeBinding::new);
    LAYOUTS.put(R.layout.include_image_gallery_five, ImageGalleryFiveBinding::new);
    LAYOUTS.put(R.layout.include_single_media, IncludeSingleMediaBindingImpl::new);
    LAYOUTS.put(R.layout.include_internal_discussion_header, DiscussionViewBinding::new);
    LAYOUTS.put(R.layout.include_login_footer, FooterBindingImpl::new);
    LAYOUTS.put(R.layout.include_statistics_banner, StatisticsBannerBindingImpl::new);
    LAYOUTS.put(R.layout.item_add_channel_picker, ItemAddChannelPickerBindingImpl::new);
    LAYOUTS.put(R.layout.item_award_badge, AwardItemBinding::new);
    LAYOUTS.put(R.layout.item_carousel_post, CarouselPostItemBinding::new);
    LAYOUTS.put(R.layout.item_comment, CommentItemBindingImpl::new);
    LAYOUTS.put(R.layout.item_contact, ContactItemBinding::new);
    LAYOUTS.put(R.layout.invite_layout, InviteBinding::new);
    LAYOUTS.put(R.layout.registration_layout, RegistrationLayoutBinding::new);
    LAYOUTS.put(R.layout.item_language_selection, LanguageSelectionBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_notification, NotificationBindingImpl::new);
    LAYOUTS.put(R.layout.item_nav_menu_view, ItemNavMenuViewBindingImpl::new);
    LAYOUTS.put(R.layout.item_notification, NotificationItemBinding::new);
    LAYOUTS.put(R.layout.item_parent_category, CategoryItemBinding::new);
    LAYOUTS.put(R.layout.item_recipient, ItemRecipientBinding::new);
    LAYOUTS.put(R.layout.item_share_more, ShareMoreBinding::new);
    LAYOUTS.put(R.layout.item_share_overview, SharesOverviewItemBinding::new);
    LAYOUTS.put(R.layout.item_sub_category, SubCategoryBinding::new);
    LAYOUTS.put(R.layout.item_submit_name, SubmitNameItemBinding::new);
    LAYOUTS.put(R.layout.item_user, ItemUserBindingImpl::new);
    LAYOUTS.put(R.layout.item_view_submit_post_bar, AvatarPostBarBinding::new);
    LAYOUTS.put(R.layout.member_award_fragment, AwardDetailBinding::new);
    LAYOUTS.put(R.layout.profile_community_header, UserPointsItemBinding::new);
    LAYOUTS.put(R.layout.share_v8_connected_channel, ShareOptionItemBindingImpl::new);
    LAYOUTS.put(R.layout.share_v8_selected_channel, ShareSelectedBinding::new);
    LAYOUTS.put(R.layout.view_comment_editor, CommentEditorBinding::new);
    LAYOUTS.put(R.layout.view_custom_page, ViewCustomPageBindingImpl::new);
    LAYOUTS.put(R.layout.fragment_survey_questions, FragmentSurveyQuestionsBindingImpl::new);
    LAYOUTS.put(R.layout.item_survey_option, SurveyOptionBinding::new);
  }

  /**
   * Lookup for layouts inflated with a single root view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id with no entry gives null, and that null is returned rather than turned into an
    // exception.
    Factory factory = LAYOUTS.get(layoutId);
    // Calls the binding constructor with the root view the caller inflated, so the binding is
    // built over that existing view tree.
    return factory == null ? null : factory.create(component, view);
  }

  static {
    // This is the only put into MERGE_LAYOUTS, so creator_view resolves only through the View[]
    // overload; the single-view overload returns null for it.
    MERGE_LAYOUTS.put(R.layout.creator_view, PostHeaderBinding::new);
    // These entries go into LAYOUTS even though they sit in this block. Static blocks run in
    // source order while the class loads, before any getDataBinder call can read the tables, so
    // their position after the first method does not matter.
    LAYOUTS.put(R.layout.submit_post, com.garlevio.android.voicestorm.binding.MemberSubmitPostBinding::new);
    LAYOUTS.put(R.layout.fragment_share_post, com.garlevio.android.voicestorm.binding.ShareViewBinding::new);
    LAYOUTS.put(R.layout.share_options, com.garlevio.android.voicestorm.binding.ChannelShareBinding::new);
  }

  /**
   * Lookup for merge layouts, which have several top-level views and no single root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A single-root layout id gives null here, because this overload does not consult LAYOUTS.
    MergeFactory factory = MERGE_LAYOUTS.get(layoutId);
    // The whole array of top-level views goes to the binding constructor.
    return factory == null ? null : factory.create(component, views);
  }
}
