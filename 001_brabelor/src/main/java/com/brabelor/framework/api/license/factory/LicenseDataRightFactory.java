/*
 * A lazily created, process-wide singleton holding the extendList and two string maps for menus
 * and vocabulary. Each getter returns the live, mutable collection, so callers fill and read it
 * directly.
 */
package com.brabelor.framework.api.license.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseDataRightFactory {

    /**
     * 单例实例
     */
    private static volatile LicenseDataRightFactory factory = null;

    /** 构造函数 */
    private LicenseDataRightFactory() {
    }

    private List<String> extendList = new ArrayList<String>();
    private Map<String, String> menuMap = new HashMap<String, String>();
    private Map<String, String> vocMap = new HashMap<String, String>();

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that never enter the lock.
     */
    public static LicenseDataRightFactory getInstance() {
        if (factory == null) {
            synchronized (LicenseDataRightFactory.class) {
                if (factory == null) {
                    factory = new LicenseDataRightFactory();
                }
            }
        }
        return factory;
    }

    public List<String> getLicenseExtends() {
        return extendList;
    }

    public Map<String, String> getLicenseMenus() {
        return menuMap;
    }

    public Map<String, String> getLicenseVocabulary() {
        return vocMap;
    }

    public Map<String, String> getItemDetaiDictByName(String name) {
        return null;
    }

}
