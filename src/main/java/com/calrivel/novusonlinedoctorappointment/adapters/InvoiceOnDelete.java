/*
 * Callback that InvoiceAdapter calls with the position of a row to remove.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

public interface InvoiceOnDelete {
    void removeService(int posiiton);
}
