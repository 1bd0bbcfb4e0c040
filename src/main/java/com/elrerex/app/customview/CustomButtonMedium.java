/*
 * A Button subclass whose only constructor is the XML one, so it is built by layout inflation.
 */
package com.elrerex.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's action button.
 */
public class CustomButtonMedium extends Button {

    public CustomButtonMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
