/*
 * Tracks which bundles take part in database upgrade and opens DbUpgradeStructWaiter once every
 * tracked bundle reports its structure upgrade finished. All state lives in the shared
 * DatabaseUpgradeContext. addApp registers bundles by symbolic name, and trimOldApp retires
 * superseded bundles and renames clashing appCodes. pushState records progress by appCode through
 * the reverse map built during renaming. Each state change reruns judgeState.
 */
package com.brabelor.framework.api.dbupgrade;

import com.brabelor.framework.api.dbupgrade.cons.UpgradeState;
import com.brabelor.framework.api.dbupgrade.context.DatabaseUpgradeContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.Iterator;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class DatabaseUpgradeUtil {
    private static final Logger logger = LogManager.getLogger(DatabaseUpgradeUtil.class);

    private static final String DATA_XML = "META-INF/config/dbupgrade/data.xml";

    private static final String STRUCT_XML = "META-INF/config/dbupgrade/struct.xml";

    /**
     * Fetched once at class load; every static method reads and writes its maps.
     */
    private static DatabaseUpgradeContext context = DatabaseUpgradeContext.getContext();

    /**
     * Throws so the class is used only through its static methods.
     */
    private DatabaseUpgradeUtil() throws Exception {
        throw new Exception("不支持实例化");
    }

    /**
     * Not synchronized, unlike the trim methods. Calling it again with the same symbolic name
     * replaces its appCode.
     */
    public static void addApp(final String symbolicName, final String appCode) {
        context.getSymbolicAppMap().put(symbolicName, appCode);
    }

    /**
     * Re-checks readiness because removing a lagging bundle can be what lets every remaining
     * bundle count as finished.
     */
    public static synchronized void trimOldApp(final String oldSymbolicName, final String appCode) {
        context.getSymbolicAppMap().remove(oldSymbolicName);
        context.getOldAppMap().put(oldSymbolicName, appCode);
        judgeState();
    }

    /**
     * 移除旧组件，并为冲突的appCode重新命名
     */
    public static synchronized void trimOldApp() {
        // Drops every retired bundle from the active map first, so renaming below runs only over
        // the remaining bundles.
        for (final Iterator<Map.Entry<String, String>> it = context.getOldAppMap().entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<String, String> entry = it.next();
            context.getSymbolicAppMap().remove(entry.getKey());
        }
        renameSameAppCode();
    }

    private static void renameSameAppCode() {
        for (final Iterator<Map.Entry<String, String>> it = context.getSymbolicAppMap().entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<String, String> entry = it.next();
            final String symbolic = entry.getKey();
            String appCode = entry.getValue();
            // For example, if two bundles both declare appCode X, the later one becomes X followed
            // by its symbolic name's hashCode, such as X12345, or X-678 when the hash is negative.
            if (context.getAppSymbolicMap().containsKey(appCode)) {
                logger.info(symbolic + "的appCode与" + context.getAppSymbolicMap().get(appCode) + "冲突");
                appCode = appCode + symbolic.hashCode();
            }
            // Writes the possibly renamed code back into the active map and records the reverse
            // mapping that pushState looks up.
            entry.setValue(appCode);
            context.getAppSymbolicMap().put(appCode, symbolic);
        }
    }

    /**
     * 判读组件是否需要升级
     *
     * @param context BundleContext
     * @return boolean
     */
    public static boolean needUpgrade(final BundleContext context) {
        return needUpgrade(context.getBundle());
    }

    /**
     * 判读组件是否需要升级
     *
     * @param bundle Bundle
     * @return boolean
     */
    public static boolean needUpgrade(final Bundle bundle) {
        // A bundle needs upgrade when it holds either file; only when both are absent is it
        // skipped.
        if (bundle.getEntry(DATA_XML) == null && bundle.getEntry(STRUCT_XML) == null) {
            return false;
        }
        return true;
    }

    /**
     * 通知结构升级成功
     *
     * @param appCode 应用代码
     * @param state   升级进度 2:结构升级完成
     */
    public static void pushState(final String appCode, final int state) {
        final String symbolicName = context.getAppSymbolicMap().get(appCode);
        // An appCode with no reverse entry is logged and ignored, so readiness is not
        // re-evaluated.
        if (symbolicName == null) {
            logger.error(new StringBuilder("未找到").append(appCode).append("对应的组件").toString());
            return;
        }
        context.getStructUpgradeState().put(symbolicName, state);
        judgeState();
    }

    private static void judgeState() {
        // With no registered bundles the notice is never sent from here.
        if (context.getSymbolicAppMap().size() == 0) {
            return;
        }
        final Iterator<String> it = context.getSymbolicAppMap().keySet().iterator();
        boolean allStructUpdated = true;
        while (it.hasNext()) {
            final String symbolicName = it.next();
            int state = UpgradeState.UN_START;
            if (context.getStructUpgradeState().containsKey(symbolicName)) {
                state = context.getStructUpgradeState().get(symbolicName);
            }
            // A component with no reported state counts as UN_START; any state below STRUCT_FINISH
            // blocks the notice.
            if (state < UpgradeState.STRUCT_FINISH) {
                allStructUpdated = false;
                break;
            }
        }
        // Repeated calls after the first release have no further effect, since the latch is
        // already at zero until reset.
        if (allStructUpdated) {//如果所有组件都升级完毕，发送通知
            DbUpgradeStructWaiter.notifyStructUpdated();
        }
    }

}
