/*
 * Caches the views of one evaluated-worker row: a head image, name, description text, a rating bar
 * and a time label. The constructor finds each of them once by id, so later binds reuse the same
 * references.
 */
package com.galdetor.mobile.agent.app.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

public class ValuatedWorkerHolder extends RecyclerView.ViewHolder {

    public NetworkImageView activity_valuated_worker_head_icon;

    public TextView activity_valuated_worker_name;

    public TextView activity_valuated_worker_description;

    public AgentRatingBar activity_valuated_worker_ratingbar;

    public TextView activity_valuated_worker_time;


    /**
     * The fields are only as valid as the layout passed in. A missing id yields null, and a view
     * of the wrong class fails at its cast.
     */
    public ValuatedWorkerHolder(View view) {
        super(view);

        activity_valuated_worker_head_icon = (NetworkImageView) view.findViewById(R.id.activity_valuated_worker_head_icon);
        activity_valuated_worker_name = (TextView) view.findViewById(R.id.activity_valuated_worker_name);
        activity_valuated_worker_description = (TextView) view.findViewById(R.id.activity_valuated_worker_description);
        activity_valuated_worker_ratingbar = (AgentRatingBar) view.findViewById(R.id.activity_valuated_worker_ratingbar);
        activity_valuated_worker_time = (TextView) view.findViewById(R.id.activity_valuated_worker_time);

    }
}
