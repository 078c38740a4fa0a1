/*
 * Extends TypeToken, so getType on an instance yields ZytAudioChapterDetail.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.google.gson.reflect.TypeToken

class AudioChapterDetailResultAnalysis3 : TypeToken<ZytAudioChapterDetail>() {
}
