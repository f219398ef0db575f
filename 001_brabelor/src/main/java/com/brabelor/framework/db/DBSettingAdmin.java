/*
 * Reads a data-source configuration XML file into a DataSources object using XSDProcessor and
 * exposes its DataSource entries. The no-argument constructor reads "dbsetting.xml" from the
 * "global" file store path, and the other constructor takes an explicit path. Each load also
 * resets the shared YssConstant.DBSERVICE_OPERLOG_NAME. A helper turns a stream into a string in a
 * given encoding.
 */
package com.brabelor.framework.db;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.database.pojo.DataSource;
import com.brabelor.framework.api.database.pojo.DataSources;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.file.XSDProcessor;
import com.brabelor.framework.util.CloseUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class DBSettingAdmin{

	private Logger logger = LogManager.getLogger(getClass());

	public DBSettingAdmin(){

		FileStorePathUtil fileUtil =new FileStorePathUtil("global");
		String fileName = fileUtil.getFilePath() + "dbsetting.xml";
		
		loadDataSources(fileName);
	}
	
	public DBSettingAdmin(String filePath){
		
		loadDataSources(filePath);
	}

	/** 说明：加载指定路径的数据源配置文件 */
	private void loadDataSources(String filePath) {
		InputStream in = null;
		try {
			// The empty DataSources is assigned first, so that if unmarshalling throws,
			// getAllDataSource reads an empty configuration rather than null.
			dataSourcePool = new DataSources();
			XSDProcessor processor = new XSDProcessor();
			
			this.dataSourcePool = (DataSources) processor.unMarshal(dataSourcePool,filePath);
			
			// The operation-log service name keeps its current value only if some entry's id
			// equals it. Otherwise the static field falls back to "dbservice001", and every later
			// reader of YssConstant sees that value.
			String defaultOperLogDbServiceId = "dbservice001";
			for(DataSource ds :dataSourcePool.getDataSource()){
				
				if(YssConstant.DBSERVICE_OPERLOG_NAME.equals(ds.getId())){
					
					defaultOperLogDbServiceId = ds.getId();
					break;
				}
			}
			
			YssConstant.DBSERVICE_OPERLOG_NAME = defaultOperLogDbServiceId;
		}
		catch (Exception e) {
			// Errors are only logged, so a missing or malformed file still produces a usable
			// object.
			logger.log("加载dbsetting.xml出错", e);
		}
		finally {
			CloseUtil.close(in);
		}
	}
	
	

	DataSources dataSourcePool = null;

	public List<DataSource> getAllDataSource() {

		return dataSourcePool.getDataSource();
	}
	
	public String inputStreamToString(InputStream is ,String enc){
		String result = null;  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		try  
		{  
			int i = -1;  
			// Bytes are copied one at a time until end of stream. The stream is not closed here,
			// and the result is null if reading or decoding with enc fails.
			while ((i = is.read()) != -1)  
			{  
				baos.write(i);  
			}
			result = baos.toString(enc);  
		}  
		catch (Exception e)  
		{  
			logger.log("读取文件流失败：",e);  
		}  
		return result;  
	}
}
