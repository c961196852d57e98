/*
 * Shows articles as rows with doctor name, title, description and a background image, and opens
 * the article details screen for the tapped row, passing its article id. Each getView call
 * inflates a new row, fills it from the list item at that position and loads the image through
 * Glide.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.ArticleDetailsActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticlesData;

import java.util.List;

public class ArticlesAdapter extends BaseAdapter{
    private Context mContext;
    private List<ArticlesData> articlesList;
    private LayoutInflater mInflater = null;
    public ArticlesAdapter(Context mContext, List<ArticlesData> articlesList) {
        this.mContext = mContext;
        this.articlesList = articlesList;
    }

    @Override
    public int getCount() {
        return articlesList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the ArticlesData, so callers of getItem receive an
        // Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view passed in is ignored; a new row is inflated on every call.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout parameters of the row's root element.
        view = mInflater.inflate(R.layout.article_list_item, null);
        TextView tvDoctorName = view.findViewById(R.id.tv_doctor_name_article);
        TextView tvTitle = view.findViewById(R.id.tv_title_article);
        TextView tvDescription = view.findViewById(R.id.tv_discription_article);
        ImageView imgBackground = view.findViewById(R.id.img_article_bg_image);
        tvDoctorName.setText(articlesList.get(position).getDoctorName());
        tvTitle.setText(articlesList.get(position).getTitle());
        tvDescription.setText(articlesList.get(position).getDescription());
        // The placeholder shows until the image loads, or stays if the load fails.
        Glide.with(mContext).load(articlesList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.img_placeholder)).into(imgBackground);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                // The article id is passed under the key "id"; the list is read at tap time with
                // this row's position.
                intent.putExtra("id",articlesList.get(position).getArticleId());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

}
