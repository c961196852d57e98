/*
 * Declares the three outcomes of loading one article: success with its response, failure, or no
 * connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.ArticleDetailResponse;

public interface ArticleDetailsActivityView {
    void requestSuccess(ArticleDetailResponse articleDetailResponse);
    void requestFailure();
    void internetConnectError();

}
