/*
 * A TextView subclass whose only constructor is the XML one, so it is built by layout inflation.
 */
package com.elrerex.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's body text view.
 */
public class CustomTextViewNormal extends TextView {

    public CustomTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
