package com.belsario.affairs.business.affairs.protocol;

/**
 * 提交事务的返回接口
 * <p>Title: ISubmitAffairInterface</p>
 */
public interface ISubmitAffairInterface
{
    /**
     * 提交失败
     * @param msg String 异常信息
     */
    public void submitAffairErr(String msg);

    /**
     * 提交成功
     */
    public void submitAffairSucces() throws Exception;
}
