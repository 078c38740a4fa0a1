/*
 * Holds one node of a category tree: a Category record plus child ClassifyInfo nodes in
 * sunCategory, which can nest to any depth. Category is a non-static inner class, so each instance
 * is tied to an enclosing ClassifyInfo, and CourseHealth.Course reuses it.
 */
package com.calrenor.health.treatment.course.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类信息
 */
public class ClassifyInfo
{

    /**
     * The node's own category; it is null after the no-argument constructor until it is set.
     */
    private Category category;

    public Category getCategory()
    {
        return category;
    }

    public void setCategory(Category category)
    {
        this.category = category;
    }

    public ArrayList<ClassifyInfo> getSunCategory()
    {
        return sunCategory;
    }

    public void setSunCategory(ArrayList<ClassifyInfo> sunCategory)
    {
        this.sunCategory = sunCategory;
    }

    /**
     * Starts as an empty list, so a leaf built by the no-argument constructor reports no children
     * instead of null. The two-argument constructor replaces it with whatever list is passed, null
     * included.
     */
    private ArrayList<ClassifyInfo> sunCategory = new ArrayList<ClassifyInfo>();

    public ClassifyInfo(Category category, ArrayList<ClassifyInfo> sunCategory)
    {
        super();
        this.category = category;
        this.sunCategory = sunCategory;
    }

    public ClassifyInfo()
    {
        super();
    }

    /**
     * 分类
     */
    @SuppressWarnings("serial")
    public class Category implements Serializable
    {
        /**
         * 分类ID
         */
        String categoryId;

        /**
         * 分类名称
         */
        String categoryName;

        /**
         * Kept as a string carried as received; nothing in this class reads or checks its value.
         */
        String deleteFlag;

        /**
         * 父分类ID
         */
        String fatherCategoryId;

        /**
         * 分类图片
         */
        String imageName;

        public Category()
        {
            super();
        }

        /**
         * Sets all five fields in one call. The parameter order is id, name, delete flag, parent
         * id, image name, and since all are strings, swapping the two ids would not be caught by
         * the compiler.
         */
        public Category(String categoryId, String categoryName, String deleteFlag,
                String fatherCategoryId, String imageName)
        {
            super();
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.deleteFlag = deleteFlag;
            this.fatherCategoryId = fatherCategoryId;
            this.imageName = imageName;
        }

        public String getCategoryId()
        {
            return categoryId;
        }

        public void setCategoryId(String categoryId)
        {
            this.categoryId = categoryId;
        }

        public String getCategoryName()
        {
            return categoryName;
        }

        public void setCategoryName(String categoryName)
        {
            this.categoryName = categoryName;
        }

        public String getDeleteFlag()
        {
            return deleteFlag;
        }

        public void setDeleteFlag(String deleteFlag)
        {
            this.deleteFlag = deleteFlag;
        }

        @SuppressWarnings("unused")
        public String getFatherCategoryId()
        {
            return fatherCategoryId;
        }

        @SuppressWarnings("unused")
        public void setFatherCategoryId(String fatherCategoryId)
        {
            this.fatherCategoryId = fatherCategoryId;
        }

        public String getImageName()
        {
            return imageName;
        }

        @SuppressWarnings("unused")
        public void setImageName(String imageName)
        {
            this.imageName = imageName;
        }

    }

}
