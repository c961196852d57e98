/*
 * Declares how an article list load ends: with a typed list, a failure, or no connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.ArticlesData;

import java.util.List;

public interface ArticlesFragmentView {
    void requestSuccess(List<ArticlesData> articlesDataList);
    void requestFailure();
    void internetConnectionError();
}
