package com.calrenor.health.treatment.core

/**
 * Build settings. APP_HOST is the base URL every request is sent to; it is read from the system
 * property "zyt.app.host" so that runs and tests point the app at the server on this machine.
 */
object ZytConfig {
    @JvmField
    var IS_DEBUG: Boolean = true

    @JvmField
    var IS_TEST: Boolean = false

    @JvmField
    var APP_HOST: String = System.getProperty("zyt.app.host", "http://127.0.0.1:8090/")

    /**
     * Request parameters are RSA-encrypted with the embedded public key only when this is on.
     */
    @JvmField
    var HAS_ENCRYPT_API_PARAMS: Boolean = false
}
