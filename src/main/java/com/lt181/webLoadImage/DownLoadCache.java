package com.lt181.webLoadImage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.lt181.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * WEB图片下载缓存管理器类.<br>
 * get(String key),获取图片 对象把图片区分二种状态，
 * 1.内存缓存,软引用,不同状态默认返回的对象to数据对象<br>
 * <br>
 * 2.SD卡缓存,本地缓存.,不同状态默认返回的对象to数据对象<br>
 * 泛型的作用是自定义返回数据的对象.<br> 默认isEncrypt为 false 不进行数据加密,或者解密<br> 默认isSave为
 * true 在配置下载文件路径的情况下,进行文件的保存.
 * 
 * @param <T>
 * 
 */
public class DownLoadCache<T extends Drawable> {
	/** 缓存的大小 */
	private int cacheSize = 40;
	/** 是否加密 */
	private boolean isEncrypt = false;
	/** 是否 保存图片 默认进行保存 */
	private boolean isSave = true;
	/** 保存下载文件的路径 */
	private String path = Environment.getExternalStorageDirectory().getPath()
			+ "/acme/Temp/head";
	/** 加密key,也是加密的头信息. */
	private String keygen = "acme_dy";
	/** 是否 输出调试信息 */
	private boolean debug = Debug.DEBUG;
	/** 软引用的队列 */
	private ReferenceQueue<T> queue = new ReferenceQueue<T>();

	/** 记录 缓存对象key值列表 */
	private LinkedList<String> keyList = new LinkedList<String>();
	/** 软引用缓存表 */
	private Map<String, SoftReference<T>> map = new HashMap<String, SoftReference<T>>();

	private boolean isStop;

	/**
	 * 读写Bitmap,并把bitmap包装成对应的对象
	 * 
	 * @param key
	 *            文件路径
	 * @param b
	 *            bitmap对象
	 * @param isSave
	 *            是否保存文件
	 */
	public synchronized void put(String key, Bitmap b, boolean isSave) {
		// A null bitmap is ignored, and nothing is cached or saved. The cast to T holds only when
		// T is BitmapDrawable or a supertype.
		if (b != null) {
			putCache(key, (T) new BitmapDrawable(b));
			if (isSave) {
				if (isEncrypt) 
					saveEncryptPicture(key, b);
				else 
					savePicture(key, b);
			}
		}
	}

	/**
	 * 缓存对象 判断表满之后 淘汰最老对象.(先进先出)
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void putCache(String key, T value) {
		// A key put again moves to the end of keyList instead of sitting there twice.
		keyList.remove(key);
		// 判断是否超过缓存对象总量 是否表满
		if (keyList.size() >= cacheSize) {
			// 淘汰最老对象.
			String pollKey = keyList.poll();
			// Eviction is first-in first-out and get never moves a key, so a frequently read entry
			// is still evicted when oldest.
			SoftReference<T> sre = map.remove(pollKey);
			if (sre != null) {
				// 如果不是停留在引用对队列中 则进行回调清理
				if (!sre.isEnqueued()) {
					T old = sre.get();
					if (old != null) {
						// Detaches the evicted drawable from its callback, typically a View.
						old.setCallback(null);
					}
				}
				sre.clear();
			}
		}
		// 追加对象 到 缓存列表
		keyList.offer(key);
		map.put(key, new SoftReference<T>(value, queue));
	}

	/**
	 * 缓存Bitmap bitmap 区分加密与不加密 
	 * 
	 * @param key
	 * @param b
	 */
	public synchronized void put(String key, Bitmap b) {
		put(key, b, isSave);
	}

	/**
	 * 保存图片 到SD卡 不加密
	 * 
	 * @param key
	 *            根据返回的 key值,进行保存文件.
	 * @param bm
	 *            对应的 BitMap对象
	 */
	public synchronized void savePicture(String key, Bitmap bm) {
		String name = getPictureName(key);
		// 存储到SD卡
		savePicture(path, name, bm, getPicFormat(key));
	}

	/**
	 * 根据 参数 保存 图片到 路径下
	 * 
	 * @param path
	 *            保存路径
	 * @param name
	 *            保存文件名称
	 * @param bm
	 *            保存的图片对象
	 * @param format
	 *            图片压缩格式
	 */
	public synchronized boolean savePicture(String path, String name,
			Bitmap bm, Bitmap.CompressFormat format) {
		boolean isSuccess = false;
		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdirs();
		}
		try {
			String filePath = path + name;
			File myCaptureFile = new File(filePath);
			OutputStream bos = new FileOutputStream(myCaptureFile);
			bm.compress(format, 100, bos);
			bos.flush();
			bos.close();
			isSuccess = true;
		} catch (Exception e) {
			// A failed write turns off saving for later put(key, b) calls, which use isSave as
			// their default.
			isSave = false;
			if (debug)
				e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 保存 头像信息
	 * 
	 * @param path
	 * @param key
	 * @param bm
	 * @return
	 */
	public synchronized boolean savePhoto(String path, String key, Bitmap bm) {
		// Unlike savePicture(key, b), the extension and any query string are kept. A key without
		// '/' throws StringIndexOutOfBoundsException.
		String name = key.substring(key.lastIndexOf('/'));
		return savePicture(path, name, bm, getPicFormat(key));
	}

	/**
	 * 保存图片 到SD卡 加密
	 * 
	 * @param key
	 *            根据返回的 key值,进行保存文件.
	 * @param b
	 *            对应的 BitMap对象
	 */
	public synchronized void saveEncryptPicture(String key, Bitmap b) {
		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdirs();
		}
		FileOutputStream fos;
		try {
			// getEncryptPicture skips exactly keygen's byte length, so changing keygen misaligns
			// files written earlier.
			String picPath = getPicturePath(key);
			File myCaptureFile = new File(picPath);
			fos = new FileOutputStream(myCaptureFile);
			// 首先写入不加密的头信息.
			fos.write(keygen.getBytes());
			// 把 图片从转换成二进制输出到对应的路径下
			b.compress(this.getPicFormat(key), 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			if (debug)
				e.printStackTrace();
		}
	}

	/**
	 * 获取图片 并生成对应的对象
	 * 
	 * @param key
	 *            根据 图片路径 获取,本地文件
	 * @return 对应的对象
	 */
	public synchronized T getPicture(String key) {
		Drawable bm = null;
		File file = null;
		String picPath = getPicturePath(key);
		file = new File(picPath);
		if (file.exists()) {
			// bm stays null when the file is missing or cannot be decoded.
			bm = Drawable.createFromPath(picPath);
		}
		return (T) bm;
	}

	/**
	 * 获取对应的加密图片
	 * 
	 * @param key
	 *            根据 图片路径 获取,本地文件
	 * @return 对应的对象
	 */
	public synchronized T getEncryptPicture(String key) {
		Drawable bm = null;
		File file = null;
		FileInputStream fis = null;
		String picPath = getPicturePath(key);
		file = new File(picPath);
		if (file.exists()) {
			try {
				fis = new FileInputStream(file);
				// 略过 加密 头信息.
				fis.skip(this.keygen.getBytes().length);
				bm = Drawable.createFromStream(fis, "");
			} catch (Exception e) {
				if (debug)
					e.printStackTrace();
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
					}
			}
		}
		return (T) bm;
	}

	/**
	 * 获取图片路径中最后一个'/'之后的部分(去掉'?'后的参数)
	 * 
	 * @param key
	 *            图片路径
	 * @return 尾缀
	 */
	private String getSuffixPicture(String key) {
		// Keeps the leading '/': "/x/a.jpg?s=1" gives "/a.jpg". A key without '/' throws
		// StringIndexOutOfBoundsException.
		String name = key.substring(key.lastIndexOf('/'));
		if (name.indexOf('?') != -1) {
			name = name.substring(0, name.indexOf('?'));
		}
		return name;
	}

	/**
	 * 拆分 获取 文件名称
	 * 
	 * @param key
	 * @return
	 */
	private String getPictureName(String key) {
		String name = getSuffixPicture(key);
		// Cuts at the first dot, so "/a.b.jpg" becomes "/a".
		int imgsuffix = name.indexOf('.');
		if (imgsuffix != -1) {
			name = name.substring(0, imgsuffix);
		}
		return name;
	}

	/**
	 * 获取 图片文件路径 path
	 * 
	 * @param key
	 *            图片文件路径 image path
	 * @return
	 */
	private String getPicturePath(String key) {
		return getPicturePath(this.path, key);
	}

	/**
	 * 获取 图片文件路径 path
	 * 
	 * @param key
	 *            图片文件路径 image path
	 * @return
	 */
	private String getPicturePath(String path,String key) {
		return path + getPictureName(key);
	}

	/**
	 * 删除一个目录/文件 在删除文件夹的时候，默认删除所有文件,如果设置了停止标记 将停止删除
	 * 
	 * @param file
	 */
	public void removeFile(File file) {
		removeFile(file, null);
	}

	/**
	 * 删除一个目录/文件 在删除文件夹的时候，默认删除所有文件,如果设置了停止标记 将停止删除 监听参数 将会 回调
	 * onDoFile,如果onDoFile 返回 false,将不删除文件
	 * 
	 * @param file
	 *            对象
	 * @param listener
	 *            回调
	 */
	public void removeFile(File file, StateListener listener) {
		// Every call, including each recursive one, clears isStop, so setStop(true) is honoured
		// only if set after the most recent nested call began.
		this.isStop = false;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
			} else {
				for (int i = 0; i < children.length; i++) {
					if (isStop)
						return;
					removeFile(children[i], listener);
				}
			}
		} else if (listener == null || listener.onDoFile(file)) {
		} else {
			// Only files go to the listener. A refused file stays, so deleting its parent
			// directory fails and the directory stays too.
			return;
		}
		file.delete();
	}

	/**
	 * 复制文件/文件夹 方法.如果设置监听如果onDoFile返回false,那文件将不复制,忽略,继续下一个.
	 * 
	 * @param oldFile
	 *            从
	 * @param newFile
	 *            到
	 * @param listener
	 *            监听
	 * @throws IOException
	 */
	public void copyFile(File oldFile, File newFile, StateListener listener)
			throws IOException {
		// Clears isStop per call like removeFile. Directories are created without asking the
		// listener, and a refused file is skipped while copying continues.
		this.isStop = false;
		if (oldFile.isDirectory()) {
			if (!newFile.exists())
				newFile.mkdirs();
			File[] childrens = oldFile.listFiles();
			if (childrens != null)
				for (File file : childrens) {
					if (isStop)
						return;
					copyFile(file,
							new File(newFile, file.getName()), listener);
				}
		} else if (listener == null || listener.onDoFile(oldFile)) {
			FileChannel in = null;
			FileChannel out = null;
			try {
				in = new FileInputStream(oldFile).getChannel();
				out = new FileOutputStream(newFile).getChannel();
				// 连接两个通道，并且从in通道读取，然后写入out通道
				in.transferTo(0, in.size(), out);
			} catch (Exception e) {
				if (debug)
					e.printStackTrace();
			} finally {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
		} else {
			return;
		}
	}

	/**
	 * 获取缓存对象 数据 对象,加密数据对象,根据默认缓存设置<br>
	 * 
	 * @param key
	 * @return
	 */
	public T get(String key) {
		return get(key, isEncrypt);
	}

	/**
	 * 得到L1缓存 如果没有缓存 得到 为空
	 * 
	 * @param key
	 * @return L1 缓存数据
	 */
	public synchronized T getL1Catche(String key) {
		// Null for an unknown key and for a cleared soft reference alike; the SD card is never
		// read here.
		SoftReference<T> sr = map.get(key);
		return ((sr != null) ? sr.get() : null);
	}

	/**
	 * 获取缓存数据实体,或者 从本地 获取相应的保存 缓存实体<br>
	 * 从内存L1缓存 不存在 ,则从 SD卡 L2缓存 获取,装载到 缓存中<br>
	 * 
	 * @param key
	 * @param isEncrypt
	 * @return
	 */
	public synchronized T get(String key, boolean isEncrypt) {
		T result = null;
		// 内存L1缓存.
		SoftReference<T> sr = map.get(key);
		if (sr != null)
			result = sr.get();
		// A cleared soft reference also counts as a miss. A hit on the SD card is put back into
		// the memory cache.
		if (result == null) {
			result = getDataFromSdcard(key, isEncrypt);
			if (result != null) {
				putCache(key, result);
			}
		}
		return result;
	}

	/**
	 * 获取L2缓存
	 * 
	 * @param key
	 * @param isEncrypt
	 * @return
	 */
	public T getDataFromSdcard(String key, boolean isEncrypt) {
		// 从 SD卡 L2缓存 获取,
		T obj = null;
		if (isEncrypt)
			obj = getEncryptPicture(key);
		else
			obj = getPicture(key);
		return obj;
	}

	/**
	 * 通过 key 值，获取 保存路径文件的后缀,来决定 对应的图片格式。
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap.CompressFormat getPicFormat(String key) {
		// Only the text after the last '.' is compared, ignoring case: "a.PNG" gives PNG, while
		// "a.png?x=1" gives JPEG.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		String fileSuffix = key
				.substring(key.lastIndexOf('.') + 1).toLowerCase();
		if ("png".equals(fileSuffix))
			format = Bitmap.CompressFormat.PNG;
		return format;
	}

	/**
	 * 清除缓存,并释放对象 引用
	 */
	public synchronized void clear() {
		Iterator<Map.Entry<String, SoftReference<T>>> iter = map.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, SoftReference<T>> entry = iter.next();
			SoftReference<T> sr = entry.getValue();
			if (sr.get() != null) {
				sr.get().setCallback(null);
			}
		}
		keyList.clear();
		map.clear();
		System.gc();
	}
	
	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		// Lowering this below the current count does not shrink the cache, since each later
		// putCache evicts one entry and adds one.
		this.cacheSize = cacheSize;
	}

	public LinkedList<String> getKeyList() {
		// Returns the internal list itself, so changing it changes eviction order.
		return keyList;
	}

	public Map<String, SoftReference<T>> getMap() {
		return map;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		// The external storage root is prepended, so getPath returns the full path and passing
		// that back here adds the root twice.
		this.path = Environment.getExternalStorageDirectory().getPath()+path;
	}

	public static interface StateListener {
		/**
		 * Returning false skips the file, so it is neither deleted nor copied.
		 */
		public boolean onDoFile(File file);
	}

}
