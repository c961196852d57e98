/*
 * Lists pathology labs fetched through a presenter and filters them from a search view in the
 * options menu. onCreate enables the fragment's menu, and onCreateView binds the list and requests
 * the lab list right away. pathlabListSuccess builds the adapter and attaches it to the list. The
 * search view filters that adapter only after it exists. Submitted queries shorter than three
 * characters are rejected with a toast, and clearing the text restores the whole list.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.PathologyAdapter;
import com.calrivel.novusonlinedoctorappointment.contracts.PathologyFragmentContract;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListData;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.PathologyFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.PathologyFragmentView;

public class PathologyFragment extends Fragment implements
        PathologyFragmentView,
        PathologyAdapter.PathologyAdapterListener {

    @BindView(R.id.rv_pathology)
    RecyclerView recyclerView;
    PathologyFragmentPresenter presenter;
    PathologyAdapter pathologyAdapter;


    public PathologyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search view is never added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pathology, container, false);
        ButterKnife.bind(this, view);
        presenter = new PathologyFragmentContract(this, getActivity());
        // Requested once per view creation; the result arrives at pathlabListSuccess,
        // pathlabListFail or internetConnectionError.
        presenter.requestForPathlabsList();


        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_pathology_fragment, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search_pathology);
        // The cast assumes the menu item's action view is a framework SearchView, matching the
        // import.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Pathology...");
        // Recolour the search field's background plate and text
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_plate", null, null);
        // getIdentifier returns 0 when the platform has no such id; the lookup then finds nothing,
        // which the null check below handles.
        View searchplate = searchView.findViewById(id);

        if (searchplate != null) {
            searchplate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            int searchTextId = searchplate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = searchplate.findViewById(searchTextId);
            if (searchText != null) {
                searchText.setTextColor(Color.WHITE);
                searchText.setHintTextColor(Color.WHITE);
            }
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // For example, "ab" is two characters and is rejected with a toast, while "abc" is
                // filtered.
                if (query.length() < 3) {
                    Toast.makeText(getActivity(), "Your search query must not be less than 3 characters", Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    // Until pathlabListSuccess has created pathologyAdapter there is no list to
                    // filter.
                    if (pathologyAdapter != null) {
                        pathologyAdapter.getFilter().filter(query);
                    }
                    // Returning false lets the SearchView perform its default submit action after
                    // the filter is applied.
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Typing is consumed without filtering, so the list changes only on submit; a
                // cleared search shows the whole list again.
                if (s.isEmpty() && pathologyAdapter != null) {
                    pathologyAdapter.getFilter().filter(s);
                }
                return true;
            }
        });

    }

    @Override
    public void pathlabListSuccess(PathologyListResponse pathologyListResponse) {
        // Replaces any earlier adapter, so a later search filters only the newest list.
        pathologyAdapter = new PathologyAdapter(getActivity(),pathologyListResponse.getData());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(pathologyAdapter);

    }

    @Override
    public void internetConnectionError() {
        // Only a toast is shown; any list already displayed stays on screen.
        Toast.makeText(getActivity(), "No Internet!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void pathlabListFail(String message) {

    }

    @Override
    public void onPathlogySelectedSelected(PathologyListData pathologyListData) {

    }
}
