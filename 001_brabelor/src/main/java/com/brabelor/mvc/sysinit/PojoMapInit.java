/*
 * Registers pojo mappings at startup. Each file in WEB-INF/config/service/pojo is unmarshalled
 * into a Pojos object, and every PojoInfo in its list is passed to AppContext.addPojoMap in list
 * order.
 */
package com.brabelor.mvc.sysinit;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;
import com.brabelor.mvc.pojo.sysinit.Pojos;

import java.io.File;
import java.util.List;

public class PojoMapInit{
	private Logger logger = LogManager.getLogger(this.getClass());
	
	public void load(AppContext appContext){
		try{
			JAXBProcessor jProc = new JAXBProcessor();
			
			String path = WebResourceLoader.getResourcePath("../../WEB-INF/config/service/pojo");
			File files = new File(path);
			File[] subFiles = files.listFiles();
			// A missing directory is reported through the catch below, so it is only logged and
			// startup continues without pojo mappings.
			if(subFiles == null)
				throw new Exception("[WEB-INF/config/service/pojo]目录下没有文件存在。");
			
			for(File file : subFiles){
				if(".svn".equalsIgnoreCase(file.getName())) continue;
				
				Pojos pojosMap = new Pojos();
				pojosMap = (Pojos)jProc.unMarshal(pojosMap, file);

				List<PojoInfo> pojosMapList = pojosMap.getDetailInfoList();	
				// Files whose detail list is null or empty add nothing and do not stop the loop.
				if (pojosMapList == null || pojosMapList.size() <= 0) continue;
				
				PojoInfo detailInfo = null;
				for (int j = 0; j < pojosMapList.size(); j++) {
					detailInfo = pojosMapList.get(j);
					appContext.addPojoMap(detailInfo);
				}
			}
		}catch(Exception e){
			logger.log(e.getMessage(), e);
		}
	}
}
