package com.calrenor.health.treatment.config;

/**
 * Settings and the signed-in user shared by the screens in activity/.
 */
public class AppConfig {
    /** The server, a setting (system property stub.gena.url); ends with "/". */
    public static final String SERVER_URL = System.getProperty("stub.gena.url", "http://127.0.0.1:8090/");

    /** Set by a login; empty when nobody is signed in. */
    public static String token = "";
    public static String userId = "";
    public static String userName = "";
    /** The cure type of the disease list chosen last ("6": hand, foot and ear reflex zones). */
    public static String checkType = "";
    public static String cureType = "";
}
