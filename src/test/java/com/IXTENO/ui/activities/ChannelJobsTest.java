/*
 * Drives the app's channel screens end to end under Robolectric, against the core that
 * ServiceAlaska runs in the test. Each test first seeds the core through the model's evict with
 * list add, change or remove requests, or through the world, othersChannel, ownChannel, othersPost
 * and publishedPost helpers. It then builds the screens, acts on them, and calls idle so the
 * core's answers are handled before it reads the model or the views. The model from model() is
 * shared by every helper and test step, so the order must hold: send a request, then idle, then
 * read. layOut and row give views a fixed 480-by-800 geometry, so checks on sizes and positions
 * have real values to compare.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.Link;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RequestListAddCommand;
import com.IXTENO.model.UriRef;
import com.IXTENO.ui.channel.activities.ChannelInviteToBBM;
import com.IXTENO.ui.SegmentedControl;
import com.IXTENO.ui.appdetails.ChannelsFragment;
import com.IXTENO.util.ChannelHelper;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The channel jobs, each through the app's own screens and the core stand-in's answers: create a
 * channel in a category, post to it, comment on a post, find a channel by search and subscribe to
 * another user's channel; and a post without text, which the add-post screen refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * Runs before each test so that every screen finds the core running and AsyncTasks finishing
     * inline.
     */
    @Before
    public void startTheCore() throws Exception {
        // Guava's direct executor runs each AsyncTask on the calling thread as it is executed, so
        // background work is done before the next step.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        // Lets the core finish starting before a test sends requests.
        idle();
    }

    @Test
    public void createsAChannelInTheChosenCategory() throws Exception {
        // The category's id "0" is what the created channel's categoryId is later checked against.
        world("channelCategory", new JSONObject().put("id", "0").put("label", "Pets"));
        // Gives the core a named channel owner profile before the new-channel form opens.
        world("global", new JSONObject().put("name", "channelOwnerProfile")
                .put("value", new JSONObject().put("name", "Ann")));
        // The device's SIM is from the United States, which the form's country list holds.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimCountryIso("us");
        // The local channels are read before the create; after it, the list is read again and must
        // hold exactly one channel.
        List<UriRef> channels = model().getLocalChannels().getValue();
        NewChannelActivity form = Robolectric.buildActivity(NewChannelActivity.class).setup().get();

        // Tapping the category row starts the category picker for a result. The test builds that
        // picker itself from the intent it was started with.
        form.findViewById(R.id.category_layout).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        NewChannelCategoryActivity categories =
                Robolectric.buildActivity(NewChannelCategoryActivity.class, pick).setup().get();
        idle();
        ListView list = (ListView) categories.findViewById(R.id.channels_category_list);
        // Clicks the first row, the "Pets" category, through the list's item-click path, with
        // position and id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // Confirms the pick, so the picker sets the result that is handed back to the form next.
        positiveButton(categories).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(categories).getResultCode(),
                shadowOf(categories).getResultIntent());

        ((EditText) form.findViewById(R.id.channel_name)).setText("Cat pictures");
        // The icon is a real 8-by-8 PNG written to the cache directory, because the form reads the
        // image from the path it is given.
        Intent icon = new Intent().putExtra("path", imageFile().getPath());
        // The icon comes back as a picked and cropped image does, under request code 3.
        form.onActivityResult(3, Activity.RESULT_OK, icon);
        idle();
        // Tapping the header's positive button submits the form, which sends the channel create to
        // the core.
        positiveButton(form).performClick();
        idle();

        channels = model().getLocalChannels().getValue();
        assertEquals(1, channels.size());
        // Reading the channel, waiting, then reading again gives the core time to answer with the
        // channel's fields.
        ChannelInfo channel = model().getChannel(channels.get(0).uri);
        idle();
        channel = model().getChannel(channels.get(0).uri);
        assertEquals("Cat pictures", channel.displayName);
        assertEquals("0", channel.categoryId);
        // The local user created the channel, so it must be marked as theirs.
        assertTrue(channel.isOwner);
    }

    @Test
    public void postsToAnOwnedChannel() throws Exception {
        String uri = ownChannel("Cat pictures");
        // The form takes the channel to post to under "channelURI" and is opened with the default
        // initiator.
        AddChannelPostActivity form = Robolectric.buildActivity(AddChannelPostActivity.class,
                new Intent().putExtra("channelURI", uri)
                        .putExtra("initiator", AddChannelPostActivity.DEFAULT_INITIATOR)).setup().get();
        // The form names its fields and shows no progress until a picture loads.
        assertEquals(form.getString(R.string.channel_add_post_title_hint), form.titleEditText.getHint().toString());
        // isShown is false here because no picture has been picked.
        assertFalse(form.progressBar.isShown());
        form.titleEditText.setText("Monday");
        form.messageEditText.setText("A new kitten");
        // Submits the title and text as a new post in the owned channel.
        positiveButton(form).performClick();
        idle();

        // getRange asks for the first ten posts, and idle lets them load before they are counted.
        LoadableDataset<ChannelPost> posts = model().getChannelPosts(uri, true);
        posts.getRange(0, 10);
        idle();
        assertEquals(1, posts.getCount());
        assertEquals("A new kitten", posts.getRange(0, 1).get(0).content);
    }

    @Test
    public void refusesAPostWithoutText() throws Exception {
        String uri = ownChannel("Cat pictures");
        AddChannelPostActivity form = Robolectric.buildActivity(AddChannelPostActivity.class,
                new Intent().putExtra("channelURI", uri)).setup().get();
        form.titleEditText.setText("Only a title");
        // A text made only of spaces and line breaks counts as no text, so a title alone does not
        // enable Post.
        form.messageEditText.setText("  \n ");
        assertFalse(positiveButton(form).isEnabled());
        // Typing real text enables the button at once, so the button's state follows each change
        // of the text.
        form.messageEditText.setText("Some text");
        assertTrue(positiveButton(form).isEnabled());
    }

    @Test
    public void commentsOnAPost() throws Exception {
        String uri = ownChannel("Cat pictures");
        // publishedPost returns the id the post screen needs under "PostKey".
        String postId = publishedPost(uri);

        ViewChannelPostActivity screen = Robolectric.buildActivity(ViewChannelPostActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri).putExtra("PostKey", postId)).setup().get();
        idle();
        screen.messageInput.setText("So cute");
        // Sending from the keyboard's Send action is how the screen submits a comment.
        screen.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();

        // Exactly one comment is expected, since the post had none before.
        assertEquals(1, screen.comments.getCount());
        assertEquals("So cute", screen.comments.getRange(0, 1).get(0).content);
        // The comment's row, with its commenter's photo, takes a row's room, not the screen's.
        View row = screen.commentAdapter.getView(0, null, screen.commentList);
        // The width is held at 480 while the height is left unspecified, so the row reports the
        // height it needs. That must stay under 400, half of the 800-pixel screen height.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(row.getMeasuredHeight() < 400);
    }

    @Test
    public void findsAChannelBySearch() throws Exception {
        String uri = ownChannel("Cat pictures");
        // The search term "cat" is expected to find the owned channel "Cat pictures" as the only
        // result.
        SearchResultsChannelsActivity screen = Robolectric.buildActivity(
                SearchResultsChannelsActivity.class, new Intent().putExtra("searchId", "cat")).setup().get();
        idle();

        assertEquals(1, screen.searchResults.getCount());
        // Search results are Links, and the one found must point at the channel just created.
        assertEquals(uri, ((Link) screen.searchResults.getRange(0, 1).get(0)).uri);
    }

    @Test
    public void subscribesToAnotherUsersChannel() throws Exception {
        // The channel is flagged searchable, as one reached from a search would be.
        String uri = othersChannel("searchable");
        PreviewChannelActivity preview = preview(uri);
        // The overlay stays hidden, so it does not cover the preview.
        assertEquals(View.GONE, preview.findViewById(R.id.profile_overlay).getVisibility());
        assertTrue(preview.findViewById(R.id.channel_preview_fragment_container).getHeight() > 0);
        // The fourth child of the footer's content is the Join action.
        View join = ((ViewGroup) preview.findViewById(R.id.footer_actionbar_content)).getChildAt(3);
        int[] at = new int[2];
        join.getLocationInWindow(at);
        // The action must be enabled, have a width, and end within the 800-pixel height, so it can
        // actually be tapped on screen.
        assertTrue(join.isEnabled() && join.getWidth() > 0 && at[1] + join.getHeight() <= 800);

        // Joining sends the subscribe request. idle lets the core mark the channel subscribed
        // before the checks.
        join.performClick();
        idle();

        assertTrue(model().getChannel(uri).isSubscriber);
        // After joining, the preview opens the subscribed channel's screen.
        assertEquals(ViewSubscribedChannelActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** Another user's channel, previewed, shows its description on its Details page, with no edit fields, and its PIN's copy menu. */
    @Test
    public void previewDetailsShowTheChannelsDescription() throws Exception {
        PreviewChannelActivity preview = preview(othersChannel("searchable"));
        ((SegmentedControl) preview.findViewById(R.id.channel_preview_fragment_selector)).setSelectedOption(0);
        // Runs the fragment switch now, so the Details fragment's views exist before the window is
        // laid out again.
        preview.getFragmentManager().executePendingTransactions();
        idle();
        // The preview was laid out before the Details page was added, so it is laid out again to
        // give the new views their size.
        layOut(preview);
        // The description comes from othersChannel's "All about dogs".
        assertEquals("All about dogs", text(preview.getWindow().getDecorView(), R.id.channel_description));
        assertFalse(preview.findViewById(R.id.channel_description_editable).isShown());
        // A long press on the channel's PIN shows the menu that copies it.
        preview.findViewById(R.id.pin_section).performLongClick();
        idle();
        // The copy menu is the slide menu in the secondary menu fragment.
        assertTrue(preview.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list).isShown());
    }

    /** A channel's description that arrives while its Details page is open is shown there. */
    @Test
    public void previewDetailsShowADescriptionThatArrivesLater() throws Exception {
        String uri = "bbmpim://channel/dogs";
        // This channel is added without a description, so the Details page opens with none.
        world("channel", new JSONObject().put("uri", uri).put("displayName", "Dog news")
                .put("ownerUri", "bbmpim://user/id/7").put("searchable", true));
        PreviewChannelActivity preview = preview(uri);
        ((SegmentedControl) preview.findViewById(R.id.channel_preview_fragment_selector)).setSelectedOption(0);
        preview.getFragmentManager().executePendingTransactions();
        idle();
        // The change names only the channel's URI and its description, and arrives after the
        // Details page is already showing.
        model().evict(NoOpRequest.requestListChange(Collections.singletonList(
                new JSONObject().put("uri", uri).put("description", "All about dogs")), "channel"));
        idle();
        layOut(preview);
        View description = preview.getWindow().getDecorView().findViewById(R.id.channel_description);
        // The description must be visible as well as filled in, not just set on a hidden view.
        assertTrue(description.isShown());
        assertEquals("All about dogs", text(preview.getWindow().getDecorView(), R.id.channel_description));
    }

    /** A subscribed channel that is removed while open shows the removed notice over its posts. */
    @Test
    public void aChannelRemovedWhileOpenShowsItsNotice() throws Exception {
        String uri = othersChannel("isSubscriber");
        ViewSubscribedChannelActivity screen = subscribedChannel(uri);
        // The removal names the channel only by its URI, while its screen is open.
        model().evict(NoOpRequest.requestListRemove(Collections.singletonList(new JSONObject().put("uri", uri)), "channel"));
        idle();
        layOut(screen);
        View notice = screen.findViewById(R.id.channel_removed);
        // The notice must exist, be shown and take up height after the removal is handled.
        assertTrue(notice != null && notice.isShown() && notice.getHeight() > 0);
    }

    /** A subscribed channel's footer overflow opens the menu it fills, which offers Leave channel. */
    @Test
    public void footerOverflowOpensTheChannelMenu() throws Exception {
        ViewSubscribedChannelActivity screen = subscribedChannel(othersChannel("isSubscriber"));
        // No idle is needed before the check: the menu is expected to show as soon as the click
        // returns.
        screen.findViewById(R.id.overflow_action).performClick();
        View leave = screen.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_bottom_item);
        assertTrue(leave.isShown());
        // The Leave item is the menu's bottom item, identified by its title string.
        assertEquals(screen.getString(R.string.leave_channel), text(leave, R.id.slide_menu_item_title));
    }

    /** An invitable channel's menu offers Invite. */
    @Test
    public void anInvitableChannelsMenuOffersInvite() throws Exception {
        ViewSubscribedChannelActivity screen = subscribedChannel(othersChannel("invitable"));
        // The overflow fills the screen's menuItems list, which the loop below searches.
        screen.findViewById(R.id.overflow_action).performClick();
        idle();
        boolean offered = false;
        for (com.IXTENO.ui.slidingmenu.SlidingMenuItemData item : screen.menuItems) {
            // Each item's position field holds its item id, so the Invite id is looked for there.
            offered |= item.position == R.id.slide_menu_item_channels_channel_invite;
        }
        assertTrue(offered);
    }

    /** A post's footer overflow opens the menu it fills. */
    @Test
    public void postOverflowOpensItsMenu() throws Exception {
        String uri = ownChannel("Cat pictures");
        // The post screen is opened on a post that the local user published in their own channel.
        ViewChannelPostActivity screen = Robolectric.buildActivity(ViewChannelPostActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri).putExtra("PostKey", publishedPost(uri))).setup().get();
        idle();
        screen.findViewById(R.id.overflow_action).performClick();
        idle();
        // The post's menu appears in the secondary menu fragment's slide list.
        assertTrue(screen.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list).isShown());
    }

    /** A previewed post's menu, opened before the post has loaded, offers to unlike a liked post. */
    @Test
    public void previewedPostsMenuWaitsForThePost() throws Exception {
        // The channel is flagged "isInvitable", not subscribed, so the post is seen as a preview.
        String uri = othersChannel("isInvitable");
        // The post's "hyped" flag marks it as liked, which is why Unlike is expected.
        RequestListAddCommand post = NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "p1").put("content", "Three new puppies").put("hyped", true)
                .put("timePosted", "1700000000000")), "channelPost");
        // The command's id names the channel that owns the post list, while the element's "id" of
        // "p1" is the post's own id.
        post.put("id", uri);
        model().evict(post);
        idle();
        // The preview extra opens the post as previewed. The menu is opened before the post has
        // been read in.
        ViewChannelPostActivity screen = Robolectric.buildActivity(ViewChannelPostActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri).putExtra("PostKey", "p1")
                        .putExtra("com.IXTENO.ui.activities.extra_channel_post_preview", true)).setup().get();
        idle();
        screen.findViewById(R.id.overflow_action).performClick();
        idle();
        ListView menu = (ListView) screen.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list);
        // Makes the shadow list build its rows so innerText can read their labels.
        shadowOf(menu).populateItems();
        // The menu's full text is the failure message, so a failing run shows which items were
        // offered.
        assertTrue(shadowOf(menu).innerText(), shadowOf(menu).innerText()
                .contains(screen.getString(R.string.channel_post_comment_unlike)));
    }

    @Test
    public void showsTheOwnedChannelsPostRowsWithTheirPhoto() throws Exception {
        String uri = ownChannel("Cat pictures");
        // Two posts are queued: one with text only, and one with a picture from imageFile.
        ChannelHelper.queuePendingPost("Monday", "A new kitten", null, uri, null);
        ChannelHelper.queuePendingPost("Tuesday", "Its photo", imageFile().getPath(), uri, null);
        idle();
        ViewOwnedChannelActivity screen = Robolectric.buildActivity(ViewOwnedChannelActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri)).setup().get();
        idle();

        ListView posts = (ListView) screen.findViewById(R.id.channel_post_list);
        // Both queued posts must be listed.
        assertEquals(2, posts.getAdapter().getCount());
        // Row 0 holds the post queued last, the one with the photo.
        View photoRow = row(posts, 0);
        // Gives the photo time to load before the row's fields are checked.
        idle();
        assertEquals("Its photo", text(photoRow, R.id.channel_post_body));
        assertEquals("Tuesday", text(photoRow, R.id.channel_post_title));
        View photo = photoRow.findViewById(R.id.channel_post_image);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The photo's height comes from the layout done in row, so a loaded image takes up room.
        assertTrue(photo.getHeight() > 0);
        View textRow = row(posts, 1);
        assertEquals("A new kitten", text(textRow, R.id.channel_post_body));
        // A post without a picture hides the image view instead of keeping an empty space.
        assertEquals(View.GONE, textRow.findViewById(R.id.channel_post_image).getVisibility());
        assertTrue(textRow.getHeight() > 0);
    }

    @Test
    public void myChannelsDrawsTheOwnedChannelsCellAndOpensIt() throws Exception {
        String uri = ownChannel("Cat pictures");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects My channels the same way the slide menu does.
        main.selectSection(R.id.slide_menu_item_main_my_channels);
        idle();
        // The section's fragment is found by the tag the main screen gives it.
        ChannelsFragment channels = (ChannelsFragment) main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        ListAdapter cells = ((GridView) channels.getView().findViewById(R.id.channels_grid)).getAdapter();
        View cell = null;
        // Searches the grid's cells for the one named "Cat pictures". The loop stops once a cell
        // is found.
        for (int i = 0; i < cells.getCount() && cell == null; i++) {
            View view = cells.getView(i, null, null);
            TextView name = (TextView) view.findViewById(R.id.channel_name);
            cell = name != null && name.getText().toString().equals("Cat pictures") ? view : null;
        }
        // A measure spec of 0 is UNSPECIFIED with size 0, so the cell and avatar report their
        // natural sizes.
        cell.measure(0, 0);
        assertTrue(cell.findViewById(R.id.channel_avatar).getMeasuredWidth() > 0);
        // The name overlay must be fully opaque, which is checked with a delta of 0.
        assertEquals(1.0f, cell.findViewById(R.id.channel_name_overlay).getAlpha(), 0);

        // Opens the channel the same way tapping its cell does.
        channels.onItemClicked(model().getChannel(uri));
        idle();
        // On the first visit to a channels section the intro is started first, so
        // startedAfterIntro skips past it.
        Intent open = startedAfterIntro(main);
        assertEquals(OwnedChannelLobbyActivity.class.getName(), open.getComponent().getClassName());
        // The lobby's panes leave its footer, with New post, on screen.
        OwnedChannelLobbyActivity lobby = Robolectric.buildActivity(OwnedChannelLobbyActivity.class, open).setup().get();
        idle();
        layOut(lobby);
        View footer = lobby.findViewById(R.id.footer_action_bar);
        int[] at = new int[2];
        footer.getLocationInWindow(at);
        // The footer must have a height and end within the 800-pixel screen.
        assertTrue(footer.getHeight() > 0 && at[1] + footer.getHeight() <= 800);
    }

    @Test
    public void keepsOfficeHoursSetFromTheChannelSettings() throws Exception {
        String uri = ownChannel("Cat pictures");
        ChannelSettingsActivity settings = Robolectric.buildActivity(ChannelSettingsActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri)).setup().get();
        idle();
        // The owner's settings are shown only because the channel belongs to the local user.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.channel_owner_settings).getVisibility());
        settings.chatSwitch.setChecked(true);
        // Opening the schedule starts the office-hours screen for a result. The test builds it
        // from that intent.
        settings.findViewById(R.id.chat_schedule).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        ChannelOfficeHoursSettingsActivity hours =
                Robolectric.buildActivity(ChannelOfficeHoursSettingsActivity.class, open).setup().get();
        ((CompoundButton) hours.findViewById(R.id.allways_available)).setChecked(false);
        // Backing out of the office-hours screen sets the result that is handed back to the
        // settings.
        hours.findViewById(R.id.footer_action_bar).findViewById(R.id.back_action).performClick();
        shadowOf(settings).receiveResult(open, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        // Backing out of the settings saves them to the core.
        settings.findViewById(R.id.footer_action_bar).findViewById(R.id.back_action).performClick();
        idle();

        ChannelInfo channel = model().getChannel(uri);
        assertTrue(channel.chatEnabled);
        // The saved channel holds seven office-hours entries.
        assertEquals(7, channel.officeHours.size());
        assertFalse(channel.officeHoursAlwaysAvailable);
    }

    /** A channel the core makes invitable reads invitable: a change of that flag alone is kept. */
    @Test
    public void aChannelMadeInvitableReadsInvitable() throws Exception {
        String uri = othersChannel("isSubscriber");
        // The channel is read and allowed to load first, so the change below applies to a channel
        // the model already holds.
        model().getChannel(uri);
        idle();
        // The change carries only the URI and the invitable flag.
        model().evict(NoOpRequest.requestListChange(Collections.singletonList(
                new JSONObject().put("uri", uri).put("invitable", true)), "channel"));
        idle();
        assertTrue(model().getChannel(uri).invitable);
    }

    @Test
    public void ownerProfileWithoutANameShowsItsOtherFields() throws Exception {
        // The owner profile has a business name but no "name" field.
        world("global", new JSONObject().put("name", "channelOwnerProfile")
                .put("value", new JSONObject().put("businessName", "Cat Co")));
        ChannelOwnerProfileActivity profile =
                Robolectric.buildActivity(ChannelOwnerProfileActivity.class).setup().get();
        idle();

        assertEquals("Cat Co", profile.companyNameField.getText().toString());
    }

    @Test
    public void keepsCommentApprovalSetFromTheChannelSettings() throws Exception {
        String uri = ownChannel("Cat pictures");
        ChannelSettingsActivity settings = Robolectric.buildActivity(ChannelSettingsActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri)).setup().get();
        idle();
        // The opposite of the stored value is chosen, so the switch actually changes something,
        // whatever the core started with.
        boolean approve = !model().getChannel(uri).moderationOn;
        settings.approveSwitch.setChecked(approve);
        // Backing out of the settings saves the switch to the core.
        settings.findViewById(R.id.footer_action_bar).findViewById(R.id.back_action).performClick();
        idle();

        assertEquals(approve, model().getChannel(uri).moderationOn);
    }

    @Test
    public void showsTheChannelsIntroOnTheFirstChannelsSectionOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectSection(R.id.slide_menu_item_main_my_channels);
        // The first visit to the channels section starts the intro.
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelIntroActivity.class.getName(), intro.getComponent().getClassName());
        ChannelIntroActivity overlay = Robolectric.buildActivity(ChannelIntroActivity.class, intro).setup().get();
        assertEquals(overlay.getString(R.string.channel_intro_title),
                text(overlay.getWindow().getDecorView(), R.id.channel_intro_title));
        // Lifting a touch at (10, 10) on the overlay dismisses it.
        overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(overlay.isFinishing());

        main.selectSection(R.id.slide_menu_item_main_chats);
        // A second visit to a channels section, after another section, must not start the intro
        // again.
        main.selectSection(R.id.slide_menu_item_main_discover_channels);
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null intent, meaning nothing was started, also passes.
        assertTrue(next == null || !next.getComponent().getClassName().equals(ChannelIntroActivity.class.getName()));
    }

    @Test
    public void aCommentersAvatarOpensTheInviteScreenWithItsInviteAction() throws Exception {
        String uri = ownChannel("Cat pictures");
        String postId = publishedPost(uri);
        String bob = "bbmpim://user/id/7";
        // Bob has one PIN, which must reach the invite screen unchanged.
        world("user", new JSONObject().put("uri", bob).put("displayName", "Bob")
                .put("pins", new org.json.JSONArray().put("2A3B4C5D")));
        RequestListAddCommand comment = NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("userUri", bob).put("displayName", "Bob").put("content", "So cute")
                .put("timePosted", "1700000000000")), "channelPostComment");
        // A comment list is keyed by the channel URI and the post id joined with a space.
        comment.put("id", uri + " " + postId);
        model().evict(comment);
        idle();

        ViewChannelPostActivity screen = Robolectric.buildActivity(ViewChannelPostActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri).putExtra("PostKey", postId)).setup().get();
        idle();
        // Tapping the commenter's photo in the first comment row opens the invite screen for that
        // commenter.
        screen.commentAdapter.getView(0, null, screen.commentList)
                .findViewById(R.id.channel_post_commentor_photo).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        ChannelInviteToBBM invite = Robolectric.buildActivity(ChannelInviteToBBM.class, open).setup().get();
        idle();
        // The fourth child of the footer's content is the invite action.
        View action = ((ViewGroup) invite.findViewById(R.id.footer_actionbar_content)).getChildAt(3);
        action.performClick();

        Intent started = shadowOf(invite).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), started.getComponent().getClassName());
        // The PIN is passed to the invite screen under "extra_user_pin".
        assertEquals("2A3B4C5D", started.getStringExtra("extra_user_pin"));
    }

    /** A repost of a post without a title is still queued to the picked channel. */
    @Test
    public void repostsAPostWithoutATitle() throws Exception {
        String uri = ownChannel("Cat pictures");
        // The repost intent carries content but no title, and names the target channel under
        // "picked channel".
        ChannelHelper.repostWithContent(new Intent().putExtra("content", "A new kitten")
                .putExtra("picked channel", uri), null, model().getChannel(uri), RuntimeEnvironment.getApplication());
        idle();

        LoadableDataset<ChannelPost> posts = model().getChannelPosts(uri, true);
        // Asks for the first ten posts and waits, so the count reflects the queued repost.
        posts.getRange(0, 10);
        idle();
        assertEquals(1, posts.getCount());
    }

    @Test
    public void statsCountTheChannelsPostsAndSubscribers() throws Exception {
        String uri = ownChannel("Cat pictures");
        ChannelHelper.queuePendingPost("Monday", "A new kitten", null, uri, null);
        ChannelHelper.queuePendingPost("Tuesday", "Another kitten", null, uri, null);
        // One subscriber, keyed by the channel's URI in the command's id, is what statText3 is
        // expected to count.
        RequestListAddCommand subscriber = NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("id", "bbmpim://user/id/7")), "searchedChannelSubscriber");
        subscriber.put("id", uri);
        model().evict(subscriber);
        idle();

        ChannelStatsActivity stats = Robolectric.buildActivity(ChannelStatsActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri)).setup().get();
        idle();
        // statText1 is expected to show the post count, which is 2 here.
        assertEquals("2", stats.statText1.getText().toString());
        assertEquals("1", stats.statText3.getText().toString());
    }

    /** Stats the user comes back to show the join methods that the core counted meanwhile. */
    @Test
    public void statsShowNewJoinMethodsOnReturn() throws Exception {
        String uri = ownChannel("Cat pictures");
        // The controller is kept, not just the activity, so the test can pause and resume the
        // screen.
        ActivityController<ChannelStatsActivity> stats = Robolectric.buildActivity(ChannelStatsActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri)).setup();
        idle();
        stats.pause();
        // The join-method stats arrive while the screen is paused. They are keyed by the channel's
        // URI and the "LastDay" range.
        world("channelStats", new JSONObject().put("id", new JSONObject().put("channelUri", uri)
                .put("timeRange", "LastDay")).put("joinMethods", new org.json.JSONArray()
                .put(new JSONObject().put("method", "Search").put("count", "1"))));
        // Resuming the screen must pick up the stats that arrived while it was paused.
        stats.resume();
        idle();
        assertEquals(1, stats.get().joinMethodsAdapter.getCount());
    }

    /** The statistics' period picked by its label, All time, is the period the stats are asked for. */
    @Test
    public void statsPeriodReadsAsTheOneAskedFor() {
        ChannelStatsActivity stats = Robolectric.buildActivity(ChannelStatsActivity.class,
                new Intent().putExtra("bbm_channel_uri", ownChannel("Cat pictures"))).setup().get();
        idle();
        // Finds the spinner position of the "All time" label, so the check does not depend on the
        // order of the periods.
        int allTime = stats.statsLoader.getPosition("All time");
        // Calls the spinner's listener directly, as a user's pick would, with the same value for
        // position and id.
        stats.periodSpinner.getOnItemSelectedListener().onItemSelected(stats.periodSpinner, null, allTime, allTime);
        // The label "All time" must map to the period value "AllTime".
        assertEquals("AllTime", stats.selectedPeriod);
    }

    /** The category picker's default category row reads its name with its count. */
    @Test
    public void categoryPickerNamesTheDefaultCategory() {
        SelectCategoryActivity categories = Robolectric.buildActivity(SelectCategoryActivity.class).setup().get();
        idle();
        ListView list = (ListView) categories.findViewById(R.id.categorieslist);
        // The first row is the default "General" category, with a count of 0.
        assertEquals(categories.getString(R.string.select_category_with_count, "General", 0),
                text(row(list, 0), R.id.category_name));
    }

    @Test
    public void movesAContactToANewCategory() throws Exception {
        String bob = "bbmpim://user/id/7";
        // Files Bob under category "0", the command's id, before the picker opens.
        RequestListAddCommand filed = NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("userUri", bob)), "categoryContents");
        filed.put("id", "0");
        model().evict(filed);
        idle();
        // The picker is opened to move Bob, who is named in the "user_uri_list" extra.
        Intent pick = new Intent().putStringArrayListExtra("user_uri_list",
                new java.util.ArrayList<String>(Collections.singletonList(bob)));
        SelectCategoryActivity categories =
                Robolectric.buildActivity(SelectCategoryActivity.class, pick).setup().get();
        idle();
        ((ViewGroup) categories.findViewById(R.id.footer_actionbar_content)).getChildAt(3).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_input_value)).setText("Family");
        // Confirming the dialog creates "Family", which is where Bob is then moved.
        add.findViewById(R.id.dialog_right_button).performClick();
        idle();

        // The picker is built again so that it reads the categories fresh from the model.
        categories = Robolectric.buildActivity(SelectCategoryActivity.class, pick).setup().get();
        idle();
        ListView list = (ListView) categories.findViewById(R.id.categorieslist);
        assertEquals(2, list.getAdapter().getCount());
        View family = row(list, 1);
        assertEquals(categories.getString(R.string.select_category_with_count, "Family", 1),
                text(family, R.id.category_name));
        // The current-category mark is now on "Family" and off the default row, so Bob was moved,
        // not copied.
        assertEquals(View.VISIBLE, family.findViewById(R.id.current_category).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.current_category).getVisibility());
    }

    @Test
    public void refusesACustomPinWhileUnpaid() {
        // The entitlement check is switched off, so the screen treats the user as unpaid.
        CustomPinSubscriptionActivity screen = Robolectric.buildActivity(CustomPinSubscriptionActivity.class,
                new Intent().putExtra("runEntitlementCheck", false)).setup().get();
        idle();
        screen.pinEditText.setText("my_pin1");
        positiveButton(screen).performClick();
        // Confirms the request in the dialog that the positive button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        idle();

        TextView error = (TextView) screen.findViewById(R.id.custom_pin_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.set_vanitypin_result_refused), error.getText().toString());
        // The refused PIN must not be set on the user.
        assertTrue(model().getCurrentUser().vanityPin.isEmpty());
    }

    @Test
    public void aShareToTheFeedShowsAmongTheUsersUpdates() {
        ShareToFeedActivity share = Robolectric.buildActivity(ShareToFeedActivity.class, new Intent()
                .putExtra("message", "Off to the beach").putExtra("appId", "beach.app")).setup().get();
        positiveButton(share).performClick();
        idle();
        // The shared message becomes the personal message, wrapped in quotation marks.
        assertEquals("\"Off to the beach\"", model().getCurrentUser().personalMessage);

        OwnProfileActivity profile = Robolectric.buildActivity(OwnProfileActivity.class).setup().get();
        ((SegmentedControl) profile.findViewById(R.id.profileFragmentSelector)).setSelectedOption(1);
        profile.getFragmentManager().executePendingTransactions();
        idle();
        ListView updates = (ListView) profile.findViewById(R.id.profile_updates_list);
        assertEquals(1, updates.getAdapter().getCount());
        View update = row(updates, 0);
        // Gives the update row time to fill in before its text is read.
        idle();
        assertEquals("You set a new status: \"Off to the beach\"", text(update, R.id.profile_update_message));
    }

    /**
     * A post opened from the updates feed, before its channel's posts were listed, shows its text,
     * with the screen's footer, Like, at the bottom.
     */
    @Test
    public void aPostOpenedFromTheFeedShowsItsTextOverTheFooter() throws Exception {
        ViewChannelPostActivity screen = othersPost();
        layOut(screen);
        // The post's text shows even though the channel's post list was never loaded.
        assertEquals("Three new puppies", text(screen.getWindow().getDecorView(), R.id.post_body));
        View footer = screen.findViewById(R.id.footer_action_bar);
        int[] at = new int[2];
        footer.getLocationInWindow(at);
        // The footer's bottom edge must sit exactly at the 800-pixel bottom of the screen.
        assertEquals(800, at[1] + footer.getHeight());
    }

    /** Like on a subscribed channel's post counts the like and turns into Unlike, label on screen. */
    @Test
    public void likingAPostCountsItsLike() throws Exception {
        ViewChannelPostActivity screen = othersPost();
        // The fourth child of the footer's content is the Like action, itself a group holding its
        // label.
        ViewGroup like = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.footer_actionbar_content)).getChildAt(3);
        like.performClick();
        idle();
        layOut(screen);
        // othersPost starts the post with 2 likes, so one more gives 3.
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.post_hypes_count));
        java.util.ArrayList<View> labels = new java.util.ArrayList<View>();
        like.findViewsWithText(labels, "Unlike", View.FIND_VIEWS_WITH_TEXT);
        View label = labels.get(0);
        // The Unlike label must have a height and fit inside the Like action's bounds.
        assertTrue(label.getHeight() > 0 && label.getBottom() <= like.getHeight());
    }

    /** Reporting another user's post, confirmed, marks the post reported. */
    @Test
    public void reportsAPost() throws Exception {
        ViewChannelPostActivity screen = othersPost();
        // Chooses Report post the same way the slide menu does.
        screen.handleMenuItem(R.id.slide_menu_item_channels_report_post);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        idle();
        // The screen's own copy of the post is the one that must be flagged.
        assertTrue(screen.post.flagged);
    }

    /** A long press on a post in the channel's list shows the post's menu. */
    @Test
    public void longPressedPostShowsItsMenu() throws Exception {
        // othersPost is used only to seed a subscribed channel with a post, and its channel is
        // then opened.
        String uri = othersPost().getChannelUri();
        ViewSubscribedChannelActivity screen = subscribedChannel(uri);
        layOut(screen);
        // The long press is sent to the list's last position, where the post is expected.
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, screen.listView.getCount() - 1, 0);
        idle();
        assertTrue(screen.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list).isShown());
    }

    /** Report channel, confirmed, marks the subscribed channel reported, shown by its header's flag. */
    @Test
    public void reportsAChannel() throws Exception {
        String uri = othersChannel("isSubscriber");
        ViewSubscribedChannelActivity screen = subscribedChannel(uri);
        // Chooses Report channel the same way the slide menu does.
        screen.onSlideMenuSelected(R.id.slide_menu_item_channels_report_channel);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        idle();
        assertTrue(model().getChannel(uri).flagged);
        // The flag sits in the action bar's custom header view.
        assertEquals(View.VISIBLE, screen.getActionBar().getCustomView().findViewById(R.id.flagged_channel).getVisibility());
    }

    /** Leave channel, confirmed, unsubscribes and closes the channel's screen. */
    @Test
    public void leavesASubscribedChannel() throws Exception {
        String uri = othersChannel("isSubscriber");
        // The channel is also put in the local channel list.
        world("localChannel", new JSONObject().put("uri", uri));
        ViewSubscribedChannelActivity screen = subscribedChannel(uri);
        // Leaving first asks for confirmation, which is accepted in the dialog below.
        ViewSubscribedChannelActivity.leaveChannel(screen);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        idle();
        assertFalse(model().getChannel(uri).isSubscriber);
        // Leaving closes the channel's screen.
        assertTrue(screen.isFinishing());
    }

    /** The lobby's Add invites a contact, who finds the pending invitation to the channel in their chat. */
    @Test
    public void invitesAContactToAnOwnedChannel() throws Exception {
        ServiceAlaska.signIn();
        String bob = "bbmpim://user/id/7";
        world("user", new JSONObject().put("uri", bob).put("displayName", "Bob"));
        world("contact", new JSONObject().put("uri", bob));
        OwnedChannelLobbyActivity lobby = Robolectric.buildActivity(OwnedChannelLobbyActivity.class,
                new Intent().putExtra("bbm_channel_uri", ownChannel("Cat pictures"))).setup().get();
        idle();
        ((ViewGroup) lobby.findViewById(R.id.footer_actionbar_content)).getChildAt(4).performClick();
        idle();
        Intent open = shadowOf(lobby).getNextStartedActivity();
        // Skips any other screens the lobby started until it reaches the contact picker.
        while (!open.getComponent().getClassName().equals(SelectContactActivity.class.getName())) {
            open = shadowOf(lobby).getNextStartedActivity();
        }
        SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class, open).setup().get();
        idle();
        ListView list = (ListView) contacts.findViewById(R.id.contactslist);
        // Picks Bob, the only contact, then confirms with the positive button.
        list.performItemClick(row(list, 0), 0, 0);
        positiveButton(contacts).performClick();
        idle();

        ConversationActivity chat = ServiceAlaska.openChat(bob).get();
        idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        // The invitation must show in Bob's chat as pending, and exactly once.
        chat.getWindow().getDecorView().findViewsWithText(found,
                chat.getString(R.string.channel_invite_status_pending), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** The channel notifications section lists a notification as a row, the channel's picture beside its text. */
    @Test
    public void channelNotificationsListANotificationAsARow() throws Exception {
        String uri = othersChannel("isSubscriber");
        // The notification points at post "p1" in the subscribed channel, with the current time as
        // its timestamp.
        world("channelNotification", new JSONObject().put("id", "n1").put("type", "FavoriteChannelPost")
                .put("count", "1").put("timestamp", String.valueOf(System.currentTimeMillis()))
                .put("sourceId", new JSONObject().put("channelUri", uri).put("postId", "p1")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectSection(R.id.slide_menu_item_main_channel_notifications);
        idle();
        layOut(main);
        GridView grid = (GridView) main.findViewById(R.id.notifications_grid);
        // findViewById on the grid returns the first notification row's text and image.
        View text = grid.findViewById(R.id.notification_text);
        assertTrue(text.isShown() && text.getHeight() > 0);
        // The picture must stay under 200 pixels tall, so it sits beside the text rather than
        // filling the row.
        assertTrue(grid.findViewById(R.id.notification_image).getHeight() < 200);
    }

    /** A channel notification that the core marks read leaves the notification shade. */
    @Test
    public void aChannelNotificationMarkedReadLeavesTheShade() throws Exception {
        String uri = othersChannel("isSubscriber");
        world("channelNotification", new JSONObject().put("id", "n1").put("type", "FavoriteChannelPost")
                .put("count", "1").put("timestamp", String.valueOf(System.currentTimeMillis()))
                .put("sourceId", new JSONObject().put("channelUri", uri).put("postId", "p1")));
        NotificationManager shade = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 2 as soon as the core holds it.
        assertNotNull(shadowOf(shade).getNotification(2));
        // Marking the notification read is a change that names only its id.
        model().evict(NoOpRequest.requestListChange(Collections.singletonList(
                new JSONObject().put("id", "n1").put("read", true)), "channelNotification"));
        idle();
        assertNull(shadowOf(shade).getNotification(2));
    }

    /** Lays the screen's window out as a 480x800 screen shows it. */
    private static void layOut(Activity activity) {
        // The decor view is measured and laid out, so every view in the window gets real bounds.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The list's row at the position as the list draws it, laid out at the list's width. */
    private static View row(ListView list, int position) {
        // The row is built with the list as its parent, so its layout params come from the list.
        View row = list.getAdapter().getView(position, null, list);
        // The height is left unspecified, so the row takes the height its content needs.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row;
    }

    /** The next activity the screen started, past the channels intro that the first channels section shows. */
    private static Intent startedAfterIntro(Activity activity) {
        // If the first started screen is not the intro, it is returned as is.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName().equals(ChannelIntroActivity.class.getName())
                ? shadowOf(activity).getNextStartedActivity() : started;
    }

    private static String text(View parent, int id) {
        // Throws a ClassCastException if the view is not a TextView, or a NullPointerException if
        // it is missing.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static BbmdsModel model() {
        // Every helper and test reads this same model, so data seeded in one step is seen by the
        // next.
        return Alaska.getMessageModel();
    }

    /**
     * Runs the main looper until the core's answers are all handled: they are decoded on the app's
     * "JSON decoder" thread, which then posts them to the main looper.
     */
    private static void idle() {
        try {
            ServiceAlaska.awaitCore();
        } catch (InterruptedException e) {
            // Wraps the interruption as a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Puts an element of the outside world (the server's categories, another user's channel) into the core. */
    private static void world(String type, JSONObject element) {
        // The element goes to the core as a list add to the list named by the type.
        model().evict(NoOpRequest.requestListAdd(Collections.singletonList(element), type));
        // Waits for the core to take in the element before the caller reads it.
        idle();
    }

    /** Another user's channel, put into the core with the given flag set; its URI. */
    private static String othersChannel(String flag) throws Exception {
        // The URI is fixed, so each call in a test refers to the same channel.
        String uri = "bbmpim://channel/dogs";
        world("channel", new JSONObject().put("uri", uri).put("displayName", "Dog news")
                .put("description", "All about dogs").put("ownerUri", "bbmpim://user/id/7").put(flag, true));
        return uri;
    }

    /** A post of another user's subscribed channel, opened as a tap on it in the updates feed opens it. */
    private static ViewChannelPostActivity othersPost() throws Exception {
        String uri = othersChannel("isSubscriber");
        RequestListAddCommand post = NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "p1").put("content", "Three new puppies").put("likeCount", "2")
                .put("timePosted", "1700000000000")), "channelPost");
        // The command's id names the channel the post belongs to.
        post.put("id", uri);
        model().evict(post);
        idle();
        ViewChannelPostActivity screen = Robolectric.buildActivity(ViewChannelPostActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri).putExtra("PostKey", "p1")).setup().get();
        // Waits for the post screen to load the post before returning.
        idle();
        return screen;
    }

    /** The subscribed channel's screen, opened on its posts. */
    private static ViewSubscribedChannelActivity subscribedChannel(String uri) {
        ViewSubscribedChannelActivity screen = Robolectric.buildActivity(ViewSubscribedChannelActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri)).setup().get();
        // Waits for the channel's posts to load before returning.
        idle();
        return screen;
    }

    /** The channel's preview, opened as a search result opens it, laid out. */
    private static PreviewChannelActivity preview(String uri) {
        PreviewChannelActivity preview = Robolectric.buildActivity(PreviewChannelActivity.class,
                new Intent().putExtra("bbm_channel_uri", uri).putExtra(
                        "com.IXTENO.ui.activities.PreviewChannelActivity.join_reason",
                        ChannelSubscribeReason.Search)).setup().get();
        idle();
        // Laid out at 480 by 800, so callers can check sizes and positions straight away.
        layOut(preview);
        return preview;
    }

    /** A channel of the local user, created as NewChannelActivity.createChannel sends it. */
    private static String ownChannel(String name) {
        // Reads the local channels once before the create, as in the new-channel test.
        model().getLocalChannels().getValue();
        model().evict(NoOpRequest.channelCreate("0", false, true, name, "", false, true, false));
        idle();
        List<UriRef> channels = model().getLocalChannels().getValue();
        // The new channel is taken to be the last one in the list.
        return channels.get(channels.size() - 1).uri;
    }

    /** Publishes a post in the owned channel as the add-post screen queues it; its id. */
    private static String publishedPost(String uri) {
        ChannelHelper.queuePendingPost("Monday", "A new kitten", null, uri, null);
        idle();
        LoadableDataset<ChannelPost> posts = model().getChannelPosts(uri, true);
        // Asks for the first ten posts and waits, so the first one can be read.
        posts.getRange(0, 10);
        idle();
        return posts.getRange(0, 1).get(0).id;
    }

    private static View positiveButton(Activity activity) {
        // The button lives in the action bar's custom view, not in the activity's content.
        return activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button);
    }

    private static File imageFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // try-with-resources closes the stream once the PNG is written. Each call overwrites the
        // same "icon.png".
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an 8-by-8 ARGB bitmap as a PNG at quality 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
