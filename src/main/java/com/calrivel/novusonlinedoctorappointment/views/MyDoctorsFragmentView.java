/*
 * Reports how a saved doctors load ends: with a list, an error, a separate not-found case, or no
 * connection.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorsData;

import java.util.List;

public interface MyDoctorsFragmentView {
    void requestSuccess(List<MyDoctorsData> dataList);
    void requestError();
    void dataNotFound();
    void internetConnectionError();
}
