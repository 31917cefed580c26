package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.Affairs;

import java.util.List;

/**
 * 取待办事务列表的返回接口
 */
public interface IGetAffairsListInterface
{
    /**
     * 取得一页待办事务
     * @param affairsList 本页的事务，没有时为空列表
     */
    public void getAffairsListSucces(List<Affairs> affairsList) throws Exception;

    /**
     * 取列表失败
     * @param msg String 异常信息
     */
    public void getAffairsListErr(String msg);
}
