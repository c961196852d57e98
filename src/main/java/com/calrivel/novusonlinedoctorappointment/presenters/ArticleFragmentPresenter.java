/*
 * One argument-free void call that makes the article request.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

public interface ArticleFragmentPresenter {

    public void getArtcleRequest();
}
