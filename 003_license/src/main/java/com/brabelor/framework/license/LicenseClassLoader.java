/*
 * Loads classes from one license JAR and subtracts one from every byte of each class read there
 * before defining it; anything not found in the JAR goes to the parent loader. The constructor
 * finds the JAR once, either in the "lib" store path when that directory lists files or beside
 * this class's own code source, and keeps it in a one-slot array. loadClass tries classes this
 * loader has already defined, then the JAR through loadeClass, loadClassByJar, readFile,
 * createClass and dencrypt, then the parent. main installs the loader as the thread context loader
 * and runs main of a class named Main1 through it.
 */
package com.brabelor.framework.license;

import com.brabelor.framework.api.util.FileStorePathUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class LicenseClassLoader extends ClassLoader {
	private static ClassLoader cloader = null;

	public static void main(String args[]) {
		try {
			String mainClassName = "Main1";
			String[] classDir = new String[1];
			classDir[0] = "classes";

			// The loader becomes the context loader before Main1 is loaded, so code that looks up
			// the context loader reaches this same loader.
			cloader = new LicenseClassLoader(ClassLoader.getSystemClassLoader());
			Thread.currentThread().setContextClassLoader(cloader);
			Class mainClass = cloader.loadClass(mainClassName);
			Class mainArgType[] = { (new String[0]).getClass() };
			Method mainMethod = mainClass.getMethod("main", mainArgType);
			Object argsArray[] = { args };
			mainMethod.invoke(null, argsArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	// ・属性变量
	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	/** 存放父类加载器 */
	private ClassLoader parent = null;
	/** JAR文件对象的数组 */
	private JarFile[] jars = null;

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	// ・公共方法
	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－

	/**
	 * 构造器 初始化父类加载器
	 * 
	 * @param parent
	 *            父类加载器
	 */
	public LicenseClassLoader(ClassLoader parent) {
		super(parent);
		// A separate parent reference is kept, defaulting to the system loader when null is
		// passed, so the fallback in loadClass always has a loader to call.
		this.parent = (parent != null) ? parent : ClassLoader.getSystemClassLoader();
		// 加载JAR文件
		loadJar();
	}

	/**
	 * 加载指定目录下的JAR文件
	 */
	private void loadJar() {
		JarFile jarFile = null;

		FileStorePathUtil fileUtil = new FileStorePathUtil("lib");
		String filePath = fileUtil.getFilePath();
		// 构建JarFile对象数组
		File dir = new File(filePath);
		File[] libFiles = dir.listFiles();
		// The lib path is used only when listFiles returns at least one entry; a missing or empty
		// directory falls through to the code-source branch.
		if (libFiles != null && libFiles.length > 0) {
			try {
				jarFile = new JarFile(filePath + "/com.brabelor.framework.license.jar");
			} catch (IOException e) {
				e.printStackTrace();
			}

			System.out.println("test load jar from YSS_APP/lib/com.brabelor.framework.license.jar.");
		} else {
			// When getResource("/") is null neither branch opens a file, and jarFile stays null.
			if (this.getClass().getResource("/") != null) {
				try {
					filePath = this.getClass().getProtectionDomain().getCodeSource().getLocation().toString();
					// Everything up to the first colon is dropped, so
					// "file:/app/com.brabelor.framework.license.parser.jar" becomes
					// "/app/com.brabelor.framework.license.jar", the sibling JAR.
					filePath = filePath.substring(filePath.indexOf(":") + 1).replace("com.brabelor.framework.license.parser.jar", "com.brabelor.framework.license.jar");
					jarFile = new JarFile(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("filePath is :" + filePath);
				System.out.println("test load com.brabelor.framework.license.jar from local lib.");
			}
		}

		// The array always has exactly one slot, which holds null when no JAR was opened.
		jars = new JarFile[1];
		jars[0] = jarFile;
	}

	@Override
	public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {		
		Class<?> localClass = null;
		// Returning an already-defined class first keeps defineClass from being called twice for
		// one name, which would throw LinkageError.
		localClass = findLoadedClass(name);

		if (localClass == null) {
			try {
				// The JAR is searched before the parent, so its classes take precedence over
				// same-named ones on the parent path; any exception here counts as not found.
				localClass = loadeClass(name, true);
			} catch (Exception ex) {
			}
		}

		if (localClass == null) {
			try {
				localClass = parent.loadClass(name);
			} catch (Throwable e) {
			}
		}

		if (localClass == null) {
			throw new ClassNotFoundException(name);
		}
		if (resolve && localClass != null) {
			resolveClass(localClass);
		}
		return localClass;
	}

	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	// ・私有方法
	// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	private Class<?> loadeClass(String name, boolean isClass) throws Exception {
		Class<?> clazz = null;
		byte[] classBytes = loadClassByJar(name, isClass);
		if (classBytes != null) {
			// 解码
			clazz = createClass(name, classBytes);
		}

		return clazz;
	}

	/**
	 * 以字节数组的形式加载JAR文件中指定名字的类
	 * 
	 * @param name
	 *            类的名字
	 * @param isClass
	 *            类是还是资源文件 (true:是类)
	 * @return 以字节数组形式存放的类
	 */
	private byte[] loadClassByJar(String name, boolean isClass) {
		if (jars == null) {
			return null;
		} else {
			if (isClass) {
				// For example "a.b.C" becomes "a/b/C.class"; when isClass is false the name is
				// used as the entry path unchanged.
				name = name.replace('.', '/') + ".class";
			}

			for (int i = 0; i < jars.length; i++) {
				byte[] classBytes = readFile(jars[i], name);
				if (classBytes != null) {
					return classBytes;
				}
			}
		}

		return null;
	}

	/**
	 * 以字节数组形式读一个指定类名的类
	 * 
	 * @param jar
	 *            代表一个JAR文件的JarFile对象
	 * @param fileNameName
	 *            指定的文件名称
	 * @return 以字节数组形式存放的类
	 */
	private static byte[] readFile(JarFile jar, String fileNameName) {
		try {
			JarEntry entry = jar.getJarEntry(fileNameName);
			if (entry == null) {
				return null;
			}

			int len = (int) entry.getSize();
			byte[] data = new byte[len];

			BufferedInputStream bis = new BufferedInputStream(jar.getInputStream(entry));

			int i = 0;
			int offset = 0;
			// A single read may return fewer bytes than asked, so reading repeats until the buffer
			// is full or read returns -1 at end of stream.
			while (i >= 0 && offset < len) {
				i = bis.read(data, offset, len - offset);
				offset += i;
			}

			bis.close();
			return data;
		} catch (IOException e) {
			System.out.println("读以下文件时出错：" + jar);
		}
		return null;
	}

	/**
	 * 由字节数组创建一个类对象
	 * 
	 * @params name String
	 * @params classBytes byte[]
	 * @return Class<?>
	 */
	private synchronized Class<?> createClass(String name, byte[] classBytes) throws ClassNotFoundException {
		// Rechecked inside the synchronized method so two threads loading the same name cannot
		// both reach defineClass.
		Class<?> clazz = findLoadedClass(name);
		if (clazz != null) {
			return clazz;
		}

		if (classBytes == null) {
			throw new ClassNotFoundException(name);
		}

		classBytes = dencrypt(classBytes);
		return defineClass(name, classBytes, 0, classBytes.length);
	}

	/**
	 * 数据解码
	 * 
	 * @params data byte[]
	 * @return byte[]
	 */
	private byte[] dencrypt(byte[] data) {
		byte[] decrypted = new byte[data.length];
		int len = decrypted.length;

		for (int i = 0; i < len; i++) {
			// Byte arithmetic wraps, so a stored 0x35 becomes 0x34 and a stored 0x00 becomes 0xFF.
			decrypted[i] = (byte) (data[i] - 1);
		}
		return decrypted;
	}
}
