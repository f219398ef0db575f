/*
 * Unmarshals each file under WEB-INF/config/service/parameter into a ClientParaMap and passes
 * every ClientParaMapDtl it lists, in list order, to AppContext.addParaTypeMap. Errors are logged
 * rather than thrown, and loading ends at the failing file.
 */
package com.brabelor.mvc.sysinit;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.mvc.pojo.sysinit.ClientParaMap;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;

import java.io.File;
import java.util.List;

public class ParaTypeInit {
	private Logger logger =  LogManager.getLogger(this.getClass());
	public void load(AppContext appContext){
		try{
			JAXBProcessor jProc = new JAXBProcessor();
			
			String path = WebResourceLoader.getResourcePath("../../WEB-INF/config/service/parameter");
			File files = new File(path);
			File[] subFiles = files.listFiles();
			if(subFiles == null)
				throw new Exception("[WEB-INF/config/service/parameter]目录下没有文件存在。");
			
			for(File file : subFiles){
				// The name check ignores letter case; every other entry, whether a directory or
				// not, goes to the unmarshaller, and one it cannot read aborts the remaining
				// files.
				if(".svn".equalsIgnoreCase(file.getName())) continue;
				
				ClientParaMap paraTypeMap = new ClientParaMap();
				paraTypeMap = (ClientParaMap)jProc.unMarshal(paraTypeMap, file);

				List<ClientParaMapDtl> paraTypeMapList = paraTypeMap.getDetailList();	
				// Only an empty list is skipped here; the list is read without a null check, so a
				// file without details raises an exception, which the catch logs.
				if (paraTypeMapList.size() <= 0) continue;
				
				ClientParaMapDtl detailInfo = null;
				for (int j = 0; j < paraTypeMapList.size(); j++) {
					detailInfo = paraTypeMapList.get(j);
					appContext.addParaTypeMap(detailInfo);
				}
			}
		}catch(Exception e){
			logger.log(e.getMessage(), e);
		}
	}
}
