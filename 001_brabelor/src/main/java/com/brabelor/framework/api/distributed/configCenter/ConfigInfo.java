/*
 * Holds the description of one config file: its path, a text description, and the names of an
 * implementation class and a service class. Its only behaviour beyond getters and setters is
 * toStaticString. That method writes the four fields into a JSON object and returns its text. The
 * object can be passed with raw data to ConfigCenterRegistry.regist.
 */
package com.brabelor.framework.api.distributed.configCenter;

import com.brabelor.framework.api.common.co.BasePojo;

import net.sf.json.JSONObject;

public class ConfigInfo extends BasePojo {

    /**
     * Fixed at 1, so serialised instances stay compatible only while the field layout is treated
     * as unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String filePath;
    private String fileDesc;
    private String implClass;
    private String serviceClass;

    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFileDesc() {
        return fileDesc;
    }
    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }
    public String getImplClass() {
        return implClass;
    }
    public void setImplClass(String implClass) {
        this.implClass = implClass;
    }
    public String getServiceClass() {
        return serviceClass;
    }
    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public String toStaticString() {
        // The keys match the field names exactly, so renaming a field here changes the JSON that
        // readers of this string see.
        JSONObject obj = new JSONObject();
        obj.put("filePath", this.filePath);
        obj.put("fileDesc", this.fileDesc);
        obj.put("implClass", this.implClass);
        obj.put("serviceClass", this.serviceClass);

        return obj.toString();
    }

}
