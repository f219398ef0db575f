/*
 * Serializable holder for a file's bytes and name, together with an index and a count.
 */
package com.brabelor.framework.resource.mgr.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FileTrans extends BasePojo
{

	/**
	 * Fixed so that serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = -8331133561968492859L;
	
	private byte[] b_FileBytes;
	
	/**
	 * A fresh object has index 0 and count 1. The byte array is null until set, and its getter
	 * returns the same array reference.
	 */
	private long n_Index = 0;
	
	private long n_Count = 1;
	
	private String c_FileName = "";

	public byte[] getB_FileBytes()
	{
		return b_FileBytes;
	}

	public void setB_FileBytes(byte[] b_FileBytes)
	{
		this.b_FileBytes = b_FileBytes;
	}

	public long getN_Index()
	{
		return n_Index;
	}

	public void setN_Index(long n_Index)
	{
		this.n_Index = n_Index;
	}

	public long getN_Count()
	{
		return n_Count;
	}

	public void setN_Count(long n_Count)
	{
		this.n_Count = n_Count;
	}

	public String getC_FileName()
	{
		return c_FileName;
	}

	public void setC_FileName(String c_FileName)
	{
		this.c_FileName = c_FileName;
	}

	
}
