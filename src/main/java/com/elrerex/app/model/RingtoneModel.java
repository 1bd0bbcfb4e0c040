/*
 * Holds a single ringtone name, null until set, with no checks.
 */
package com.elrerex.app.model;

public class RingtoneModel {

    private String ringtoneName;

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }
}
