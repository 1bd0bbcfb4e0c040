/*
 * Holds one picked calendar day as text; nothing checks the format, so the setter accepts any
 * string.
 */
package com.elrerex.app.model;

/**
 * One day picked on the calendar, as "yyyy-MM-dd".
 */
public class MultipleChoiceModel {

    private String selectedDate;

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
