/*
 * Receives notice from ZytScrollLoadImp when a list scrolls to its end.
 */
package com.calrenor.health.treatment.ui.view

interface ZytScrollCallback {
    fun onScrollBottom()
}
