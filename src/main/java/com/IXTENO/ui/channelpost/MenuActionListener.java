/*
 * Carries out a secondary menu choice for the post that the long-click handler stored in the
 * adapter's selectedPost. It picks the action from the item's position, which holds a menu item
 * id. Each branch passes the channel uri and the post's id or content to a ChannelHelper action.
 * Every choice, including an unknown one, ends by sliding the menu closed so the content shows
 * again.
 */
package com.IXTENO.ui.channelpost;

import android.app.Activity;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;

/**
 * Listener for actions from the secondary menu.
 */
final class MenuActionListener implements OnSlideMenuItemSelectedListener {
    final ChannelPostAdapter adapter;

    MenuActionListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(SlidingMenuItemData item, int position) {
        switch (item.position) {
            case R.id.slide_menu_item_channels_copy_post:
                ChannelHelper.copyUserPin(adapter.activity, adapter.activity, adapter.selectedPost.content);
                break;
            case R.id.slide_menu_item_channels_repost:
                // For a repost, the image that bindView already picked for this post is taken from
                // the adapter's image map, so the repost uses the same image the list shows.
                PostImage image = null;
                if (adapter.selectedPost.id != null) {
                    for (PostImage loopImage : adapter.imageCache.values()) {
                        if (loopImage.postId != null && loopImage.postId.equals(adapter.selectedPost.id)) {
                            image = loopImage;
                            break;
                        }
                    }
                }
                // If no bound image is found, one is chosen from the post's image list the same
                // way bindView chooses it. A post without images is reposted with a null image
                // url.
                if (image == null && adapter.selectedPost.images != null && adapter.selectedPost.images.size() > 0) {
                    image = PostImageSelector.selectPostImage(adapter.selectedPost.images, adapter.channel.uri, adapter.selectedPost.id);
                }
                ChannelHelper.openChannelPicker(adapter.activity, adapter.selectedPost.title, adapter.selectedPost.content,
                        image == null ? null : image.url, adapter.selectedPost.id);
                break;
            case R.id.slide_menu_item_channels_share_post:
                ChannelHelper.openSharedPostTask((Activity) adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
                break;
            case R.id.slide_menu_item_channels_remove_report_post:
                ChannelHelper.sendReportedPost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
                break;
            case R.id.slide_menu_item_channels_report_post:
                ChannelHelper.confirmReportPost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
                break;
            default:
                //do nothing
        }
        adapter.activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
