/*
 * Reuses RecentFragment's list, paging and refresh for search results. Before the parent builds
 * its view, setUrls swaps in the search endpoint and its paged prefix, both built from
 * MainActivity.searchQuery when the fragment instance is constructed.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SearchFragment extends RecentFragment {
    private String tag = SearchFragment.class.getSimpleName();
    private String searchUrl = "https://blog.example/apixyzv1/get_search_results/?include=title,thumbnail,custom_fields,date&cat=460,461,463,464&search="+ MainActivity.searchQuery;
    private String searchPageUrl = "https://blog.example/apixyzv1/get_search_results/?include=title,thumbnail,custom_fields,date&cat=460,461,463,464&search="+ MainActivity.searchQuery + "&page=";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        setUrls(tag, searchUrl, searchPageUrl);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
