/*
 * Room database at schema version 1 holding only the contacts table; callers reach it through
 * myDao, and the builder supplies the file name.
 */
package com.calrivel.novusonlinedoctorappointment.database.emergency_contact;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * Local store of the emergency contacts ("userDb").
 */
@Database(entities = {Contacts.class}, version = 1, exportSchema = false)
public abstract class MyAppDatabase extends RoomDatabase {
    public abstract MyDao myDao();
}
