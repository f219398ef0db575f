package com.brabelor.framework.api.deploy;

/**
 * 这个接口的存在，可以区分这个管理者，是否是有效的
 */
public interface IAdmin {

}
