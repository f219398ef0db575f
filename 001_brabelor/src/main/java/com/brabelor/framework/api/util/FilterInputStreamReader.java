/*
 * Wraps InputStreamReader so that control characters read from the stream become spaces (32),
 * while tab, line feed, carriage return and the end-of-stream value -1 pass through unchanged.
 * Both read forms apply the same rule.
 */
package com.brabelor.framework.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 
 * 过滤InputStream里的字符，把某段范围的字符替换成空格
 */
public class FilterInputStreamReader extends InputStreamReader 
{
	private static final int replaceChar = 32;
	
	public FilterInputStreamReader(InputStream in, String charsetName)
			throws UnsupportedEncodingException 
	{
		super(in, charsetName);
	}
	
	@Override
	public int read() throws IOException 
	{
		int ch = super.read();
		if (ch > 31) 
		{
			return ch;
		} 
		else 
		{
			// Codes 9, 10 and 13 are kept, and any other code below 32 becomes a space; for
			// example, 0 or 27 returns 32.
			if (ch == 13 || ch == -1 || ch > 8 && ch < 11) 
			{
				return ch;
			} 
			else 
			{
				return replaceChar;
			}
		}
	}
	
	@Override
	public int read(char[] cbuf, int offset, int length) throws IOException 
	{
		// Only the count characters starting at offset are filtered; at end of stream count is -1
		// and the loop does nothing.
		int count = super.read(cbuf, offset, length);
		int cur = 0, i;
		for (i = 0; i < count; i++) 
		{
			cur = offset + i;
			if (cbuf[cur] > 31 || cbuf[cur] == 13 || cbuf[cur] == -1 || cbuf[cur] > 8 && cbuf[cur] < 11) 
			{
				continue;
			} 
			else 
			{
				cbuf[cur] = replaceChar;
			}
		}
		return count;
	}
}
