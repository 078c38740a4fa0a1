/*
 * Gson TypeToken subclass whose captured type argument is ZytAudioChapterDetail.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.google.gson.reflect.TypeToken

class AudioChapterDetailResultAnalysis2 : TypeToken<ZytAudioChapterDetail>() {
}
