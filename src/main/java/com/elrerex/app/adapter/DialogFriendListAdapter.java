/*
 * Lists friends' usernames as rows, each with a radio button, and keeps one row chosen. A row tap
 * reports its position to ClickedListener.clickOnRow, sets only that row's flag in
 * radioButtonState and redraws the list. getView then checks each radio button from its flag. The
 * flag array is sized from the list given to the constructor and indexed by row position.
 */
package com.elrerex.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrerex.app.R;
import com.elrerex.app.model.FriendListModel;

import java.util.ArrayList;

public class DialogFriendListAdapter extends BaseAdapter {
    private Activity mActiviy;
    private ClickedListener mListener;
    private ArrayList<FriendListModel.Datum> friendList;
    /**
     * One flag per row; all start false, and exactly one is true after any tap.
     */
    private boolean[] radioButtonState;
    private LayoutInflater inflater = null;

    public DialogFriendListAdapter(Activity mActiviy, ArrayList<FriendListModel.Datum> friendList, ClickedListener listener) {
        this.mActiviy = mActiviy;
        this.friendList = friendList;
        mListener = listener;
        radioButtonState = new boolean[friendList.size()];
        inflater = (LayoutInflater) mActiviy.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return friendList.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position itself, not the friend entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        ViewHolder holder = null;
        // New rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.dialogitem, null);
            holder = new ViewHolder();
            holder.rowLayout = (LinearLayout) vi.findViewById(R.id.rowselected);
            holder.friendName = (TextView) vi.findViewById(R.id.userNameTV);
            holder.radioButton = (RadioButton) vi.findViewById(R.id.radioButton);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.friendName.setText(friendList.get(i).getUsername());
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told of the tap before the flags change and the list redraws.
                mListener.clickOnRow(i);
                for (int j = 0; j < radioButtonState.length; j++) {
                    if (j == i) {
                        radioButtonState[i] = true;
                    } else {
                        radioButtonState[j] = false;
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Set on every bind, since a recycled row may still carry another row's checked state.
        if (radioButtonState[i]) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        return vi;
    }

    public interface ClickedListener {
        public void clickOnRow(int position);
    }

    /**
     * Holds a row's views so that binding avoids repeated findViewById calls.
     */
    public static class ViewHolder {
        public LinearLayout rowLayout;
        public TextView friendName;
        public RadioButton radioButton;
    }


}
