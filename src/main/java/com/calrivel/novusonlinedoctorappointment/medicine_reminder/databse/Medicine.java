/*
 * Room entity for one row of the medicine table. MedicineDao looks rows up by exact equality on
 * day, date and time, so these fields must be stored in the same form the queries later pass in.
 */
package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

/**
 * One dose of a medicine: its day name and date (midnight), its time as "h:mm AM|PM" and its
 * status, "pending", "take" or "skip".
 */
@Entity(tableName = "medicine")
public class Medicine {
    /**
     * Stays 0 on a new object so Room generates the key on insert. MedicineDao.addMedicine returns
     * the new row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String note;
    private String time;
    /**
     * Free text with no constraint at the database level. Only MedicineDao.updatemedicineStatus
     * changes it after insert.
     */
    private String status;
    private String day;
    /**
     * Stored through DateConverter as milliseconds, so a query only matches a Date with the
     * identical instant. A different time of day on the same calendar day misses.
     */
    private Date date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
