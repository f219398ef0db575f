package com.brabelor.doctor.pojo;

/**
 * 连接检测配置文件中 datas 下的一个 data 元素。
 */
public class ConnDoctorData {

}
