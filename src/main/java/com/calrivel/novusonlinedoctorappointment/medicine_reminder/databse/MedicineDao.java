/*
 * Room access to the medicine table. It inserts a dose, lists doses by day name and date
 * (optionally narrowed by time), and rewrites one row's status by id.
 */
package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.Date;
import java.util.List;

@Dao
public interface MedicineDao {
    @Insert
    long addMedicine(Medicine medicine);

    /**
     * Date binds through DateConverter, so the match is on exact milliseconds. An empty list, not
     * null, comes back when nothing matches.
     */
    @Query("SELECT * FROM medicine WHERE day = :day AND date = :date")
    List<Medicine> getMedicine(String day, Date date);

    @Query("SELECT * FROM medicine WHERE day = :day AND date = :date AND time = :time")
    List<Medicine> getMedicineList(String day, Date date, String time);

    @Query("UPDATE medicine SET status = :status WHERE id = :id")
    void updatemedicineStatus(String status, int id);
}
