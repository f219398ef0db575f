/*
 * Base class for web service clients: subclasses read the service URL and target namespace through
 * an IWebServiceInfoLoader, and each instance gets its own WebServiceFactory.
 */
package com.brabelor.framework.protocol.webService;

public abstract class AbstractWebService {

  protected WebServiceFactory factory = new WebServiceFactory();

  /**
   * 获取WEBSERVICE的URL
   * 
   * @param readWebServiceXml
   * @return
   */
  public abstract String getURLInfo(IWebServiceInfoLoader readWebServiceXml);

  /**
   * 获取命名空间
   * 
   * @param readWebServiceXml
   * @return
   */
  public abstract String getTargetNamespace(IWebServiceInfoLoader readWebServiceXml);

  /**
   * 接口返回值类型
   * 
   */
  public enum ReturnType {
    ARRAY, LIST, PRIMITIVE, NORMAL;
  }
}
