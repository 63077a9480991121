/*
 * Builds the server URLs once, when the class loads, from the dhb.host system property.
 */
package com.rs.dhb.config;

/**
 * Server addresses and shared keys. The host comes from the system property "dhb.host"
 * (default: the backend stand-in on this machine).
 */
public class C {
    public static String HOST = System.getProperty("dhb.host", "http://localhost:8765");
    /**
     * Worked out when C loads. Assigning HOST later leaves BaseUrl and H5Url unchanged, so they
     * would have to be reassigned as well.
     */
    public static String BaseUrl = HOST + "/Api/index";
    public static String H5Url = HOST;

    /** Prefs key: a non-null value asks the account tab to reload once. */
    public static final String accountMoney = "accountMoney";
    /** Intent extra: whether the quick loan is already open. */
    public static final String isOpenShansu = "isOpenShansu";
}
