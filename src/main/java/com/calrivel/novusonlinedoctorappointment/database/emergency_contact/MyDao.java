/*
 * Insert, list and delete on the contacts table; each call runs synchronously on the caller's
 * thread.
 */
package com.calrivel.novusonlinedoctorappointment.database.emergency_contact;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface MyDao {
    @Insert
    void addContact(Contacts contacts);

    @Query("SELECT * FROM contacts")
    List<Contacts> getContacts();

    /**
     * Deletes by generated id only, so another row with the same name or number stays.
     */
    @Query("DELETE FROM contacts WHERE id=:id")
    void deleteContact(int id);
}
