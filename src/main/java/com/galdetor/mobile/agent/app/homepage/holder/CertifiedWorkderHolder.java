/*
 * Caches the views of one certified-worker row so that binding code can fill them without repeated
 * lookups. The constructor looks up each field once by id from the row view: a head image, name,
 * years, address, a rating bar and a type label.
 */
package com.galdetor.mobile.agent.app.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

public class CertifiedWorkderHolder extends RecyclerView.ViewHolder {

    public NetworkImageView activity_certified_worker_head_icon;

    public TextView activity_certified_worker_name;

    public TextView activity_certified_worker_year;

    public TextView activity_certified_worker_address;

    public AgentRatingBar activity_certified_worker_ratingbar;

    public TextView activity_certified_worker_type;

    /**
     * Each lookup runs once per inflated row. A missing id leaves that field null, and a view of a
     * different class makes its cast throw ClassCastException.
     */
    public CertifiedWorkderHolder(View view) {
        super(view);

        activity_certified_worker_head_icon = (NetworkImageView) view.findViewById(R.id.activity_certified_worker_head_icon);
        activity_certified_worker_name = (TextView) view.findViewById(R.id.activity_certified_worker_name);
        activity_certified_worker_year = (TextView) view.findViewById(R.id.activity_certified_worker_year);
        activity_certified_worker_address = (TextView) view.findViewById(R.id.activity_certified_worker_address);
        activity_certified_worker_ratingbar = (AgentRatingBar) view.findViewById(R.id.activity_certified_worker_ratingbar);
        activity_certified_worker_type = (TextView) view.findViewById(R.id.activity_certified_worker_type);

    }
}
