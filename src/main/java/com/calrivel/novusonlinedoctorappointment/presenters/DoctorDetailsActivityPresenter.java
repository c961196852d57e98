/*
 * Fetches a doctor by int id, adds or removes one through parameter objects, checks one by long
 * doctor and user ids, and queries video slots; every call returns void.
 */
package com.calrivel.novusonlinedoctorappointment.presenters;

import com.calrivel.novusonlinedoctorappointment.pojo.MyDoctorParam;
import com.calrivel.novusonlinedoctorappointment.pojo.RemoveMyDoctorParam;

public interface DoctorDetailsActivityPresenter {

    public void getDoctorDetail(int doctorId);
    public void addToMyDoctor(MyDoctorParam param);
    public void removeMyDoctor(RemoveMyDoctorParam param);
    public void checkDoctorIsExist(long doctorId,long userId);
    public void  getVideoAppointmentTimeSlot(int doctorId, int clinicId, String day);
}
