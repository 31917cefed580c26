package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.Affairs;

/**
 * 取事务表单的返回接口
 */
public interface IGetAffairInfoInterface
{
    /**
     * 取得事务表单
     */
    public void getAffairInfoSucces(Affairs affair) throws Exception;

    /**
     * 取表单失败
     * @param msg String 异常信息
     */
    public void getAffairInfoErr(String msg);
}
