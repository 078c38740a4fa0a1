/*
 * A TypeToken subclass whose superclass records ZytPageData<ZytComment>, so the element type
 * survives erasure at runtime.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.entity.ZytComment
import com.calrenor.health.treatment.entity.ZytPageData
import com.google.gson.reflect.TypeToken

class CommentListResultAnalysis2 : TypeToken<ZytPageData<ZytComment>>()
