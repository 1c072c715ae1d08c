package com.garnetia.imsdk.config;

/**
 * Addresses of the doctor and patient card QR codes.
 */
public class MBIMUrlConfig {
    private String doctor_profile_url;
    private String patient_profile_url;

    public void setDoctor_profile_url(String doctor_profile_url) {
        this.doctor_profile_url = doctor_profile_url;
    }

    public void setPatient_profile_url(String patient_profile_url) {
        this.patient_profile_url = patient_profile_url;
    }
}
