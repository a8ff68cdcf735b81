/*
 * Holds a target text view and the links to apply. build reads the view's text once and scans its
 * plain string for each link's text. It sets the spanned copy back, with a movement method so taps
 * reach the spans, only if something matched; otherwise the view is left unchanged.
 */
package com.letv.android.client.commonlib.view.linkifytext;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns every occurrence of the links' texts in a TextView's current text into coloured, tappable
 * spans: LinkBuilder.on(textView).addLink(link).build().
 */
public class LinkBuilder {

    private final TextView mTextView;
    private final List<Link> mLinks = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        mTextView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        if (link != null) {
            mLinks.add(link);
        }
        return this;
    }

    public void build() {
        CharSequence text = mTextView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Spans already on the text are carried into the copy. Matching runs on the plain string,
        // so indexes line up with it.
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        boolean any = false;
        for (final Link link : mLinks) {
            String target = link.getText();
            // An empty target would be found at every index without the search moving forward, so
            // it is skipped.
            if (TextUtils.isEmpty(target)) {
                continue;
            }
            int start = plain.indexOf(target);
            while (start >= 0) {
                spannable.setSpan(new LinkSpan(link), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                any = true;
                // The search resumes after each match, so matches of one link never overlap: "aa"
                // in "aaa" gets only the span at 0. Spans from different links may still overlap.
                start = plain.indexOf(target, start + target.length());
            }
        }
        if (any) {
            mTextView.setText(spannable);
            // LinkMovementMethod is what routes taps to the spans' onClick.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static class LinkSpan extends ClickableSpan {
        private final Link mLink;

        LinkSpan(Link link) {
            mLink = link;
        }

        @Override
        public void onClick(View widget) {
            if (mLink.getClickListener() != null) {
                mLink.getClickListener().onClick(mLink.getText());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mLink.getTextColor());
            ds.setUnderlineText(false);
        }
    }
}
