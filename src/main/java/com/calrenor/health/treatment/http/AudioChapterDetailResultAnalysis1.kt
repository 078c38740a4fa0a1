/*
 * Subclasses Gson's TypeToken so an instance's type reports ZytAudioChapterDetail.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.google.gson.reflect.TypeToken

class AudioChapterDetailResultAnalysis1 : TypeToken<ZytAudioChapterDetail>() {
}
