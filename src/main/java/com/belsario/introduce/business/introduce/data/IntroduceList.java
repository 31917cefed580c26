package com.belsario.introduce.business.introduce.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * @className  IntroduceList
 * @description：校内简介列表实体对象
 */
public class IntroduceList extends IdTimeEntity {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 1L;
    /**
     * 标题
     */
    private String title;
    /**
     * logo地址
     */
    private String logoPath;

    /**
     * 类型
     */
    private String type;
    /**
     * 来源URL地址
     */
    private String dataSourceUrl;
    /**
     * 作者
     */
    private String author;

    /**
     * 构造函数
     */
    public IntroduceList() {
    }

    /**
     * 获得标题
     *
     * @return title  标题
     */
    public String getTitle() {

        return title;
    }

    /**
     * 设置标题
     *
     * @param title 待设置的标题
     */
    public void setTitle(String title) {
        // IntroduceListParser fills only ID and title, so logo, type, source URL and author stay
        // null after parsing.
        this.title = VariableUtil.stringFormat(title);
    }

    /**
     * 获得logo路径
     *
     * @return logoUrl  logo路径
     */
    public String getLogoPath() {
        // Every setter routes through VariableUtil.stringFormat, so the getters return the
        // formatted value rather than the raw XML text.
        return logoPath;
    }

    /**
     * 设置logo路径
     *
     * @param logoPath 待设置的logo路径
     */
    public void setLogoPath(String logoPath) {
        this.logoPath = VariableUtil.stringFormat(logoPath);
    }

    /**
     * 获取来源url地址
     *
     * @return
     */
    public String getDataSourceUrl() {
        return dataSourceUrl;
    }

    /**
     * 设置来源URL地址
     *
     * @param dataSourceUrl
     */
    public void setDataSourceUrl(String dataSourceUrl) {
        this.dataSourceUrl = VariableUtil.stringFormat(dataSourceUrl);
    }

    /**
     * 获取作者
     *
     * @return
     */
    public String getAuthor() {
        return author;
    }

    /**
     * 设置作者
     *
     * @param author
     */
    public void setAuthor(String author) {
        this.author = VariableUtil.stringFormat(author);
    }

    /**
     * 设置类型。
     *
     *@param type
     */
    public void setType(String type){
        this.type = VariableUtil.stringFormat(type);
    }

    /**
     * 获得类型
     *
     *@return  String
     */
    public String getType(){
        return type;
    }
}
