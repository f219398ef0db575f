package com.brabelor.framework.api.bundle.bean;

/**
 * 启动等待锁：数据库升级期间，启动线程在其监视器上等待，升级结束后被唤醒。
 */
public class WaitLock {

}
