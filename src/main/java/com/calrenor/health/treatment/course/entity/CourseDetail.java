/*
 * Models the course-detail response. Besides the status and message inherited from HttpMessage, it
 * carries a CourseInfo in kecheng, an Institution in jigou, and lists of CatalogueInfo in mulu,
 * TeacherInfo in laoshi, RecommendedMsg in tuijian and MallDataItem in commoditys. The nested
 * types are non-static inner classes bound to an enclosing CourseDetail, and CourseInstitution and
 * CourseLecturer reuse Institution and TeacherInfo from here. TeacherInfo extends Institution, so
 * a teacher also carries every institution field. The catalogue has two types, CatalogueInfo over
 * CatalogueItem, with CatalogueItem nesting into itself.
 */
package com.calrenor.health.treatment.course.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.home.entity.MallDataItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 课程详情
 */
public class CourseDetail extends HttpMessage implements Serializable
{

    /**
	 * 商品列表
	 */
	private ArrayList<MallDataItem> commoditys;
    
    /**
     * 课程信息
     */
    private CourseInfo kecheng;

    /**
     * 机构信息
     */
    private Institution jigou;

    /**
     * 目录
     */
    private ArrayList<CatalogueInfo> mulu = new ArrayList<CatalogueInfo>();

    /**
     * 老师
     */
    private ArrayList<TeacherInfo> laoshi = new ArrayList<TeacherInfo>();

    /**
     * 推荐
     */
    private ArrayList<RecommendedMsg> tuijian = new ArrayList<RecommendedMsg>();

    
    
    /**
     * commoditys has no initializer and the full constructor does not take it, so this returns
     * null unless it was filled by a setter or deserialisation. The other four lists start empty.
     */
    public ArrayList<MallDataItem> getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(ArrayList<MallDataItem> commoditys) {
		this.commoditys = commoditys;
	}

	/**
	 * Null when no course object was supplied, so callers must check before using any CourseInfo
	 * getter.
	 */
	public CourseInfo getKecheng() {
		return kecheng;
	}

	public void setKecheng(CourseInfo kecheng) {
		this.kecheng = kecheng;
	}

	public Institution getJigou() {
		return jigou;
	}

	public void setJigou(Institution jigou) {
		this.jigou = jigou;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the list show up in this object.
	 */
	public ArrayList<CatalogueInfo> getMulu() {
		return mulu;
	}

	public void setMulu(ArrayList<CatalogueInfo> mulu) {
		this.mulu = mulu;
	}

	public ArrayList<TeacherInfo> getLaoshi() {
		return laoshi;
	}

	public void setLaoshi(ArrayList<TeacherInfo> laoshi) {
		this.laoshi = laoshi;
	}

	/**
	 * Items are RecommendedMsg, the same type used by CourseHealth and CourseLecturer, so its
	 * deliveryType fallback applies here too.
	 */
	public ArrayList<RecommendedMsg> getTuijian() {
		return tuijian;
	}

	public void setTuijian(ArrayList<RecommendedMsg> tuijian) {
		this.tuijian = tuijian;
	}

	/**
     * 老师
     */
    public class TeacherInfo extends Institution
    {

        /**
         * 教师id
         */
        private int teacherId;

        /**
         * 教师名字
         */
        private String teacherName;

        /**
         * teacherId is an int, so a missing value reads as 0 rather than null; the inherited
         * institutionId is a separate field with the same rule.
         */
        public int getTeacherId()
        {
            return teacherId;
        }

        public void setTeacherId(int teacherId)
        {
            this.teacherId = teacherId;
        }

        public String getTeacherName()
        {
            return teacherName;
        }

        public void setTeacherName(String teacherName)
        {
            this.teacherName = teacherName;
        }

    }

    /**
     * 机构的简单介绍
     */
    public class Institution implements Serializable
    {

        /**
         * 授权码图片
         */
        private String codeImage;

        /**
         * 是否被删除
         */
        private String deleteFlag;

        /**
         * 机构的简介
         */
        private String description;

        /**
         * 机构的详细介绍
         */
        private String descriptionNew;

        /**
         * 机构的头像
         */
        private String headImage;

        /**
         * 机构的标识
         */
        private int institutionId;

        /**
         * 机构的名称
         */
        private String institutionName;

        /**
         * descriptionNew and description are independent fields; neither getter falls back to the
         * other when one is null.
         */
        public String getDescriptionNew()
        {
            return descriptionNew;
        }

        public void setDescriptionNew(String descriptionNew)
        {
            this.descriptionNew = descriptionNew;
        }

        public String getCodeImage()
        {
            return codeImage;
        }

        public void setCodeImage(String codeImage)
        {
            this.codeImage = codeImage;
        }

        /**
         * deleteFlag is returned as stored, possibly null; nothing in this class interprets its
         * value.
         */
        public String getDeleteFlag()
        {
            return deleteFlag;
        }

        public void setDeleteFlag(String deleteFlag)
        {
            this.deleteFlag = deleteFlag;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public String getHeadImage()
        {
            return headImage;
        }

        public void setHeadImage(String headImage)
        {
            this.headImage = headImage;
        }

        public int getInstitutionId()
        {
            return institutionId;
        }

        public void setInstitutionId(int institutionId)
        {
            this.institutionId = institutionId;
        }

        public String getInstitutionName()
        {
            return institutionName;
        }

        public void setInstitutionName(String institutionName)
        {
            this.institutionName = institutionName;
        }

    }

    /**
     * 课程信息
     */
    public class CourseInfo implements Serializable
    {

        /**
         * 活跃的标记
         */
        private String activeFlag;

        /**
         * 课程的标识
         */
        private int classId;

        /**
         * 课程的名称
         */
        private String className;

        /**
         * 课程的图片
         */
        private String classPicture;

        /**
         * 收藏的标记
         */
        private String collectionFlag;

        /**
         * 课程的标识
         */
        private int courseId;

        /**
         * 课程的详细介绍
         */
        private String description;

        /**
         * 课程的简介
         */
        private String descriptionNew;

        /**
         * 是否是免费的
         */
        private String freeFlag;

        /**
         * 课程的价格
         */
        private double newPrice;

        /**
         * 课程的原价
         */
        private double oldPrice;

        /**
         * 支持支付的标记
         */
        private String payFlag;

        /**
         * 分享的静态的地址
         */
        private String shareStaticHtml;

        /**
         * 学习人数
         */
        private int studyCount;

        /**
         * 总的课程数量
         */
        private int totalCount;

        /**
         * vip使用的标记
         */
        private String vipUser;

        /**
         * Returns N in place of null, so callers can compare strings without a null check. For
         * example, an object whose vipUser was never set reports N, while one set to Y reports Y.
         */
        public String getVipUser()
        {

            return vipUser == null ? "N" : vipUser;
        }

        public void setVipUser(String vipUser)
        {
            this.vipUser = vipUser;
        }

        /**
         * Same fallback as getVipUser: a null collectionFlag is reported as N, while the stored
         * field itself stays null.
         */
        public String getCollectionFlag()
        {
            return collectionFlag == null ? "N" : collectionFlag;
        }

        public void setCollectionFlag(String collectionFlag)
        {
            this.collectionFlag = collectionFlag;
        }

        public String getDescriptionNew()
        {
            return descriptionNew;
        }

        public void setDescriptionNew(String descriptionNew)
        {
            this.descriptionNew = descriptionNew;
        }

        /**
         * activeFlag, freeFlag and payFlag get no fallback, unlike the two flags above, so their
         * getters can return null.
         */
        public String getActiveFlag()
        {
            return activeFlag;
        }

        public void setActiveFlag(String activeFlag)
        {
            this.activeFlag = activeFlag;
        }

        public String getClassPicture()
        {
            return classPicture;
        }

        public void setClassPicture(String classPicture)
        {
            this.classPicture = classPicture;
        }

        /**
         * Returned exactly as stored; nothing here checks what the string holds.
         */
        public String getShareStaticHtml()
        {
            return shareStaticHtml;
        }

        public void setShareStaticHtml(String shareStaticHtml)
        {
            this.shareStaticHtml = shareStaticHtml;
        }

        public String getClassName()
        {
            return className;
        }

        public void setClassName(String className)
        {
            this.className = className;
        }

        /**
         * classId and courseId are separate int fields, each defaulting to 0; neither getter
         * derives one from the other.
         */
        public int getClassId()
        {
            return classId;
        }

        public void setClassId(int classId)
        {
            this.classId = classId;
        }

        public String getFreeFlag()
        {
            return freeFlag;
        }

        public void setFreeFlag(String freeFlag)
        {
            this.freeFlag = freeFlag;
        }

        public int getStudyCount()
        {
            return studyCount;
        }

        public void setStudyCount(int studyCount)
        {
            this.studyCount = studyCount;
        }

        public String getPayFlag()
        {
            return payFlag;
        }

        public void setPayFlag(String payFlag)
        {
            this.payFlag = payFlag;
        }

        /**
         * totalCount and studyCount are independent ints; nothing here checks how one relates to
         * the other.
         */
        public int getTotalCount()
        {
            return totalCount;
        }

        public void setTotalCount(int totalCount)
        {
            this.totalCount = totalCount;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        /**
         * Prices are doubles, so a value such as 0.1 is held as a binary approximation; comparing
         * oldPrice and newPrice for equality, or summing them, can show small rounding
         * differences.
         */
        public double getOldPrice()
        {
            return oldPrice;
        }

        public void setOldPrice(double oldPrice)
        {
            this.oldPrice = oldPrice;
        }

        public double getNewPrice()
        {
            return newPrice;
        }

        public void setNewPrice(double newPrice)
        {
            this.newPrice = newPrice;
        }

        public int getCourseId()
        {
            return courseId;
        }

        public void setCourseId(int courseId)
        {
            this.courseId = courseId;
        }

    }

    /**
     * Leaves every field at its initial value: the four initialised lists empty, and commoditys
     * and the two single objects null.
     */
    public CourseDetail()
    {
        super();
    }
    /**
     * Passes status and message to HttpMessage and stores the five given values as they are. A
     * null list argument therefore replaces the empty default with null, and commoditys is not
     * among the parameters.
     */
    public CourseDetail(String status, String message, CourseInfo kecheng, Institution jigou,
			ArrayList<CatalogueInfo> mulu, ArrayList<TeacherInfo> laoshi,
			ArrayList<RecommendedMsg> tuijian) {
		super(status, message);
		this.kecheng = kecheng;
		this.jigou = jigou;
		this.mulu = mulu;
		this.laoshi = laoshi;
		this.tuijian = tuijian;
	}
    /**
     * A top-level catalogue entry: its own chapter and video fields plus sunCourseChapter, a list
     * of CatalogueItem children. Unlike the outer lists, that list has no initializer, so it is
     * null until set.
     */
    @SuppressWarnings("serial")
    public class CatalogueInfo implements Serializable
    {

        /**
         * 学习情况
         */
        private String studyStatus;
        /**
         * 章节Id
         */
        private int chapterId;
        /**
         * 章节图片
         */
        private String videoImage;
        /**
         * 章节名字
         */
        private String chapterName;

        /**
         * 是否是免费的
         */
        private String freeFlag;

        /**
         * 视频名字
         */
        private String videoName;

        /**
         * 视频时间
         */
        private String videoTime;

        /**
         * 下一层目录
         */
        private ArrayList<CatalogueItem> sunCourseChapter;

        /**
         * Leaves all fields at their defaults, including chapterId 0 and a null sunCourseChapter.
         */
        public CatalogueInfo()
        {
            super();
        }

        /**
         * Package-private, so only code in this package can call it. The parameter order differs
         * from the field order, with freeFlag before videoImage and studyStatus near the end.
         */
        CatalogueInfo(int chapterId, String chapterName, String freeFlag, String videoImage,
                String videoName, String videoTime, String studyStatus,
                ArrayList<CatalogueItem> sunCourseChapter)
        {
            super();
            this.chapterId = chapterId;
            this.chapterName = chapterName;
            this.freeFlag = freeFlag;
            this.videoImage = videoImage;
            this.videoName = videoName;
            this.videoTime = videoTime;
            this.studyStatus = studyStatus;
            this.sunCourseChapter = sunCourseChapter;
        }

        /**
         * Returns studyStatus as stored, null included, whereas CatalogueItem.getStudyStatus turns
         * null into 0.
         */
        public String getStudyStatus()
        {
            return studyStatus;
        }

        public void setStudyStatus(String studyStatus)
        {
            this.studyStatus = studyStatus;
        }

        public int getChapterId()
        {
            return chapterId;
        }

        public void setChapterId(int chapterId)
        {
            this.chapterId = chapterId;
        }

        public String getVideoImage()
        {
            return videoImage;
        }

        public void setVideoImage(String videoImage)
        {
            this.videoImage = videoImage;
        }

        public String getChapterName()
        {
            return chapterName;
        }

        public void setChapterName(String chapterName)
        {
            this.chapterName = chapterName;
        }

        public String getFreeFlag()
        {
            return freeFlag;
        }

        public void setFreeFlag(String freeFlag)
        {
            this.freeFlag = freeFlag;
        }

        public String getVideoName()
        {
            return videoName;
        }

        public void setVideoName(String videoName)
        {
            this.videoName = videoName;
        }

        /**
         * The video time is a string, so any arithmetic on it needs parsing by the caller first.
         */
        public String getVideoTime()
        {
            return videoTime;
        }

        public void setVideoTime(String videoTime)
        {
            this.videoTime = videoTime;
        }

        /**
         * Returns the child list directly; callers must handle null, since the field starts unset.
         */
        public ArrayList<CatalogueItem> getSunCourseChapter()
        {
            return sunCourseChapter;
        }

        public void setSunCourseChapter(ArrayList<CatalogueItem> sunCourseChapter)
        {
            this.sunCourseChapter = sunCourseChapter;
        }

        /**
         * A nested catalogue node with the same fields as CatalogueInfo; its own sunCourseChapter
         * holds further CatalogueItem objects, so the tree can go deeper. It declares no
         * constructor, so only the implicit no-argument one exists and its fields are filled by
         * setters or deserialisation.
         */
        @SuppressWarnings("serial")
        public class CatalogueItem implements Serializable
        {
            /**
             * 学习情况，为空时视为0
             */
            private String studyStatus;

            /**
             * 章节Id
             */
            private int chapterId;
            /**
             * 章节图片
             */
            private String videoImage;
            /**
             * 章节名字
             */
            private String chapterName;

            /**
             * 是否是免费的
             */
            private String freeFlag;

            /**
             * 视频名字
             */
            private String videoName;

            /**
             * 视频时间
             */
            private String videoTime;

            /**
             * 下一层目录
             */
            private ArrayList<CatalogueItem> sunCourseChapter;

            /**
             * chapterId is an int that defaults to 0, so 0 cannot be told apart from a missing id.
             */
            public int getChapterId()
            {
                return chapterId;
            }

            public void setChapterId(int chapterId)
            {
                this.chapterId = chapterId;
            }

            /**
             * A null status reads as the string 0, so an item with no status looks like status 0.
             * The field itself stays null, and setStudyStatus(null) brings back that behaviour.
             */
            public String getStudyStatus()
            {
                return studyStatus == null ? "0" : studyStatus;
            }

            public void setStudyStatus(String studyStatus)
            {
                this.studyStatus = studyStatus;
            }

            public String getChapterName()
            {
                return chapterName;
            }

            public void setChapterName(String chapterName)
            {
                this.chapterName = chapterName;
            }

            public String getFreeFlag()
            {
                return freeFlag;
            }

            public void setFreeFlag(String freeFlag)
            {
                this.freeFlag = freeFlag;
            }

            public String getVideoName()
            {
                return videoName;
            }

            public void setVideoName(String videoName)
            {
                this.videoName = videoName;
            }

            public String getVideoTime()
            {
                return videoTime;
            }

            public void setVideoTime(String videoTime)
            {
                this.videoTime = videoTime;
            }

            public String getVideoImage()
            {
                return videoImage;
            }

            public void setVideoImage(String videoImage)
            {
                this.videoImage = videoImage;
            }

            /**
             * Null when no children were set, so a walk over the tree has to treat both null and
             * an empty list as a leaf.
             */
            public ArrayList<CatalogueItem> getSunCourseChapter()
            {
                return sunCourseChapter;
            }

            public void setSunCourseChapter(ArrayList<CatalogueItem> sunCourseChapter)
            {
                this.sunCourseChapter = sunCourseChapter;
            }
        }
    }
}
