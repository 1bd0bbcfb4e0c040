/*
 * Lists navigation menu entries, each made of an icon resource and a name, and reports a tap on a
 * row to the owner through NavigationCallBack with that row's position. The adapter keeps the
 * owner's list object rather than a copy, so that list decides the rows and their order.
 */
package com.elrerex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrerex.app.R;
import com.elrerex.app.model.SliderModel;

import java.util.ArrayList;
import java.util.List;

public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.MyHolder> {
    private Context mContext;
    /**
     * The constructor always replaces this empty initial list with its argument.
     */
    private List<SliderModel> mIconList = new ArrayList<>();
    private NavigationCallBack navigationCallBack;

    public NavMenuAdapter(Context context, List<SliderModel> iconList, NavigationCallBack callBack) {
        this.mContext = context;
        this.mIconList = iconList;
        this.navigationCallBack = callBack;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_list_view, parent, false);
        MyHolder vh = new MyHolder(itemView); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // getImage goes to setImageResource, so each SliderModel must carry a drawable resource
        // id.
        holder.navMenuIcon.setImageResource(mIconList.get(position).getImage());
        holder.navMenuName.setText(mIconList.get(position).getName());
        holder.navMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one this row was bound at, so the callback receives the
                // index into mIconList as of binding.
                navigationCallBack.onNavigationMenuClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    /**
     * Implemented by the menu's owner, which receives the tapped row's index into the list from a
     * click handler on the main thread.
     */
    public interface NavigationCallBack {
        void onNavigationMenuClick(int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nav_menu_icon)
        ImageView navMenuIcon;
        @BindView(R.id.nav_menu_name)
        TextView navMenuName;
        @BindView(R.id.nav_menu_layout)
        RelativeLayout navMenuLayout;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
