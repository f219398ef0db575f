/*
 * Reads every entry in the config/listhead resource directory as a ListHead XML document via JAXB
 * and registers each of its ListHeadDtl entries with the AppContext. Entries named .svn and files
 * with a null or empty list are skipped. Any failure, including a missing directory, is logged and
 * stops loading, but entries from files read before the failure stay registered.
 */
package com.brabelor.mvc.sysinit;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.mvc.pojo.sysinit.ListHead;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;

import java.io.File;
import java.util.List;

public class ListHeadMapInit {
	private Logger logger = LogManager.getLogger(this.getClass());// 日志对象

	public void load(AppContext appContext) {
		try {
			JAXBProcessor jProc = new JAXBProcessor();

			String path = WebResourceLoader
					.getResourcePath("../config/listhead");

			File files = new File(path);
			File[] subFiles = files.listFiles();
			// listFiles returns null when the path is not a readable directory; an empty directory
			// gives an empty array and loads nothing.
			if(subFiles == null)
				throw new Exception("[config/listhead]目录下没有文件存在。");
			
			// listFiles guarantees no order, so the order in which detail entries are added
			// depends on the file system.
			for(File file : subFiles){
				if(".svn".equalsIgnoreCase(file.getName())) continue;
				
				ListHead listHeadMap = new ListHead();
				listHeadMap = (ListHead) jProc.unMarshal(listHeadMap, file);

				List<ListHeadDtl> listHeadInfoList = listHeadMap
						.getModualeListHead();
				if (listHeadInfoList == null || listHeadInfoList.size() <= 0)
					 continue;

				ListHeadDtl detailInfo = null;
				for (int j = 0; j < listHeadInfoList.size(); j++) {
					detailInfo = listHeadInfoList.get(j);
					appContext.addListHeadMap(detailInfo);
				}
			}
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
	}

}
