/*
 * A WebView that shows text as an HTML body styled by justified_textview.css from the app's
 * assets, with each line break turned into a <br /> tag. Text comes either from the first
 * styleable attribute, read once in the constructor when it is a string resource, or from setText,
 * and each load also clears the background to transparent. The text goes into the HTML as it is,
 * so any markup in it is rendered.
 */
package com.mivitra.taxi.client.core.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import com.mivitra.taxi.R;

/**
 * Description - WebView that can justified text like a normal TextView, with only a String.
 * Can be use in a layout like a TextView
 */
public class JustifiedTextView extends WebView {

    public JustifiedTextView(final Context context) {
        this(context, null);
    }

    public JustifiedTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no attributes nothing is loaded and the background is left as it was, since the early
     * return skips setTransparentBackground.
     */
    public JustifiedTextView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs == null)
            return;
        TypedValue textValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JustifiedTextView, defStyle, 0);
        if (array == null) {
            return;
        }
        array.getValue(0, textValue);
        // Only a resource reference is used, so a literal string in the attribute has resourceId 0
        // and is ignored; text is still null here, so the emptiness check passes.
        if (textValue.resourceId > 0 && TextUtils.isEmpty(text)) {
            text = context.getString(textValue.resourceId);
            text = text.replace("\n", "<br />");
            loadDataWithBaseURL("file:///android_asset/", "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"justified_textview.css\" /></head><body>" + text + "</body></html>", "text/html", "UTF8", null);
        }
        array.recycle();
        setTransparentBackground();
    }

    public void setTransparentBackground() {
        // Below Honeycomb nothing is changed; otherwise software layering is set and the
        // background is cleared three ways.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            setBackgroundColor(Color.TRANSPARENT);
            setBackgroundDrawable(null);
            setBackgroundResource(0);
        }
    }

    private String text;

    public String getText() {
        return text;
    }

    /**
     * Null text throws at replace.
     */
    public void setText(String text) {
        this.text = text;
        this.text = this.text.replace("\n", "<br />");
        loadDataWithBaseURL("file:///android_asset/", "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"justified_textview.css\" /></head><body>" + this.text + "</body></html>", "text/html", "UTF8", null);
        setTransparentBackground();
    }

}
