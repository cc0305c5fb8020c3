package com.sytanix.makemoneyonline.Viewpost.viwpagerScroll;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sytanix.makemoneyonline.Viewpost.Post;
import com.sytanix.makemoneyonline.Viewpost.PostViewFragment;

import java.util.List;

/**
 * Fragment pager showing one PostViewFragment per Post.
 */
public class PostPagerAdapter extends ItemPagerAdapter {

    private final Context context;

    /**
     * Initializes a new {@link PostPagerAdapter} with the specified parameters.
     *
     * @param fragmentManager The {@link FragmentManager} to interact with fragments associated with this pager adapter.
     * @param posts           The list of {@link Post} instances that should be displayed as pages.
     */
    public PostPagerAdapter(Context context, FragmentManager fragmentManager, List<Post> posts) {
        super(fragmentManager, posts);

        this.context = context;
    }

    @Override

    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
        // so list changes always appear, at the cost of rebuilding pages.
        return POSITION_NONE;
    }

    /**
     * Create a fragment for the given post,
     *
     * @param post awesome post
     * @return A new Fragment for displaying info
     */
    protected Fragment createPostFragment(Post post) {
        return PostViewFragment.newInstance(context, post);
    }

    @Override
    protected Fragment createFragment(Object item) {
        // Raw generic type, so items are cast here; a non-Post item throws ClassCastException.
        return createPostFragment((Post) item);
    }

}
