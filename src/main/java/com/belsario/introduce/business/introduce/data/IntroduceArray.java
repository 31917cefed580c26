/*
 * Holds one page, or a growing run of pages, of introduce list items, together with the paging
 * values parsed from a list reply and a flag saying whether the items came from the local cache.
 * The list parser fills it from the reply's root attributes and its INTRODUCE_TYPE elements.
 * addIntroduceArray appends a later page onto an earlier one, and isNextPage compares the stored
 * size with the page size.
 */
package com.belsario.introduce.business.introduce.data;

import java.util.List;

/**
 * @className  IntroduceArray
 * @description：校内简介数组对象
 */
public class IntroduceArray {

    /**
     * 简介信息记录列表
     */
    private List<IntroduceList> introduce;
    /**
     * 简介分类ID
     */
    private String introduceListTypeId;
    /**
     * 起始页
     */
    private int start;
    /**
     * 每页显示记录数
     */
    private int pageSize;

    /**
     * 请求获取记录数
     */
    private int size;

    /**
     * 是否使用缓存数据
     */
    private boolean isCacheData;

    /**
     * 加载下一页
     *
     * @param introduce
     * @return
     */
    public IntroduceArray addIntroduceArray(IntroduceArray introduce) {
        // Requires this.introduce to be non-null. The loop bound getSize() is the other object's
        // list length, so every item of that page is appended in order.
        List<IntroduceList> newsListArray = introduce.getIntroduce();
        for (int i = 0; i < introduce.getSize(); i++) {
            this.introduce.add(newsListArray.get(i));
        }
        // After the merge, start and pageSize follow the newer page and size becomes the merged
        // list length; for example, 10 kept plus 4 added gives 14.
        this.start = introduce.getStart();
        this.pageSize = introduce.getPageSize();
        this.size = this.introduce.size();
        return this;
    }

    /**
     * 设置起始页
     *
     * @param start
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * 获得起始页
     *
     * @return
     */
    public int getStart() {
        return start;
    }

    /**
     * 设置请求的记录个数
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 获得记录数量
     *
     * @return
     */
    public int getSize() {
        // Counts the items actually held, not the value given to setSize; with no list set it
        // gives 0.
        return introduce != null ? introduce.size() : 0;
    }

    /**
     * 设置每页显示记录数
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获得每页显示记录数
     *
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 是否是下一页
     *
     * @return boolean
     */
    public boolean isNextPage() {
        // True when the size field is below the page size, for example size 7 with pageSize 10.
        // The size field holds the parsed request count or, after addIntroduceArray, the merged
        // length.
        return size < pageSize ? true : false;
    }

    /**
     * 设置校内简介列表
     *
     * @param introduce
     */
    public void setIntroduce(List<IntroduceList> introduce) {
        this.introduce = introduce;
    }

    /**
     * 获得校内简介列表
     *
     * @return List<IntroduceList>
     */
    public List<IntroduceList> getIntroduce() {
        return introduce;
    }

    /**
     * 获取简介分类ID
     *
     * @return
     */
    public String getIntroduceListTypeId() {
        return introduceListTypeId;
    }

    /**
     * 设置简介分类ID
     *
     * @param introduceListTypeId
     */
    public void setIntroduceListTypeId(String introduceListTypeId) {
        this.introduceListTypeId = introduceListTypeId;
    }

    /**
     * 获取是否使用缓存标志
     *
     * @return isCacheData
     */
    public boolean isCacheData() {
        return isCacheData;
    }

    /**
     * 设置是否使用缓存标志
     *
     * @param isCacheData
     */
    public void setCacheData(boolean isCacheData) {
        this.isCacheData = isCacheData;
    }

}
