/*
 * Collects rows for a paged grid and renders them in toString as JSON of the form
 * {"page":"1","total":n,"rows":[{"id":..,"cell":{..}}]}. Rows are added whole through addRow,
 * either from a bean read by the constructor's column names or from a ready map. They can also be
 * built piecewise: setRowId starts a row, addColdata merges columns into it, and the next setRowId
 * or commitData appends it. A pending row must therefore be committed before toString.
 */
package com.brabelor.framework.api.deploy.pojo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Grid
{

	private int page = 1;
	private int total = 0;
	private List<RowData> rows = new ArrayList<RowData>();
	private String rowid = null;
	private Map<String, String> coldata = null;
	private String[] regex = null;

	public Grid( String regex )
	{
		// Only null or empty input is rejected; for example, "code|name" becomes the two columns
		// code and name.
		if( regex == null || regex.equalsIgnoreCase("") )
		{
			throw new IllegalArgumentException("参数格式必须为：xxx|aaa|ooo");
		}
		this.regex = regex.split("\\|");
	}

	public int getPage()
	{
		return this.page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public List<RowData> getRows()
	{
		return rows;
	}

	public void setRows(List<RowData> rows)
	{
		this.rows = rows;
	}

	public void addRow(String rowid, Object obj) throws Exception
	{

		try
		{
			Map<String, String> coldatas = new HashMap<String, String>();
			// Each column name is looked up as a bean property, so obj needs a getter for every
			// column, and a missing property makes PropertyDescriptor throw. Values pass through
			// String.valueOf, so a null property is stored as the text "null".
			Class<?> clazz = obj.getClass();
			for( int i = 0; i < regex.length; i++ )
			{
				PropertyDescriptor pd = new PropertyDescriptor(regex[i], clazz);
				Method getMethod = pd.getReadMethod();
				Object o = getMethod.invoke(obj);
				coldatas.put(regex[i], String.valueOf(o));
			}
			RowData rd = new RowData(rowid, coldatas);

			this.rows.add(rd);
		}
		catch( Exception ex )
		{

			throw ex;
		}

	}

	public void addRow(String rowid, Map<String, String> coldatas)
	{
		// The map is stored as given, so later changes to it show in the row.
		RowData rd = new RowData(rowid, coldatas);
		this.rows.add(rd);
	}

	/*
	 * 提交上一条记录的数据和设置新行的ID
	 */
	public void setRowId(String rowid)
	{
		// The pending row is committed before its id and columns are reset, so it is not lost.
		this.commitData();
		this.rowid = rowid;
		this.coldata = null;
	}

	/*
	 * 添加最后一次设置行的列数据
	 */
	public void addColdata(Map<String, String> coldata)
	{
		if( this.rowid == null )
		{

			throw new NullPointerException("please set rowid");
		}
		if( this.coldata == null )
		{
			this.coldata = new HashMap<String, String>();
		}
		this.coldata.putAll(coldata);
	}

	/*
	 * 保存最后一次添加的数据
	 */
	public void commitData()
	{
		// Does nothing unless an id and at least one addColdata call are pending; a row with an id
		// but no columns is dropped.
		if( this.rowid != null && this.coldata != null )
		{
			addRow(this.rowid, this.coldata);
			this.rowid = null;
			this.coldata = null;
		}

	}

	@Override
	public String toString()
	{

		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"page\":\"").append(page).append("\",");
		sb.append("\"total\":").append(total).append(",");
		sb.append("\"rows\":[");

		int keynum = 1;
		List<RowData> rowdatalist = this.rows;
		Iterator<RowData> rit = rowdatalist.iterator();
		while( rit.hasNext() )
		{
			RowData rowdata = rit.next();
			sb.append("{\"id\":\"").append(rowdata.getRowid()).append("\",").append("\"cell\":{");
			int i = 1;
			Map<String, String> coldatas = rowdata.getColdata();
			Iterator<String> it = coldatas.keySet().iterator();

			while( it.hasNext() )
			{

				String key = it.next();
				String value = coldatas.get(key);
				sb.append("\"").append(escapeJson(key)).append("\":\"").append(escapeJson(value)).append("\"");
				// A comma follows every column except the last: with two columns i is 1 and then
				// 2, so only the first gets a comma.
				if( i < coldatas.size() )
				{
					sb.append(",");
				}
				i++;
			}

			// Rows are closed the same way: the last row gets "}}" and every earlier row gets
			// "}},".
			if( keynum < rowdatalist.size() )
			{
				sb.append("}},");
			}
			else
			{
				sb.append("}}");
			}
			keynum++;

		}

		sb.append("]");
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Escapes text for use inside JSON quotes; null becomes the word null, which the caller still
	 * wraps in quotes.
	 */
	private static String escapeJson(String s)
	{
		if( s == null )
		{
			return "null";
		}
		StringBuilder out = new StringBuilder(s.length() + 16);
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt(i);
			switch( c )
			{
				case '"':
					out.append("\\\"");
					break;
				case '\\':
					out.append("\\\\");
					break;
				case '\n':
					out.append("\\n");
					break;
				case '\r':
					out.append("\\r");
					break;
				case '\t':
					out.append("\\t");
					break;
				case '\b':
					out.append("\\b");
					break;
				case '\f':
					out.append("\\f");
					break;
				default:
					// Other control characters, and U+2028 and U+2029, which JavaScript string
					// literals can't hold raw, are written as a backslash, u and four lowercase
					// hex digits; for example, char 0x1f is written as backslash, u, 001f.
					if( c < 0x20 || c == '\u2028' || c == '\u2029' )
					{
						out.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						out.append(c);
					}
			}
		}
		return out.toString();
	}

	/**
	 * An inner, non-static class, so each RowData needs an enclosing Grid instance.
	 */
	public class RowData
	{

		String rowid = null;
		Map<String, String> coldata = null;

		public RowData()
		{
		}

		public RowData(String rowid, Map<String, String> coldata)
		{
			this.rowid = rowid;
			this.coldata = coldata;
		}

		public Map<String, String> getColdata()
		{
			return coldata;
		}

		public String getRowid()
		{
			return rowid;
		}

		public void setColdata(Map<String, String> coldata)
		{
			this.coldata = coldata;
		}

		public void setRowid(String rowid)
		{
			this.rowid = rowid;
		}
	}
}
