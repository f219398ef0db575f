/*
 * Matches a decoded client call against a service class's methods and converts its TransParas into
 * Java argument values for reflective invocation. getInvoiceMethod picks the overload whose
 * parameter count and types agree with the list built by ClientDataTransferServerData.
 * getMethodArgs then turns each value, usually JSON text, into an object of the declared type.
 * Pojo classes are resolved through the bundle of a ServiceMap that is either bound to the current
 * thread with setServiceMap or found by load balancing. Both steps must receive the same parameter
 * list, because arguments are taken by index.
 */
package com.brabelor.framework.api.servlet.util;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransParas;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.utils.ParameterUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

public class MethodExecuteUtil {
    /**
     * Per-thread override read first by getServiceMap. This class never removes it, so a value
     * stays on the thread until setServiceMap is called again.
     */
    private static ThreadLocal<ServiceMap> serviceMap = new ThreadLocal<ServiceMap>();

    public static void setServiceMap(ServiceMap sm) {
        serviceMap.set(sm);
    }

    /**
     * Returns the first method, in array order, whose name equals the requested one, whose
     * parameter count equals the list size, and whose every parameter accepts the TransParas at
     * the same index. A failed check breaks the inner loop, which leaves loopCnt below the size,
     * so that candidate is skipped. Returns null when no method matches, and rethrows check errors
     * as YssRuntimeException naming the service and method.
     */
    public static Method getInvoiceMethod(Method[] methods,
                                          TransStructure transStruct) throws Exception {
        Method m = null;
        try {
            List<TransParas> paraList = transStruct.getParaList();
            for (Method serviceMethod : methods) {
                if (transStruct.getMethodName().equals(serviceMethod.getName())) {

                    Class[] methodTypes = serviceMethod.getParameterTypes();
                    int methodArgsCnt = methodTypes.length;
                    int paraListSize = paraList.size();
                    if (methodArgsCnt == paraListSize) {
                        int loopCnt = 0;
                        for (Class<?> argType : methodTypes) {
                            TransParas paraInfo = paraList.get(loopCnt);
                            // List parameters need a list-flagged value. Map parameters need the
                            // client type HashMap, by short or full name, whatever the list flag
                            // says.
                            if (List.class.isAssignableFrom(argType)) {
                                if (!paraInfo.isList()) {
                                    break;
                                }
                            } else if (Map.class.isAssignableFrom(argType)) {
                                if (!"HashMap".equals(paraInfo.getParaClassStr()) && !HashMap.class.getName().equals(paraInfo.getParaClassStr())) {
                                    break;
                                }
                            } else {
                                // Mapped base types must equal the declared class or be its
                                // wrapper; a declared int accepts Integer. Other types go through
                                // isSameClass. Both kinds reject list values for parameters that
                                // are not collections.
                                if (paraInfo.isBaseType()) {
                                    if (paraInfo.isList()) {
                                        break;
                                    }
                                    if (!argType.equals(paraInfo.getParaClassType()) && !isPrimitiveSame2Wrapper(argType, paraInfo.getParaClassType())) {
                                        break;
                                    }
                                } else {
                                    if (paraInfo.isList()) {
                                        break;
                                    }
                                    if (!isSameClass(argType, paraInfo.getParaClassType())) {
                                        break;
                                    }
                                }
                            }
                            loopCnt++;
                        }
                        // loopCnt reaches paraListSize only when no break happened. A method with
                        // no parameters matches an empty list at once, since 0 == 0.
                        if (loopCnt == paraListSize) {
                            m = serviceMethod;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new YssRuntimeException("服务:" + transStruct.getClassName() + ";获取调用方法：" + transStruct.getMethodName() + "出错.", e);
        }
        return m;
    }

    /**
     * Only the int, short, long, float and double pairs return true; boolean with Boolean, for
     * example, returns false.
     */
    private static boolean isPrimitiveSame2Wrapper(Class<?> primitiveClass, Class<?> wrapperClass) {
        if (primitiveClass == int.class && wrapperClass == Integer.class) {
            return true;
        }
        if (primitiveClass == short.class && wrapperClass == Short.class) {
            return true;
        }
        if (primitiveClass == long.class && wrapperClass == Long.class) {
            return true;
        }
        if (primitiveClass == float.class && wrapperClass == Float.class) {
            return true;
        }
        if (primitiveClass == double.class && wrapperClass == Double.class) {
            return true;
        }
        if (primitiveClass == double.class && wrapperClass == Double.class) {
            return true;
        }
        return false;
    }

    /**
     * Identical classes match at once, and base types need equal classes. If sourceClass
     * instantiates to a BasePojo, any target that also instantiates to one matches, so a declared
     * BasePojo accepts every pojo subclass. Otherwise the target's superclass chain is walked up
     * to, but not including, Object. The pojo branch needs no-arg constructors on both classes.
     */
    private static boolean isSameClass(Class<?> sourceClass,
                                       Class<?> targetClass) throws InstantiationException,
            IllegalAccessException {
        boolean flag = false;
        if (sourceClass == targetClass) {
            return true;
        }
        if (SysUtil.isBaseType(sourceClass)) {
            if (sourceClass.equals(targetClass)) {
                flag = true;
            }
        } else {
            if (sourceClass.newInstance() instanceof BasePojo) {
                if (targetClass.newInstance() instanceof BasePojo) {
                    flag = true;
                }
            } else {
                for (; !Object.class.equals(targetClass); targetClass = targetClass
                        .getSuperclass()) {
                    if (sourceClass.equals(targetClass)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }


    /**
     * Builds one argument per declared parameter of invokeMethod from the TransParas at the same
     * index. Non-base types are decoded from JSON according to their shape; base types are parsed
     * as lists, as dates, or through a String constructor.
     */
    public static Object[] getMethodArgs(List<TransParas> paraList, Method invokeMethod, TransStructure transStruct) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException {
        Object[] methodArgs = new Object[paraList.size()];
        Class[] argsType = invokeMethod.getParameterTypes();
        Object methodArg = null;
        // With no service found, the bundle wrapper stays null and is passed to PojoLoader as
        // null.
        ServiceMap serviceMap = getServiceMap(transStruct);
        BundleContextWrapper bundleContextWrapper = null;
        if (serviceMap != null) {
            bundleContextWrapper = YssContextFactory.getInstance().getBundleContext(serviceMap.getApp().getAppCode());
        }
        int paraIndex = 0;
        for (Class<?> clazz : argsType) {
            TransParas paras = paraList.get(paraIndex);
            Class<?> paraTypeClass = paras.getParaClassType();
            Object paraValueObj = paras.getParaValue();
            if (!paras.isBaseType()) {
                if (paras.isList()) {
                    // For list-flagged values, a client Dictionary<string,string> becomes a list
                    // of string maps, a HashMap class string becomes a single map, a value that is
                    // already a List passes through, and anything else is a JSON array whose
                    // elements use the class string.
                    if ("Dictionary<string,string>".equalsIgnoreCase(paras.getParaClassStr())) {
                        List<?> argList = JsonUtil.toList(paraValueObj.toString(), (new HashMap<String, String>()).getClass());
                        methodArg = argList;
                    } else if (HashMap.class.getName().equalsIgnoreCase(paras.getParaClassStr())) {
                        HashMap map = null;
                        if (invokeMethod != null) {
                            // Key and value classes come from the declared generic parameter. A
                            // nested generic such as List<String> contributes only its raw class
                            // List. Without generics, String is the only type handed to the
                            // decoder.
                            Type type = invokeMethod.getGenericParameterTypes()[paraIndex];
                            if (type instanceof ParameterizedTypeImpl) {
                                Class<?> keyClass = null;
                                if (((ParameterizedTypeImpl) type).getActualTypeArguments()[0] instanceof Class) {
                                    keyClass = ((Class<?>) ((ParameterizedTypeImpl) type).getActualTypeArguments()[0]);
                                } else {
                                    keyClass = ((Class<?>) ((ParameterizedTypeImpl) ((ParameterizedTypeImpl) type).getActualTypeArguments()[0]).getRawType());
                                }
                                Class<?> valueClass = null;
                                if (((ParameterizedTypeImpl) type).getActualTypeArguments()[1] instanceof Class) {
                                    valueClass = ((Class<?>) ((ParameterizedTypeImpl) type).getActualTypeArguments()[1]);
                                } else {
                                    valueClass = ((Class<?>) ((ParameterizedTypeImpl) ((ParameterizedTypeImpl) type).getActualTypeArguments()[1]).getRawType());
                                }
                                map = (HashMap) JsonUtil.toMap(paraValueObj.toString(), keyClass, valueClass);
                            } else {
                                map = (HashMap) JsonUtil.toMap(paraValueObj.toString(), String.class);
                            }
                        } else {
                            map = (HashMap) JsonUtil.toMap(paraValueObj.toString(), String.class);
                        }
                        methodArg = map;
                    } else if (paraValueObj instanceof List) {
                        methodArg = paraValueObj;
                    } else {
                        clazz = PojoLoader.getPojoClassById(paras.getParaClassStr(), bundleContextWrapper);
                        List<?> argList = JsonUtil.toList(paraValueObj.toString(), clazz);
                        methodArg = argList;
                    }
                } else {
                    // String[] accepts either an already deserialized List, copied into an array,
                    // or JSON text.
                    if (clazz.equals(String[].class)) {
                        if (paraValueObj instanceof List) {
                            methodArg = ((ArrayList<String>) paraValueObj).toArray(new String[0]);
                        } else {
                            methodArg = JsonUtil.toBean(paraValueObj.toString(), String[].class);
                        }
                    } else if (BasePojo.class.isAssignableFrom(clazz)) {
                        // A parameter declared as BasePojo itself is narrowed to the concrete
                        // class named by the client, so the subclass fields get filled. Values
                        // that are not strings are re-serialized first so that one decoder handles
                        // both forms.
                        if (BasePojo.class.getSimpleName().equals(clazz.getSimpleName())) {
                            clazz = PojoLoader.getPojoClassById(paras.getParaClassStr(), bundleContextWrapper);
                        }
                        if (paraValueObj instanceof String) {
                            methodArg = JsonUtil.toBeanNoGeneric((String) paraValueObj, clazz);
                        } else {
                            String jsonStr = JsonUtil.toString(paraValueObj);
                            methodArg = JsonUtil.toBeanNoGeneric(jsonStr, clazz);
                        }
                    } else if (Map.class.isAssignableFrom(clazz)) {
                        // Decoded into the declared class; a Map interface gets Jackson's own map.
                        methodArg = JsonUtil.toBeanNoGeneric(paraValueObj instanceof String ? (String) paraValueObj : JsonUtil.toString(paraValueObj), clazz);
                    } else if (clazz.isEnum()) {
                        // Enum values go through String.valueOf and then the JSON decoder for the
                        // declared enum class.
                        methodArg = JsonUtil.toBean(String.valueOf(paraValueObj), clazz);
                    } else {
                        // The first instance, which needs a no-arg constructor, only detects a
                        // String parameter; the decoded value then replaces it. A String
                        // parameter's value is passed through JsonUtil.toString first, so it
                        // reaches the decoder in JSON-encoded form.
                        methodArg = clazz.newInstance();
                        if (String.class.isInstance(methodArg)) {
                            paraValueObj = JsonUtil.toString(paraValueObj);
                        }
                        if (paraValueObj instanceof String) {
                            methodArg = JsonUtil.toBeanNoGeneric((String) paraValueObj, clazz);
                        } else {
                            String jsonStr = JsonUtil.toString(paraValueObj);
                            methodArg = JsonUtil.toBeanNoGeneric(jsonStr, clazz);
                        }
                    }
                }
            } else if (paras.isList()) {
                // Mapped base types flagged as lists are decoded as a JSON array of the mapped
                // server class.
                clazz = paras.getParaClassType();
                List<?> argList = JsonUtil.toList(paraValueObj.toString(), clazz);
                methodArg = argList;
            } else if (paraTypeClass.equals(Date.class)) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                methodArg = null;
                try {
                    methodArg = df.parse(String.valueOf(paraValueObj));
                } catch (ParseException e) {
                    if (paraValueObj instanceof String) {
                        String paraValueObjTemp = (String) paraValueObj;
                        if (paraValueObjTemp != null && paraValueObjTemp.startsWith("\"") && paraValueObjTemp.endsWith("\"")) {
                            // The two substrings drop the first and the last character, which are
                            // the surrounding quotes.
                            paraValueObjTemp = paraValueObjTemp.substring(1, paraValueObjTemp.length());
                            paraValueObjTemp = paraValueObjTemp.substring(0, paraValueObjTemp.length() - 1);
                            try {
                                methodArg = df.parseObject(paraValueObjTemp);
                            } catch (ParseException e1) {
                                LogManager.getLogger(MethodExecuteUtil.class).log(e.getMessage(), e);
                            }
                        }
                    } else {
                        LogManager.getLogger(MethodExecuteUtil.class).log(e.getMessage(), e);
                    }
                }
            } else {
                // Other base types are built through their String constructor, for example Integer
                // from "12", then passed through ParameterUtil.Convert. A type without such a
                // constructor throws NoSuchMethodException to the caller.
                methodArg = paraTypeClass.getConstructor(String.class).newInstance(paraValueObj.toString());
                methodArg = ParameterUtil.Convert(methodArg);
            }
            methodArgs[paraIndex] = methodArg;
            paraIndex++;
        }
        return methodArgs;
    }

    public List<Object> invokeMethodArgs(Method method) {

        return null;
    }

    /**
     * A ServiceMap bound to the thread wins. Otherwise the service is balanced by class name plus
     * implementation name when one is given, or else by class name with true for NEW_SVC and false
     * for other types.
     */
    private static ServiceMap getServiceMap(TransStructure transStructure) {
        ServiceMap serviceMap = MethodExecuteUtil.serviceMap.get();
        if (serviceMap != null) {
            return serviceMap;
        }
        if ("NEW_SVC".equals(transStructure.getServiceType())) {
            if (!StringUtil.IsNullOrEmpty(transStructure.getImplClassName())) {
                serviceMap = ServiceBalanceUtil.balanceService(transStructure.getClassName(), transStructure.getImplClassName());
            } else {
                serviceMap = ServiceBalanceUtil.balanceService(transStructure.getClassName(), true);
            }
        } else {
            if (!StringUtil.IsNullOrEmpty(transStructure.getImplClassName())) {
                serviceMap = ServiceBalanceUtil.balanceService(transStructure.getClassName(), transStructure.getImplClassName());
            } else {
                serviceMap = ServiceBalanceUtil.balanceService(transStructure.getClassName(), false);
            }
        }
        return serviceMap;
    }

}
