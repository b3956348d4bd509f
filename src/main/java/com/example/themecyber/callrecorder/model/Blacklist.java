/*
 * Holds one blocked phone number with an optional id; two entries are equal when their numbers
 * match.
 */
package com.example.themecyber.callrecorder.model;

public class Blacklist {

    public long id;
    public String phoneNumber;

    public Blacklist() {
    }
    public Blacklist(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    @Override
    public boolean equals(Object obj) {
        if(obj.getClass().isInstance(new Blacklist())) {
            Blacklist bl = (Blacklist)obj;
            // Case is ignored, so numbers containing letters match in either case.
            if(bl.phoneNumber.equalsIgnoreCase(phoneNumber))
                return true;
        }
        return  false;
    }
}
