/*
 * Shows articles in a staggered grid, fetched through a presenter as soon as the view is created.
 * The presenter answers through the three view callbacks. A non-empty list gets a new adapter and
 * shows the grid, while an empty list or a failure shows the empty-state panel. A connection error
 * only raises a toast.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.ArticlesAdapter;
import com.calrivel.novusonlinedoctorappointment.contracts.ArticlesFragmentContract;
import com.calrivel.novusonlinedoctorappointment.models.Article;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticlesData;
import com.calrivel.novusonlinedoctorappointment.presenters.ArticleFragmentPresenter;
import com.calrivel.novusonlinedoctorappointment.views.ArticlesFragmentView;

import java.util.ArrayList;
import java.util.List;

public class ArticlesFragment extends Fragment implements ArticlesFragmentView {

    @BindView(R.id.gv_articles)
    StaggeredGridView gridView;
    @BindView(R.id.ll_emty_state_article)
    LinearLayout llEmptyState;
    private ArticlesAdapter mAdapter;
    private List<Article> articleList = new ArrayList<>();
    ArticleFragmentPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles, container, false);
        // Binding has to come before the request so that the callbacks find gridView and
        // llEmptyState set.
        ButterKnife.bind(this, view);

        presenter = new ArticlesFragmentContract(this, getActivity());
        presenter.getArtcleRequest();

        return view;
    }

    @Override
    public void requestSuccess(List<ArticlesData> articleList) {
        // An empty list hides the grid and shows the empty-state panel instead.
        if (articleList.isEmpty()) {
            llEmptyState.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            llEmptyState.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // A new adapter is built from the received list on each success and replaces any
            // previous one on the grid.
            mAdapter = new ArticlesAdapter(getContext(), articleList);
            gridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void requestFailure() {
        llEmptyState.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void internetConnectionError() {
        // Grid and panel visibility stay unchanged here.
        Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }
}
