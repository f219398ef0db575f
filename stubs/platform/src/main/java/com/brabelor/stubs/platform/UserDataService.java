package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpStructure;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.CloseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户服务（替身）：用户管理组件实现它，这里没有。框架按用户代码取消息的目标用户
 * （任务提醒 Scheduler.RemindThread、TaskDescService、JobDescService 调 getDataByCode），
 * 从框架库中业务日志查询也读的 T_S_USER 表查，查不到为 null。其余成员不提供。
 */
public class UserDataService implements IUserDataService {

	private String menuId;

	@SuppressWarnings("unchecked")
	public <K extends BasePojo> K getDataByCode(String code) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = DbPoolFactory.getInstance().getPool().getConnection();
			pst = conn.prepareStatement("SELECT C_USER_CODE,C_USER_NAME FROM T_S_USER WHERE C_USER_CODE = ?");
			pst.setString(1, code);
			rs = pst.executeQuery();
			if (!rs.next()) {
				return null;
			}
			User user = new User();
			user.setC_USER_CODE(rs.getString("C_USER_CODE"));
			user.setC_USER_NAME(rs.getString("C_USER_NAME"));
			return (K) user;
		} catch (Exception ex) {
			throw new IllegalStateException("查询用户出错", ex);
		} finally {
			CloseUtil.close(rs, pst, conn);
		}
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public <K extends BasePojo> List<K> getDataList() {
		throw new UnsupportedOperationException();
	}

	public QueryRes getDataListRes() {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> K getPojoByCode(String code) {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) {
		throw new UnsupportedOperationException();
	}

	public QueryRes getQueryResByTypes(String[] types) {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) {
		throw new UnsupportedOperationException();
	}

	public QueryRes getQueryResByKeys(String[] keys) {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, String> getKeyConvertMap() {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, String> getKeyConvertMap(List<String> keys) {
		throw new UnsupportedOperationException();
	}

	public List<CorpStructure> getTree() {
		throw new UnsupportedOperationException();
	}

	public List<BasePojo> getControlTree() {
		throw new UnsupportedOperationException();
	}

	public QueryRes getTreeRes() {
		throw new UnsupportedOperationException();
	}

	public List<IUser> getAllUsers() {
		throw new UnsupportedOperationException();
	}

	public User getUserByCode(String userCode) {
		throw new UnsupportedOperationException();
	}

	public IUser getUserById(String userId) {
		throw new UnsupportedOperationException();
	}

	public List<User> getUsersByPostCode(String post) {
		throw new UnsupportedOperationException();
	}

	public List<BasePojo> getAllEnableUser() {
		throw new UnsupportedOperationException();
	}

	public String getOrgCodeByUserCode(String usercode) {
		throw new UnsupportedOperationException();
	}

	public List<User> queryByAuth(String sql) {
		throw new UnsupportedOperationException();
	}

	public Map<String, String> getUserName(List<String> userCodes) {
		throw new UnsupportedOperationException();
	}

	public List<String> getUserRelaPort(String userCode) {
		throw new UnsupportedOperationException();
	}

	public List<String> getRelaDAta(HashMap<String, Object> param) {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, String> getAllCheckedUserMap() {
		throw new UnsupportedOperationException();
	}
}
