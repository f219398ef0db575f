/*
 * Demonstrates JavaBeans introspection: main asks Introspector for Student's property descriptors,
 * logs each name and a type check, then sets name and age through the discovered write methods and
 * logs both.
 */
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 测试内省（属性描述器）
 * 
 */
public class Student {
	private String name;
	@Deprecated
	private int age = 21;
	private boolean isMale = true;

	/**
	 * With no matching one-argument setter, this getter yields a read-only property xxx whose
	 * write method is null.
	 */
	public String getXxx() {
		return "xx";
	}

	/**
	 * Taking no argument, this is not recognised as a setter for xxx.
	 */
	public String setXxx() {
		return "xx";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public boolean isMale() {
		return isMale;
	}

	public void setMale(boolean isMale) {
		this.isMale = isMale;
	}

	public static void main(String[] args) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException,
			IntrospectionException {
		Student student = new Student();
		Logger logger = LogManager.getLogger(Student.class);
		// 内省获取某个类的属性信息
		BeanInfo bif = Introspector.getBeanInfo(student.getClass());
		// 获取某个类所有属性的信息，方便我们对这些属性赋值
		PropertyDescriptor[] pds = bif.getPropertyDescriptors();
		// The descriptors include class, from Object.getClass; only its type accepts Class, so it
		// alone logs true.
		for (PropertyDescriptor pd : pds) {
			logger.log(pd.getName());
			// 打印boolean字符串值
			logger.log(String.valueOf(pd.getPropertyType().isAssignableFrom(Class.class)));
			// 为某个属性赋值
			if (pd.getName().equalsIgnoreCase("name")) {
				// 获取属性的set/write方法
				Method md = pd.getWriteMethod();
				md.invoke(student, "Sample_Person");
			}

			if (pd.getName().equalsIgnoreCase("age")) {
				Method md = pd.getWriteMethod();
				// The int 9 is boxed for invoke, so the logs below print Sample_Person and 9.
				md.invoke(student, 9);
			}

		}

		logger.log(student.getName());
		logger.log(String.valueOf(student.getAge()));
	}
}
