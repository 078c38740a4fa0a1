/*
 * Shows a lecturer's profile fetched by ZytApi.getTeacherDetail, using the "teacher_id" string
 * from the launching intent's extras. On success, mApiResp loads the head and code images, sets
 * the name, renders the description from HTML and hands relatedClassList to the curriculum
 * adapter. Tapping the "more" row switches the description between a 5-line and a 100-line limit.
 */
package com.calrenor.health.treatment.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytCurriculumAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes

class ZytLecturerDetailsAct : ZytBaseAct() {

    /**
     * True means the next tap on the "more" row expands the description; it starts true, so the
     * first tap expands.
     */
    private var moreFlag = true

    /**
     * Assigned in initView. mApiResp.success writes to these, so a reply handled before initView
     * has run would throw on the uninitialized lateinit properties.
     */
    private lateinit var lecturerImg: ZytRoundImage
    private lateinit var lecturerName: TextView
    private lateinit var lecturerCodeImg: ImageView
    private lateinit var lecturerDescribe: TextView
    private lateinit var mRecycler: RecyclerView
    private lateinit var describeMore: TextView
    private lateinit var moreImg: ImageView
    private lateinit var lecturerMoreLayout: LinearLayout

    private lateinit var zytCurriculumAdapter: ZytCurriculumAdapter

    private val mApiResp = object : IZytApiResp<ZytTeacherDetail> {
        override fun empty(msg: String)  = ZytHelper.toastShort(msg)

        override fun fail(t: Throwable)  = ZytHelper.toastShort(t.message.toString())

        override fun onFinally() {
        }

        @SuppressLint("SetTextI18n")
        override fun success(data: ZytTeacherDetail) {
            ZytImage.loadImage(applicationContext, "${data.headImage}", lecturerImg)
            ZytImage.loadImage(applicationContext, "${data.codeImage}", lecturerCodeImg)

            lecturerName.setText(data.teacherName)
            // Html.fromHtml turns the description's markup into styled text instead of showing raw
            // tags.
            val description = Html.fromHtml(data.description)
            lecturerDescribe.text = description

            // Replaces rather than appends, so each reply shows only its own related classes.
            zytCurriculumAdapter.setNewData(data.relatedClassList)
            zytCurriculumAdapter.notifyDataSetChanged()
        }
    }

    override fun click(v: View): Boolean {
        when(v.id) {
            R.id.id_lecturer_more_ll -> {
                // Expanded means up to 100 lines with the collapse icon and label; collapsed means
                // 5 lines with the expand icon and label. The icon, label and flag always change
                // together.
                if(moreFlag) {
                    moreFlag = false
                    moreImg.setImageResource(R.drawable.ic_unexpand)
                    lecturerDescribe.maxLines = 100
                    describeMore.text = resources.getString(R.string.str_un_expand_more)
                } else {
                    moreFlag = true
                    moreImg.setImageResource(R.drawable.ic_expand)
                    lecturerDescribe.maxLines = 5
                    describeMore.text = resources.getString(R.string.str_expand_more)
                }
            }
        }
        // Always false, including after handling the "more" row.
        return false
    }

    override fun initView() {
        lecturerImg = findViewById(R.id.id_lecturer_img)
        lecturerName = findViewById(R.id.id_lecturer_name)
        lecturerCodeImg = findViewById(R.id.id_lecturer_code_img)
        lecturerDescribe = findViewById(R.id.id_lecturer_describe)
        mRecycler = findViewById(R.id.id_teacher_class_recycler)
        describeMore = findViewById(R.id.id_lecturer_describe_more)
        moreImg = findViewById(R.id.id_lecturer_more_img)
        lecturerMoreLayout = findViewById(R.id.id_lecturer_more_ll)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        zytCurriculumAdapter = ZytCurriculumAdapter()
        mRecycler.layoutManager = layoutManager
        mRecycler.adapter = zytCurriculumAdapter

        lecturerMoreLayout.setOnClickListener(this)
    }

    override fun loadData() {
        val intent = intent
        // Without extras, no request is made and the views keep their layout defaults.
        if (intent.extras != null) {
            val bundle = intent.extras!!
            ZytApi.getTeacherDetail("${bundle.getString("teacher_id")}", mApiResp)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_lecturer_details_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_teacher_details))
        // INVISIBLE hides the right title-bar view but keeps its space in the layout, unlike GONE.
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }
}
