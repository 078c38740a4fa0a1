package com.calrenor.health.treatment.activity

import com.calrenor.health.treatment.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GenAStartTest {

    @Test
    fun splashOpensTheMainPageWithTheServersDiseases() {
        val main = GenA.main()
        assertEquals("颈椎病", main.contentNameText.text.toString())
        assertEquals("推拿按摩", GenA.text(main, R.id.tv_main_content_cure))
    }
}
