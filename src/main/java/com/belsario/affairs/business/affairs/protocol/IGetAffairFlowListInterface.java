package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.AffairsFlow;

import java.util.List;

/**
 * 取事务流程的返回接口
 */
public interface IGetAffairFlowListInterface
{
    /**
     * 取得事务流程的各环节
     */
    public void getAffairFlowListSucces(List<AffairsFlow> affairsFlow) throws Exception;

    /**
     * 取流程失败
     * @param msg String 异常信息
     */
    public void getAffairFlowListErr(String msg);
}
