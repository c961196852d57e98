/*
 * Feeds a spinner with city names from the given list, inflating one new spinner_item row per
 * getView call, and reports each row's city id as its item id.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.City;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    Context context;
    List<City> lists;
    LayoutInflater inflater;

    public CityAdapter(Context context, List<City> lists) {

        this.lists = lists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the City, so a selection listener must look the city up in the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The city id is boxed and then unboxed to the long return value.
        return new Long(lists.get(position).getCityId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemview;
        itemview = inflater.inflate(R.layout.spinner_item, null);
        TextView item = itemview.findViewById(R.id.tv_item);
        item.setText(lists.get(position).getCity());
        return itemview;
    }
}
