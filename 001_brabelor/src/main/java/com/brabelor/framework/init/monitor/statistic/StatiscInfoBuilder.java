/*
 * Aggregates MonitorInfo records of one monitor type into counts and detail lists, then turns them
 * into report pieces: a pie chart option, summary messages and a MainDetailInfo. Records are fed
 * one at a time through addMonitorInfo. The build methods read the accumulated state and can be
 * called in any order afterwards.
 */
package com.brabelor.framework.init.monitor.statistic;

import com.brabelor.framework.init.monitor.enums.MonitorType;
import com.brabelor.framework.init.monitor.pojo.MonitorInfo;
import com.brabelor.framework.init.monitor.pojo.echart.EchartOption;
import com.brabelor.framework.init.monitor.pojo.echart.Serie;
import com.brabelor.framework.init.monitor.pojo.echart.SerieData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计信息构造器
 */
public class StatiscInfoBuilder {
	private final String typeCode;

	private final String typeName;

	private final MonitorType type;
	
	private int errorCount;
	
	private int successCount;
	
	private List<DetailInfo> successDetails = new ArrayList<DetailInfo>();
	private List<DetailInfo> errorDetails = new ArrayList<DetailInfo>();

	private List<Map<String,String>> successDescDetails = new ArrayList<Map<String,String>>();
	private List<Map<String,String>> errorDescDetails = new ArrayList<Map<String,String>>();
	
	public StatiscInfoBuilder(MonitorType type) {

		this.type = type;
		this.typeCode = type.getCode();
		this.typeName = type.getName();

	}
	
	public boolean hasError() {
		if (errorCount > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * An error record needs a non-null description map, because errorMsg is put into the map
	 * returned by getDesc before that same map is added to errorDescDetails; the detail title
	 * joins item name and error title, e.g. "db:Connection refused".
	 */
	public void addMonitorInfo(MonitorInfo info) {
		if(info.isError()){
			errorCount+=1;
			errorDetails.add(new DetailInfo(info.getItemName() + ":" + info.getErrorTitle(),info.getErrorDesc()));
			info.getDesc().put("errorMsg", info.getErrorDesc());
			errorDescDetails.add(info.getDesc());
		}else {
			successCount+=1;
			successDetails.add(new DetailInfo(info.getItemName(), ""));
			successDescDetails.add(info.getDesc());
		}
	}
	
	
	public EchartOption buildEchartOption() {
		EchartOption echartOption = new EchartOption();
		echartOption.getTitle().setText(typeName);
		// With 3 successes and 2 errors the subtitle reads 共5个,失败2个; with no errors the failure
		// part is left off.
		String subtext = "共" + (errorCount + successCount) + "个";
		if (errorCount > 0) {
			subtext += ",失败" + errorCount + "个";
		}
		echartOption.getTitle().setSubtext(subtext);// 子标题
		// Legend entries, colors and series data are added in the same order, so success maps to
		// green and failure to red.
		echartOption.getLegend().getData().add("成功");
		echartOption.getLegend().getData().add("失败");
		echartOption.getColor().add("green");
		echartOption.getColor().add("red");
		Serie serie = new Serie();
		serie.setName(typeName);
		serie.getData().add(new SerieData("成功", successCount));
		serie.getData().add(new SerieData("失败", errorCount));
	
		echartOption.getSeries().add(serie);
		return echartOption;
	}
	
	public String buildSuccessMsg() {
		return  typeName + "共" + (errorCount + successCount) + "个,成功：" + successCount ;
	}

	/**
	 * An empty result means no errors were recorded.
	 */
	public String buildErrorMsg() {
		String errorMsg = "";
		if (hasError()) {
			errorMsg = typeName + "共" + (errorCount + successCount) + "个,失败：" + errorCount ;
		}
		return errorMsg;
	}
	
	public String buildWarnningMsg() {
		return "";
	}

	/**
	 * The list fields are handed over as is, not copied, so records added after this call also
	 * appear in the returned object's lists.
	 */
	public MainDetailInfo buildMainDetailInfo() {
		MainDetailInfo mainDetailInfo = new MainDetailInfo();
		mainDetailInfo.setErrorList(errorDetails);
		mainDetailInfo.setNormalList(successDetails);
		mainDetailInfo.setId(typeCode);
		mainDetailInfo.setSuccessDetail(successDescDetails);
		mainDetailInfo.setErrorDetail(errorDescDetails);
		mainDetailInfo.setErrorCount(errorCount);
		mainDetailInfo.setSuccessCount(successCount);
		mainDetailInfo.setAllCount(errorCount + successCount);
		mainDetailInfo.setName(typeName);
		
		// Each description map is copied before the error flag is added, so the stored maps stay
		// unchanged; successes come first, then errors.
		List<Map<String,String>> allDetail = new ArrayList<Map<String,String>>();
		for(int i = 0;i<successDescDetails.size();i++) {
			Map<String,String> mapTemp = new HashMap<>();
			mapTemp.putAll(successDescDetails.get(i));
			mapTemp.put("error", "false");
			allDetail.add(mapTemp);
		}
		for(int i = 0;i<errorDescDetails.size();i++) {
			Map<String,String> mapTemp = new HashMap<>();
			mapTemp.putAll(errorDescDetails.get(i));
			mapTemp.put("error", "true");
			allDetail.add(mapTemp);
		}
		mainDetailInfo.setAllDetail(allDetail);
		return mainDetailInfo;
	}

}
