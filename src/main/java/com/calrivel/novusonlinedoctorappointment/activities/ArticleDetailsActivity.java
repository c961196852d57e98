/*
 * Shows one article and its author. The article id comes from the intent, and the presenter's
 * request is sent at once. The scroll view stays hidden until requestSuccess has filled the images
 * and text. Request failure and missing connectivity both give the same no-connection toast.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.contracts.ArticleDetailsActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.ArticleDetailResponse;
import com.calrivel.novusonlinedoctorappointment.presenters.ArticleDetailsActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.ArticleDetailsActivityView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArticleDetailsActivity extends AppCompatActivity implements ArticleDetailsActivityView {

    @BindView(R.id.img_doctor_photo_detail_article)
    CircleImageView imgDoctorProfilePhoto;
    @BindView(R.id.tv_qualification_detail_article)
    TextView tvDoctorQualification;
    @BindView(R.id.tv_doctor_name_detail_article)
    TextView tvDoctrName;
    @BindView(R.id.tv_title_detail_article)
    TextView tvTitle;
    @BindView(R.id.tv_discription_detail_article)
    TextView tvDiscription;
    @BindView(R.id.img_article_detail)
    ImageView imgArticleImage;
    @BindView(R.id.tv_date_detail_article)
    TextView tvDAteArticle;
    @BindView(R.id.sv_article_detail)
    ScrollView svArticle;
    private ArticleDetailsActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Article Details");

        actionBar.setDisplayHomeAsUpEnabled(true);
        // The id defaults to 0 when the intent carries no "id" extra, and that 0 is still sent to
        // the presenter.
        int id = getIntent().getIntExtra("id", 0);
        presenter = new ArticleDetailsActivityContract(this, this);
        presenter.requestForArticleDetail(id);
        // Hidden here and shown only at the end of a successful fill, so a failed or partial load
        // never reveals half-filled views.
        svArticle.setVisibility(View.GONE);

    }

    @Override
    public void requestSuccess(ArticleDetailResponse response) {
        // Any exception while reading the nested response, such as a null part or a null image
        // string on isEmpty, is logged and shown as a toast. The scroll view then stays hidden.
        try {
            // An empty image URL skips the load and leaves the view's own image in place.
            if (!response.getData().getArticleDetails().getArticleImage().isEmpty()) {
                Glide.with(this).load(response.getData().getArticleDetails().getArticleImage())
                        .apply(new RequestOptions().placeholder(R.drawable.img_placeholder))
                        .into(imgArticleImage);
            }
            if (!response.getData().getDoctorDetails().getDoctorImage().isEmpty()) {
                Glide.with(this).load(response.getData().getDoctorDetails().getDoctorImage())
                        .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                        .into(imgDoctorProfilePhoto);

            }

            tvDoctrName.setText(response.getData().getDoctorDetails().getDoctorName());
            // Formatted as "degree (type)", matching how qualifications are shown elsewhere in the
            // app.
            tvDoctorQualification.setText(response.getData().getDoctorDetails().getDegreeName() + " (" + response.getData().getDoctorDetails().getDoctorType() + ")");
            tvTitle.setText(response.getData().getArticleDetails().getTitle());
            tvDAteArticle.setText(response.getData().getArticleDetails().getArticleDate());
            tvDiscription.setText(response.getData().getArticleDetails().getDescription());
            // This runs only after every field above is set, so an exception part way through
            // leaves the article hidden.
            svArticle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            Toast.makeText(this, "Somthing Went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void requestFailure() {

        Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void internetConnectError() {
        Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar's up arrow closes this screen rather than opening a parent activity.
            case android.R.id.home:

                finish();

                return true;

            // Every other item falls out of the switch to the superclass call below.
            default:


        }


        return super.onOptionsItemSelected(item);
    }
}
