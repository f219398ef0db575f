/*
 * Deploys and removes OSGi bundle jars at runtime, and publishes deployed plugins to the node
 * context and registry. install writes each upload to a temp directory, orders files by manifest
 * Bundle-level, copies each jar into the configured store directory, installs it with its code as
 * bundle location, checks its com.brabelor Require-Bundle entries and starts it; temp files are
 * deleted afterwards in every case. unInstall finds bundles by that same location code, stops and
 * uninstalls them and deletes the stored jar. Each successful start records its requirements in
 * the dependences map.
 */
package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.framework.api.bundle.bean.ChildBundleInfo;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.deploy.MessageException;
import com.brabelor.framework.api.deploy.pojo.BundleInfo;
import com.brabelor.framework.api.deploy.pojo.BundleMETA;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.registry.Registry;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.util.FileUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FileUtils;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

/**
 * 模块部署功能类实现抽象类。
 */
public abstract class AbstractFastDeploy implements IFastDeploy {
	
	/**
	 * Named after the runtime subclass, not this abstract class.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());
	
	private FastDeployConfig config;
	
	/**
	 * Keyed by required bundle name plus '_' plus the version text as written; each value lists
	 * codes of started bundles requiring it. Filled only by doDependence.
	 */
	private Map<String,List<String>> dependences = new HashMap<String,List<String>>();
	
	@Override
	public FastDeployConfig getConfig() {
		// Queried once per instance by implementation class name; a null answer is queried again
		// on the next call.
		if(config == null){
			IFastDeployAdmin fastDeployAdmin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
			config = fastDeployAdmin.queryConfigByImpl(this.getClass().getName());
		}
		return config;
	}
	
	@Override
	public String syncInstall(List<FileTrans> fileList) throws Exception{
		this.install(fileList);
		// Failures in install propagate as exceptions rather than as another return value.
		return "Success";
	}

	@Override
	public List<String> install(List<FileTrans> fileList) throws Exception {
		// 临时文件集合
		List<File> fileListLocal = new ArrayList<File>();
		List<String> bundleCodelist = new ArrayList<String>();
		try {
			// Null input returns an empty list; the finally block still runs but has nothing to
			// delete.
			if(fileList == null)return new ArrayList<String>();
			for(FileTrans ft :fileList){
				// Every upload goes into the same temp directory under its own file name, so names
				// must be distinct within one call.
				String path = new FileStorePathUtil().getFastTempDir();
				path = PreventInjectionUtility.pathManipulation(path);
				File tempDir = new File(path);
				if(!tempDir.exists()){
					tempDir.mkdirs();
				}
		        String tempFilePath = tempDir.getPath()+File.separator+ft.getC_FileName();
		        tempFilePath = PreventInjectionUtility.pathManipulation(tempFilePath);
		        File file = new File(tempFilePath);
		        FileUtils.copyInputStreamToFile(new ByteArrayInputStream(ft.getB_FileBytes()), file);
		        fileListLocal.add(file);
			}
	        
	        // 拿到当前bundle的上下文，用于安装新bundle
	        DefaultClassLoader cl = (DefaultClassLoader)getClass().getClassLoader();
	        // The Equinox class loader gives the bundle holding this class; its context installs
	        // the new bundles.
	        Bundle bundle = cl.getBundle();
			BundleContext context = bundle.getBundleContext();
			if (fileList == null || fileList.size() == 0) {
				return bundleCodelist;
			}
			String filePath = this.getConfig().getStoreRelativePath();
			FileStorePathUtil fpu = new FileStorePathUtil(filePath);
			String storePath = fpu.getDeployPath(true);
			
			Map<ChildBundleInfo, File> fileMap = new HashMap<ChildBundleInfo, File>();
			List<ChildBundleInfo> childBundleInfolist = new ArrayList<ChildBundleInfo>();
			
			for (File file : fileListLocal) {
				ChildBundleInfo levelInfo = new ChildBundleInfo();
				Attributes attrs = null;
				attrs = this.readMFFile(file);
				// Defaults to 10 when the manifest or header is missing; e.g. Bundle-level: 3
				// gives level 3, and a non-numeric value throws NumberFormatException.
				levelInfo.setLevel(Integer.valueOf(attrs == null || attrs.getValue("Bundle-level") == null?
						"10":attrs.getValue("Bundle-level")));
				fileMap.put(levelInfo, file);
				childBundleInfolist.add(levelInfo);
			}
			
			if (childBundleInfolist.size() > 1) {
				// ChildBundleInfo's own ordering decides the install order.
				Collections.sort(childBundleInfolist);
			}

			for (ChildBundleInfo info : childBundleInfolist) {
				File srcFile = fileMap.get(info);
				// Non-jar uploads are skipped here but still deleted in the finally block.
				if (!srcFile.getName().toLowerCase().endsWith(".jar")) {
					continue;
				}
				if (!storePath.endsWith("/")) {
					storePath += "/";
				}
				BundleInfo levelInfo = new BundleInfo();
				try {
					Attributes attrs = this.readMFFile(srcFile);
					// Code is the symbolic name without directives, '_', then the version:
					// com.brabelor.x;singleton:=true with 1.2.0 gives com.brabelor.x_1.2.0. A jar
					// without a readable manifest leaves attrs null, which fails here and surfaces
					// through the catch below.
					levelInfo.setCode(attrs.getValue("Bundle-SymbolicName")
							.split(";")[0]
							+ "_" + attrs.getValue("Bundle-Version"));
					String path = storePath;
		            path += srcFile.getName();
		            path = PreventInjectionUtility.pathManipulation(path);
					File destFile = new File(path);	
					// A jar already stored under the same file name is first uninstalled by the
					// new code, so redeploying replaces it.
					if (destFile.exists()) {
						String[] codes = { levelInfo.getCode() };
						try {
							this.unInstall(Arrays.asList(codes));
						} catch (Exception e) {
							throw e;
						}
					}
					
					FileUtil.copyFile(srcFile, destFile,true);
					// Order matters: the jar must be in the store before install reads it, and
					// install must precede start because start finds the bundle by the code used
					// as location.
					this.install(context, destFile, levelInfo.getCode());
					this.startByCode(context, levelInfo.getCode());
					// Only codes that started are returned; the first failure stops the remaining
					// files.
					bundleCodelist.add(levelInfo.getCode());
				} catch (Exception e) {
					// Bundles started before the failing file stay installed and running.
					logger.log("部署文件"+srcFile.getName() + "出错.代码 ：" +  levelInfo.getCode(), e);
					throw new YssRuntimeException("部署文件"+srcFile.getName() + "出错.代码 ：" +  levelInfo.getCode(), e);
				}
			}
		}finally{
			// Temp copies are removed whether install succeeded, returned early or threw.
			for(File file : fileListLocal){
				if(file.exists()){
					file.delete();
				}
			}
		}
		
		return bundleCodelist;
	}
	
	private void install(BundleContext context,File tf,String code) throws FileNotFoundException, BundleException, IOException{
		FileInputStream fileInputStream = new FileInputStream(tf);
		// The code is passed as the bundle location, which is how context.getBundle(code) finds it
		// later.
		context.installBundle(code, fileInputStream);
		fileInputStream.close();
	}
	
	private void startByCode(BundleContext context, String code) throws Exception {
		Bundle b = context.getBundle(code);
		// Missing com.brabelor dependencies abort before start, listing the missing keys;
		// dependency bookkeeping happens only after a successful start.
		List<String> dep = this.checkDependence(b, context);
		if (dep.size() > 0) {
			throw new YssRuntimeException("缺少依赖组件 。"+dep);
		}
		b.start();
		this.doDependence(b);
	}
	
	@Override
	public void syncUnInstall(List<String> codes) throws Exception{
		this.unInstall(codes);
	}
	
	@Override
	public void unInstall(List<String> ids) {
		// Per code: an active bundle is stopped then uninstalled, an installed inactive one is
		// only uninstalled, and an unknown code only has its stored jar removed.
		String filePath = this.getConfig().getStoreRelativePath();
		FileStorePathUtil fpu = new FileStorePathUtil(filePath);
		String storePath = fpu.getDeployPath(false);
		
		DefaultClassLoader cl = (DefaultClassLoader)getClass().getClassLoader();
        Bundle bundle = cl.getBundle();
		BundleContext context = bundle.getBundleContext();
		Bundle b = null;
		for (String code : ids) {
			b = context.getBundle(code);
			if(b != null && b.getState() == Bundle.ACTIVE){
				this.stopByCode(context, code);
				this.uninstallBundle(storePath, code, b);
			}else if(b != null){
				this.uninstallBundle(storePath, code, b);
			}else{
				String path = storePath;
	            // Tries the text before the first '_' plus .jar, then the full code plus .jar;
	            // com.brabelor.x_1.2.0 checks com.brabelor.x.jar, then com.brabelor.x_1.2.0.jar.
	            path += code.split("_")[0]+".jar";
	            path = PreventInjectionUtility.pathManipulation(path);
				File tf = new File(path);
				if (tf.exists()) {
					tf.delete();
				}else{
					String versionedPath = storePath;
		            versionedPath += code+".jar";
		            versionedPath = PreventInjectionUtility.pathManipulation(versionedPath);
					tf = new File(versionedPath);
					if (tf.exists()) {
						tf.delete();	
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same two jar names as unInstall; if uninstall throws a BundleException it is only
	 * logged and the jar is left in place.
	 */
	public void uninstallBundle(String storePath,String code, Bundle b) {
		try {
			if(b != null){
				b.uninstall();
				String path = storePath;
	            path += code.split("_")[0]+".jar";
	            path = PreventInjectionUtility.pathManipulation(path);
				File tf = new File(path);
				if (tf.exists()) {
					tf.delete();
				} else {
					String versionedPath = storePath;
		            versionedPath += code+".jar";
		            versionedPath = PreventInjectionUtility.pathManipulation(versionedPath);
					tf = new File(versionedPath);
					if (tf.exists()) {
						tf.delete();	
					} 
				}
			}
		} catch (BundleException e) {
			logger.log("["+code+"]停止失败:" + e.getMessage());
		}
	}
	
	/**
	 * An unknown code throws; a stop failure is logged and swallowed so uninstall still proceeds.
	 */
	private void stopByCode(BundleContext context, String code) {
		Bundle b = context.getBundle(code);
		if (b == null) {
			logger.log("未找到bundle：code:" + code);
			throw new YssRuntimeException("未找到bundl. code:" + code);
		}

		try {
			b.stop();
		} catch (Exception e) {
			logger.log("停止bundle出错." + b.getSymbolicName(), e);
		}
	}
	
	/**
	 * Returns the manifest main attributes, or null when the jar cannot be opened or read.
	 */
	private Attributes readMFFile(File file) {
		JarFile jarfile = null;
		Attributes attrs = null;
		try {
			jarfile = new JarFile(file);
			ZipEntry entry = jarfile.getEntry("META-INF/MANIFEST.MF");
			Manifest manifest = new Manifest(jarfile.getInputStream(entry));
			attrs = manifest.getMainAttributes();
			jarfile.close();
		} catch (MalformedURLException e) {
			logger.error(e.getMessage());
		} catch (IOException e) {
			// 读取失败时返回null
			logger.error("读取" + file.getName() + "的MANIFEST.MF失败:" + e.getMessage());
		} finally {
			if (jarfile != null) {
				try {
					jarfile.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
		return attrs;

	}
	
	/**
	 * Returns the dependency keys that are not satisfied; an empty list lets startByCode start the
	 * bundle.
	 */
	private List<String> checkDependence(Bundle b,BundleContext context) throws MessageException {
		BundleMETA meta = this.getBundleDetail(b);
		List<String> ret = new ArrayList<String>();
		for (String str : meta.getRequireBundles()) {
			String[] sta = str.split(";");
			// For com.brabelor.base;bundle-version="[1.0,2.0)" this gives code com.brabelor.base
			// and, after removing quotes, key com.brabelor.base_[1.0,2.0).
			String code = str.split(";")[0];
			String version = "";
			if(sta.length==2){
				version = str.split(";")[1].replace("bundle-version=", "");
			}
			code = code+"_"+version.replace("\"", "");
			Bundle requiredBundle = context.getBundle(code);
			// A dependency counts as present if a bundle has the key as location or an installed
			// bundle of that name falls in the range. An entry without a version, or with more
			// than two parts, keeps an empty version and so fails the range test.
			if (code.startsWith("com.brabelor.") && requiredBundle == null
					&& !this.isRangeSatisfied(context, sta[0], version.replace("\"", ""))) {
				ret.add(code);
			}
		}
		return ret;
	}
	
	/**
	 * Only a bracketed range with two bounds can pass; a bare version like 1.0.0 returns false.
	 * [1.0.0,2.0.0) accepts 1.5.0 (lo>0, hi<0) but rejects 2.0.0 because ')' needs hi<0.
	 */
	private boolean isRangeSatisfied(BundleContext context, String name, String range) {
		if (range.length() < 2 || (range.charAt(0) != '[' && range.charAt(0) != '(')) {
			return false;
		}
		String[] bounds = range.substring(1, range.length() - 1).split(",");
		if (bounds.length != 2) {
			return false;
		}
		Version low = Version.parseVersion(bounds[0].trim());
		Version high = Version.parseVersion(bounds[1].trim());
		// Any installed bundle with that symbolic name inside the range satisfies it.
		for (Bundle other : context.getBundles()) {
			if (!name.equals(other.getSymbolicName())) {
				continue;
			}
			Version v = Version.parseVersion(other.getHeaders().get("Bundle-Version"));
			int lo = v.compareTo(low);
			int hi = v.compareTo(high);
			if ((range.charAt(0) == '[' ? lo >= 0 : lo > 0)
					&& (range.charAt(range.length() - 1) == ']' ? hi <= 0 : hi < 0)) {
				return true;
			}
		}
		return false;
	}
	
	private BundleMETA getBundleDetail(Bundle b) throws MessageException {
		BundleMETA meta = null;
		try{
			Dictionary<String, String> headers = b.getHeaders();
			meta = new BundleMETA();
			String info = headers.get("Require-Bundle");
			// Splits on commas outside double quotes, so a range keeps its comma:
			// a;bundle-version="[1,2)",b gives two entries.
			String[] requirBundles = info == null?new String[]{}:info.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
			meta.setRequireBundles(Arrays.asList(requirBundles));
			meta.setCode(headers.get("Bundle-SymbolicName").split(";")[0]);
			meta.setName(headers.get("Bundle-Name"));
			meta.setVersion(headers.get("Bundle-Version"));
		}catch(Exception e){
			// Any header problem, such as a missing Bundle-SymbolicName, becomes a
			// MessageException.
			throw new MessageException(e.getMessage());
		}
		return meta;
	}
	
	private void doDependence(Bundle b) throws MessageException{
		BundleMETA meta = this.getBundleDetail(b);
		List<String> list = null;
		for (String str : meta.getRequireBundles()) {
			if (str.startsWith("com.brabelor.")) {
				String[] sts = str.split(";");
				String code = str.split(";")[0];
				String version = "";
				if(sts.length==2){
					version = str.split(";")[1].replace("bundle-version=", "");
				}
				// The key keeps the version's quotes, e.g. com.brabelor.base_"[1.0,2.0)"; every
				// start appends the code, so repeated starts add repeated entries.
				String key = code+"_"+version;
				list = dependences.get(key);
				if(list == null){
					list = new ArrayList<String>();
					dependences.put(key, list);
				}
				list.add(meta.getCode());
			}
		}
	}
	
	@Override
	public String addUUID(){
		String uuid = UUID.randomUUID().toString();
		// Adds the id to the context's message-id collection before returning it.
		YssContextFactory.getInstance().getMsgIds().add(uuid);
		return uuid;
	}
	
	@Override
	public String addPluginInfo2Context(List<String> bundleCodeList,String type){
		Registry registry = YssServiceFactory.getInstance().getSingletonService(Registry.class);
		Node node = AppContext.getInstance().getCurrentNode();
		List<ProductLine> productLines = null;
		// Product lines are attached only when RPC is started; otherwise they stay null.
		if(RpcConstants.RPC_CONFIG.isStartRpc()){
			productLines = node.getProductLines();
		}
		Map<String, String> bundleBizMap = this.getBizCodesByBundleCodes(bundleCodeList);
		// Only codes with a bizCode are registered; the default identity mapping below registers
		// every code unless a subclass overrides it.
		for(String bundleCode : bundleCodeList){
			if(bundleBizMap.containsKey(bundleCode)){
				PluginInfo info = new PluginInfo();
				info.setCode(bundleBizMap.get(bundleCode));
				info.setProductLines(productLines);
				info.setType(type);
				info.setIp(node.getIp());
				info.setPort(node.getPort());
				info.setState("1");
				AppContext.getInstance().addPluginInfo(info);
				registry.register(info);
			}else{
				logger.debug("未找到{}对应的bizCode,未注册至上下文",bundleCode);
			}
		}
		return "Success";
	}
	
	@Override
	public String removePluginInfoFromContext(List<String> bizCodeList,String type) {
		Registry registry = YssServiceFactory.getInstance().getSingletonService(Registry.class);
		Node node = AppContext.getInstance().getCurrentNode();
		List<ProductLine> productLines = null;
		if(RpcConstants.RPC_CONFIG.isStartRpc()){
			productLines = node.getProductLines();
		}
		// Builds a PluginInfo per bizCode with the same fields as registration, then removes it
		// from the context and the registry.
		for(String bizCode : bizCodeList){
			PluginInfo info = new PluginInfo();
			info.setCode(bizCode);
			info.setProductLines(productLines);
			info.setType(type);
			info.setIp(node.getIp());
			info.setPort(node.getPort());
			info.setState("1");
			AppContext.getInstance().removePluginInfo(info);
			registry.unregister(info);
		}
		return "Success";
	}
	
	@Override
	public Map<String, String> getBizCodesByBundleCodes(List<String> bundleCodes){
		Map<String,String> map = new HashMap<String,String>();
		for(String bunldeCode : bundleCodes){
			// Identity mapping: each bundle code is its own bizCode.
			map.put(bunldeCode, bunldeCode);
		}
		return map;
	}
	
	@Override
	public void autoDeploy(){}

	@Override
	public List<String> install(List<FileTrans> fileList, String coverFlag)
			throws Exception {
		// coverFlag is ignored; install already replaces a stored jar of the same name.
		return install(fileList);
	}

	@Override
	public void unInstall(List<String> bundleCode, String delFlag) {
		// delFlag is ignored.
		this.unInstall(bundleCode);
	}

	@Override
	public void afterInstall(List<FileTrans> files, List<String> bundleCodes,
			String coverFlag) {
		// coverFlag is dropped; the two-argument afterInstall is left to subclasses.
		this.afterInstall(files, bundleCodes);
	}

	@Override
	public void afterUnInstall(List<String> codes, String delFlag) {
		this.afterUnInstall(codes);
	}

	@Override
	public Map<String, List<String>> webInstall(List<FileTrans> fileList, String coverFlag) throws Exception {
		Map<String,List<String>> resultMap = new HashMap<String,List<String>>();
		// coverFlag is unused; the installed codes are returned under key bundleCodeList.
		List<String> bundleCodeList = install(fileList);
		resultMap.put("bundleCodeList", bundleCodeList);
		return resultMap;
	}
}
