package com.calrenor.health.treatment.core

/**
 * Build settings. APP_HOST is the base URL every request is sent to; it is the system
 * property "zyt.app.host" so that runs and tests point the app at the server on this machine.
 */
object ZytConfig {
    @JvmField
    var IS_DEBUG: Boolean = true

    @JvmField
    var IS_TEST: Boolean = false

    /** Read when used (ZytHttp reads it once, at the first request), so a setting made after start-up counts. */
    val APP_HOST: String
        get() = System.getProperty("zyt.app.host", "http://127.0.0.1:8090/")

    /**
     * Request parameters are RSA-encrypted with the embedded public key only when this is on.
     */
    @JvmField
    var HAS_ENCRYPT_API_PARAMS: Boolean = false
}
