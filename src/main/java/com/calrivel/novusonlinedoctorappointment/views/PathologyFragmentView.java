package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.pathlab.PathologyListResponse;

public interface PathologyFragmentView {
    void pathlabListSuccess(PathologyListResponse response);

    /**
     * Server failures carry a message; connectivity uses internetConnectionError instead.
     */
    void pathlabListFail(String errorMessage);

    void internetConnectionError();
}
