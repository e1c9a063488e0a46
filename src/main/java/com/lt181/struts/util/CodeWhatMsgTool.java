package com.lt181.struts.util;

/**
 * 用来将what值随机化
 *
 */
public class CodeWhatMsgTool {

	/**
	 * Example: what 3 with a random factor of 5 encodes to 3+5*80=403, and 403%80 gives 3.
	 */
	private int key=80;
	
	/**
	 * 加密what
	 * @param what 原what
	 * @return 加密后的what
	 */
	public int codingWhat(int what){
		//Math.random()产生随机数，生成的值在0~1之间的双精度浮点数
		return what+(int)(Math.random()*key)*key;
	}
	
/**
 * 解密what
 * @param decWhat 加密后的what
 * @return 原what
 */
	public int decodeWhat(int decWhat){
		// Only what values from 0 to 79 survive this round trip.
		return decWhat%key;
	}
	/**
	 * 判断是不是被加密过的what
	 * @param what 判断的what
	 * @return true:加密，否则没有被加密
	 */
	public boolean isCodingWhat(int what){
		// A random factor of 0 leaves what unchanged, so a coded value below 80 reports false.
		if(what>=key){
			return true;
		}else
		{
			return false;
		}
	}
}
