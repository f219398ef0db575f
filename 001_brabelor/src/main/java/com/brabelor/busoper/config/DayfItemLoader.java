/*
 * Builds the list of task items by merging the order in the bundled dayfConfig.xml with the tasks
 * registered through ITaskItemService. The single shared instance from newInstance caches the
 * parsed config and a fun-code index, hmPojo. getListItems and getItem are synchronized on that
 * instance. getItem fills the index by calling getListItems when the index is empty.
 */
package com.brabelor.busoper.config;

import com.brabelor.busoper.config.pojo.ItemPojo;
import com.brabelor.busoper.config.pojo.ListItemPojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.JAXBProcessor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DayfItemLoader {

	ListItemPojo lstPojo = new ListItemPojo();

	ListItemPojo lstPojoFromDayfConfig = new ListItemPojo();

	private HashMap<String, ItemPojo> hmPojo = new HashMap<String, ItemPojo>();

	private static DayfItemLoader loader = new DayfItemLoader();

	private Logger logger = LogManager.getLogger(this.getClass());

	private DayfItemLoader() {
	}

	public static DayfItemLoader newInstance() {
		return DayfItemLoader.loader;
	}

	/**
	 * The result holds the config items in config order, followed by registered items whose fun
	 * code is absent from the config, in service order. For config [A,B] and registered [B,C], the
	 * result is [A, config B, registered C]. The config item objects are shared with the cached
	 * config list, so the setters below change that cache too.
	 */
	public synchronized List<ItemPojo> getListItems() {
		
		// An empty or unloaded config is re-read on every call, so a failed load is retried the
		// next time.
		if (lstPojoFromDayfConfig.getList() == null
				|| lstPojoFromDayfConfig.getList().isEmpty()) {
			this.loaderFromDfConfig();
		}
		List<ItemPojo> orderedItems = lstPojoFromDayfConfig.getList();

		
		ITaskItemService taskItemService = YssServiceFactory.getInstance()
				.createService(ITaskItemService.class);
		List<TaskItem> allTaskItems = taskItemService
				.listRegisteredTaskItems();

		// Registered tasks are fetched again on every call and rebuilt into fresh ItemPojo
		// objects. hmPojo entries are overwritten by fun code but never removed.
		lstPojo = new ListItemPojo();
		List<ItemPojo> itemPojoList = lstPojo.getList();
		if (itemPojoList == null) {
			itemPojoList = new ArrayList<ItemPojo>();
			lstPojo.setList(itemPojoList);
		}

		for (TaskItem taskItem : allTaskItems) {
			ItemPojo itemPojo = new ItemPojo();
			itemPojo.setWorkflow(Boolean.valueOf(taskItem.getIsWorkflow()));
			itemPojo.setOsgi(Boolean.valueOf(taskItem.getIsOsgi()));
			itemPojo.setDesc(taskItem.getDesc());
			itemPojo.setFunCode(taskItem.getFunCode());
			// Registered items get an empty id; only config items can carry one.
			itemPojo.setId("");
			itemPojo.setServiceId(taskItem.getServiceId());
			itemPojo.setC_Product_Dimension(taskItem.getProductDimension());
			itemPojo.setC_Data_Dimension(taskItem.getDataDimension());
			itemPojo.setCustomWindowFlag(taskItem.getCustomWindowFlag());
			itemPojo.setNeedDispatch(taskItem.getNeedDispatch());
			itemPojo.setDeployType(taskItem.getDeployType());
			itemPojoList.add(itemPojo);
			hmPojo.put(itemPojo.getFunCode(), itemPojo);
		}

		List<ItemPojo> list = lstPojo.getList();
		List<ItemPojo> newOrderdItems = new ArrayList<ItemPojo>();
		HashMap<String, String> orderedFunCodes = new HashMap<String, String>();
		for (ItemPojo orderdItem : orderedItems) {
			orderedFunCodes.put(orderdItem.getFunCode(), orderdItem.getFunCode());
		}
		newOrderdItems.addAll(orderedItems);
		if (list != null) {
			for (ItemPojo pojo : list) {
				if (!orderedFunCodes.containsKey(pojo.getFunCode())) {
					newOrderdItems.add(pojo);
				}
			}
		}

		// Every item, including config items, takes customWindowFlag from the registered task with
		// the same fun code. A config-only item such as A keeps its own flag.
		for (ItemPojo itemPojo : newOrderdItems) {
			if (list != null) {
				for (ItemPojo pojo : list) {
					if (itemPojo.getFunCode().equals(pojo.getFunCode())) {
						itemPojo.setCustomWindowFlag(pojo
								.getCustomWindowFlag());// 取无配置时的默认值
						break;
					}
				}
			}
		}
		return newOrderdItems;
	}

	/**
	 * Only registered tasks are indexed, so a fun code that appears only in dayfConfig.xml gives
	 * null.
	 */
	public synchronized ItemPojo getItem(String funCode) {
		if (hmPojo.isEmpty()) {
			this.getListItems();
		}

		if (hmPojo.containsKey(funCode)) {
			return hmPojo.get(funCode);
		} else {
			return null;
		}

	}

	/**
	 * The resource is resolved relative to this class's package, and its lines are joined without
	 * separators before JAXB unmarshalling. Any exception, including a missing resource, is logged
	 * and swallowed, which leaves the previous config list in place.
	 */
	private void loaderFromDfConfig() {
		StringBuffer buf = new StringBuffer();
		try {

			InputStream is = this.getClass()
					.getResourceAsStream("dayfConfig.xml");
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");

			BufferedReader br = new BufferedReader(isr);
			String s = "";

			while ((s = br.readLine()) != null) {

				buf.append(s);

			}

			br.close();
			is.close();
			isr.close();

			JAXBProcessor jaxb = new JAXBProcessor();

			lstPojoFromDayfConfig = jaxb.unMarshal(
					new ListItemPojo(), buf.toString());

		} catch (Exception ex) {
			logger.log("", ex);
		} finally {
			buf = null;
		}

	}

	/**
	 * Parses the same resource into lstPojo and indexes each item in hmPojo by fun code; failures
	 * are logged and swallowed.
	 */
	private void loader() {
		StringBuffer buf = new StringBuffer();
		try {

			InputStream is = this.getClass()
					.getResourceAsStream("dayfConfig.xml");
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");

			BufferedReader br = new BufferedReader(isr);
			String s = "";

			while ((s = br.readLine()) != null) {

				buf.append(s);

			}

			br.close();
			is.close();
			isr.close();

			JAXBProcessor jaxb = new JAXBProcessor();

			lstPojo = jaxb.unMarshal(new ListItemPojo(), buf
					.toString());
			if (lstPojo != null && !lstPojo.getList().isEmpty()) {
				for (ItemPojo pojo : lstPojo.getList()) {
					hmPojo.put(pojo.getFunCode(), pojo);
				}
			}

		} catch (Exception ex) {
			logger.log("", ex);
		} finally {
			buf = null;
		}
	}

}
