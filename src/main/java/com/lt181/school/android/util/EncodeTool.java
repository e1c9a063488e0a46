/*
 * Turns an object into text by Java-serializing it and passing the bytes through Base64.encode,
 * and turns such text back into a String by Base64-decoding and deserializing it. decode accepts
 * only a serialized String, so it pairs with encode called on a String.
 */
package com.lt181.school.android.util;

import com.lt181.webData.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 将字符串写编码写入字符串类型
 * 在得到数据是解码
 * 
 *
 */
public class EncodeTool {
	
	/**
	 * 编码
	 * @param obj 要编码的对象
	 * @return 返回编码结果
	 */
	public static String encode(Object obj){
		String dataStr=null;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
        try {
             ObjectOutputStream oos = new ObjectOutputStream(baos);
             oos.writeObject(obj);
			 dataStr = Base64.encode(baos.toByteArray());
             oos.close();
			 baos.close();
        } catch (IOException e){}
		// Null when serialization throws an IOException, for example when obj is not serializable.
		return dataStr;
	}
	
	/**
	 * 解码
	 * @param dataStr 要解码的字符串
	 * @return 返回解码结果
	 */
	public static String decode(String dataStr){
		// Input judged empty by ValidateTool skips decoding and is returned as given.
		if (!ValidateTool.isEmptString(dataStr)) {
			byte[] base64 = Base64.decode(dataStr);

		    ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		    try{
		        ObjectInputStream bis = new ObjectInputStream(bais) {
		            @Override
		            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		                // Any class other than String is rejected before it is loaded, so this
		                // stream can only yield a String.
		                if (!String.class.getName().equals(desc.getName())) {
		                    throw new InvalidClassException(desc.getName(), "unexpected class");
		                }
		                return super.resolveClass(desc);
		            }
		        };
		        try{
		             dataStr = (String) bis.readObject();
		         }  catch (ClassNotFoundException e) {
		             e.printStackTrace();
		         }
		         //关闭流
		         bis.close();
				 bais.close();
		    }catch (Exception e) {
		    	e.printStackTrace();
			}
		}
		// On any failure dataStr was never reassigned, so the caller gets back its own input.
		return dataStr;
	}

}
