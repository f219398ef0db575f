/*
 * Product lines, each with a key equal to its constant name and a display label returned by
 * getValue. toString returns the key, so ProductLine.valueOf(line.toString()) gives back the same
 * constant. Only PLM and FBCPGZ override isBS to return true. Because these two have class bodies,
 * their getClass() is an anonymous subclass, so compare types with getDeclaringClass().
 */
package com.brabelor.framework.api.distributed;

public enum ProductLine {
    FAST("FAST", "平台"),
	ZK("ZK", "ZOOKEEPER"),
    AUTOMATIC("AUTOMATIC", "自动化"),
    UCO("UCO", "估值"),
    TA("TA", "TA登记过户"),
    TAQS("TAQS", "TA资金清算"),
    UNIFYPAY("UNIFYPAY", "支付平台"),
    FUNDMANAGE("FUNDMANAGE", "资金管理"),
    BAMI("BAMI", "交易系统"),
    MACS("MACS", "管控平台"),
    RAPS("RAPS", "风控绩效"),
    ATR("ATR", "自动上报2.0"),
    PRODUCTINFO("PRODUCTINFO", "产品信息"),
    BASEINFO("BASEINFO", "基础信息"),
    SECINFO("SECINFO", "资讯信息"),
    PLM("PLM", "产品生命周期") {
        @Override
        public boolean isBS() {
            return true;
        }
    },
    FBCPGZ("FBCPGZ", "非标产品估值") {
        @Override
        public boolean isBS() {
            return true;
        }
    },
    PCF("PCF", "PCF篮子"),
    SOLRARO("SOLRARO", "电子对账"),
    PLANLICID("PLANLICID", "年金服务平台"),
    RTVAL("RTVAL", "实时估值"),
    MQ("MQ", "消息总线"),
    DATAMIG("DATAMIG", "数据迁移"),
    NONE("NONE", "NONE");

    private String key;
    private String value;

    ProductLine(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return this.key.toString();
    }

    public String getValue() {
        return this.value.toString();
    }

    /**
     * 是否是b/s架构的产品线
     */
    public boolean isBS() {
        return false;
    }

}
