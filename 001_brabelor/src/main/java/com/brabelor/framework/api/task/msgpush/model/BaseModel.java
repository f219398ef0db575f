package com.brabelor.framework.api.task.msgpush.model;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * @classname: BaseModel
 */
public class BaseModel extends BasePojo {

}
