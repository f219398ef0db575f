/*
 * Holds login details as plain get/set pairs with no logic between them: the client machine's
 * gateway, name, address and MAC address, the logged-in user's name, code and post codes, the
 * department code, the platform version, a winUser value and a User object. Context.getLogInfo
 * returns an instance of it. Every String field starts as an empty string, so its getter returns
 * "" rather than null until a setter stores something else. logUser alone starts as null.
 */
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.User;

public class LoggingInfo extends BasePojo
{

    /**
     * Fixed serialization identifier: if instances are serialized, keeping this value unchanged
     * keeps them readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 776534723959096116L;
    /**
     * 客户端主机网关
     */
    private String clientGateway = "";
    /**
     * 客户端PC名称
     */
    private String clientPCName = "";
    /**
     * 客户端PC地址
     */
    private String clientPCAddr = "";
    /**
     * 客户端网关MAC地址
     */
    private String clientMacAddr = "";
    /**
     * 登录用户名称
     */
    private String loggingUserName = "";
    /**
     * 登录用户代码, 例如: 0001
     */
    private String loggingUserCode = "";
    /**
     * 当前岗位代码
     */
    private String loggingPostCode = "";
    /**
     * 登录用户岗位代码, 例如: 0001
     */
    private String loggingUserPostCode = "";
    /**
     * 登录用户部门代码, 例如: OPERATION
     */
    private String authOrgCode = "";
    /**
     * 当前平台版本号
     */
    private String currVersion = "";
    /**
     * Undocumented field that, like the others, starts empty and is read and written only through
     * getWinUser and setWinUser.
     */
    private String winUser = "";

    /**
     * @return the logUser
     */
    public User getLogUser()
    {
        // Returns null until setLogUser is called, because logUser, unlike the String fields, has
        // no initial value.
        return logUser;
    }

    /**
     * @param logUser
     *            the logUser to set
     */
    public void setLogUser(final User logUser)
    {
        // Stores the given reference as is, so later changes made to that User object are visible
        // through getLogUser.
        this.logUser = logUser;
    }

    private User logUser;

    /**
     * 获取客户端主机网关
     * 
     * @return
     */
    public String getClientGateway()
    {
        return this.clientGateway;
    }

    /**
     * 设置客户端主机网关
     * 
     * @param clientGateway
     */
    public void setClientGateway(final String clientGateway)
    {
        // Setters do no checking: passing null replaces the empty-string default, and the matching
        // getter then returns null.
        this.clientGateway = clientGateway;
    }

    /**
     * 获取客户端PC名称
     * 
     * @return
     */
    public String getClientPCName()
    {
        return this.clientPCName;
    }

    /**
     * 设置客户端PC名称
     * 
     * @param clientPCName
     */
    public void setClientPCName(final String clientPCName)
    {
        this.clientPCName = clientPCName;
    }

    /**
     * 获取客户端PC地址
     * 
     * @return
     */
    public String getClientPCAddr()
    {
        return this.clientPCAddr;
    }

    /**
     * 设置客户端PC地址
     * 
     * @param clientPCAddr
     */
    public void setClientPCAddr(final String clientPCAddr)
    {
        this.clientPCAddr = clientPCAddr;
    }

    /**
     * 获取客户端网关MAC地址
     * 
     * @return
     */
    public String getClientMacAddr()
    {
        return this.clientMacAddr;
    }

    /**
     * 设置客户端网关MAC地址
     * 
     * @param clientMacAddr
     */
    public void setClientMacAddr(final String clientMacAddr)
    {
        this.clientMacAddr = clientMacAddr;
    }

    /**
     * 获取登录用户名称
     * 
     * @return
     */
    public String getLoggingUserName()
    {
        return this.loggingUserName;
    }

    /**
     * 设置登录用户名称
     * 
     * @param loggingUserName
     */
    public void setLoggingUserName(final String loggingUserName)
    {
        this.loggingUserName = loggingUserName;
    }

    /**
     * 获取登录用户代码
     * 
     * @return
     */
    public String getLoggingUserCode()
    {
        return this.loggingUserCode;
    }

    /**
     * 设置登录用户代码
     * 
     * @param loggingUserCode
     */
    public void setLoggingUserCode(final String loggingUserCode)
    {
        this.loggingUserCode = loggingUserCode;
    }

    /**
     * loggingPostCode and loggingUserPostCode are independent fields; setting one leaves the other
     * unchanged.
     */
    public String getLoggingPostCode() {
        return loggingPostCode;
    }

    public void setLoggingPostCode(String loggingPostCode) {
        this.loggingPostCode = loggingPostCode;
    }

    /**
     * 获取登录用户岗位代码
     * 
     * @return
     */
    public String getLoggingUserPostCode()
    {
        return this.loggingUserPostCode;
    }

    /**
     * 设置登录用户岗位代码
     * 
     * @param loggingUserPostCode
     */
    public void setLoggingUserPostCode(final String loggingUserPostCode)
    {
        this.loggingUserPostCode = loggingUserPostCode;
    }

    /**
     * 获取登录用户部门代码
     * 
     * @return
     */
    public String getAuthOrgCode()
    {
        return this.authOrgCode;
    }

    /**
     * 设置登录用户部门代码
     * 
     * @param authOrgCode
     */
    public void setAuthOrgCode(final String authOrgCode)
    {
        this.authOrgCode = authOrgCode;
    }

    /**
     * 获取当前平台版本号
     * 
     * @return
     */
    public String getCurrVersion()
    {
        return this.currVersion;
    }

    /**
     * 设置当前平台版本号
     * 
     * @param currVersion
     */
    public void setCurrVersion(final String currVersion)
    {
        this.currVersion = currVersion;
    }

    public String getWinUser()
    {
        return winUser;
    }

    public void setWinUser(String winUser)
    {
        this.winUser = winUser;
    }

}
