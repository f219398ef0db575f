/*
 * Sets the local application and one service map in the shared AppContext, then asks
 * DataProcServiceFactroy for the interface, so the lookup goes from the interface name through the
 * map to its application.
 */
package com.brabelor.framework.api.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import org.junit.Test;

/**
 * A service of this application whose application has not started: createService refuses it with
 * the message that names the application.
 */
public class ServiceFactoryTest {

	public interface IStoppedService {
	}

	@Test
	public void aServiceOfAnApplicationNotStartedIsRefusedWithTheApplicationsName() throws Exception {
		Application app = new Application();
		app.setAppCode("STOPPED");
		app.setAppName("停用应用");
		// The same Application object is both the local application and the map's owner, and its
		// state is left unset.
		AppContext.getInstance().setLocalAppInfo(app);
		ClassesInfo info = new ClassesInfo();
		info.setClassId("IStoppedService");
		info.setInteface(IStoppedService.class.getName());
		info.setClassName("com.brabelor.example.Missing");
		ServiceMap map = new ServiceMap();
		map.setServiceInfo(info);
		map.setApp(app);
		AppContext.getInstance().addServiceMap(map);
		try {
			DataProcServiceFactroy.getInstance().createService(IStoppedService.class);
			fail();
		} catch (ServiceException e) {
			// The message carries JSON-like text, and these checks match the code and infoGroup
			// fields as substrings.
			assertTrue(e.getMessage(), e.getMessage().contains("\"code\":\"应用【停用应用】未正常启动，请在应用管理菜单下重新开启本应用。\""));
			assertTrue(e.getMessage(), e.getMessage().contains("\"infoGroup\":\"SYS\""));
		}
	}
}
