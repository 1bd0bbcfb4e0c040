/*
 * List adapter that shows each FxLocation name in a search_items row. When a row is tapped, it
 * hides the soft keyboard and passes that row's FxLocation to the LocationResponce set through
 * setCallBack. The activity supplies both the inflater and the input-method service, and the array
 * is held as given. setCallBack has to be called before the first tap, because the click handler
 * calls the listener with no null check.
 */
package com.elrerex.app.location;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrerex.app.R;

public class MyAdapter extends BaseAdapter {

    private Activity mActivity = null;

    private LayoutInflater inflater;

    private FxLocation[] mLocaton = null;

    private LocationResponce mLocationResponce;

    public MyAdapter(Activity activity, FxLocation[] mLocaton) {
        this.mActivity = activity;
        this.mLocaton = mLocaton;
        inflater = (LayoutInflater)mActivity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces any earlier listener; only the latest one receives taps.
     */
    public void setCallBack(LocationResponce callback) {
        mLocationResponce = callback;
    }

    @Override
    public int getCount() {
        // getView is called once per item counted here, so return the array length.
        return mLocaton.length;
    }

    /**
     * Returns the boxed position, not the FxLocation; getItemId likewise returns the position
     * itself.
     */
    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }


    @Override
    public View getView(final int position, View conViews, ViewGroup perent) {
        // A recycled row passed in by the list is reused; otherwise a new row is inflated with no
        // parent.
        if (conViews == null) {
            conViews = inflater.inflate(R.layout.search_items, null);
        }

        // The holder is rebuilt on every call and never stored on the view, so the TextView is
        // looked up each time.
        ViewHolder holder = new ViewHolder();
        holder.textName = (TextView) conViews.findViewById(R.id.txt_search);

        // A row whose name is null is shown blank, not with its recycled view's old text.
        if(mLocaton!= null && mLocaton.length>0 && mLocaton[position].getLocationName()!=null){
            holder.textName.setText(mLocaton[position].getLocationName());
        }else {
            holder.textName.setText("");
        }

        // A new listener is set on each bind, so a recycled row reports the position it now shows
        // rather than its earlier one.
        conViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mLocationResponce.requestLocationResponce(mLocaton[position]);

            }
        });

        return conViews;
    }

    private class ViewHolder {
        TextView textName;
    }
}
