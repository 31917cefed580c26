package com.belsario.introduce.business.introduce.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * @className  Introduce
 * @description：校内简介实体对象
 */
public class Introduce extends IdTimeEntity {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 1L;
    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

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
        // Every setter routes its value through VariableUtil.stringFormat, so the getters return
        // the formatted value rather than the raw XML text.
        this.title = VariableUtil.stringFormat(title);
    }

    /**
     * 获得内容
     *
     * @return content  内容
     */
    public String getContent() {

        return content;
    }

    /**
     * 设置内容
     *
     * @param content 待设置的内容
     */
    public void setContent(String content) {
        this.content = VariableUtil.stringFormat(content);
    }

    /**
     * 获得logo
     *
     * @return 始终为null
     */
    public String getLogoPath() {
        // This entity has no logo field, so this always returns null; code that shares paths with
        // IntroduceList must handle the missing logo.
        return null;
    }
}
