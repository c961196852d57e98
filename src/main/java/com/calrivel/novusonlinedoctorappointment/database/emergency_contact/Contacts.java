package com.calrivel.novusonlinedoctorappointment.database.emergency_contact;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An emergency contact picked from the phone's contacts.
 */
@Entity(tableName = "contacts")
public class Contacts {
    /**
     * Left at 0 on a new object, so Room assigns the next id on insert; deleteContact looks rows
     * up by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
