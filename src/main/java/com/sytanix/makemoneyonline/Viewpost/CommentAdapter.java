/*
 * Binds a list of CommentItem rows into recycled comment views. getView inflates or reuses a row,
 * then fills the author line, the avatar and the HTML body. rewriteLink swaps each link in the
 * body for a span that opens BrowserActivity. The passed Activity is used both to inflate rows and
 * to start the browser.
 */
package com.sytanix.makemoneyonline.Viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytanix.makemoneyonline.Browser.BrowserActivity;
import com.sytanix.makemoneyonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter<CommentItem> {
    /**
     * This is the same list object handed to ArrayAdapter, so getView reads rows at the positions
     * the base adapter counts.
     */
    ArrayList<CommentItem> items;
    private Activity activity;

    public CommentAdapter(Activity con, int textViewResourceId,
                          ArrayList<CommentItem> objects) {
        super(con, textViewResourceId, objects);
        this.items = objects;
        this.activity = con;
    }
    // replaces a URLSpan so that the link opens in the in-app browser
    protected void rewriteLink(SpannableStringBuilder strBuilder, final URLSpan urlSpan) {
        // The new span reuses the old span's start, end and flags so it covers exactly the same
        // link text. Removing the URLSpan afterwards leaves only the in-app click handler on that
        // range.
        int start = strBuilder.getSpanStart(urlSpan);
        int end = strBuilder.getSpanEnd(urlSpan);
        int flags = strBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Intent in = new Intent(getContext(), BrowserActivity.class);
                in.putExtra("url", urlSpan.getURL());
                activity.startActivity(in);
            }
        };
        strBuilder.setSpan(clickableSpan, start, end, flags);
        strBuilder.removeSpan(urlSpan);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no row to recycle. A recycled row carries its
        // ViewHolder in its tag, so id lookups happen once per inflated row. Every field is set
        // below on both paths, so a reused row keeps no text or image from its earlier position.
        if (v == null) {
            v = vi.inflate(R.layout.comments, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else holder = (ViewHolder) v.getTag();
        holder.authorName.setText(Html.fromHtml("<b>" + items.get(position).getAuthorName() + "</b>" + "<h7>" + " says" + "</h7>"));
        holder.commentContent.setAutoLinkMask(Linkify.WEB_URLS);

        Spanned span = Html.fromHtml(items.get(position).getContent());
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(span);
        // getSpans returns an array snapshot, so rewriteLink can add and remove spans on the
        // builder while this loop runs.
        URLSpan[] urlSpans=strBuilder.getSpans(0, span.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            rewriteLink(strBuilder, urlSpan);
        }
        holder.commentContent.setText(strBuilder);
        // LinkMovementMethod makes the ClickableSpans react to taps; without it the onClick
        // handlers would not fire.
        holder.commentContent.setMovementMethod(LinkMovementMethod.getInstance());
        Picasso.with(getContext()).load(items.get(position).getImageUrl()).noFade().into(holder.authorImage);
        return v;
    }

    private static class ViewHolder {
        private TextView authorName;
        private TextView commentContent;
        CircleImageView authorImage;

        public ViewHolder(View view) {
            authorName = (TextView) view.findViewById(R.id.authorName);
            commentContent = (TextView) view.findViewById(R.id.commentContent);
            authorImage = (CircleImageView) view.findViewById(R.id.author_image);

        }
    }


}
