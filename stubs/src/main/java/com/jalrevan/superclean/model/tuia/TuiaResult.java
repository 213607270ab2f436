// Stand-in for the Tuia ad platform's reply, an outside ad service.
package com.jalrevan.superclean.model.tuia;

public class TuiaResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String reportExposureUrl;

        public String getReportExposureUrl() {
            return reportExposureUrl;
        }
    }
}
