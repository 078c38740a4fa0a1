/*
 * Wraps Gson to serialize and deserialize objects, and turns a home-page module into a typed list
 * of entity objects. parseHomeData chooses the entity class from the module key and builds one
 * entity per entry of module.data by reading named fields from each entry. Only the HotAudio
 * branch goes back through toJson and json, to convert a nested chapter list. Every helper makes a
 * new Gson per call, so no state is shared between calls.
 */
package com.calrenor.health.treatment.util

import android.text.TextUtils
import com.calrenor.health.treatment.entity.ZytAcupoint
import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytAudioChapter
import com.calrenor.health.treatment.entity.ZytBanner
import com.calrenor.health.treatment.entity.ZytDailyFitness
import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.calrenor.health.treatment.entity.ZytGuideTech
import com.calrenor.health.treatment.entity.ZytHealthScience
import com.calrenor.health.treatment.entity.ZytHome
import com.calrenor.health.treatment.entity.ZytHomeColumn
import com.calrenor.health.treatment.entity.ZytHomeCourse
import com.calrenor.health.treatment.entity.ZytHotActBanner
import com.calrenor.health.treatment.entity.ZytReflectingRegion
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object ZytJson {

    private val TAG = ZytJson::class.java!!.getSimpleName()

    /**
     * A fresh default Gson per call means no custom type adapters or field naming policy apply to
     * the output.
     */
    fun toJson(obj: Any): String {
        val gson = Gson()
        return gson.toJson(obj)
    }

    /**
     * 将JsonElement json字符串转换为指定指对象
     *
     * @param e json字符串
     * @param type    想要生成的对象类型
     * @return
     */
    fun <T> json(e: JsonElement, type: Type): T {
        val gson = Gson()
        // T is not checked against type at runtime; if the caller's T differs from type, the
        // mismatch shows up as a ClassCastException where the result is used.
        return gson.fromJson<T>(e, type)
    }

    /**
     * Same as the JsonElement overload but parses text; Gson throws JsonSyntaxException when the
     * string is not valid JSON.
     */
    fun <T> json(json: String, type: Type): T {
        val gson = Gson()
        return gson.fromJson<T>(json, type)
    }

    fun jsonToObj(json: String): JsonObject? {
        val jobject: JsonObject
        val jsonParser = JsonParser()//JSON对象转换器
        // Returns null only for well-formed JSON that is not an object: [1,2] or 5 yield null,
        // while {"a":1} yields an object with key a. Malformed text makes parse throw instead of
        // returning null.
        val objectIsJson = jsonParser.parse(json)
        if (!objectIsJson.isJsonObject()) {
            ZytLog.d(TAG, "josn 不是JsonObject字符串")
            return null
        }
        val jsonElement = jsonParser.parse(json)
        jobject = jsonElement.getAsJsonObject()
        return jobject
    }

    fun <T> parseHomeData(module: ZytHome): List<T>? {
        // A null or empty key returns null, while a key that matches no branch returns an empty
        // list, so callers can tell an unkeyed module from an unknown one.
        if (TextUtils.isEmpty(module.key))
            return null
        // T is erased at runtime, so each as T cast below is unchecked. If the caller asks for a
        // different element type than the branch builds, the ClassCastException appears only when
        // an element is read.
        var list = ArrayList<T>()
        when (module.key) {
            "Banner" -> {
                // Each field is cast with as String?, so a missing key or null value becomes null.
                // A non-string value, such as a number or nested object in the entry, throws
                // ClassCastException and aborts the whole list. Arguments are positional, so their
                // order must match the entity constructor.
                for (item in module.data) {
                    list.add(ZytBanner(item["id"] as String?,
                            item["imageName"] as String?,
                            item["title"] as String?,
                            item["url"] as String?,
                            item["seq"] as String?,
                            item["backGroundColor"] as String?,
                            item["imageDetailBtnTitle"] as String?,
                            item["imageDetailUrl"] as String?
                    ) as T)
                }

            }

            "HotAudio" -> {
                for (item in module.data) {
                    // audioChapterList sits in the entry as a generic structure, so it is written
                    // back to JSON and parsed again into ZytAudioChapter objects. The as Any cast
                    // throws if the key is missing or null, which fails the whole module.
                    val json = toJson(item["audioChapterList"] as Any)
                    // The anonymous TypeToken subclass keeps the List<ZytAudioChapter> type
                    // argument that erasure would otherwise drop, so Gson builds ZytAudioChapter
                    // elements rather than generic maps.
                    val type:Type = object :TypeToken<List<ZytAudioChapter>>(){}.type
                    var value:List<ZytAudioChapter> = json(json,type)
                    list.add(ZytAudio(
                            item["audioId"] as String?,
                            item["audioImg"] as String?,
                            item["audioName"] as String?,
                            item["teacherExpertise"] as String?,
                            item["teacherName"] as String?,
                            item["teacherTitle"] as String?,
                            value
                    ) as T)
                }

            }

            "Activity"-> {
                for (item in module.data) {
                    // Only these three fields are read; every branch ignores keys it does not
                    // name.
                    list.add(ZytHotActBanner(item["title"] as String?,
                        item["img"] as String?,
                            item["url"] as String?) as T)
                }

            }

            "Class" -> {
                for (item in module.data) {
                    list.add(ZytHomeCourse(item["img"] as String?,
                        item["url"] as String?) as T)
                }

            }

            "Columnist" -> {
                for (item in module.data) {
                    list.add(ZytHomeColumn(item["columnId"] as String?,
                            item["columnTitle"] as String?,
                            item["authorName"] as String?,
                            item["authorHeadImage"] as String?,
                            item["authorDesc"] as String?
                    ) as T)
                }

            }

            "Question" -> {
                for (item in module.data) {
                    list.add(ZytHealthScience(
                            item["answer"] as String?,
                            item["catId"] as String?,
                            item["catName"] as String?,
                            item["columnPic"] as String?,
                            item["description"] as String?,
                            item["id"] as String?,
                            item["question"] as String?,
                            item["read"] as String?,
                            item["titlePic"] as String?
                    ) as T)
                }
            }

            "Disease" -> {
                // Disease, Skill and later branches share field names such as imageUrl, isVipVideo
                // and markDesc, but each maps them to its own constructor position. Check the
                // target constructor's order before copying a line between branches.
                for (item in module.data) {
                    list.add(ZytDiseaseCare(
                            item["diseaseId"] as String?,
                            item["diseaseName"] as String?,
                            item["imageUrl"] as String?,
                            item["isVipVideo"] as String?,
                            item["type"] as String?,
                            item["markDesc"] as String?,
                            item["pinyin"] as String?,
                            item["desc"] as String?,
                            item["cureNames"] as String?,
                            item["charge"] as String?
                    ) as T)
                }

            }

            "Skill" -> {
                for (item in module.data) {
                    list.add(ZytGuideTech(
                            item["skillId"] as String?,
                            item["skillName"] as String?,
                            item["imageUrl"] as String?,
                            item["videoUrl"] as String?,
                            item["isVipVideo"] as String?,
                            item["isCollection"] as String?,
                            item["collectionNum"] as String?,
                            item["singlePayFlag"] as String?,
                            item["markDesc"] as String?,
                            item["studyCount"] as String?,
                            item["skillDesc"] as String?
                    ) as T)
                }

            }

            "PositionBody" -> {
                for (item in module.data) {
                    list.add(ZytAcupoint(
                            item["imageUrl"] as String?,
                            item["isVipVideo"] as String?,
                            item["pointId"] as String?,
                            item["pointName"] as String?,
                            item["type"] as String?,
                            item["pinyin"] as String?
                    ) as T)
                }

            }

            "Reflecting" -> {
                for (item in module.data) {
                    list.add(ZytReflectingRegion(
                            item["imageUrl"] as String?,
                            item["isVipVideo"] as String?,
                            item["reflectId"] as String?,
                            item["reflectName"] as String?,
                            item["type"] as String?
                    ) as T)
                }

            }

            "KeepFit" -> {
                for (item in module.data) {
                    list.add(
                            ZytDailyFitness(
                                    item["imageUrl"] as String?,
                                    item["isVipVideo"] as String?,
                                    item["keepFitId"] as String?,
                                    item["keepFitName"] as String?,
                                    item["type"] as String?,
                                    item["markDesc"] as String?,
                                    item["charge"] as String?
                    ) as T)
                }

            }


            else -> {

            }
        }
        // Entities keep the order of module.data; an empty data list or an unmatched key gives an
        // empty list.
        return list
    }
}
