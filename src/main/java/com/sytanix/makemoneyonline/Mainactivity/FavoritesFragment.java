/*
 * Lists bookmarked posts stored through PostProvider; a tap opens a post in ViewPost and a long
 * press deletes it after confirmation. A CursorLoader with id 0 queries PostProvider.CONTENT_URI,
 * and the LoaderCallbacks hand each finished cursor to the LovedPostAdapter, or null on reset.
 * reloadFavorites restarts that loader. It runs after each deletion and in every onResume, so the
 * list re-reads the provider whenever the fragment returns to the foreground. An ad view in the
 * layout is requested once per created view.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sytanix.makemoneyonline.DataBase.FavouriteDbHelper;
import com.sytanix.makemoneyonline.DataBase.LovedPostAdapter;
import com.sytanix.makemoneyonline.DataBase.PostProvider;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;

public class FavoritesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public ListView listView;
    String postId;
    String title;
    String thumbUrl;
    /**
     * Static, so every instance of this fragment shares it and each onCreateView replaces it; the
     * loader callbacks swap cursors into whichever adapter was created last.
     */
    public static CursorAdapter cursorAdapter;

    /**
     * Requests an ad for the AdView inside rootView and ties its visibility, and that of its
     * surrounding LinearLayout, to the outcome. The listener's no-argument callback shows both
     * views. The callback taking an error code sets both to GONE, so a failed request leaves no
     * gap in the layout.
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
     * Null projection, selection and sort order load every column of every row, in whatever order
     * the provider returns them; the result arrives in onLoadFinished.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(getActivity(), PostProvider.CONTENT_URI, null, null, null, null);
        return cursorLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layoutView = inflater.inflate(R.layout.fvrt, container, false);
        // The adapter starts with no cursor, so rows appear only after onLoadFinished swaps in the
        // loader's result; until then the noHistory view stays as the list's empty view.
        cursorAdapter = new LovedPostAdapter(getActivity(), null, 0);
        listView = (ListView) layoutView.findViewById(R.id.fvrtList);
        listView.setAdapter(cursorAdapter);
        View noHistoryView = layoutView.findViewById(R.id.noHistory);
        listView.setEmptyView(noHistoryView);
        // Loader id 0 must match the id used by reloadFavorites, so a restart replaces this query
        // instead of starting a second one.
        getLoaderManager().initLoader(0, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(FavoritesFragment.this.getActivity(), ViewPost.class);
                // The adapter's row id becomes an item URI, is passed on as the "type" extra, and
                // its last segment is reused in the selection; for id 7 this gives CONTENT_URI/7
                // and the selection _id=7.
                Uri uri = Uri.parse(PostProvider.CONTENT_URI + "/" + id);
                intent.putExtra("type", uri);
                String selections = "_id=" + uri.getLastPathSegment();
                // Re-reads that single row to get the postid, title and url columns handed to
                // ViewPost; the cursor is closed before the activity starts.
                Cursor c = getActivity().getContentResolver().query(PostProvider.CONTENT_URI, FavouriteDbHelper.POSTS_COLUMNS,
                        selections,
                        null,
                        null);
                c.moveToFirst();
                postId = c.getString(c.getColumnIndex("postid"));
                title = c.getString(c.getColumnIndex("title"));
                thumbUrl = c.getString(c.getColumnIndex("url"));
                c.close();

                // Marks the launch with fvrt=true, where RecentFragment passes false for the same
                // extra.
                intent.putExtra("fvrt", true);
                intent.putExtra("postID", postId);
                intent.putExtra("title", title);
                intent.putExtra("thumbUrl", thumbUrl);
                startActivity(intent);
            }


        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(PostProvider.CONTENT_URI + "/" + id);
                final String selections = "_id=" + uri.getLastPathSegment();
                // One listener serves both dialog buttons, but only BUTTON_POSITIVE is handled, so
                // the negative button just dismisses the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletes the long-pressed row by its _id, then restarts the
                                // loader so the list drops it.
                                getActivity().getContentResolver().delete(PostProvider.CONTENT_URI,
                                        selections,
                                        null);
                                Toast.makeText(getActivity(), "Post Removed", Toast.LENGTH_SHORT).show();
                                reloadFavorites();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Remove from bookmark_done list?").setPositiveButton(getString(android.R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(android.R.string.no), dialogClickListener).show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        ViewCompat.setNestedScrollingEnabled(listView, true);
        loadNativeAd(layoutView);
        return layoutView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is releasing.
        cursorAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        cursorAdapter.swapCursor(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public void reloadFavorites() {
        getLoaderManager().restartLoader(0, null, this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Requeries on every return to the foreground, so provider changes made while the fragment
        // was in the background are shown.
        reloadFavorites();
    }
}
