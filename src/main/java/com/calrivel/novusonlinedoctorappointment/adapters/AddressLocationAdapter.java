/*
 * Backs a searchable list of address locations, where each row shows one location's name and a tap
 * reports its city id and name to the callback. The constructor copies the given list into
 * newlist. filter then empties and refills the caller's list from that copy and notifies the view,
 * so the getters show the result of the last filter.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.interfaces.SearchAddressLocationCallBack;
import com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse.Utility;
import com.calrivel.novusonlinedoctorappointment.pojo.location.AddressLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressLocationAdapter extends BaseAdapter{

    private Context context;
    LayoutInflater layoutInflater;
    SearchAddressLocationCallBack callBackView;
    /**
     * Snapshot taken at construction; filter rebuilds from it alone, so only items present at
     * construction can appear after a filter.
     */
    private final ArrayList<AddressLocation> newlist;

    private List<AddressLocation> locationList;

    public AddressLocationAdapter(Context context, List<AddressLocation> locationList, SearchAddressLocationCallBack callBackView) {
        this.context = context;
        this.locationList = locationList;
        layoutInflater = LayoutInflater.from(context);
        this.newlist=new ArrayList<AddressLocation>();
        newlist.addAll(locationList);
        this.callBackView=callBackView;
    }

    @Override
    public int getCount() {
        return locationList.size();
    }

    @Override
    public Object getItem(int position) {
        return locationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are city ids, so two rows for the same city share an id.
        return locationList.get(position).getCityId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View itemview = layoutInflater.inflate(R.layout.filter_list_item, null);
        Utility.applyReppleEffect(context,itemview);
        TextView tvLocation = itemview.findViewById(R.id.tv_filter);
        tvLocation.setText(locationList.get(position).getLocation());
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackView.SelectedLocation(locationList.get(position).getCityId(),locationList.get(position).getLocation());
            }
        });
        return itemview;
    }

    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale. For example, "MU"
        // keeps "Mumbai" and drops "Pune". An empty string restores every item, and null throws
        // here.
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the list object the caller passed in, not a private copy.
        locationList.clear();
        if (charText.length() == 0) {

            locationList.addAll(newlist);
        }
        else
        {
            for (AddressLocation wp : newlist)
            {
                if  (wp.getLocation().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    locationList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
