/*
 * Room database holding only the medicine table at schema version 1. DateConverter is registered
 * so Date fields persist as milliseconds, and medicineDao is the sole way in.
 */
package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

/**
 * Local store of the medicine reminders ("medicineDb").
 */
@Database(entities = {Medicine.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class MyMedicineDatabase extends RoomDatabase {
    public abstract MedicineDao medicineDao();
}
