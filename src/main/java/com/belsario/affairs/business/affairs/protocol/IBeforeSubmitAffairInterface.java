package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.AffairsLx;

import java.util.List;

/**
 * 提交前取环节链的返回接口
 */
public interface IBeforeSubmitAffairInterface
{
    /**
     * 取得可提交的下一环节
     */
    public void beforeSubmitAffairSucces(List<AffairsLx> affairsLxList) throws Exception;

    /**
     * 取环节链失败
     * @param msg String 异常信息
     */
    public void beforeSubmitAffairErr(String msg);
}
