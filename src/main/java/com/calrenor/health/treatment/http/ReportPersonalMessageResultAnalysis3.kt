/*
 * Gson TypeToken subclass; its type property yields String for decoding.
 */
package com.calrenor.health.treatment.http

import com.google.gson.reflect.TypeToken

class ReportPersonalMessageResultAnalysis3: TypeToken<String>() {
}
