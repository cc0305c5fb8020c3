/*
 * Shows one post in a fragment. The post comes either from the network through a presenter or from
 * a saved favourite row, and is shown as a title, author, view count and HTML content inside a
 * WebView. Presenter callbacks such as showPostInView, showPostDetails and the translation
 * handlers write into this fragment's fields and views, so later steps depend on earlier ones
 * having filled postContent, postId, authorId and webView. Two content providers keep favourite
 * and viewed state. Static fields on ViewPost and MainActivity are shared with the hosting screens
 * for paging, ad pacing and navigation. Translation to English falls back through a server-stored
 * copy, then per-line Google requests, then per-line Yandex requests, and the replies are
 * reassembled through a priority queue.
 */
package com.sytanix.makemoneyonline.Viewpost;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sytanix.makemoneyonline.Browser.BrowserActivity;
import com.sytanix.makemoneyonline.DataBase.FavouriteDbHelper;
import com.sytanix.makemoneyonline.DataBase.PostProvider;
import com.sytanix.makemoneyonline.DataBase.ViewedPostProvider;
import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.contract.PostContract;
import com.sytanix.makemoneyonline.Viewpost.imageview.ZoomImageView;
import com.sytanix.makemoneyonline.Viewpost.ranking.RankedItem;
import com.sytanix.makemoneyonline.Viewpost.presenter.PostPresenter;
import com.sytanix.makemoneyonline.preferences.PreferenceStore;
import com.sytanix.makemoneyonline.util.ApiKeyPicker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.PriorityQueue;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostViewFragment extends Fragment implements PostContract.View2 {
    /**
     * The post id is appended directly to this URL, both for the first load in bindViews and for
     * the retry from the reload link.
     */
    public static String postApiUrl = "https://api.example/apixyzv1/get_post/?exclude=comments&id=";
    public static int pageCount = 0;
    /**
     * Static, so once readArguments sets it to true it stays true for every instance in the
     * process; while true, bindViews keeps the argument values and ignores the title, id and
     * thumbnail intent extras.
     */
    public static boolean fromBundle = false;
    /**
     * Static; filled from the post's "comment_count" and shown in the responses line of
     * showPostDetails.
     */
    public static String commentCount = "0";
    public static String titleKey = "titlekey";
    public static String thumbKey = "thumb";
    public static String postIdKey = "postid";
    public static String loadKey = "load";
    /**
     * Set from the "notification" intent extra in bindViews; when true, the home button opens
     * MainActivity instead of going back, and then the flag is cleared.
     */
    public static Boolean fromNotification = false;
    private static boolean userVisible;
    View rootView;
    public LinearLayout contentLayout;
    /**
     * Read from the "fvrt" intent extra; when true, the post is read from the favourites provider
     * row whose _id is the last path segment of the "type" Uri extra.
     */
    public Boolean isFavourite;
    public RelativeLayout errorLayout;
    public String authorFirstName;
    public String authorLastName;
    public String authorDescription;
    public String authorId;
    public Boolean isPostLoaded = false;
    /**
     * True when postId matches a row in PostProvider; onPrepareOptionsMenu uses it to decide which
     * of the two favourite menu items to hide.
     */
    public Boolean inFavourites = false;
    TextView titleView;
    TextView authorView;
    TextView viewCountView;
    public String authorName = "Newsroom";
    public String postId;
    public String postUrl;
    public String avatarUrl;
    public String postContent;
    public String postTitle;
    public String thumbUrl;
    public String viewsText;
    public String plainContent;
    public Boolean isViewed = false;
    public String authorSlug;
    /**
     * Full post JSON as text, kept so that it can be stored as the favourite's "data" column.
     */
    public String rawJson;
    /**
     * ViewPost.lastIndex must reach this value before the interstitial block runs; each time it
     * runs the threshold rises by 3, giving 4, 7, 10 and so on.
     */
    public int adThreshold = 4;
    public InterstitialAd interstitialAd;
    public TextView reloadView;
    public TextView responseCountView;
    CoordinatorLayout coordinatorLayout;
    PostContract.Presenter presenter;
    Drawable authorAvatar;
    PreferenceStore preferences;
    WebView webView;
    private Menu optionsMenu;
    private ArrayList<String> imageUrls;
    /**
     * Copied from MainActivity.imageLoadEnabled when that is non-null; true renders images at up
     * to 75% width, while false blocks network images and caps them at 30%.
     */
    private boolean loadImages;
    public CircularProgressView progressView;
    /**
     * False for a page created before it is seen; its layout stays hidden and binding waits until
     * setUserVisibleHint reports it visible.
     */
    private boolean shouldLoad = true;
    private int imagePosition = 0;
    private int scrollIndex = 0;
    /**
     * True while the English version is meant to be on screen; it decides which language item is
     * hidden and whether saveFavourite stores translated content.
     */
    private boolean showTranslated = false;
    /**
     * Title held before a translation replaced it; onYandexLineFailed puts it back when
     * translation gives up.
     */
    String previousTitle = "";
    String draftText = "";
    /**
     * Once the user picks a language from the menu, the stored preference no longer overrides
     * showTranslated.
     */
    boolean translationRequested = false;
    /**
     * Number of non-empty lines sent for translation in the current round; a round ends when
     * receivedCount, or receivedCount plus failureCount, reaches it.
     */
    int sentenceCount = 0;
    StringBuilder contentBuilder = new StringBuilder();
    /**
     * Holds one RankedItem per translated line, built with the line's index; the final text
     * follows the queue's removal order.
     */
    PriorityQueue<RankedItem> sentenceQueue = new PriorityQueue<>();
    int receivedCount = 0;
    /**
     * Cleared when the Yandex fallback gives up, so late replies no longer redraw the WebView.
     */
    boolean acceptingSentences = true;
    int failureCount = 0;

    /**
     * Builds the fragment through Fragment.instantiate and stores title, thumbnail, id and load
     * flag under the key constants; readArguments reads them back in onCreate.
     */
    public static PostViewFragment newInstance(Context context, com.sytanix.makemoneyonline.Viewpost.Post post) {
        PostViewFragment postViewFragment = (PostViewFragment) Fragment.instantiate(context, PostViewFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString(titleKey, post.getTitle());
        bundle.putString(thumbKey, post.getThumbUrl());
        bundle.putString(postIdKey, post.getPostId());
        bundle.putBoolean(loadKey, post.shouldLoad());
        postViewFragment.setArguments(bundle);

        return postViewFragment;
    }

    /**
     * When the translated view is active, the post's "content" in the JSON is replaced with the
     * assembled English text, so the favourite keeps the English version; if parsing fails, the
     * untouched JSON is stored instead.
     */
    private void saveFavourite(String title, String thumb_url, String jsonObj) {
        if (showTranslated) {
            String translatedJsonObj = null;
            try {
                JSONObject jsonObject = new JSONObject(jsonObj);
                jsonObject.getJSONObject("post").put("content", contentBuilder.toString());
                translatedJsonObj = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (translatedJsonObj != null) {
                jsonObj = translatedJsonObj;
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("postid", postId);
        contentValues.put("title", title);
        contentValues.put("url", thumb_url);
        contentValues.put("data", jsonObj);
        // Inserts one row with postid, title, url and data columns; checkFavourite later matches
        // on postid.
        getActivity().getContentResolver().insert(PostProvider.CONTENT_URI, contentValues);
    }

    /**
     * Runs in onCreate, so shouldLoad is already known when onCreateView decides whether to bind
     * now; a missing load key counts as true.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            thumbUrl = bundle.getString(thumbKey);
            postTitle = bundle.getString(titleKey);
            postId = bundle.getString(postIdKey);
            fromBundle = true;
            shouldLoad = bundle.getBoolean(loadKey, true);
        }
    }

    /**
     * Creates the interstitial for the ad unit in R.string.Transition and registers two listeners;
     * the first one's callback requests a new ad and calls onResume, and the second one gates the
     * display on ViewPost.lastIndex.
     */
    private void setupAds() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.a(getString(R.string.Transition));

        interstitialAd.a(new AdListener() {
            @Override
            public void c() {
                loadAdRequest();
                PostViewFragment.this.onResume();
            }
        });

        loadAdRequest();
        interstitialAd.a(new AdListener() {
            @Override
            public void a() {
                // Example: with adThreshold 4, nothing happens until four pages have been made
                // visible; once interstitialAd.a() returns true, b() is called, lastIndex restarts
                // at 0 and the threshold becomes 7.
                if (ViewPost.lastIndex >= adThreshold) {
                    if (interstitialAd.a()) {
                        interstitialAd.b();
                        ViewPost.lastIndex = 0;
                        adThreshold = adThreshold + 3;
                    }
                }
            }
        });
    }

    /**
     * Builds a default ad request and hands it to the interstitial; called once at setup and again
     * from the first listener's callback.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.a(adRequest);
    }

    /**
     * Must run before every new translation round, so that counts, queued lines and the partial
     * text from an earlier round or provider cannot mix into the new one.
     */
    private void resetTranslation() {
        acceptingSentences = true;
        failureCount = 0;
        sentenceCount = 0;
        receivedCount = 0;
        sentenceQueue = new PriorityQueue<>();
        contentBuilder = new StringBuilder();
    }

    /**
     * Asks the backend for a stored English copy of the post; the reply arrives in showStoredPost,
     * and a failure arrives in onStoredPostFailed, which starts Google line translation.
     */
    private void requestTranslatedPost() {
        String postDetailsUrl = "https://api.example/apixyzv1/" +
                "/site/get_translated_post/?post_id=" + postId;
        presenter.loadStoredPost(postDetailsUrl);
    }

    /**
     * Restores the original language: the original title is fetched into showOriginalTitle, and
     * the untranslated postContent is redrawn with the 75% image style. Any exception, such as
     * webView not yet created, is ignored.
     */
    private void loadOriginalPost() {
        try {
            String postDetailsUrl = "http://api.example/apixyzv1/get_post/?id=" + postId + "&include=title";
            presenter.loadOriginalTitle(postDetailsUrl);
            String addCss = "<style>" +
                    "img{display: inline;height: auto;max-width: 75%;}" +
                    "iframe{display: inline;height: auto;max-width: 100%;}" +
                    "</style>";
            webView.loadData(addCss + postContent, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {

        }
    }

    private void translateTitleGoogle() {
        // The whole title is sent as one query; the reply goes to showGoogleTitle, and a failure
        // goes to onGoogleTitleFailed, which tries Yandex.
        String url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&tl=en&hl=bn-BD&dt=t&dt=bd&dj=1&source=icon&tk=267180.267180&q=" + URLEncoder.encode(postTitle) + "&ie=UTF-8&oe=UTF-8";
        presenter.loadGoogleTitle(url);
    }

    /**
     * A random key is picked for each call and also stored in ApiKeyPicker.defaultKey; a failure
     * ends in onYandexTitleFailed, which shows the original title.
     */
    private void translateTitleYandex() {
        ApiKeyPicker.defaultKey = ApiKeyPicker.getRandomKey();
        String baseURL = "https://translate.yandex.net/api/v1.5/tr.json/translate?key=";
        String requestBody = "&text=" + URLEncoder.encode(postTitle) + "&lang=bn-en";
        String url = baseURL + ApiKeyPicker.defaultKey + requestBody;
        presenter.loadYandexTitle(url);
    }

    /**
     * When opened normally, rows are deleted by postid; when opened from favourites, only the row
     * whose _id comes from the "type" Uri is deleted.
     */
    private void removeFavourite() {
        String selection;
        if (!isFavourite) {
            selection = "postid=" + postId;
        } else {
            Uri singlePostUri = getActivity().getIntent().getParcelableExtra("type");
            String id = singlePostUri.getLastPathSegment();
            selection = "_id=" + id;
        }
        getActivity().getContentResolver().delete(PostProvider.CONTENT_URI, selection, null);
        Toast.makeText(getActivity(), "Removed from favourite", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scans every postid in the favourites provider and sets inFavourites when one equals postId;
     * it never sets it back to false. Any exception, including a null postId, sends the user back
     * to MainActivity with the back stack above it cleared.
     */
    private void checkFavourite() {
        Cursor cursor = null;
        ArrayList<String> values = null;
        try {
            cursor = getActivity().getContentResolver().query(PostProvider.CONTENT_URI,
                    null, null, null, null);

            values = new ArrayList<>();
            int i = 0;

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    values.add(cursor.getString(cursor.getColumnIndex("postid")));

                    cursor.moveToNext();
                    i++;
                }

            }

            // i equals the number of rows read, so this loop covers exactly the collected values.
            for (int x = 0; x < i; x++) {
                if (postId.equals(values.get(x))) {
                    inFavourites = true;
                }
            }

        } catch (Exception e) {
            Intent toMain = new Intent(getActivity(), MainActivity.class);
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toMain);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same scan as checkFavourite, against the viewed-posts provider, and it sets isViewed
     * instead.
     */
    private void checkViewed() {
        Cursor cursor = null;
        ArrayList<String> values = null;
        try {
            cursor = getActivity().getContentResolver().query(ViewedPostProvider.CONTENT_URI,
                    null, null, null, null);

            values = new ArrayList<>();
            int i = 0;

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    values.add(cursor.getString(cursor.getColumnIndex("postid")));

                    cursor.moveToNext();
                    i++;
                }
            }

            for (int x = 0; x < i; x++) {
                if (postId.equals(values.get(x))) {
                    isViewed = true;
                }
            }

        } catch (Exception e) {
            Intent toMain = new Intent(getActivity(), MainActivity.class);
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toMain);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Records the post as viewed; callers set isViewed right after, so each fragment inserts it
     * once.
     */
    private void saveViewed(String postId, String title, String thumb_url) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("postid", postId);
        contentValues.put("title", title);
        contentValues.put("url", thumb_url);
        getActivity().getContentResolver().insert(ViewedPostProvider.CONTENT_URI, contentValues);
    }

    /**
     * Sends one request per non-empty line, using that line's index in the split array as its
     * position, so blank lines leave gaps. Example: "A\n\nB" splits into three lines, sends
     * positions 0 and 2, and sets sentenceCount to 2. Replies go to showGoogleLine and failures to
     * onGoogleLineFailed.
     */
    private void translateContentGoogle(String postContent) {
        showLoading();
        String baseURL = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&tl=en&hl=bn-BD&dt=t&dt=bd&dj=1&source=icon&tk=267180.267180&q=";
        String requestBody = "&ie=UTF-8&oe=UTF-8";
        if (this.postContent != null && !this.postContent.isEmpty()) {
            String lines[] = postContent.split("\\r?\\n");
            sentenceCount = 0;
            for (int i = 0; i < lines.length; i++) {
                String data = lines[i];
                data = data.trim();
                if (!data.isEmpty() && data.length() > 0) {
                    sentenceCount++;
                    data = URLEncoder.encode(data);
                    String url = baseURL + data + requestBody;
                    presenter.loadGoogleLine(url, i);
                }
            }
        } else
            Toast.makeText(getActivity(), "Post is not loaded", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the post from the saved favourite row instead of the network: the same fields as
     * showPostInView are read from the stored JSON, then presenter.onPostLoaded continues as for a
     * network load.
     */
    private void loadFromFavourites(View view) {
        progressView.startAnimation();
        try {
            Uri singlePostUri = getActivity().getIntent().getParcelableExtra("type");
            String id = singlePostUri.getLastPathSegment();
            String selection = "_id=" + id;

            // Sets inFavourites before the row is read, so the menu offers removal for this post.
            checkFavourite();

            Cursor cursor = getActivity()
                    .getContentResolver()
                    .query(PostProvider.CONTENT_URI,
                            FavouriteDbHelper.POSTS_COLUMNS, selection, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // getString is used here, unlike the optString calls in showPostInView, so a missing
            // author field throws and ends in the error toast.
            rawJson = cursor.getString(cursor.getColumnIndex("data"));
            JSONObject jsonObject = new JSONObject(rawJson).getJSONObject("post");
            postTitle = cursor.getString(cursor.getColumnIndex("title"));

            thumbUrl = cursor.getString(cursor.getColumnIndex("url"));
            cursor.close();
            postContent = jsonObject.getString("content");
            if (jsonObject.getJSONObject("custom_fields").has("views")) {
                viewsText = jsonObject.getJSONObject("custom_fields").getJSONArray("views").get(0).toString();
            }
            authorName = jsonObject.getJSONObject("author").getString("name");
            postUrl = jsonObject.get("url").toString();
            authorSlug = jsonObject.getJSONObject("author").getString("slug");
            authorFirstName = jsonObject.getJSONObject("author").getString("first_name");
            authorLastName = jsonObject.getJSONObject("author").getString("last_name");
            authorDescription = jsonObject.getJSONObject("author").getString("description");
            authorId = jsonObject.getJSONObject("author").getString("id");
            commentCount = jsonObject.optString("comment_count");
            titleView.setText(Html.fromHtml(postTitle));
            presenter.onPostLoaded(view);
            isPostLoaded = true;
            progressView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same line splitting and position numbering as the Google version; requestBody is reset after
     * each line so that only that line's text is sent.
     */
    private void translateContentYandex(String postContent) {
        showLoading();
        String baseURL = "https://translate.yandex.net/api/v1.5/tr.json/translate?key=";
        String requestBody = "&text=";
        if (this.postContent != null && !this.postContent.isEmpty()) {
            String lines[] = postContent.split("\\r?\\n");
            sentenceCount = 0;
            for (int i = 0; i < lines.length; i++) {
                String data = lines[i];
                data = data.trim();
                if (!data.isEmpty() && data.length() > 0) {
                    sentenceCount++;
                    ApiKeyPicker.defaultKey = ApiKeyPicker.getRandomKey();
                    requestBody += URLEncoder.encode(data) + "&lang=bn-en";
                    String url = baseURL + ApiKeyPicker.defaultKey + requestBody;
                    presenter.loadYandexLine(url, i);
                    requestBody = "&text=";
                }
            }
        } else
            Toast.makeText(getActivity(), "Post is not loaded", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each hide helper takes the menu handed to onPrepareOptionsMenu and hides a single item by
     * id; of each favourite pair and each language pair, exactly one item is hidden.
     */
    private void hideEnglishOption(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.translateen);
        menuItem.setVisible(false);
    }

    /**
     * Loads the two banner views with the same keyword list; each listener's a() body makes its
     * banner visible and its a(int) body hides it, so a banner shows only through those callbacks.
     */
    private void setupAdViews(View view) {
        final AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().a("online earning").a("bitcoin")
                .a("earn money online").a("get money").a("earn money from internet").a("internet earning").a("paypal").a("internet tips")
                .a("tools").a("tricks").a("internet").a("payoneer").a("operator offer").a("money").a("dollar").a("Bitcoin").a("Ethereum")
                .a("Ripple").a("Bitcoin Cash").a("Litecoin").a("EOS").a("Cardano").a("Stellar").a("NEO").a("IOTA").a("Monero").a("TRON")
                .a("Dash").a("Tether").a("NEM").a("Ethereum Classic").a("VeChain").a("Qtum").a("Binance Coin").a("ICON").a();
        adView.a(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(int i) {
                adView.setVisibility(View.GONE);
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

        // Second banner, set up the same way as the first but with its own request and listener.
        final AdView adViewExtra = (AdView) view.findViewById(R.id.adViewExtra);
        AdRequest eadRequest = new AdRequest.Builder().a("online earning").a("bitcoin")
                .a("earn money online").a("get money").a("earn money from internet").a("internet earning").a("paypal").a("internet tips")
                .a("tools").a("tricks").a("internet").a("payoneer").a("operator offer").a("money").a("dollar").a("Bitcoin").a("Ethereum")
                .a("Ripple").a("Bitcoin Cash").a("Litecoin").a("EOS").a("Cardano").a("Stellar").a("NEO").a("IOTA").a("Monero").a("TRON")
                .a("Dash").a("Tether").a("NEM").a("Ethereum Classic").a("VeChain").a("Qtum").a("Binance Coin").a("ICON").a();
        adViewExtra.a(eadRequest);
        adViewExtra.setAdListener(new AdListener() {
            @Override
            public void a() {
                adViewExtra.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(int i) {
                adViewExtra.setVisibility(View.GONE);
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
     * plainContent is set in showPostDetails, so copying before that point puts null text on the
     * clipboard.
     */
    private void copyToClipboard(String post) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", post);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getActivity(), "Post Copied", Toast.LENGTH_SHORT).show();
    }

    private void hideBanglaOption(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.translatebn);
        menuItem.setVisible(false);
    }

    private void hideFavouriteOption(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.favourite);
        menuItem.setVisible(false);
    }

    private void hideFavouriteSelectedOption(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.favouriteSelected);
        menuItem.setVisible(false);
    }

    /**
     * The presenter and preferences are created before anything else, because bindViews and the
     * callbacks use both. A page that is not yet meant to load keeps its layout hidden; any
     * exception during setup returns to MainActivity and finishes this activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.single_view_post, container, false);
        presenter = new PostPresenter(this);
        preferences = new PreferenceStore(getActivity().getApplicationContext());
        try {
            rootView = view;
            coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.singlepost);
            if (shouldLoad) {
                ViewPost.postId = postId;
                bindViews(view);
            } else {
                coordinatorLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Intent toMain = new Intent(getActivity(), MainActivity.class);
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toMain);
            getActivity().finish();
        }

        return view;
    }

    /**
     * Stores the avatar for showAuthorDialog; isAdded is checked because getResources needs the
     * fragment to be attached.
     */
    @Override
    public void showImage(Bitmap bitmap) {
        if (isAdded()) {
            authorAvatar = new BitmapDrawable(getResources(), bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
    }

    /**
     * Hides one item of each pair: the favourite item that does not fit inFavourites, and the
     * language the screen is already showing.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (inFavourites) {
            hideFavouriteOption(menu);
        } else {
            hideFavouriteSelectedOption(menu);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(postTitle);
        if (!translationRequested) {
            showTranslated = preferences.isEnglish();
        }

        if (showTranslated) {
            hideEnglishOption(menu);
        } else {
            hideBanglaOption(menu);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(postTitle);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The menu is cleared before inflating, so items added earlier to the same menu are not kept
     * alongside this fragment's own items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        try {
            if (optionsMenu != null) {
                optionsMenu.clear();
            }
            inflater.inflate(R.menu.postview, optionsMenu);
        } catch (Exception e) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * A missing "url" yields the text "null", which is still passed on to loadImage.
     */
    @Override
    public void showAvatarUrl(JSONObject jsonObject) {
        avatarUrl = jsonObject.optString("url", "null");
        presenter.loadImage(avatarUrl);
    }

    /**
     * Takes the first string of the "text" array. A reply containing the backend base URL is
     * replaced with a placeholder. A JSONException adds nothing and does not raise receivedCount,
     * but the completion check below still runs.
     */
    @Override
    public void showYandexLine(JSONObject jsonObject, int position) {
        try {
            String data = jsonObject.getJSONArray("text").get(0).toString();
            if (data.contains("https://api.example/apixyzv1/")) {
                data = "**missing text**";
            }
            RankedItem rankedItem = new RankedItem(position, data);
            sentenceQueue.add(rankedItem);
            receivedCount++;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs only once every sent line has answered and the round was not abandoned; the queue
        // is then drained into contentBuilder and the WebView is redrawn with the assembled text.
        if (receivedCount >= sentenceCount && acceptingSentences) {
            hideLoading();
            while (!sentenceQueue.isEmpty()) {
                RankedItem rankedItem = sentenceQueue.remove();
                contentBuilder.append(rankedItem.label);
            }

            String content = contentBuilder.toString();
            if (loadImages) {
                // The WebView is cleared before the new data is loaded.
                webView.loadUrl("about:blank");
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 75%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + content, "text/html; charset=utf-8", "UTF-8");
            } else {
                webView.getSettings().setBlockNetworkImage(true);
                webView.getSettings().setLoadsImagesAutomatically(false);
                webView.loadUrl("about:blank");
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 30%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + content, "text/html; charset=utf-8", "UTF-8");
            }
        }
    }

    /**
     * The JSON is reparsed from its string form and kept in rawJson for favourites. When the
     * English preference is on, the title from the list or intent is kept instead of the post's
     * own title.
     */
    @Override
    public void showPostInView(JSONObject jsonObject, View view) {
        try {
            rawJson = jsonObject.toString() != null ? jsonObject.toString() : "";
            JSONObject mainObject = new JSONObject(rawJson).getJSONObject("post");
            if (!preferences.isEnglish()) {
                titleView.setText(Html.fromHtml(mainObject.optString("title", "No title available")));
            } else {
                titleView.setText(postTitle);
            }
            postContent = mainObject.optString("content");
            // "views" is optional, so viewsText can stay null and show as such on screen.
            if (mainObject.getJSONObject("custom_fields").has("views")) {
                viewsText = mainObject.getJSONObject("custom_fields").getJSONArray("views").get(0).toString();
            }
            authorName = mainObject.getJSONObject("author").optString("name");
            postUrl = mainObject.get("url").toString();
            authorSlug = mainObject.getJSONObject("author").optString("slug");
            authorFirstName = mainObject.getJSONObject("author").optString("first_name");
            authorLastName = mainObject.getJSONObject("author").optString("last_name");
            authorDescription = mainObject.getJSONObject("author").optString("description");
            authorId = mainObject.getJSONObject("author").optString("id");
            commentCount = mainObject.optString("comment_count");
            presenter.onPostLoaded(view);
            contentLayout.setVisibility(View.VISIBLE);
            isPostLoaded = true;
            // Tells the host ViewPost that this page's post has arrived.
            ViewPost.isReady = true;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every branch returns false. Choosing English resets the round before requesting the stored
     * title and post, so counts from any earlier translation are cleared.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!fromNotification) {
                    getActivity().onBackPressed();
                } else {
                    Intent toMain = new Intent(getActivity(), MainActivity.class);
                    startActivity(toMain);
                    fromNotification = false;
                }
                return false;
            case R.id.copyNote:
                copyToClipboard(plainContent);
                return false;
            case R.id.favourite:
                if (!inFavourites) {
                    if (!isPostLoaded) {
                        Toast.makeText(getActivity(), "Post is not loaded", Toast.LENGTH_SHORT).show();
                    } else if (!rawJson.isEmpty()) {
                        saveFavourite(postTitle, thumbUrl, rawJson);
                        getActivity().invalidateOptionsMenu();
                        inFavourites = true;
                        Toast.makeText(getActivity(),
                                "Post added to favourite list", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),
                                "Unable to add to favourite list",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(),
                            "Post is already in the favourite list!!",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.favouriteSelected:
                removeFavourite();
                getActivity().invalidateOptionsMenu();
                inFavourites = false;
                break;

            case R.id.translatebn:
                translationRequested = true;
                loadOriginalPost();
                showTranslated = false;
                getActivity().invalidateOptionsMenu();
                break;

            case R.id.translateen:
                translationRequested = true;
                resetTranslation();
                requestTranslatedTitle();
                requestTranslatedPost();
                showTranslated = true;
                getActivity().invalidateOptionsMenu();
                break;
        }
        return false;
    }

    /**
     * Returns the application context, or null with the activity finished if it cannot be reached.
     */
    @Override
    public Context getContext() {
        Context context = null;
        try {
            context = getActivity().getApplicationContext();
        } catch (Exception e) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return context;
    }

    @Override
    public void onPostFailed() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the author dialog, with the avatar icon only when showImage has already stored it;
     * both branches otherwise behave the same.
     */
    @Override
    public void showAuthorDialog() {
        MaterialDialog.Builder dailog;
        MaterialDialog.SingleButtonCallback callback;
        String pageTitle = authorFirstName + " " + authorLastName;
        if (authorAvatar != null) {
            dailog = new MaterialDialog.Builder(getActivity())
                    .title(pageTitle)
                    .icon(authorAvatar)
                    .limitIconToDefaultSize()
                    .content(authorDescription)
                    .positiveText("More post By " + authorName)
                    .negativeText("Cancel");
            callback = new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // MainActivity's author fields are updated only when both already hold
                    // non-null values; MainActivity is then restarted with the back stack above it
                    // cleared, and this activity is finished.
                    if (which.name() == "POSITIVE") {
                        if (MainActivity.authorSlug != null) {
                            if (MainActivity.pendingAuthor != null) {
                                MainActivity.pendingAuthor = true;
                                MainActivity.authorSlug = authorSlug;
                            }
                        }
                        Intent toMain = new Intent(getActivity(), MainActivity.class);
                        toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PostViewFragment.this.startActivity(toMain);
                        getActivity().finish();
                    }
                }
            };
        } else {
            dailog = new MaterialDialog.Builder(getActivity())
                    .title(pageTitle)
                    .limitIconToDefaultSize()
                    .content(authorDescription)
                    .positiveText("More post By " + authorName)
                    .negativeText("Cancel");
            callback = new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (which.name() == "POSITIVE") {
                        if (MainActivity.authorSlug != null) {
                            if (MainActivity.pendingAuthor != null) {
                                MainActivity.pendingAuthor = true;
                                MainActivity.authorSlug = authorSlug;
                            }
                        }
                        Intent toMain = new Intent(getActivity(), MainActivity.class);
                        toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PostViewFragment.this.startActivity(toMain);
                        getActivity().finish();
                    }
                }
            };
        }
        dailog.onAny(callback).show();
    }

    /**
     * Collects every img src from postContent in document order; the link handler passes this list
     * and the tapped image's index to the zoom screen. An exception leaves imageUrls as it was.
     */
    @Override
    public void collectImageUrls() {
        try {
            Document post = Jsoup.parse(postContent);
            imageUrls = new ArrayList<>();
            for (Element element : post.select("img")) {
                String src = element.attr("src");
                imageUrls.add(src);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Last step of the title fallback (stored copy, then Google, then Yandex), so the original
     * title is shown.
     */
    @Override
    public void onYandexTitleFailed() {
        titleView.setText(postTitle);
    }

    @Override
    public void onStoredTitleFailed() {
        translateTitleGoogle();
    }

    @Override
    public void onGoogleTitleFailed() {
        translateTitleYandex();
    }

    /**
     * Gives up when failures exceed 5 or every line has answered either way. Example:
     * sentenceCount 10 with 7 received and 3 failed gives 10 ≥ 10, so translation stops and the
     * original content and title come back.
     */
    @Override
    public void onYandexLineFailed() {
        failureCount++;
        if (failureCount > 5 || receivedCount + failureCount >= sentenceCount) {
            hideLoading();
            acceptingSentences = false;

            if (previousTitle != null && !previousTitle.isEmpty()) {
                titleView.setText(previousTitle);
            }
            if (loadImages) {
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 75%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + postContent, "text/html; charset=utf-8", "UTF-8");
            } else {
                webView.getSettings().setBlockNetworkImage(true);
                webView.getSettings().setLoadsImagesAutomatically(false);
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 30%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + postContent, "text/html; charset=utf-8", "UTF-8");
            }

        }
    }

    /**
     * A failed stored-post lookup starts per-line Google translation of the original content.
     */
    @Override
    public void onStoredPostFailed() {
        translateContentGoogle(postContent);
    }

    /**
     * Same give-up rule as the Yandex handler, but here the round is reset and every line is sent
     * again through Yandex.
     */
    @Override
    public void onGoogleLineFailed() {
        failureCount++;
        if (failureCount > 5 || receivedCount + failureCount >= sentenceCount) {
            resetTranslation();
            translateContentYandex(postContent);
        }
    }

    /**
     * Asks the backend for a stored English title; the reply goes to showStoredTitle, and a
     * failure goes to onStoredTitleFailed, which tries Google.
     */
    public void requestTranslatedTitle() {
        String baseURL = "https://api.example/apixyzv1/";
        String storedTitleUrl = baseURL +
                "/site/get_translated_title/?post_id=" + postId;
        presenter.loadStoredTitle(storedTitleUrl);
    }

    /**
     * Binds the views and starts loading. Steps run in this order: views, reload handler, intent
     * data, title, post load, share button, favourite and viewed checks, then ads. The post load
     * must come after the intent extras, because postId may come from them.
     */
    public void bindViews(View view) {

        errorLayout = (RelativeLayout) view.findViewById(R.id.errorLoading);
        progressView = (CircularProgressView) view.findViewById(R.id.progress_viewpost);
        contentLayout = (LinearLayout) view.findViewById(R.id.layOut);
        contentLayout.setVisibility(View.GONE);

        reloadView = (TextView) view.findViewById(R.id.reload);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                hideErrorLayout();
                showLoading();
                Handler loadPostHandler = new Handler();
                // The retry is sent one second after the click, with the spinner already showing.
                loadPostHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadPostInto(postApiUrl + postId, view);
                    }
                }, 1000);
            }
        });
        Intent clickIntent = getActivity().getIntent();
        isFavourite = clickIntent.getBooleanExtra("fvrt", false);
        if (!fromBundle) {
            postTitle = clickIntent.getStringExtra("title");
            ViewPost.title = postTitle;
            postId = clickIntent.getStringExtra("postID");
            thumbUrl = clickIntent.getStringExtra("thumbUrl");
            ViewPost.thumbUrl = thumbUrl;
        }

        fromNotification = clickIntent.getBooleanExtra("notification", false);

        titleView = (TextView) view.findViewById(R.id.viewtitle);
        titleView.setText(Html.fromHtml("<b>" + postTitle + "</b>"));
        if (!shouldLoad) {
            hideErrorLayout();
            showLoading();
        }

        // Favourites are read locally from the saved row; otherwise the post is fetched from
        // postApiUrl plus postId.
        if (!isFavourite) {
            presenter.loadPostInto(postApiUrl + postId, view);
        } else {
            loadFromFavourites(view);
        }

        FloatingActionButton fabSend = (FloatingActionButton) view.findViewById(R.id.fab_send);
        fabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the title, a fixed label and the post URL as plain text; postUrl is null
                // until the post has loaded.
                String textToSend = postTitle + "\n\n\u09ac\u09bf\u09b8\u09cd\u09a4\u09be\u09b0\u09bf\u09a4=> " + postUrl;
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share this post via"));
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both checks need postId, which is set only after the intent extras above are read.
        checkFavourite();
        checkViewed();

        // ViewPost.isListLoaded is consumed here: the first bound page saves itself as viewed and
        // clears the flag.
        if (!isViewed) {
            if (ViewPost.isListLoaded) {
                saveViewed(postId, postTitle, thumbUrl);
                isViewed = true;
                ViewPost.isListLoaded = false;
            }
        }
        setupAds();
        setupAdViews(view);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showYandexTitle(JSONObject jsonObject) {
        try {
            previousTitle = postTitle;
            postTitle = jsonObject.getJSONArray("text").get(0).toString();
            titleView.setText(postTitle);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(postTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the "trans" field of every sentence object into one line of text; otherwise it handles
     * the reply like showYandexLine.
     */
    @Override
    public void showGoogleLine(JSONObject jsonObject, int position) {

        JSONArray sentences = jsonObject.optJSONArray("sentences");
        StringBuilder text = new StringBuilder();
        for (int idx = 0; idx < sentences.length(); idx++) {
            JSONObject current = sentences.optJSONObject(idx);
            String currentText = current.optString("trans");
            text.append(currentText);
        }

        String data = text.toString();
        if (data.contains("https://api.example/apixyzv1/")) {
            data = "**missing text**";
        }
        RankedItem rankedItem = new RankedItem(position, data);
        sentenceQueue.add(rankedItem);
        receivedCount++;

        // Once the round is complete and still accepted, the ordered text is shown and also posted
        // to the backend, so a later stored-post lookup can return it.
        if (receivedCount >= sentenceCount && acceptingSentences) {
            hideLoading();
            while (!sentenceQueue.isEmpty()) {
                rankedItem = sentenceQueue.remove();
                contentBuilder.append(rankedItem.label);
            }

            String content = contentBuilder.toString();
            if (loadImages) {
                webView.loadUrl("about:blank");
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 75%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + content, "text/html; charset=utf-8", "UTF-8");
            } else {
                webView.getSettings().setBlockNetworkImage(true);
                webView.getSettings().setLoadsImagesAutomatically(false);
                webView.loadUrl("about:blank");
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 30%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + content, "text/html; charset=utf-8", "UTF-8");
            }
            String url = "https://api.example/apixyzv1/site/post_translated_post/";
            presenter.storeContent(url, postId, content);
        }
    }

    @Override
    public void showLoading() {
        progressView.bringToFront();
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();
    }

    /**
     * Fills the post details once content is known: plainContent, author link, view count and
     * WebView settings. It then shows either the English version, via the stored translation, or
     * the original content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void showPostDetails(View view) {
        hideErrorLayout();
        // Plain text is taken from the HTML so the copy menu item has something to copy.
        plainContent = Html.fromHtml(postContent).toString();
        authorView = (TextView) view.findViewById(R.id.postAuthor);
        if (authorName != null && authorName.length() > 0) {
            authorView.setText(Html.fromHtml("<b>Posted by: </b>" + "<i><u>" + authorName + "</i></u>"));
        }
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAuthorClicked();
            }
        });
        viewCountView = (TextView) view.findViewById(R.id.views);
        viewCountView.setText(Html.fromHtml("<b>Views: </b>" + viewsText));
        webView = (WebView) view.findViewById(R.id.viewPost);
        webView.getSettings().setJavaScriptEnabled(true);
        if (fromNotification) {
            if (MainActivity.imageLoadEnabled != null) {
                loadImages = MainActivity.imageLoadEnabled;
            }
        } else {
            if (MainActivity.imageLoadEnabled != null) {
                loadImages = MainActivity.imageLoadEnabled;
            }
        }
        // Raises text zoom by 5 points over the WebView's current value.
        webView.getSettings().setTextZoom(webView.getSettings().getTextZoom() + 5);
        presenter.findImages();
        // Favourites show their stored JSON content as saved; otherwise the English preference
        // triggers the translation chain.
        if (preferences.isEnglish() && !isFavourite) {
            requestTranslatedPost();
        } else {
            if (loadImages) {
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 75%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + postContent, "text/html; charset=utf-8", "UTF-8");
            } else {
                webView.getSettings().setBlockNetworkImage(true);
                webView.getSettings().setLoadsImagesAutomatically(false);
                String addCss = "<style>" +
                        "img{display: inline;height: auto;max-width: 30%;}" +
                        "iframe{display: inline;height: auto;max-width: 100%;}" +
                        "</style>";
                webView.loadData(addCss + postContent, "text/html; charset=utf-8", "UTF-8");
            }
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressView.bringToFront();
                progressView.setVisibility(View.VISIBLE);
            }

            // Returns true in every case, so the WebView never navigates by itself. Image links
            // open the zoom screen, store links open the store app, and everything else opens
            // BrowserActivity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent localIntent;
                    if (url.contains(".png") | url.contains(".jpg") | url.contains(".gif")) {
                        localIntent = new Intent(getActivity(),
                                ZoomImageView.class);
                        localIntent.putExtra("url_key", url);
                        try {
                            localIntent.putExtra("imagelist", imageUrls);
                            // If the same image appears more than once, the last matching index is
                            // used.
                            for (int idx = 0; idx < imageUrls.size(); idx++) {
                                if (imageUrls.get(idx).equals(url)) {
                                    imagePosition = idx;
                                }
                            }
                            localIntent.putExtra("imgpos", imagePosition);
                        } catch (Exception e) {

                        }
                        startActivity(localIntent);
                    } else if (url.startsWith("http://play.google")
                            | url.startsWith("https://play.google")) {
                        StringBuilder builder = new StringBuilder();
                        if (url.startsWith("http://")) {
                            String[] tokens = url.split("http://play.google.com/store/apps/details");
                            for (String token : tokens) {
                                builder.append(token);
                            }
                        } else {
                            String[] tokens = url.split("https://play.google.com/store/apps/details");
                            for (String token : tokens) {
                                builder.append(token);
                            }
                        }

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + builder)));
                        } catch (ActivityNotFoundException anfe) {
                            localIntent = new Intent(getActivity(), BrowserActivity.class);
                            localIntent.putExtra("url", url);
                            startActivity(localIntent);
                        }
                    } else {
                        localIntent = new Intent(getActivity(), BrowserActivity.class);
                        localIntent.putExtra("url", url);
                        startActivity(localIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        Button viewComments = (Button) view.findViewById(R.id.viewcomments);
        viewComments.setVisibility(View.VISIBLE);
        viewComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent(getActivity(), UserComments.class);
                localIntent.putExtra("postID", postId);
                startActivity(localIntent);
            }
        });

        responseCountView = (TextView) view.findViewById(R.id.rspns);
        responseCountView.setText(Html.fromHtml("<b>" + commentCount + " responses to this post</b>"));

        String baseURL = "https://api.example/apixyzv1/";
        String postDetailsUrl = baseURL + "site/get_avatar_url/?id=" + authorId;
        // The avatar URL is requested with authorId from the post JSON; the reply goes to
        // showAvatarUrl and then on to loadImage.
        presenter.loadAvatarUrl(postDetailsUrl);
    }

    /**
     * A stored title is used only when status is "ok" and the title is neither empty nor the text
     * "null". Otherwise Google translation of the title is tried.
     */
    @Override
    public void showStoredTitle(JSONObject jsonObject) {
        if (jsonObject.optString("status").equals("ok")) {
            String likeTitle = jsonObject.optJSONObject("post").optString("post_title");
            if (!likeTitle.equals("null") && !likeTitle.isEmpty()) {
                titleView.setText(likeTitle);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(likeTitle);
                return;
            }
        }
        translateTitleGoogle();
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The translated title replaces postTitle, with the old one kept in previousTitle, and is
     * posted to the backend for later lookups.
     */
    @Override
    public void showGoogleTitle(JSONObject jsonObject) {
        previousTitle = postTitle;
        JSONArray sentences = jsonObject.optJSONArray("sentences");
        StringBuilder text = new StringBuilder();
        for (int idx = 0; idx < sentences.length(); idx++) {
            JSONObject current = sentences.optJSONObject(idx);
            String currentText = current.optString("trans");
            text.append(currentText);
        }
        postTitle = text.toString();
        titleView.setText(postTitle);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(postTitle);
        String url = "https://api.example/apixyzv1/site/post_translated_post/";
        presenter.updatePostTitle(url, postId, postTitle);
    }

    /**
     * A missing status counts as "error", which falls through to Google content translation. With
     * "ok", a usable stored title and stored content are shown directly, and empty content still
     * falls through. Any other status does nothing.
     */
    @Override
    public void showStoredPost(JSONObject jsonObject) {
        String status = jsonObject.optString("status", "error");
        if (status.equals("error")) {
            // falls back to translating the content below
        } else if (status.equals("ok")) {
            String tempTitle = jsonObject.optJSONObject("post").optString("post_title");
            if (!tempTitle.equals("null") && !tempTitle.isEmpty()) {
                titleView.setText(tempTitle);
            } else {
                translateTitleGoogle();
            }
            String content = jsonObject.optJSONObject("post").optString("post_content");
            if (!content.isEmpty() && !content.equals("null")) {
                if (loadImages) {
                    String addCss = "<style>" +
                            "img{display: inline;height: auto;max-width: 75%;}" +
                            "iframe{display: inline;height: auto;max-width: 100%;}" +
                            "</style>";
                    webView.loadData(addCss + content, "text/html; charset=utf-8", "UTF-8");
                } else {
                    webView.getSettings().setBlockNetworkImage(true);
                    webView.getSettings().setLoadsImagesAutomatically(false);
                    String addCss = "<style>" +
                            "img{display: inline;height: auto;max-width: 30%;}" +
                            "iframe{display: inline;height: auto;max-width: 100%;}" +
                            "</style>";
                    webView.loadData(addCss + content, "text/html; charset=utf-8", "UTF-8");
                }
                return;
            }
        } else {
            return;
        }
        translateContentGoogle(postContent);
    }

    /**
     * Each time the page becomes visible, ViewPost.lastIndex rises, which drives the interstitial
     * threshold. A page created with shouldLoad false is bound the first time it is shown. Any
     * exception returns to MainActivity and finishes this activity.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        try {
            userVisible = visible;
            if (userVisible) {
                ViewPost.lastIndex++;
                if (!shouldLoad) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    if (!isPostLoaded) {
                        ViewPost.postId = postId;
                        bindViews(rootView);
                    }
                }
                // postTitle is null until arguments or intent data have been read, so the viewed
                // row is saved only once a title exists.
                if (!isViewed) {
                    if (postTitle != null) {
                        saveViewed(postId, postTitle, thumbUrl);
                        isViewed = true;
                    }
                }
            }
        } catch (Exception e) {
            Intent toMain = new Intent(getActivity(), MainActivity.class);
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toMain);
            getActivity().finish();
        }
    }

    /**
     * On "ok", the original title is shown and kept in previousTitle; an empty title or a failed
     * status shows postTitle instead.
     */
    @Override
    public void showOriginalTitle(JSONObject jsonObject) {
        if (jsonObject.optString("status", "error").equals("ok")) {
            previousTitle = jsonObject.optJSONObject("post").optString("title");
            if (previousTitle != null && !previousTitle.isEmpty()) {
                titleView.setText(previousTitle);
            } else {
                titleView.setText(postTitle);
            }
        } else {
            titleView.setText(postTitle);
        }
    }
}
