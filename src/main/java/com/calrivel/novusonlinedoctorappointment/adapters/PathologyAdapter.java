/*
 * Lists pathlabs with their name, phone and address, and opens PathologyDetailActivity for the
 * tapped one, passing its id in the "pathlabId" extra. It is Filterable with a case-insensitive
 * match on the pathlab name. pathologyDataList keeps every pathlab, while
 * pathologyDataListFiltered is what the count, the binding and the click handling read. As a
 * result, a tap made while a filter is active resolves to the filtered row.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.activities.PathologyDetailActivity;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListData;

import java.util.ArrayList;
import java.util.List;

public class PathologyAdapter extends RecyclerView.Adapter<PathologyAdapter.PathologyViewHolder> implements Filterable {
    /**
     * Full list, searched by every query, so widening or clearing a query brings hidden rows back.
     */
    List<PathologyListData> pathologyDataList;
    /**
     * Shown list; it is the same object as pathologyDataList until a non-empty query produces a
     * new list.
     */
    List<PathologyListData> pathologyDataListFiltered;
    private Context context;

    public PathologyAdapter(Context context, List<PathologyListData> pathologyDataList) {
        this.context = context;
        this.pathologyDataList = pathologyDataList;
        this.pathologyDataListFiltered = pathologyDataList;
    }

    @Override
    public int getItemCount() {
        return pathologyDataListFiltered.size();
    }

    @NonNull
    @Override
    public PathologyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pathology, parent, false);
        return new PathologyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PathologyViewHolder holder, final int position) {
        holder.tvPathologyName.setText(pathologyDataListFiltered.get(position).getPathlabName());
        holder.tvPhone.setText(pathologyDataListFiltered.get(position).getMobileNo());
        holder.tvAddress.setText(pathologyDataListFiltered.get(position).getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PathologyDetailActivity.class);
                // Reads from the shown list, so the id belongs to the row the user sees at this
                // position.
                intent.putExtra("pathlabId",pathologyDataListFiltered.get(position).getPathlabId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // With "City Lab" and "Metro Diagnostics", the query "LAB" keeps only "City Lab",
                // and an empty query restores the full list object.
                if (charString.isEmpty()) {
                    pathologyDataListFiltered = pathologyDataList;
                } else {
                    List<PathologyListData> filteredList = new ArrayList<>();
                    for (PathologyListData row : pathologyDataList) {

                        // case-insensitive match on the pathlab name
                        if (row.getPathlabName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    pathologyDataListFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = pathologyDataListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigns the list that performFiltering built, on the UI thread; the full refresh
                // rebinds rows so their click listeners capture positions in this list.
                pathologyDataListFiltered = (ArrayList<PathologyListData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback shape for passing on the PathologyListData of a chosen pathlab.
     */
    public interface PathologyAdapterListener{
        void onPathlogySelectedSelected(PathologyListData pathologyData);
    }

    /**
     * Looks up its three TextViews once, when the holder is created, so binding only sets their
     * text.
     */
    public class PathologyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPathologyName;
        TextView tvPhone;
        TextView tvAddress;
        public PathologyViewHolder(View view) {
            super(view);
            tvPathologyName = view.findViewById(R.id.tv_pathology_name_pathlabs);
            tvPhone = view.findViewById(R.id.tv_pathology_phone_pathlabs);
            tvAddress = view.findViewById(R.id.tv_pathology_address_pathlabs);

        }
    }
}
