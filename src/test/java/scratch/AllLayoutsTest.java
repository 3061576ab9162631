package scratch;
import static org.junit.Assert.*;
import android.view.*;
import android.widget.FrameLayout;
import androidx.databinding.*;
import com.dsg.mobile.dsgconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AllLayoutsTest {
  LayoutInflater inf = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
  StringBuilder errs = new StringBuilder();
  void check(int id, String cls) {
    try { ViewDataBinding b = DataBindingUtil.inflate(inf, id, new FrameLayout(inf.getContext()), false);
      assertEquals(cls, b.getClass().getSimpleName()); b.executePendingBindings(); }
    catch (Throwable t) { errs.append(cls).append(": ").append(t).append("\n"); }
  }
  @Test public void all() {
    check(R.layout.activity_layout, "CommunityActivityBinding");
    check(R.layout.fragment_broadcast_select_reporting_manager, "ReportingManagerSearchBinding");
    check(R.layout.fragment_debug_text, "TextViewScrollBinding");
    check(R.layout.fragment_feed, "FeedFragmentBindingImpl");
    check(R.layout.fragment_language_settings, "LanguageSettingsBinding");
    check(R.layout.fragment_login_sso, "LoginSsoBinding");
    check(R.layout.fragment_manage_feed_subscriptions, "CategorySubscriptionsBinding");
    check(R.layout.fragment_manager_broadcast_report_stats, "BroadcastReportBinding");
    check(R.layout.fragment_password_setting, "ChangePasswordBinding");
    check(R.layout.fragment_public_news_feed, "PublicFeedBinding");
    check(R.layout.fragment_submit_edit_description, "SubmitEditDescriptionBinding");
    check(R.layout.include_image_gallery_three, "ImageGalleryThreeBinding");
    check(R.layout.include_login_footer, "FooterBindingImpl");
    check(R.layout.item_adaptive_card, "AdaptiveCardBinding");
    check(R.layout.item_award_badge, "AwardItemBinding");
    check(R.layout.item_channel_info, "ChannelInfoBinding");
    check(R.layout.item_contact, "ContactItemBinding");
    check(R.layout.item_custom_page_web_view, "SectionWebViewBinding");
    check(R.layout.item_image_picker, "ImagePickerItemBinding");
    check(R.layout.item_post_snippet, "PostSnippetBinding");
    check(R.layout.item_quick_link, "QuickLinkItemBinding2");
    check(R.layout.item_share, "ShareItemBinding");
    check(R.layout.item_share_more, "ShareMoreBinding");
    check(R.layout.item_show_card, "ShowCardBinding");
    check(R.layout.item_submit_name, "SubmitNameItemBinding");
    check(R.layout.item_suggestion, "SuggestionBinding");
    check(R.layout.labeled_edit_text, "LabeledEditTextBinding");
    check(R.layout.view_custom_page, "CustomPageBinding2");
    check(R.layout.view_subscription, "SubscriptionBinding");
    assertEquals("", errs.toString());
  }
}
