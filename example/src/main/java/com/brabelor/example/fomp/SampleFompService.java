/*
 * Two entry points for FOMP calls: the text one puts "Hello " before its argument, and the byte
 * one returns a reversed copy.
 */
package com.brabelor.example.fomp;

import com.brabelor.fomp.api.osgi.IFompInvokeOsgiServiceWithByte;
import com.brabelor.fomp.api.osgi.IFompInvokeOsgiServiceWithString;

/**
 * 示例的FOMP服务：宿主经 IFompOsgiBridgeService 按实现类名（filterKey）调用
 */
public class SampleFompService implements IFompInvokeOsgiServiceWithString, IFompInvokeOsgiServiceWithByte {

	@Override
	public String logic(String argu) {
		return "Hello " + argu;
	}

	/**
	 * 字节逆序返回
	 */
	@Override
	public byte[] logic(byte[] argu) {
		byte[] result = new byte[argu.length];
		// Position i takes byte length-1-i, e.g. {1,2,3} gives {3,2,1}; the input array is left
		// untouched.
		for (int i = 0; i < argu.length; i++) {
			result[i] = argu[argu.length - 1 - i];
		}
		return result;
	}
}
