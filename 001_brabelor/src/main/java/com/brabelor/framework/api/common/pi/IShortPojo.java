package com.brabelor.framework.api.common.pi;

/**
 * 从RS中直接有pojo中属性的pojo，父类们的统称。
 */
public abstract interface IShortPojo
{

}
