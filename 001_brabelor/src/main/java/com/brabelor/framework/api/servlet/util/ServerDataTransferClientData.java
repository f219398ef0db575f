/*
 * Converts a server TransStructure back into the client TransferStruct shape. Names are copied,
 * and each TransParas becomes a map with paraType, paraValue and, for List or Map classes,
 * collectionType. String values are kept as they are, other values are serialized to JSON, and the
 * result is flagged as coming from the server.
 */
package com.brabelor.framework.api.servlet.util;

import com.brabelor.framework.api.servlet.pojo.TransParas;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerDataTransferClientData {
	
	public TransferStruct serverTransData2ClientTransData(TransStructure transStructre){
		TransferStruct transStruct = new TransferStruct();
		transStruct.setClassName(transStructre.getClassName());
		transStruct.setMethodName(transStructre.getMethodName());
		transStruct.setImplClassName(transStructre.getImplClassName());
		List<TransParas> transList=transStructre.getParaList();
		List<HashMap<String,String>> paraAssemble = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> map;
		for (TransParas transParas : transList) {
			map=new HashMap<String,String>();
			map.put("paraType",transParas.getParaClassStr());
			if(transParas.getParaValue().getClass()==String.class){
				map.put("paraValue", String.valueOf(transParas.getParaValue()));
			}else{
				map.put("paraValue", JsonUtil.toString(transParas.getParaValue()));
			}
			Class<?> clazz = transParas.getParaClassType();
			// collectionType holds the concrete class name, for example java.util.ArrayList, which
			// the client-to-server path loads and accepts only as a List or Map.
			if(List.class.isAssignableFrom(clazz)||Map.class.isAssignableFrom(clazz)){
				map.put("collectionType", clazz.getName());
			}
			paraAssemble.add(map);
		}
		
		
		transStruct.setParaAssemble(paraAssemble);
		transStruct.setIsFromServer("true");
		return transStruct;

	}
}
