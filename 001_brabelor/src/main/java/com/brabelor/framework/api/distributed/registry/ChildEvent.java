package com.brabelor.framework.api.distributed.registry;

/**
 * 注册中心订阅节点的子节点变化事件，由注册中心的实现构造后传给 NotifyListener.notify。
 */
public class ChildEvent {

}
