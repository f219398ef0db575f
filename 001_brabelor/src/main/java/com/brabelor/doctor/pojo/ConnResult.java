package com.brabelor.doctor.pojo;

/**
 * 连接检测（ISystemConnTest.checkConn）的结果。
 */
public class ConnResult {

}
