/*
 * Shows posts in a swipeable pager, opened from a list, a notification or a link. onCreate reads
 * the launch extras into static and instance fields, then setupPager builds the Post list for
 * PostPagerAdapter and jumps to the start page. The page listener tracks currentPosition, which
 * back presses and swipe-outs copy into PostViewFragment.pageCount before finishing. onNewIntent
 * appends one more post and scrolls to it. Failures in setupPager or onNewIntent return to
 * MainActivity, while other failures in onCreate just finish.
 */
package com.sytanix.makemoneyonline.Viewpost;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.Mainactivity.RecentFragment;
import com.sytanix.makemoneyonline.PostItem;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.VolleySingleton;
import com.sytanix.makemoneyonline.preferences.PreferenceStore;
import com.sytanix.makemoneyonline.Viewpost.viwpagerScroll.CustomViewPager;
import com.sytanix.makemoneyonline.Viewpost.viwpagerScroll.PostPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewPost extends AppCompatActivity {
    /**
     * These statics are shared by every ViewPost instance and are visible to other classes;
     * onCreate and onNewIntent overwrite title, postId and thumbUrl on each launch.
     */
    public static ArrayList<? extends PostItem> myList;
    public static String title, postId, thumbUrl;
    public static boolean isReady;
    public static boolean isListLoaded;
    public static int lastIndex;
    public static boolean isAuthor;
    ConstraintLayout swipeLayout;
    PreferenceStore promptPrefs;
    PostPagerAdapter pagerAdapter;
    List<Post> postList = new ArrayList<Post>();
    public Context appContext;
    public Context cachedContext;
    public boolean fromRecent = false;
    public int startPosition = 0;
    public int currentPosition = 0;
    private boolean isFavorite;
    private CustomViewPager viewPager;
    private boolean isViewed = false;
    public boolean fromNotification = false;
    public boolean loadImages=true;

    /**
     * Multiplies dp by the screen density and truncates the result, so 10dp at density 2.625 gives
     * 26.25, returned as 26.
     */
    public static int dpToPx(Context con, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, con.getResources().getDisplayMetrics());
    }
    private void setupPager() {
        try {
            // If any of these four flags from onCreate is set, the pager gets a single page built
            // from the static title, thumbUrl and postId. Otherwise every entry of myList becomes
            // a page.
            if (isAuthor || isViewed || fromNotification || isFavorite) {
                postList.add(new Post(title, thumbUrl, postId));
            } else {
                // When starting beyond page 1, the first two pages use the Post constructor with a
                // trailing false. A negative startPosition matches neither branch and leaves
                // postList empty.
                if (startPosition > 1) {
                    isListLoaded = true;
                    for (int i = 0; i < myList.size(); i++) {
                        if (i == 0 || i == 1) {
                            postList.add(new Post(myList.get(i).getTitle(), myList.get(i).getThumbUrl(), myList.get(i).getPostId(),false));
                        } else {
                            postList.add(new Post(myList.get(i).getTitle(), myList.get(i).getThumbUrl(), myList.get(i).getPostId()));
                        }
                    }

                } else if (startPosition == 0 || startPosition == 1) {
                    // Page 0 is built and bound first, so only a start at 0 may store the first
                    // bound page as viewed; page 1 is stored once it is shown.
                    isListLoaded = startPosition == 0;
                    for (int i = 0; i < myList.size(); i++) {
                        postList.add(new Post(myList.get(i).getTitle(), myList.get(i).getThumbUrl(), myList.get(i).getPostId()));
                    }

                }

            }
            pagerAdapter = new PostPagerAdapter(this, getSupportFragmentManager(), postList);
            // currentPosition is seeded here so that it is right even when no page-selected event
            // follows, as with a start at page 0.
            currentPosition=startPosition;
            viewPager.setAdapter(pagerAdapter);

            if (startPosition != 0) {
                // Posting with zero delay runs the jump on a later pass of the main looper, after
                // onCreate has returned, instead of during activity creation.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            viewPager.setCurrentItem(startPosition);
                    }
                }, 0);
            }


        } catch (Exception e) {
            Intent intent = new Intent(ViewPost.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }
    }

    public String extractUrl(String input) {
        Pattern p = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        String result = "";
        while (m.find()) {
            result = input.substring(m.start(0), m.end(0));
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Either flag sends the user to MainActivity instead of the previous screen; CLEAR_TOP
        // removes any activities above an existing MainActivity in the task.
        if (fromNotification|UserComments.logForComment) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // Saves the last shown page index for PostViewFragment to read after this activity
            // closes. Every queued Volley request is then cancelled, since the filter accepts each
            // one.
            PostViewFragment.pageCount = currentPosition;
            if (VolleySingleton.getInstance(getApplicationContext()).getRequestQueue()!=null) {
                // cancel every pending request
                VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
            }
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_post);
        // Setting the status bar colour needs API 21 plus the flag that lets the window draw
        // system bar backgrounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.primary_dark));
        }
        promptPrefs = new PreferenceStore(getApplicationContext());
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            appContext = getApplicationContext();
            Intent intent = getIntent();
            // Missing boolean and int extras fall back to false or 0, and missing strings come
            // back null.
            fromRecent = intent.getBooleanExtra("fromrecent", false);
            title = intent.getStringExtra("title");
            postId = intent.getStringExtra("postID");
            thumbUrl = intent.getStringExtra("thumbUrl");
            startPosition = intent.getIntExtra("position", 0);
            isAuthor = intent.getBooleanExtra("author", false);
            isViewed = intent.getBooleanExtra("viewed", false);
            fromNotification = intent.getBooleanExtra("notification", false);
            isFavorite = intent.getBooleanExtra("fvrt", false);
            myList = (ArrayList<PostItem>) intent.getSerializableExtra("mylist");
            // The list that is actually paged is RecentFragment.posts, which replaces the list
            // just read from the intent.
            myList = RecentFragment.posts;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults to true when the imageLoad preference has never been saved.
            loadImages = sharedPref.getBoolean("imageLoad",true);
            cachedContext = getApplicationContext();
            viewPager = (CustomViewPager) findViewById(R.id.viewpager);
            swipeLayout = (ConstraintLayout) findViewById(R.id.swipe);
            // Keeps one page built on each side of the current one, so a neighbour is ready before
            // it is swiped in.
            viewPager.setOffscreenPageLimit(1);
            // Must come after viewPager is found and the extras are read, because setupPager uses
            // both.
            setupPager();
            viewPager.setPageMargin(dpToPx(this, 10));
            // Both callbacks do the same work: from a notification they open MainActivity,
            // otherwise they save currentPosition to PostViewFragment.pageCount, and either way
            // the activity finishes.
            viewPager.setOnSwipeOutListener(new CustomViewPager.SwipeOutListener() {
                @Override
                public void onSwipeOutStart() {
                    if (fromNotification) {
                        Intent intent = new Intent(ViewPost.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        PostViewFragment.pageCount = currentPosition;
                    }
                    finish();
                }

                @Override
                public void onSwipeOutEnd() {
                    if (fromNotification) {
                        Intent intent = new Intent(ViewPost.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        PostViewFragment.pageCount = currentPosition;
                    }
                    finish();
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The two comparisons amount to position != currentPosition, so
                    // currentPosition follows every page change.
                    if (position > currentPosition | position < currentPosition) {
                        currentPosition = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // show the swipe hint only for the first two launches
            if (promptPrefs.getSwipeCount()<2) {
                promptPrefs.setSwipe(true);
                promptPrefs.setSwipeCount(promptPrefs.getSwipeCount()+1);
            }else promptPrefs.setSwipe(false);
            if (promptPrefs.isSwipe()) {
                swipeLayout.setVisibility(View.VISIBLE);
                swipeLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        swipeLayout.setVisibility(View.GONE);
                        promptPrefs.setSwipe(false);
                        return false;
                    }
                });
            }

        } catch (Exception ex) {
            // Any failure during setup, such as a bad cast of the mylist extra, only closes the
            // activity.
            finish();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                String str = uri.getQuery();
                String[] parts = str.split(",");
                title = parts[2];
                postId = parts[0];
                thumbUrl = extractUrl(parts[1]);
                postList.add(new Post(title, thumbUrl, postId));
                Toast.makeText(this, "new post added", Toast.LENGTH_SHORT).show();
                // notifyDataSetChanged lets the pager pick up the appended post, and
                // setCurrentItem scrolls smoothly to the last index, where that post was added.
                pagerAdapter.notifyDataSetChanged();
                viewPager.destroyDrawingCache();
                viewPager.setCurrentItem(postList.size() - 1, true);
            } else {
                // Without a URI the post comes from the extras and isFavorite is refreshed, while
                // isAuthor, isViewed and fromNotification keep their earlier values.
                title = intent.getStringExtra("title");
                postId = intent.getStringExtra("postID");
                thumbUrl = intent.getStringExtra("thumbUrl");
                isFavorite = intent.getBooleanExtra("fvrt", false);
                postList.add(new Post(title, thumbUrl, postId));
                Toast.makeText(this, "new post added", Toast.LENGTH_SHORT).show();
                pagerAdapter.notifyDataSetChanged();
                viewPager.destroyDrawingCache();
                viewPager.setCurrentItem(postList.size() - 1, true);
            }
        } catch (Exception e) {
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
            finish();
        }


    }
}
