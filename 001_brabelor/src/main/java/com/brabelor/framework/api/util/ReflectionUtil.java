/*
 * Wraps Java reflection for the framework. It creates instances by class name, calls methods by
 * name with argument types inferred from the arguments, reads and writes bean properties, fields
 * and getter/setter pairs, and collects fields or methods across a class's superclass chain. Field
 * collection stops either at Object or at BaseBean, so the BaseBean variants leave out the
 * framework base class and everything above it. Getter and setter names come from getFieldFuction,
 * which setAttributeValue and the getter readers share. Most failures are rethrown as YssException
 * or as a plain Exception with a message, while setFieldValue by name and getFieldWithSuperClass
 * log the error and continue.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.mvc.utils.ParameterUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 类名： ReflectionUtil
 * <p>
 * 功能：反射工具类
 */
public final class ReflectionUtil {

    /**
     * Resolves the method from obj's runtime class, using parameter types built by getParaType.
     * Wrapper arguments therefore match only primitive parameters: passing Integer 5 finds m(int)
     * but not m(Integer). Returns the method's result, or null for a void method.
     */
    public static Object invoke(Object obj,String methodName,Object... objects) throws Exception{
        Object objRes = null;
        Method m  = null;
        if(obj.getClass().isInterface()){
            m  = obj.getClass().getMethod(methodName,getParaType(objects));
        }else{
            // getDeclaredMethod finds methods of any visibility declared on the runtime class
            // itself, but not inherited ones. Accessibility is not changed here, so the target
            // must also be reachable from ReflectionUtil when invoked.
            m  = obj.getClass().getDeclaredMethod(methodName,getParaType(objects));
        }
        if (m != null){
            objRes = m.invoke(obj,objects);
        }
        return objRes;
    }

    /**
     * 功能：构造实例
     */
    public static Object newInstance(String clazzName,boolean newInstance) throws Exception {
        // The class is loaded and initialized through Class.forName and built with its no-argument
        // constructor, which must be accessible; an exception from that constructor propagates.
        Class<?> c = Class.forName(clazzName);
        return c.newInstance();
    }

    public static <K extends BaseBean> K newPojoInstance(String className) throws Exception {
        K pojoInstance = null;
        // The cast is unchecked because of erasure, so a class that is not a K fails with
        // ClassCastException only where the caller uses the result as K.
        pojoInstance = (K) Class.forName(className).newInstance();
        return pojoInstance;
    }

    public static <K extends IServiceBus> K newServiceInstance(String className) throws Exception {
        K serviceInstance = null;
        // Same as newPojoInstance: an unchecked cast, and a no-argument constructor is required.
        serviceInstance = (K) Class.forName(className).newInstance();
        return serviceInstance;
    }

    public static void setProperty(Object newInstance, String propertyName, Object value) throws Exception{
        // Delegates to Commons BeanUtils, which converts value to the property's type before
        // calling the setter.
        BeanUtils.setProperty(newInstance,propertyName, value);
    }

    public static Object getProperty(Object newInstance, String propertyName)throws Exception {
        Object resultVal =null;
        // Introspector lists JavaBean properties from public getters and setters, including the
        // inherited read-only class property. The first name that matches while ignoring case is
        // read through its getter, and null is returned when nothing matches.
        BeanInfo beanInfo = Introspector.getBeanInfo( newInstance.getClass());
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor pd : pds)
        {
            if(pd.getName().equalsIgnoreCase(propertyName)){
                Method methodGetX = pd.getReadMethod();
                resultVal = methodGetX.invoke(newInstance);
                break;
            }
        }
        return resultVal;
    }

    /**
     * 把方法中的所有参数转变为方法需要的类型，用于调用方法
     *
     * @param objects
     * @return
     */
    private static Class[] getParaType(Object... objects) {
        Class[] paraTypes = null;
        if (objects != null) {
            // A wrapper argument maps to its primitive type (Integer to int, Boolean to boolean,
            // and so on); any other argument maps to its exact runtime class. A null element fails
            // here because its class is read. A null array gives null, which reflection treats as
            // no parameters.
            paraTypes = new Class[objects.length];
            for (int i = 0; i < objects.length; i++) {
                if ((objects[i]) instanceof Integer) {
                    paraTypes[i] = int.class;
                } else if ((objects[i]) instanceof Short) {
                    paraTypes[i] = short.class;
                } else if ((objects[i]) instanceof Long) {
                    paraTypes[i] = long.class;
                } else if ((objects[i]) instanceof Double) {
                    paraTypes[i] = double.class;
                } else if ((objects[i]) instanceof Float) {
                    paraTypes[i] = float.class;
                } else if ((objects[i]) instanceof Byte) {
                    paraTypes[i] = byte.class;
                } else if ((objects[i]) instanceof Character) {
                    paraTypes[i] = char.class;
                } else if ((objects[i]) instanceof Boolean) {
                    paraTypes[i] = boolean.class;
                } else {
                    paraTypes[i] = objects[i].getClass();
                }
            }
        } else {
            return paraTypes;
        }
        return paraTypes;
    }

    /**
     * 功能：获取指定方法的返回值类型
     */
    public static String getMethodReturnTypeName(Method method) {
        // Class.getName yields names such as int, java.lang.String, or [Ljava.lang.String; for a
        // String array.
        return method.getReturnType().getName();
    }

    /**
     * 功能：　获取类所有祖先类声明的字段列表(不含java.lang.Object)
     */
    public static Field[] getAllDeclaredFieldsWithSuperClass(Class<?> clazz) {
        Field[] retFieldsArr = null;
        Field[] classField = null;
        Field[] superClassField = null;
        Field[] tmpSupClsFld = null;
        Field[] allSupClsFld = new Field[0];
        Class<?> superClass = clazz.getSuperclass();
        classField = clazz.getDeclaredFields();
        // Walks from the direct superclass up to, but not including, Object, appending each
        // class's own fields after those already gathered. Each pass copies the old contents and
        // the new fields into a fresh array. For C extends B extends A, the result lists C's
        // fields, then B's, then A's.
        while (superClass != Object.class) {
            tmpSupClsFld = superClass.getDeclaredFields();
            superClassField = new Field[allSupClsFld.length + tmpSupClsFld.length];
            System.arraycopy(allSupClsFld, 0, superClassField, 0, allSupClsFld.length);
            System.arraycopy(tmpSupClsFld, 0, superClassField, allSupClsFld.length, tmpSupClsFld.length);

            superClass = superClass.getSuperclass();
            allSupClsFld = new Field[superClassField.length];
            System.arraycopy(superClassField, 0, allSupClsFld, 0, superClassField.length);
        }
        retFieldsArr = new Field[allSupClsFld.length + classField.length];
        System.arraycopy(classField, 0, retFieldsArr, 0, classField.length);
        System.arraycopy(allSupClsFld, 0, retFieldsArr, classField.length, allSupClsFld.length);
        return retFieldsArr;
    }

    /**
     * 功能：获取类所有祖先类声明的字段列表(不含com.yss.framework.api.common.co.BaseBean)
     */
    public static Field[] getAllDeclaredFieldsWithOutBaseBean(Class<?> clazz) {
        Field[] retFieldsArr = null;
        Field[] classField = null;
        Field[] superClassField = null;
        Field[] tmpSupClsFld = null;
        Field[] allSupClsFld = new Field[0];
        Class<?> superClass = clazz.getSuperclass();
        classField = clazz.getDeclaredFields();
        // Stops at BaseBean or at Object, so fields of BaseBean and its ancestors are left out.
        // The order matches getAllDeclaredFieldsWithSuperClass: the class's own fields first, then
        // the nearest superclass outward.
        while (superClass != BaseBean.class && Object.class != superClass) {
            tmpSupClsFld = superClass.getDeclaredFields();
            superClassField = new Field[allSupClsFld.length + tmpSupClsFld.length];
            System.arraycopy(allSupClsFld, 0, superClassField, 0, allSupClsFld.length);
            System.arraycopy(tmpSupClsFld, 0, superClassField, allSupClsFld.length, tmpSupClsFld.length);
            superClass = superClass.getSuperclass();
            allSupClsFld = new Field[superClassField.length];
            System.arraycopy(superClassField, 0, allSupClsFld, 0, superClassField.length);
        }
        // superClassField stays null only when the loop never ran, that is, when clazz's direct
        // superclass is BaseBean or Object. In that case the array from getDeclaredFields is
        // returned unchanged.
        if (superClassField != null) {
            retFieldsArr = new Field[superClassField.length + classField.length];
            System.arraycopy(classField, 0, retFieldsArr, 0, classField.length);
            System.arraycopy(allSupClsFld, 0, retFieldsArr, classField.length, allSupClsFld.length);
        } else {
            retFieldsArr = classField;
        }
        return retFieldsArr;
    }

    public static Method[] getAllServiceMethod(Class<?> serviceClazz) throws YssException {

        Method[] allSuperMethods = new Method[0];
        Method[] allMethods = null;
        try {
            Method[] declaredMethods = serviceClazz.getDeclaredMethods();
            // Unlike the field collectors, each superclass's methods go in front of those gathered
            // so far. For C extends B extends A, the result is C's methods, then A's, then B's.
            // Every declared method at every level is kept, so an overridden method appears once
            // per class that declares it, and private and static ones are included.
            for (Class<?> superClazz = serviceClazz.getSuperclass(); Object.class != superClazz; superClazz = superClazz.getSuperclass()) {
                Method[] tempSuperMethods = superClazz.getDeclaredMethods();
                Method[] superClassMethods = new Method[tempSuperMethods.length + allSuperMethods.length];
                System.arraycopy(tempSuperMethods, 0, superClassMethods, 0, tempSuperMethods.length);
                System.arraycopy(allSuperMethods, 0, superClassMethods, tempSuperMethods.length, allSuperMethods.length);
                allSuperMethods = new Method[superClassMethods.length];
                System.arraycopy(superClassMethods, 0, allSuperMethods, 0, allSuperMethods.length);
            }
            allMethods = new Method[declaredMethods.length + allSuperMethods.length];
            System.arraycopy(declaredMethods, 0, allMethods, 0, declaredMethods.length);
            System.arraycopy(allSuperMethods, 0, allMethods, declaredMethods.length, allSuperMethods.length);
            return allMethods;
        } catch (Exception ex) {
            // Any failure, including a null class, is rethrown as a YssException that names the
            // class.
            throw new YssException("获取服务[" + serviceClazz + "]方法列表出错", ex);
        }
    }

    /**
     * 功能：给某个类某个属性赋值（值为字符串，需要进行转换）
     */
    public static void setAttributeValue(Object obj, Field field, String fieldValue) throws Exception {
        // The string is converted by ParameterUtil.Convert to the field's declared type. It is
        // then passed to the public setter named set plus the capitalized field name, taking
        // exactly that type; getMethod also finds inherited public setters. For a field charge of
        // type BigDecimal, this calls setCharge(BigDecimal).
        Object resultObj = ParameterUtil.Convert(fieldValue, field.getType());
        Method methSet = obj.getClass().getMethod(ReflectionUtil.getFieldFuction(field, "set"), field.getType());
        methSet.invoke(obj, resultObj);
    }

    /**
     * 功能：给某个类某个属性赋值（值为Object，一般情况下不需要转换）
     */
    public static void setAttributeValue(Object obj, Field field, Object fieldValue) throws Exception {
        // Same path as the String overload; the value also passes through ParameterUtil.Convert
        // with the field's type.
        Object resultObj = ParameterUtil.Convert(fieldValue, field.getType());
        Method methSet = obj.getClass().getMethod(ReflectionUtil.getFieldFuction(field, "set"), field.getType());
        methSet.invoke(obj, resultObj);
    }

    public static void setFieldValue(Object obj, Field field, Object fieldValue) throws YssException {
        try {
            // Access is opened only around the write and then closed again; a failed write is
            // wrapped in YssException.
            field.setAccessible(true);
            field.set(obj, fieldValue);
            field.setAccessible(false);
        } catch (Exception ex) {
            throw new YssException(ex);
        }
    }

    /**
     * 功能： 给某个类某个属性赋值
     * 注意：该方法能如同 public class User { public String name="张三"; public static String shengao="18"; public User(){} }
     * 中name、shengao那样，直接通过反射方式修改私有属性值
     */
    public static void setFieldValue(Object obj, String fieldName, Object fieldValue) {
        try {
             // When obj is itself a Class, the field is looked up on that class and written with
             // the Class object as target, which suits static fields because Field.set ignores the
             // target for them. Only fields declared on that exact class are found, not inherited
             // ones.
             if(obj instanceof Class){
                Field field = ((Class)obj).getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(((Class)obj), fieldValue);
                field.setAccessible(false);
            }else{
                // Otherwise the field comes from obj's runtime class, again limited to fields that
                // class declares itself.
                Field field = obj.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(obj, fieldValue);
                field.setAccessible(false);
            }
        } catch (Exception ex) {
            // Failures, such as a missing field or a type mismatch, are logged and swallowed, so
            // the caller gets no exception.
            LogManager.getLogger(ReflectionUtil.class).log("给属性赋值出错！", ex);
        }
    }

    /**
     * 功能：通过字段生成该字段的某种方法,例：field ：charge 输出：getCharge
     */
    public static String getFieldFuction(Field field, String functionType) {
        String ret_str = "";
        String fieldName = field.getName();
        // Upper-cases only the first character and appends the rest: field charge with get gives
        // getCharge, and with set gives setCharge. An empty name throws
        // StringIndexOutOfBoundsException.
        String firstChar = fieldName.substring(0, 1).toUpperCase();
        ret_str = functionType + firstChar + fieldName.substring(1);
        return ret_str;
    }

    /**
     * 功能：通过字段生成该字段的某种方法,例：fieldName ：charge 输出：getCharge
     */
    public static String getFieldFuction(String fieldName, String functionType) {
        String ret_str = "";
        // Same rule as the Field overload, for callers that hold only a name: isActive with set
        // gives setIsActive.
        String firstChar = fieldName.substring(0, 1).toUpperCase();
        ret_str = functionType + firstChar + fieldName.substring(1);
        return ret_str;
    }

    /**
     * 功能：利用反射获取指定类的所有字段
     */
    public static Field[] getFieldName(Class c) {
        // Returns only fields declared on c itself, of every visibility, not inherited ones.
        return c.getDeclaredFields();
    }

    /**
     * 功能：在对象c上调用指定方法
     */
    public static Object doMethod(Object c, Method method, Object... args) throws Exception {
        try {
            // Any invocation failure, including an exception thrown inside the target method, is
            // rewrapped with the method name, keeping the original as the cause.
            return method.invoke(c, args);
        } catch (Exception e) {
            throw new Exception("反射方法失败，调用的方法" + method.getName() + "()" + "与实际定义不一致！", e);
        }
    }

    /**
     * 功能：实例化类c并调用其声明的指定方法
     */
    public static Object doMethod(Class c, String methodName, Object[] args) throws Exception {
        Method method = null;
        try {
            // Parameter types are the exact runtime classes of args, with no primitive mapping as
            // in getParaType. So Integer 5 matches m(Integer) but not m(int), and the method must
            // be declared on c itself.
            Class[] argsType = getArgsType(args);
            method = c.getDeclaredMethod(methodName, argsType);
            // A fresh instance is created through the no-argument constructor on every call. Any
            // failure, even one raised by the inner doMethod, is rewrapped with the not-found
            // message.
            Object obj = c.newInstance();
            return doMethod(obj, method, args);
        } catch (Exception e) {
            throw new Exception("反射方法失败，未找到" + c.getName() + "的" + methodName + "()方法！", e);
        }
    }

    private static Class<?>[] getArgsType(Object[] args) {
        // args must be non-null and contain no null element, since each element's class is read;
        // an empty array yields no parameter types.
        Class[] argsType = new Class[args.length];
        int i = 0;
        for (Object arg : args) {
            argsType[i] = arg.getClass();
            i++;
        }
        return argsType;
    }

    /**
     * 功能：获取类实例obj中字段名为fieldName的字段的值
     */
    public static Object getFieldValue(Object obj, String fieldName) throws YssException {
        Object valueObject = null;
        Field field;
        try {
            //首字符小写
            fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
            // Searches the runtime class's own fields first, then superclasses up to but excluding
            // BaseBean, and takes the first match. A subclass field therefore hides a parent field
            // of the same name, and null is returned when nothing matches.
            Field[] fields = getAllDeclaredFieldsWithOutBaseBean(obj.getClass());
            field = null;
            for (Field objField : fields) {
                if (objField.getName().equalsIgnoreCase(fieldName)) {
                    field = objField;
                    break;
                }
            }
            if (field != null) {
                // Private fields are read as well. Any failure, including an empty fieldName,
                // becomes a YssException.
                field.setAccessible(true);
                valueObject = field.get(obj);
                field.setAccessible(false);
            }
            return valueObject;
        } catch (Exception ex) {
            throw new YssException(ex);
        }
    }

    /**
     * 功能：获取类实例obj中字段名为fieldName的字段的值
     */
    public static <K extends BasePojo> Object getFieldValue(K obj,String fieldName) throws YssException {
        Object valueObject = null;
        Field field;
        try {
            //首字符小写
            fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
            // Same lookup as the Object overload; for a BasePojo argument, the compiler picks this
            // overload as the more specific one.
            Field[] fields = getAllDeclaredFieldsWithOutBaseBean(obj.getClass());
            field = null;
            for (Field objField : fields) {
                if (objField.getName().equalsIgnoreCase(fieldName)) {
                    field = objField;
                    break;
                }
            }
            if (field != null) {
                field.setAccessible(true);
                valueObject = field.get(obj);
                field.setAccessible(false);
            }
            return valueObject;
        } catch (Exception ex) {
            throw new YssException(ex);
        }
    }

    /**
     * clazz 当前类，fieldName 要获取的字段名称。该方法用于获取对象的某一个字段
     *
     * @param clazz
     * @param fieldName
     * @return
     */
    public static Field getFieldWithSuperClass(Class<?> clazz, String fieldName) {
        Field field = null;
        try {
            // Recurses upward: it tries the current class's declared field and moves to the
            // superclass on any failure. The search returns null when it reaches BaseBean or runs
            // past the top of the chain, so BaseBean's own fields are never returned. For C
            // extends B extends BaseBean with the field on B, it checks C, then B, and returns B's
            // field.
            if (clazz != null && BaseBean.class != clazz) {
                try {
                    field = clazz.getDeclaredField(fieldName);
                } catch (Exception e) {
                    //如果获取不到字段，获取其父类
                    clazz = clazz.getSuperclass();
                    field = getFieldWithSuperClass(clazz, fieldName);
                }
            }
        } catch (SecurityException e) {
            // Only a SecurityException reaches this handler; it is logged and the field found so
            // far, possibly null, is returned.
            LogManager.getLogger(ReflectionUtil.class).log("给父类属性赋值出错！", e);
        }
        return field;
    }

    /**
     * 功能：获取类实例obj中字段field的数据类型的值（字段的get方法）
     */
    public static Object getFieldValueObjWithGetMethod(Object obj, Field field) throws Exception {
        Object ret_value = "";
        Class[] getMethodArgs = new Class[0];
        Object[] invokeArgs = new Object[0];
        // The getter must be public, take no arguments, and be named get plus the capitalized
        // field name. Inherited getters are found, a missing one throws NoSuchMethodException, and
        // a boolean getter named is... is not matched.
        Method methGet = obj.getClass().getMethod(getFieldFuction(field, "get"), getMethodArgs);
        if (methGet != null) {
            ret_value = methGet.invoke(obj, invokeArgs);
        }
        return ret_value;
    }

    /**
     * 功能：获取类实例obj中字段field的数据类型的值（字段的get方法）
     */
    public static Object getAttributeValueObjWithSupperClass(Object obj, String fieldName) throws Exception {
        Object ret_value = "";
        Class[] getMethodArgs = new Class[0];
        Object[] invokeArgs = new Object[0];
        // The field may be declared on any superclass below BaseBean, but it must exist, since a
        // null field cannot yield a getter name.
        Field field = getFieldWithSuperClass(obj.getClass(), fieldName);
        Method methGet = obj.getClass().getMethod(getFieldFuction(field, "get"), getMethodArgs);
        if (methGet != null) {
            ret_value = methGet.invoke(obj, invokeArgs);
        }
        return ret_value;
    }

    /**
     * 功能：获取obj类中所有字段
     */
    public static Field[] getDeclaredFields(Class<?> clazz) {
        // Returns only fields declared on clazz itself; inherited fields need
        // getAllDeclaredFieldsWithSuperClass.
        return clazz.getDeclaredFields();
    }

    /**
     * 功能：获取obj类中所有字段
     */
    public static Field[] getDeclaredFields(Object obj) {
        // Uses obj's runtime class, so a subclass instance gives only the subclass's own fields.
        return obj.getClass().getDeclaredFields();
    }
}
