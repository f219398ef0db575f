/*
 * Generates string IDs from a base-36 offset of the clock, a base-36 rolling sequence, an optional
 * 4-digit server id and a 4-digit random number. It also builds compact base-36 forms of random
 * UUIDs. The static sequence and last timestamp are shared by all callers and change only inside
 * the synchronized builder. Both ID methods call that builder first and then pad numbers onto the
 * result it returns.
 */
package com.brabelor.framework.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * Id 生成工具
 * 
 * 由时间戳、序列号、服务器ID和随机数拼接而成
 * 
 */
public final class IdUtil {
	
	/** 起始毫秒戳 **/
	public static final long START_TIME = 1262275200000L;
	/** 起始序列号 **/
	public static final int MIN_SEQUENCE = 50000;
	/** 最大序列号 **/
	public static final int MAX_SEQUENCE = 1679615;
	/**  服务器最大Id 由于服务器id 只用于区分服务器  最大9999 **/
	public static final long MAX_SERVER_ID = 9999;

	/**
	 * Runs from 50000 to 1679615, which are "12KW" and "ZZZZ" in base 36, so the sequence part is
	 * always four characters long.
	 */
	private static int sequence = MIN_SEQUENCE;
	private static long lastTimestamp = -1L;
	//节点id
	private static int serverId;
	private static Random random = new SecureRandom();

	static {
		// This is the only call of the private setter, so nextId() always uses server id 0.
		setServerId(0);
	}

	private IdUtil() {
	}

	/**
	 * 使用当前服务器ID获取一个新的Id
	 * 
	 * @return Id
	 */
	public static String nextId() {
		
		return nextId(serverId);
	}

	/**
	 * Id = 36进制时间戳 + 36进制序列号 + 4位服务器ID + 4位随机数
	 * 
	 * @param serverId
	 *            服务器id
	 * @return Id
	 */
	public static String nextId(int serverId) {

		// Ids outside 0..9999 are rejected, which keeps the padded server field at four digits.
		if (serverId > MAX_SERVER_ID || serverId < 0) {
			throw new IllegalArgumentException(String.format(
					"serverId can't be &gt %d or &lt 0", MAX_SERVER_ID));
		}

		StringBuilder idString = timeIdBuilder(NumberUtil.RADIX36);
		
		appendId(idString, serverId);
		
		// nextInt(10000) yields 0..9999, which appendId pads to exactly four digits.
		appendId(idString, random.nextInt(10000));
		
		return idString.toString();
	}

	/**
	 * Id = 36进制时间戳 + 36进制序列号 + 4位随机数
	 *
	 * @return
	 */
	public static synchronized String timeId() {

		StringBuilder idString = timeIdBuilder(NumberUtil.RADIX36);
		
		appendId(idString, random.nextInt(10000));
		
		return idString.toString();
	}
	
	/**
	 * 将随机UUID的各段转换为36进制后拼接
	 * 
	 * @return UUID
	 */
	public static String uuid() {

		UUID uuid = UUID.randomUUID();
		
		StringBuilder sb = new StringBuilder();
		/**
		 *        long 32 bit   16 bit  16 bit   16 bit        48 bit
		 * UUID: 00000000        0000    0000     0000      000000000000
		 */
		sb.append(digits(uuid.getMostSignificantBits() >> 32, 8));
		// The shift leaves higher bits in place, but digits masks them off and keeps only this
		// segment's 16 bits.
		sb.append(digits(uuid.getMostSignificantBits() >> 16, 4));
		sb.append(digits(uuid.getMostSignificantBits(), 4));
		sb.append(digits(uuid.getLeastSignificantBits() >> 48, 4));
		sb.append(digits(uuid.getLeastSignificantBits(), 12));
		
		return sb.toString();
	}

	private static synchronized StringBuilder timeIdBuilder(int radix) {

		long timestamp = timeGen();
		sequence++;
		// The sequence is not reset each millisecond; it only wraps from the maximum back to
		// 50000.
		if (sequence > MAX_SEQUENCE) {
			sequence = MIN_SEQUENCE;
			if (lastTimestamp == timestamp) {
				// 同一毫秒中生成完了以后，要等待下一毫秒
				timestamp = tilNextMillis(lastTimestamp);
			}
		}
		lastTimestamp = timestamp;
		StringBuilder idString = new StringBuilder();
		
		// Using the offset from START_TIME keeps the time part short, but its length still grows
		// as the clock advances.
		idString.append(NumberUtil.toString(timestamp - START_TIME, radix));
		
		idString.append(NumberUtil.toString(sequence, radix));
		
		return  idString;
	}

	/**
	 * 向Id 追加数字
	 * 
	 * @param idString
	 * @param number
	 */
	private static void appendId(StringBuilder idString, int number) {
		
		// Zero and negative numbers become "0000"; 7 gives "0007" and 345 gives "0345". Values of
		// 1000 or more are appended unpadded.
		if (number < 1) {
			
			idString.append("0000");
			
		} else {
			
			if (number < 10) {
				
				idString.append("000").append(number);
				
			} else if (number < 100) {
				
				idString.append("00").append(number);
				
			} else if (number < 1000) {
				
				idString.append('0').append(number);
				
			} else {
				
				idString.append(number);
				
			}
		}
	}

	private static long tilNextMillis(long lastTimestamp) {
		long timestamp = timeGen();
		
		// Busy-waits on the clock until it moves past the given millisecond.
		while (timestamp <= lastTimestamp) {
			timestamp = timeGen();
		}
		
		return timestamp;
	}

	private static long timeGen() {
		return System.currentTimeMillis();
	}

	private static synchronized void setServerId(int serverId) {

		if (serverId > MAX_SERVER_ID || serverId < 0) {
			throw new IllegalArgumentException(String.format(
					"serverId can't be &gt %d or &lt 0", MAX_SERVER_ID));
		}
		IdUtil.serverId = serverId;
	}

	private static String digits(long val, int digits) {
		// Keeps the low digits*4 bits and sets the bit just above them, so a segment that is all
		// zero still converts to a nonzero number. For example, digits(0, 4) converts 65536, which
		// gives "1EKG".
		long hi = 1L << (digits * 4);
		return NumberUtil.toString36(hi | (val & (hi - 1)));
	}
}
