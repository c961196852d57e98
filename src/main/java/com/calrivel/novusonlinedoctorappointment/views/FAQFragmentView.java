/*
 * FAQ loading ends with either a list of entries or an error message.
 */
package com.calrivel.novusonlinedoctorappointment.views;

import com.calrivel.novusonlinedoctorappointment.pojo.FAQ;

import java.util.List;

public interface FAQFragmentView {
    void showFAQ(List<FAQ> faqData);

    void faqErrorMessage(String errorMessage);
}
