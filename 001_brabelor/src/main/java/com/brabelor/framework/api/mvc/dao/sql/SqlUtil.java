/*
 * Reads search-mode markers from a list of parameter names. One helper turns the first marker
 * found into an N_CHECK_STATE condition and removes it from the list. The other only tests whether
 * the last entry is a marker.
 */
package com.brabelor.framework.api.mvc.dao.sql;

import java.util.List;

/**
 * sql Utility
 * 
 *
 */
public class SqlUtil {

    /**
     * 查询标记常量
     */
    private static final  String _SearchAll = "SearchAll";
    private static final  String _SearchAudit = "SearchAudit";
    private static final  String _SearchUnAudit = "SearchUnAudit";

    /**
     * 根据查询标记生成审核状态条件，并从入参列表中移除该标记
     * 
     * @param paraNameList 入参列表
     * @param alias 表别名
     * @return 审核状态条件，无查询标记时返回空串
     */
    public static String getCheckStateClause(List<String> paraNameList, String alias) {
        String retInfo = "";
        // Markers are checked in the order SearchAll, SearchAudit, SearchUnAudit, and only the
        // first one present is handled and removed, so the list must be mutable; with alias t and
        // SearchAudit present the result is "t.N_CHECK_STATE >= 1 AND ".
        if (paraNameList.contains(_SearchAll)) {
            retInfo = alias + ".N_CHECK_STATE >= 0 AND ";
            paraNameList.remove(_SearchAll);

        } else if (paraNameList.contains(_SearchAudit)) {
            retInfo = alias + ".N_CHECK_STATE >= 1 AND ";
            paraNameList.remove(_SearchAudit);

        } else if (paraNameList.contains(_SearchUnAudit)) {
            retInfo = alias + ".N_CHECK_STATE = 0 AND ";
            paraNameList.remove(_SearchUnAudit);
        }
        return retInfo;
    }

    /**
     * 根据查询类型查找是否存在
     * 
     * @param paraNameList 入参列表
     * @return 存在返回true,否则返回false
     */
    public static boolean isSearchTypeValueExists(List<String> paraNameList) {
        boolean isExists = false;
        if (paraNameList.size() > 0) {
            // Only the last element is compared, so a marker anywhere else in the list gives
            // false.
            String checkStateStr = paraNameList.get(paraNameList.size() - 1);
            if (_SearchAll.equals(checkStateStr)) {
                isExists = true;
            } else if (_SearchAudit.equals(checkStateStr)) {
                isExists = true;
            } else if (_SearchUnAudit.equals(checkStateStr)) {
                isExists = true;
            }
        }
        return isExists;
    }
}
