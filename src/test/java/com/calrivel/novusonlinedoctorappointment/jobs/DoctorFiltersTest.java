/*
 * Checks the filter methods of three adapters directly, with no backend. Each test builds a small
 * list from JSON and hands that same list to an adapter. It then calls filter with several texts
 * in turn and asserts both the adapter's count and the contents of the list object it was given.
 * Each call is expected to search the full original list, not the previous result, and an empty
 * text should bring every item back in its original order.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calrivel.novusonlinedoctorappointment.adapters.AddressLocationAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.DoctorCategoryAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.DoctorListAdaptor;
import com.calrivel.novusonlinedoctorappointment.pojo.SearchDoctorData;
import com.calrivel.novusonlinedoctorappointment.pojo.doctorcategory.DoctorCategory;
import com.calrivel.novusonlinedoctorappointment.pojo.location.AddressLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search boxes of the location list, the category list and the category-wise doctor list:
 * case-insensitive substring of one field, each text filtered from the full list, empty text
 * restores it, and the list given to the adapter is the one that changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorFiltersTest {

    /**
     * Robolectric's application is the context each adapter constructor needs; no activity is
     * created.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void locationFilterMatchesTheLocationText() {
        List<AddressLocation> shown = parse("[{'cityId':1,'location':'Pune, Maharashtra'},"
                + "{'cityId':2,'location':'Mumbai, Maharashtra'},{'cityId':3,'location':'Bengaluru, Karnataka'}]",
                new TypeToken<List<AddressLocation>>() { });
        AddressLocationAdapter adapter = new AddressLocationAdapter(context, shown, null);

        // Two of the three location texts contain MAHA in another case, so the count is expected
        // to drop to 2.
        adapter.filter("MAHA");
        assertEquals(2, adapter.getCount());
        // The previous filter left only the two Maharashtra rows, yet karnataka still finds one,
        // so each text is filtered from the full list.
        adapter.filter("karnataka");
        // Asserting on shown rather than the adapter checks that the adapter narrows the very list
        // it was constructed with.
        assertEquals(1, shown.size());
        // getItemId is expected to return the row's cityId, here 3.
        assertEquals(3, adapter.getItemId(0));
        adapter.filter("");
        assertEquals(3, adapter.getCount());
        // An empty text must restore the original order as well as the count, so the first seeded
        // location is first again.
        assertEquals("Pune, Maharashtra", shown.get(0).getLocation());
    }

    @Test
    public void categoryFilterMatchesTheDoctorType() {
        List<DoctorCategory> shown = parse("[{'doctorTypeId':1,'doctorType':'General Physician'},"
                + "{'doctorTypeId':2,'doctorType':'Cardiologist'},{'doctorTypeId':3,'doctorType':'Dermatologist'}]",
                new TypeToken<List<DoctorCategory>>() { });
        DoctorCategoryAdapter adapter = new DoctorCategoryAdapter(context, shown);

        // LOGIST occurs in Cardiologist and Dermatologist but not in General Physician, giving two
        // of three.
        adapter.filter("LOGIST");
        assertEquals(2, adapter.getItemCount());
        adapter.filter("physician");
        assertEquals(1, shown.size());
        assertEquals("General Physician", shown.get(0).getDoctorType());
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void categoryWiseSearchMatchesTheDoctorsNameOnly() {
        List<SearchDoctorData> shown = parse("[{'doctorId':2,'doctorName':'Dr. Rajesh Deshmukh','doctorType':'Cardiologist'},"
                + "{'doctorId':5,'doctorName':'Dr. Kavita Desai','doctorType':'Cardiologist'}]",
                new TypeToken<List<SearchDoctorData>>() { });
        DoctorListAdaptor adapter = new DoctorListAdaptor(context, shown);

        // Both doctors are cardiologists, yet cardio must match none, because only the name field
        // is searched.
        adapter.filter("cardio");
        assertEquals(0, adapter.getItemCount());
        // DES occurs in both doctors' surnames, so both match regardless of case.
        adapter.filter("DES");
        assertEquals(2, adapter.getItemCount());
        adapter.filter("desai");
        assertEquals(1, shown.size());
        // getDoctorId returns an Integer, so the expected value is boxed and assertEquals compares
        // two Integers.
        assertEquals(Integer.valueOf(5), shown.get(0).getDoctorId());
        adapter.filter("");
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Gson gets the list's element type from the TypeToken, so it builds real objects rather than
     * maps. The single quotes are first turned into double quotes. The result is copied into an
     * ArrayList, so the adapters can remove and add items whatever list type Gson returns.
     */
    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new ArrayList<>(new Gson().<List<T>>fromJson(json.replace('\'', '"'), type.getType()));
    }
}
