/*
 * Enumerates the cache group identifiers. Each constant carries a string identical to its own
 * constant name, and toString returns that string instead of relying on the enum default.
 */
package com.brabelor.framework.api.cache.assist;

/**
 * 缓存组名
 * 
 */
public enum CacheGroup {
	/**
	 * The strings keep the constant's exact case, so mixed-case groups such as DPParamCache and
	 * IbmMq yield those mixed-case strings.
	 */
	MQ_MGR_CT("MQ_MGR_CT"),
	DAI("DAI"),
	DAI_EXTEND("DAI_EXTEND"),
	ALGO("ALGO"),
	MKT("MKT"),
	PORT("PORT"),
	POSTRIGHT("POSTRIGHT"),
	SYSFUN("SYSFUN"),
	AUTOPRPCESS("AUTOPRPCESS"),
	DPParamCache("DPParamCache"),
	QueryParam("QueryParam"),
	USERPOST("USERPOST"),
	SECBASE("SECBASE"),
	CA("CA"),
	TDCHAN("TDCHAN"),
	SECSEAT("SECSEAT"),
	IE("IE"),
	IEITEM("IEITEM"),
	VOC("VOC"),
	FASTVOC("FASTVOC"),
	FAST_VOC_DICT("FAST_VOC_DICT"),
	FAST_VOC_DICT_CUSTOM("FAST_VOC_DICT_CUSTOM"),
	DC("DC"),
	DTTDMODE("DTTDMODE"),
	DVAITEM("DVAITEM"),
	SECVAR("SECVAR"),
	PORTCLS("PORTCLS"),
	HDAY("HDAY"),
	KM("KM"),
	TREPORT_TAG("TREPORT_TAG"),
	DAEELEM("DAEELEM"),
	IbmMq("IbmMq"),
	ORG("ORG"),
	NOTICE("NOTICE"),
	TASKWORKSPACE("TASKWORKSPACE"),
	INVESTREMIND("INVESTREMIND"),
	PRODUCTREMIND("PRODUCTREMIND"),
	SECREMIND("SECREMIND"),
	ORGINFO("ORGINFO"),
	PRDINFO("PRDINFO"),
	BASEACCT("BASEACCT"),
	CUSTOMERINFO("CUSTOMERINFO"),
	SAFEDATA("SAFEDATA"),
	COUNTERPARTY("COUNTERPARTY"),
	ITEMS("ITEMS"),
	STATEDICT("STATEDICT"),
	FUNDACC("FUNDACC"),
	TAORGINFO("TAORGINFO"),
	TANETINFO("TANETINFO"),
	INVESTVOC("INVESTVOC"),
	MONITORINDEX("MONITORINDEX"),
	SYNCHRONIZED("SYNCHRONIZED"),
	TAQSACCOUNT("TAQSACCOUNT"),
	OCPINDEXINFO("OCPINDEXINFO"),
	OMSCACHE("OMSCACHE");

	/**
	 * Set once by the private constructor. Every constant passes a non-null literal equal to its
	 * name.
	 */
	private String value;

	private CacheGroup(String value) {
		this.value = value;
	}

	/**
	 * Returns the stored string, so toString gives the same text as name() for every constant.
	 */
	public String toString() {
		return this.value.toString();
	}
}
