/*
 * Reply holder read as getInfo().getResult(); both levels may be null, since nothing in this class
 * assigns the fields.
 */
package com.jalrevan.superclean.model.statistic.TrackingIO;

/** The attribution server's reply: info.result is "non_organic" for an attributed install. */
public class ReyunResult {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
