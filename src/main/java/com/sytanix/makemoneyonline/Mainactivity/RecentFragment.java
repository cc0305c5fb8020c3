/*
 * Shows a paged list of posts fetched as JSON, with pull-to-refresh, load-more on scroll, a retry
 * button, optional title translation and a most-viewed-post notification. Requests go through a
 * CommentPresenter, which calls back into the ViewContract methods here. showData appends a page
 * to the static posts list, and showNewestIds decides whether a refresh must reload page one. The
 * show*Title and on*TitleFailed pairs fill in titles one position at a time, falling from a stored
 * title to Google, then Yandex, then the untranslated text. The flags canLoadMore, loaded and
 * postsLoaded, together with nextPage and currentPage, coordinate the scroll listener, the retry
 * button and the notification. setUrls must run before onCreateView, which requests the first
 * page.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sytanix.makemoneyonline.Mainactivity.contract.CommentContract;
import com.sytanix.makemoneyonline.Mainactivity.presenter.CommentPresenter;
import com.sytanix.makemoneyonline.Post;
import com.sytanix.makemoneyonline.PostAdapter;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;
import com.sytanix.makemoneyonline.preferences.PreferenceStore;
import com.sytanix.makemoneyonline.util.ApiKeyPicker;
import com.sytanix.makemoneyonline.util.NotificationIdGenerator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentFragment extends Fragment implements CommentContract.ViewContract {
    private String tag = RecentFragment.class.getSimpleName();
    /**
     * Static, so all instances, including SearchFragment, share one list. setupAdapter replaces it
     * with a new empty list each time a view is created, and showPopularPostNotification reads it
     * directly.
     */
    public static ArrayList<Post> posts;
    public RelativeLayout errorLayout;
    ListView listView;
    SwipeRefreshLayout swipeRefresh;
    PostAdapter postAdapter;
    View footerView;
    /**
     * Page number the next load-more requests. It starts at 2 because page one comes from
     * recentUrl, which has no page parameter. It rises after each load-more request and goes back
     * to 2 when a refresh reloads the list.
     */
    private int nextPage;
    CommentContract.PresenterContract postFetcher;
    CircularProgressView progressView;
    /**
     * Both endpoints can be replaced through setUrls; pageUrlPrefix only needs a page number
     * appended.
     */
    private String recentUrl = "https://blog.example/apixyzv1/get_recent_posts?include=title,thumbnail,custom_fields,date&cat=835&count=10";
    private String pageUrlPrefix = "https://blog.example/apixyzv1/get_recent_posts?include=title,thumbnail,custom_fields,date&cat=835&count=10" + "&page=";
    /**
     * loaded is set by each successful page and cleared by showErrorState. postsLoaded turns true
     * once any post has been parsed and picks the URL the retry button uses. canLoadMore lets only
     * one load-more request be outstanding at a time.
     */
    Boolean loaded;
    Boolean postsLoaded;
    Boolean loadingMore;
    Boolean canLoadMore;
    TextView reloadButton;
    TextView errorText;
    String responseJson;
    private int currentPage;
    private PreferenceStore translationSettings;
    /**
     * Position in posts that the next translated title is written to.
     */
    int translateIndex;
    /**
     * Title callbacks refresh the adapter only while this is a multiple of 4.
     */
    int updateTick;

    public RecentFragment() {
        nextPage = 2;
        currentPage = 0;
        loaded = false;
        postsLoaded = false;
        loadingMore = false;
        canLoadMore = false;
        translateIndex = 0;
        updateTick = 0;
    }

    /**
     * nextInt(496) yields 0 to 495, so the result lies between 5 and 500; it is appended as the r
     * parameter of the refresh check URL.
     */
    public static int randomCacheBuster() {
        return new Random().nextInt(496) + 5;
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The check starts 200 ms after the pull, on a Handler created on the main thread
                // where onRefresh runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Asks for only two ids. showNewestIds compares them against the head of
                            // posts to decide whether to reload.
                            postFetcher.loadNewestIds(recentUrl+"&count=2&include=id&r=" + randomCacheBuster());
                        } catch (ClassCastException castException) {
                            // Do nothing
                        }
                    }
                }, 200);
            }
        });
    }

    private void setupAdapter() {
        // set up adapter
        posts = new ArrayList<>();
        // Each view creation starts from a fresh empty posts list bound to a new adapter.
        postAdapter = new PostAdapter(getActivity(), R.layout.list_view_layout, R.id.title, posts);
        listView.setAdapter(postAdapter);
    }

    /**
     * Triggers load-more when scrolling stops with the last row in view. On an idle state the
     * progress footer is added if absent. If the last visible position reaches the final item, a
     * runnable posted 200 ms later requests pageUrlPrefix + nextPage, provided canLoadMore is set.
     * For example, with page one loaded, the first trigger fetches page 2 and leaves nextPage at
     * 3.
     */
    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int currItems = listView.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    int lastItem = listView.getLastVisiblePosition();

                    // With 10 items counted, this fires once position 9 or beyond is visible.
                    if (lastItem >= (currItems - 1)) {
                        if (nextPage > 2 && currItems != listView.getCount()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // canLoadMore is cleared before the request so later idle
                                    // events cannot queue a duplicate page; showData sets it back
                                    // to true, while showErrorState leaves it false.
                                    if (canLoadMore) {
                                        Log.i(tag, "loading more data");
                                        canLoadMore = false;
                                        postFetcher.loadNextPage(pageUrlPrefix+nextPage);
                                        nextPage += 1;
                                        loadingMore = true;
                                    }
                                }
                            }, 200);

                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (canLoadMore) {
                                        Log.i(tag, "loading more data");
                                        canLoadMore = false;
                                        postFetcher.loadNextPage(pageUrlPrefix+nextPage);
                                        nextPage += 1;
                                        loadingMore = true;
                                    }
                                }
                            }, 200);

                        }
                    }
                }
            }
        };
    }
    /**
     * Same ad setup as in FavoritesFragment: the request built here goes to the AdView in
     * rootView. The listener's no-argument callback shows the AdView and its LinearLayout, and the
     * callback with an error code hides both.
     */
    private void loadNativeAd(final View rootView) {
        final AdView nativeAd = (AdView) rootView.findViewById(R.id.nativead);
        AdRequest adRequest = new AdRequest.Builder()
                .a("online earning")
                .a("bitcoin")
                .a("earn money online")
                .a("get money")
                .a("earn money from internet")
                .a("internet earning")
                .a("paypal")
                .a("internet tips")
                .a("tools")
                .a("tricks")
                .a("internet")
                .a("payoneer")
                .a("operator offer")
                .a("money")
                .a("dollar")
                .a("Bitcoin")
                .a("Ethereum")
                .a("Ripple")
                .a("Bitcoin Cash")
                .a("Litecoin")
                .a("EOS")
                .a("Cardano")
                .a("Stellar")
                .a("NEO")
                .a("IOTA")
                .a("Monero")
                .a("TRON")
                .a("Dash")
                .a("Tether")
                .a("NEM")
                .a("Ethereum Classic")
                .a("VeChain")
                .a("Qtum")
                .a("Binance Coin")
                .a("ICON")
                .a();
        nativeAd.a(adRequest);
        final LinearLayout natived = (LinearLayout) rootView.findViewById(R.id.natived);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                nativeAd.setVisibility(View.VISIBLE);
                natived.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(int errorCode) {
                nativeAd.setVisibility(View.GONE);
                natived.setVisibility(View.GONE);
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });
    }
    /**
     * Builds the list screen and sends the first request for recentUrl before the listeners are
     * attached. The presenter is created first because the retry button, the refresh handler and
     * the first load all go through postFetcher, and setupAdapter runs before loadPage so showData
     * has a list to append to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_recent, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        postFetcher = new CommentPresenter(this);
        // A separate progress row. The scroll listener adds it, and successful data, an empty
        // result or a refresh reload removes it.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress, null, false);
        reloadButton = (TextView) rootView.findViewById(R.id.reload);
        reloadButton.setText(getString(R.string.retryy));

        errorText = (TextView) rootView.findViewById(R.id.errortext);
        errorText.setText(getString(R.string.unabletoload));
        // Progress bar, error text and retry button
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorLoading);
        progressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);

        // Post list
        listView = (ListView) rootView.findViewById(R.id.listView);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error panel and shows the spinner at once; the request itself goes out
                // after the delay in the runnable below.
                errorLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retry after 1000 ms. If nothing has loaded yet, page one is requested
                        // again. Otherwise pageUrlPrefix + currentPage is requested, using the page
                        // number recorded by showErrorState: the failed load-more, or page 1 when
                        // the reload after a pull to refresh failed.
                        if (!postsLoaded) {
                            postFetcher.loadPage(recentUrl);
                        } else {
                            postFetcher.loadPage(pageUrlPrefix+currentPage);
                        }
                    }
                }, 1000);
            }
        });

        setupAdapter();
        postFetcher.loadPage(recentUrl);
        ViewCompat.setNestedScrollingEnabled(listView, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Values come from posts at the tapped position and go to ViewPost with
                // fvrt=false, the position, and fromrecent=true.
                String postID = posts.get(pos).getPostId();
                String title = posts.get(pos).getTitle();
                String thumbUrl = posts.get(pos).getThumbUrl();
                Intent intent = new Intent(RecentFragment.this.getActivity(), ViewPost.class);
                intent.putExtra("title", title);
                intent.putExtra("postID", postID);
                intent.putExtra("thumbUrl", thumbUrl);
                intent.putExtra("fvrt", false);
                intent.putExtra("position", pos);
                intent.putExtra("fromrecent", true);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(createScrollListener());

        // Set up swipe refresh
        setupSwipeRefresh();

        loadNativeAd(rootView);

        return rootView;
    }

    /**
     * Last step of the translation chain: when the Yandex request fails, the untranslated text
     * becomes the title. The update is skipped for a position no longer in posts, and also unless
     * updateTick is a multiple of 4.
     */
    @Override
    public void onYandexTitleFailed(int position, String text) {
        if (position < posts.size() && updateTick % 4 == 0) {
            posts.get(position).setTitle(text);
            if (updateTick%4 == 0) {
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment; showData consults its isEnglish() for every post.
        translationSettings = new PreferenceStore(getActivity().getApplicationContext());

    }

    /**
     * Stores a randomly picked key in the shared ApiKeyPicker.defaultKey before each request, then
     * sends the text URL-encoded with the platform default charset; the reply goes to
     * showYandexTitle and a failure to onYandexTitleFailed.
     */
    public void requestYandexTranslation(String text, int pos) {
        ApiKeyPicker.defaultKey = ApiKeyPicker.getRandomKey();
        postFetcher.loadYandexTitle("https://translate.yandex.net/api/v1.5/tr.json/translate?key=" + ApiKeyPicker.defaultKey + "&text=" + URLEncoder.encode(text) + "&lang=bn-en", pos, text);
    }

    /**
     * First step of the title chain: asks the site for a stored translation of postId, and
     * showStoredTitle or onStoredTitleFailed continues from there with pos and the original text.
     */
    public void requestTitleTranslation(String text, int pos, String postId) {
        postFetcher.loadStoredTitle("https://blog.example/apixyzv1//site/get_translated_title/?post_id="+postId, pos, text);
    }

    /**
     * Replaces the log tag and both endpoints. It only affects requests made after the call, so
     * subclasses call it before onCreateView.
     */
    public void setUrls(String postFor, String url, String urlPrefix) {
        tag = postFor;
        recentUrl = url;
        pageUrlPrefix = urlPrefix;
    }

    /**
     * Appends one page of posts. translateIndex starts at the current size, so each translation
     * request carries the index its post will occupy; with 10 posts already shown, the first post
     * of page 2 uses index 10. When isEnglish() is true, titles start empty and the translation
     * callbacks fill them in later. Otherwise the raw title is used and the adapter is notified
     * once after the loop.
     */
    @Override
    public void showData(JSONObject response) {
        try {
            translateIndex = posts.size();
            responseJson = response.toString();
            // getting the data array from json
            JSONObject obj = new JSONObject(responseJson);
            JSONArray jsonArray = obj.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject recentData = (JSONObject) jsonArray.get(i);
                Post post = new Post();
                post.setPostId(recentData.optString("id"));

                if (!translationSettings.isEnglish()) {
                    post.setTitle(recentData.optString("title"));
                } else {
                    post.setTitle("");
                    requestTitleTranslation(recentData.optString("title"), translateIndex, post.getPostId());
                    translateIndex++;
                }

                // A fixed logo image is used when the post has no thumbnail field.
                String url = "http://blog.example/wp-content/uploads/2016/12/22/logo-150x150.png";
                if (recentData.has("thumbnail")) {
                    url = recentData.get("thumbnail").toString();
                }
                post.setThumbUrl(url);


                JSONObject customFields = recentData.optJSONObject("custom_fields");
                // Takes the first element of the custom_fields.views array as the view count; a
                // post without one, such as a new post, counts 0 views.
                JSONArray viewsArray = customFields == null ? null : customFields.optJSONArray("views");
                post.setViews(viewsArray == null ? "0" : viewsArray.opt(0).toString());

                String date = recentData.optString("date");
                post.setDate(recentData.optString("date"));
                // The date string must hold at least 19 characters: the first 10 become the day
                // and characters 11 to 18 the time. A shorter string throws
                // StringIndexOutOfBoundsException.
                post.setDay(date.substring(0, 10));
                post.setTime(date.substring(11, 19));
                posts.add(post);
                // Set inside the loop, so it only turns true when a page contains at least one
                // post.
                postsLoaded = true;
            }
            if (!translationSettings.isEnglish()) {
                postAdapter.notifyDataSetChanged();
            }
            loaded = true;
            // A successful page re-enables load-more, drops the progress footer and hides any
            // earlier error panel.
            canLoadMore = true;
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(footerView);
            }
            errorLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the first entry of the response's text array as the title. A position past the end of
     * posts is ignored, and a malformed response only prints the exception, leaving the title as
     * it was.
     */
    @Override
    public void showYandexTitle(JSONObject response, int position, String text) {
        if (position < posts.size()) {
            try {
                JSONArray titleArray = response.getJSONArray("text");
                String title = titleArray.get(0).toString();
                posts.get(position).setTitle(title);
                if (updateTick % 4 == 0) {
                    postAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the presenter the application context instead of the activity.
     */
    @Override
    public Context getContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void showErrorState() {
        errorLayout.setVisibility(View.VISIBLE);
        // Records the page that failed for the retry button: nextPage was already raised when it
        // was requested, so when page 3 fails this stores 3.
        currentPage = nextPage - 1;
        // Clearing loaded stops showPopularPostNotification, and clearing canLoadMore stops the
        // scroll listener until a retry succeeds.
        loaded = false;
        canLoadMore = false;
    }

    /**
     * Ends a load-more that returned nothing by removing the footer and telling the user.
     * canLoadMore is left unchanged, and any exception here is ignored.
     */
    @Override
    public void showEmptyState() {
        try {
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(footerView);
            }
            Toast.makeText(getActivity(), "Unable to load more post", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Drives the swipe-refresh spinner, while showLoading and hideLoading drive the circular
     * progress view.
     */
    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefresh.setRefreshing(false);
    }

    int maxViews, mostViewedIndex;
    /**
     * Does nothing until a page has loaded, or after an error has cleared loaded. Each post's
     * views string is parsed as an integer: views 3, 9, 9 select index 1. The chosen post's title,
     * thumbnail and id go to showNotification.
     */
    public void showPopularPostNotification() {
        if (loaded) {
            // Keeps the largest view count seen so far; mostViewedIndex ends at the most viewed post,
            // the first one on a tie.
            mostViewedIndex = 0;
            maxViews = Integer.parseInt(RecentFragment.posts.get(0).getViews());
            for (int i = 0; i < RecentFragment.posts.size(); i++) {
                if (maxViews < Integer.parseInt(RecentFragment.posts.get(i).getViews())) {
                    maxViews = Integer.parseInt(RecentFragment.posts.get(i).getViews());
                    mostViewedIndex = i;
                }
            }
            showNotification(RecentFragment.posts.get(mostViewedIndex).getTitle(), RecentFragment.posts.get(mostViewedIndex).getThumbUrl(), RecentFragment.posts.get(mostViewedIndex).getPostId());
        }
    }
    /**
     * A failed stored-title lookup falls through to the Google translation.
     */
    @Override
    public void onStoredTitleFailed(int position, String text) {
        requestGoogleTranslation(text, position);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
    }

    /**
     * Second step of the chain: the reply goes to showGoogleTitle and a failure to
     * onGoogleTitleFailed.
     */
    public void requestGoogleTranslation(String text, int pos) {
        postFetcher.loadGoogleTitle("https://translate.googleapis.com/translate_a/single?client=gtx&" +
                "sl=auto&tl=en&hl=bn-BD&dt=t&dt=bd&dj=1&source=icon&tk=267180.267180&q=" +
                URLEncoder.encode(text) +
                "&ie=UTF-8&oe=UTF-8", pos, text);
    }

    // Shows a notification that opens the given post.
    public void showNotification(String title, String url, String postId) {
        // The extras match what a list click sends, plus notification=true. CLEAR_TOP with
        // SINGLE_TOP lets an existing ViewPost in the task receive the intent instead of a new
        // copy being stacked on top.
        Intent intent = new Intent(getActivity(), ViewPost.class);
        intent.putExtra("title", title);
        intent.putExtra("thumbUrl", url);
        intent.putExtra("postID", postId);
        intent.putExtra("notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras the latest call overwrites.
        PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

// Build notification
        String plainTitle = Html.fromHtml(title).toString();
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(title);
        bigStyle.setSummaryText("Tap to read more..");
        bigStyle.bigText(plainTitle);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
        builder.setSmallIcon(R.drawable.logo)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle("People are interested to this post..")
                .setContentText(title)
                .setContentIntent(pIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                .setStyle(bigStyle);
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            // The id from NotificationIdGenerator.nextId() decides whether an earlier notification
            // with the same id is replaced.
            notificationManager.notify(NotificationIdGenerator.nextId(), builder.build());
        }

    }

    /**
     * Handles the refresh check. With posts holding ids A, B, a reply of A, B shows "Posts are up
     * to date", while A, C triggers a reload. A reload clears the adapter, resets nextPage to 2,
     * drops the footer and requests page one again; an empty posts list always reloads.
     */
    @Override
    public void showNewestIds(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("posts");
            boolean update = false;
            int size = jsonArray.length();
            // Compares the response ids in order with the start of posts. Any mismatch, or an id
            // past the end of a shorter list, means newer posts exist.
            for (int i = 0; i < size; i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                // A post without an id is compared as a fixed fallback string.
                String postId = obj.optString("id", "5582");
                if (posts.size() != 0) {
                    if (i >= posts.size() || !posts.get(i).getPostId().equals(postId)) {
                        update = true;
                        break;
                    }
                }
            }
            if (posts.size() != 0) {
                if (!update) {
                    // Each toast here is wrapped so that a failure to show it, such as after the
                    // fragment has been detached, is ignored.
                    try {
                        Toast.makeText(getActivity(), "Posts are up to date", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    postAdapter.clear();
                    nextPage = 2;
                    if (listView.getFooterViewsCount() != 0) {
                        listView.removeFooterView(footerView);
                    }
                    postFetcher.loadPage(recentUrl);
                    try {
                        Toast.makeText(getActivity(), "Updating posts", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            } else {
                postAdapter.clear();
                nextPage = 2;
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footerView);
                }
                postFetcher.loadPage(recentUrl);
                try {
                    Toast.makeText(getActivity(), "Post Updated", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Joins the trans field of every entry in sentences into one title and writes it at position,
     * then passes the post id and result to storeTitle.
     */
    @Override
    public void showGoogleTitle(JSONObject response, int position, String text) {
        if (position < posts.size()) {
            JSONArray sentences = response.optJSONArray("sentences");

            StringBuilder translatedTitle = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                JSONObject sentence = sentences.optJSONObject(i);
                translatedTitle.append(sentence.optString("trans"));
            }

            String translateTitle = translatedTitle.toString();
            posts.get(position).setTitle(translateTitle);
            if (updateTick%4 == 0) {
                postAdapter.notifyDataSetChanged();
            }
            //here store title for future use.
            postFetcher.storeTitle("http://blog.example/apixyzv1/site/post_translated_post/", posts.get(position).getPostId(), translateTitle);
        }
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();
    }

    @Override
    public void onGoogleTitleFailed(int position, String text) {
        requestYandexTranslation(text, position);
    }

    @Override
    public void showStoredTitle(JSONObject response, int position, String text) {
        // A status of ok with a post_title that is neither empty nor the literal string "null"
        // becomes the title. Any other reply falls back to Google translation of the original
        // text.
        String title="null";
        //here catch the suggest title.
        if (response.optString("status").equals("ok")) {
            title = response.optJSONObject("post").optString("post_title");
            if (!title.equals("null") && !title.isEmpty()) {
                if (position < posts.size()) {
                    posts.get(position).setTitle(title);
                    if (updateTick % 4 == 0) {
                        postAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                requestGoogleTranslation(text, position);
            }
        } else {
            requestGoogleTranslation(text, position);
        }
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }
}
