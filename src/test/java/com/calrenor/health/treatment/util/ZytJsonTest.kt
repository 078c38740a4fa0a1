package com.calrenor.health.treatment.util

import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.entity.ZytBanner
import com.calrenor.health.treatment.entity.ZytHome
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZytJsonTest {

    // ZytJson logs through ZytLog, which reads ZytConfig: point the settings at the stand-in first,
    // or every later test in this sandbox talks to the default port
    init { StandIn.server }

    private fun home(key: String, json: String): ZytHome {
        val data: List<LinkedTreeMap<String, Any>> =
            ZytJson.json(json, object : TypeToken<List<LinkedTreeMap<String, Any>>>() {}.type)
        return ZytHome(key, "", "", data)
    }

    @Test
    fun homeModuleIsParsedIntoItsEntityByKey() {
        val banners = ZytJson.parseHomeData<ZytBanner>(
            home("Banner", """[{"id":"7","imageName":"a.png","title":"t","url":"web|http://x"}]"""))!!
        assertEquals(1, banners.size)
        assertEquals("7", banners[0].id)
        assertEquals("web|http://x", banners[0].url)
        // an unknown module yields an empty list, an empty key none at all
        assertEquals(0, ZytJson.parseHomeData<Any>(home("Nope", "[]"))!!.size)
        assertNull(ZytJson.parseHomeData<Any>(home("", "[]")))
    }

    @Test
    fun onlyJsonObjectsBecomeObjects() {
        assertEquals("1", ZytJson.jsonToObj("""{"status":"1"}""")!!.get("status").asString)
        assertNull(ZytJson.jsonToObj("[1,2]"))
    }
}
