/*
 * One void call that requests an article's detail by its int id.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface ArticleDetailsActivityPresenter {

    public void requestForArticleDetail(int articleId);
}
