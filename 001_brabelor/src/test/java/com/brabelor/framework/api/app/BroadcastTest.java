/*
 * Starts two Broadcast members on the loopback, one for the platform and one for application APP1,
 * and checks that each learns when the other goes on and off line. The platform's context is a
 * dynamic proxy that answers only getLocalAppInfo and getApps, while APP1 uses the framework's
 * AppContext. Delivery is asynchronous, so await() and leave() poll shared state with a bounded
 * wait. The test goes through join, online message, offline, rejoin and platform shutdown in that
 * order.
 */
package com.brabelor.framework.api.app;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * 两个 Broadcast 成员（PLATFORM 与 APP1）经 JGroups 组播在回环上互见上线与下线。mq.xml 的 channel 给出组名、
 * 组播端口与本机地址；JGroups 的组播在双栈的回环上要 IPv4 栈。
 */
public class BroadcastTest {

	static {
		// Set in a static block so it is in place before the test loads any networking class.
		System.setProperty("java.net.preferIPv4Stack", "true");
	}

	private static ApplicationWrapper app(String code) {
		Application a = new Application();
		a.setAppCode(code);
		return new ApplicationWrapper(a);
	}

	private static void await(IApplication app, ApplicationState state) throws Exception {
		// Polls at most 200 times, every 50 ms, which is about ten seconds. A null app means the
		// platform info, which is looked up again on each pass until this side has received it.
		for (int i = 0; i < 200 && (app == null || app.getState() != state); i++) {
			Thread.sleep(50);
			if (app == null) {
				app = YssContextFactory.getInstance().getPlatformInfo();
			}
		}
		assertEquals(state, app == null ? null : app.getState());
	}

	/**
	 * The offline message is one datagram, sent as the channel closes: a lost one is sent again
	 * from a new member of the same context.
	 */
	private static void leave(Broadcast member, Context context, ApplicationWrapper who, IApplication watch) throws Exception {
		member.offLine(who);
		// Up to five rounds of about two seconds each; every round after the first joins a fresh
		// member and resends the offline message.
		for (int attempt = 0; attempt < 5; attempt++) {
			for (int i = 0; i < 40 && (watch == null ? YssContextFactory.getInstance().getPlatformInfo() : watch).getState() != ApplicationState.stoped; i++) {
				Thread.sleep(50);
			}
			if ((watch == null ? YssContextFactory.getInstance().getPlatformInfo() : watch).getState() == ApplicationState.stoped) {
				return;
			}
			member = new Broadcast(context);
			member.join();
			member.offLine(who);
		}
		await(watch == null ? YssContextFactory.getInstance().getPlatformInfo() : watch, ApplicationState.stoped);
	}

	@Test(timeout = 60000)
	public void joinAndLeave() throws Exception {
		// Binding to port 0 lets the system pick a free port, which is closed again and used as
		// the channel's port.
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		File global = new File(Files.createTempDirectory("yss-home").toFile(), "YSS_APP/global");
		global.mkdirs();
		Files.write(new File(global, "mq.xml").toPath(), ("<ysstech><channel code=\"broadcast-test\" port=\"" + port
				+ "\" address=\"127.0.0.1:18080\"/></ysstech>").getBytes("UTF-8"));
		System.setProperty("YSS_HOME", global.getParentFile().getParent());

		// 平台成员：上下文只有本地应用与应用列表
		final ApplicationWrapper platform = app("PLATFORM");
		platform.setState(ApplicationState.started);
		final ApplicationWrapper app1 = app("APP1");
		final List<IApplication> apps = new ArrayList<IApplication>();
		apps.add(app1);
		Context platformContext = (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Every other Context method returns null.
						return "getLocalAppInfo".equals(method.getName()) ? platform : "getApps".equals(method.getName()) ? apps : null;
					}
				});
		// 应用成员：框架的 AppContext
		ApplicationWrapper local = app("APP1");
		AppContext.getInstance().setLocalAppInfo(local);

		Broadcast p = new Broadcast(platformContext);
		p.join();
		Broadcast a = new Broadcast(AppContext.getInstance());
		a.join();
		// APP1 上线：平台记其上线，APP1 由平台的应答得知平台（地址取 channel 的 address）
		a.sendMsg(local.getNativeApplication());
		// app1 is the platform's own entry for APP1, a separate wrapper from local, so its state
		// changes only through a received message.
		await(app1, ApplicationState.started);
		await(null, ApplicationState.started);
		assertEquals("PLATFORM", YssContextFactory.getInstance().getPlatformInfo().getAppCode());
		assertEquals("127.0.0.1", YssContextFactory.getInstance().getPlatformInfo().getIp());
		assertEquals("18080", YssContextFactory.getInstance().getPlatformInfo().getPort());

		// APP1 下线：平台记其下线
		leave(a, AppContext.getInstance(), local, app1);

		// APP1 重新上线，然后平台下线：APP1 记平台下线
		YssContextFactory.getInstance().setPlatformInfo(null);
		// Platform info was cleared just before, so the second await below needs a new reply from
		// the platform and cannot pass on the old state.
		a = new Broadcast(AppContext.getInstance());
		a.join();
		a.sendMsg(local.getNativeApplication());
		await(app1, ApplicationState.started);
		await(null, ApplicationState.started);
		// A null watch makes leave() track the platform info held on APP1's side.
		leave(p, platformContext, platform, null);
		a.offLine(local);
	}
}
