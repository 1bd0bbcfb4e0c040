/*
 * Lists stored reminders as rows showing the title, the date and time, and the description. A long
 * press on a row opens a Yes/No dialog. Yes deletes the reminder from the local database by its
 * r_id, removes it from the in-memory list and redraws every row; No only closes the dialog.
 */
package com.elrerex.app.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrerex.app.R;
import com.elrerex.app.customview.CustomTextViewNormal;
import com.elrerex.app.dbhelper.DataBaseAdapter;
import com.elrerex.app.model.LocalReminderModel;
import com.elrerex.app.utility.DialogBox;

import java.util.ArrayList;

public class LocalReminderAdapter extends RecyclerView.Adapter<LocalReminderAdapter.MyHolder> {

    private ArrayList<LocalReminderModel> myReminderList;
    private FragmentActivity mActivity;
    private DataBaseAdapter mDataBaseAdapter;

    public LocalReminderAdapter(FragmentActivity mActivity, ArrayList<LocalReminderModel> myReminderList) {
        this.mActivity=mActivity;
        this.myReminderList=myReminderList;
        // One DataBaseAdapter is created per adapter and reused for every delete.
        mDataBaseAdapter=new DataBaseAdapter(mActivity);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_reminder_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final LocalReminderModel model= myReminderList.get(position);
        holder.tvReminderTitle.setText(model.getEvent_title());
        // Date and time are joined with a single space into one line.
        holder.tvReminderDate.setText(model.getDate()+" "+model.getTime());
        holder.tvReminderDescription.setText(model.getDescription());


        // Only the last row hides its divider; recycled rows must turn it back on explicitly.
        if (position == myReminderList.size() - 1) {
            holder.deviderLine.setVisibility(View.GONE);
        }else {
            holder.deviderLine.setVisibility(View.VISIBLE);
        }

        holder.listItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e(" myReminderList size "," *"+myReminderList.size());
                // position is the index captured at bind time. Deletes redraw every row, so the
                // captured indexes are refreshed before the next long press.
                confirmDelete(position);
                // Returning true consumes the long press.
                return true;
            }
        });

    }

    private void confirmDelete(final int position) {
        DialogBox.showAlertDialogDualCallback(mActivity, R.mipmap.ic_launcher, "Alert", "Do You want delete this event?", "Yes", "No",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The database row is deleted first, while the list still holds this model
                        // at the index; removing from the list first would read the next item's
                        // id.
                        mDataBaseAdapter.deleteEvent(myReminderList.get(position).getR_id());
                        myReminderList.remove(position);
                        // notifyDataSetChanged rebinds every row, so the captured positions and
                        // the last-row divider reflect the removal.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return myReminderList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvReminderTitle)
        CustomTextViewNormal tvReminderTitle;
        @BindView(R.id.tvReminderDescription)
        CustomTextViewNormal tvReminderDescription;
        @BindView(R.id.listItemLayout)
        RelativeLayout listItemLayout;
        @BindView(R.id.tvReminderDate)
        CustomTextViewNormal tvReminderDate;
        @BindView(R.id.deviderLine)
        View deviderLine;

        public MyHolder(View currentView) {
            super(currentView);
            ButterKnife.bind(this, currentView);
        }
    }
}
