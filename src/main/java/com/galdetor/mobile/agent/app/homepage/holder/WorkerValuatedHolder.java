/*
 * Caches the views of one worker evaluation row. The text fields are order code, name,
 * description, time and install time; the row also has a head image, a rating bar, and a
 * horizontal scroll view wrapping a container for evaluation pictures. The constructor looks up
 * each view once by id, so binding code reuses the references. The picture container is a
 * ViewGroup, so binding code can add image views to it.
 */
package com.galdetor.mobile.agent.app.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

public class WorkerValuatedHolder extends RecyclerView.ViewHolder {

    public NetworkImageView activity_valuated_worker_head_icon;
    /**
     * The scrolling wrapper around the picture container, kept so the strip of pictures can be
     * scrolled sideways as a whole.
     */
    public HorizontalScrollView activity_valuated_worker_scrollview;
    /**
     * Typed as a ViewGroup so that children can be added to it and removed from it while binding.
     */
    public ViewGroup activity_valuated_worker_pic_container;

    public TextView activity_valuated_worker_ordercode;
    public TextView activity_valuated_worker_name;
    public TextView activity_valuated_worker_description;
    public AgentRatingBar activity_valuated_worker_ratingbar;
    public TextView activity_valuated_worker_time;
    public TextView activity_valuated_worker_installtime;

    /**
     * Lookups follow the layout ids. A missing id leaves that field null, and a mismatched view
     * class makes its cast throw ClassCastException.
     */
    public WorkerValuatedHolder(View view) {
        super(view);

        activity_valuated_worker_head_icon = (NetworkImageView) view.findViewById(R.id.activity_valuated_worker_head_icon);
        activity_valuated_worker_name = (TextView) view.findViewById(R.id.activity_valuated_worker_name);
        activity_valuated_worker_description = (TextView) view.findViewById(R.id.activity_valuated_worker_description);
        activity_valuated_worker_ratingbar = (AgentRatingBar) view.findViewById(R.id.activity_valuated_worker_ratingbar);
        activity_valuated_worker_time = (TextView) view.findViewById(R.id.activity_valuated_worker_time);

        activity_valuated_worker_ordercode = (TextView) view.findViewById(R.id.activity_valuated_worker_ordercode);
        activity_valuated_worker_installtime = (TextView) view.findViewById(R.id.activity_valuated_worker_installtime);
        activity_valuated_worker_scrollview = (HorizontalScrollView) view.findViewById(R.id.activity_valuated_worker_scrollview);
        activity_valuated_worker_pic_container = (ViewGroup) view.findViewById(R.id.activity_valuated_worker_pic_container);
    }
}
