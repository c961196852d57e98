/*
 * Fills a spinner with countries, showing each country's name as the row text and using its
 * country id as the item id.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.Country;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    List<Country> lists;
    LayoutInflater inflater;
    Context context;

    public CountryAdapter(Context context, List<Country> lists) {
        this.lists = lists;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position index, not the Country, so callers must read the entry from
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // The country id is narrowed to an int and then widened to a long. Ids beyond the int
        // range would not survive this.
        return new Long(lists.get(position).getCountryId().intValue());
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        // Inflates a fresh row on every call instead of reusing the passed view. The null root
        // means the row's layout params do not come from the spinner.
        view = inflater.inflate(R.layout.spinner_item, null);
        TextView txtTitle = view.findViewById(R.id.tv_item);
        txtTitle.setText(lists.get(position).getCountry());

        return view;
    }
}
