/*
 * Feeds a spinner with state names: each getView call inflates spinner_item and writes the state's
 * name into tv_item. getItemId returns the state's numeric id, so the spinner's selected item id
 * is the chosen state's id. getItem returns the position itself rather than the State object.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.State;

import java.util.List;

public class StateAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<State> lists;

    public StateAdapter(Context context, List<State> lists) {
        this.lists = lists;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id goes through intValue and is then widened to long; a state id of 27 becomes the
        // item id 27.
        return new Long(lists.get(i).getStateId().intValue());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listView = inflater.inflate(R.layout.spinner_item, null);
        TextView text = listView.findViewById(R.id.tv_item);
        text.setText(lists.get(position).getState());
        return listView;
    }
}
