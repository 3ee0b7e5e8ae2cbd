/*
 * Holds one process-wide table that maps dictionary keys to DicBean entries, and resolves marked
 * strings against it. getInstance builds the single shared instance lazily, using double-checked
 * locking. The table comes from outside through setDictMap and stays null until then.
 * getDictShowData trims a string and, when it starts with IDENTIFIER, looks up each
 * comma-separated piece through getDictValue, which tolerates a table that was never set.
 */
package com.galdetor.mobile.agent.app.application.Dict;

import android.content.Context;

import com.galdetor.mobile.agent.app.application.Dict.bean.DicBean;

import java.util.Hashtable;

/**
 * 字典管理类
 */
public class DictManager {

	/**
	 * A string must start with this marker before getDictShowData looks it up; other strings pass
	 * through unchanged.
	 */
	public static final String IDENTIFIER = "@!@"; // 前缀标识符
	/**
	 * volatile makes sure another thread sees a fully built instance after the unsynchronised
	 * first null check in getInstance.
	 */
	private volatile static DictManager mInstance = null;
	private static Context mCtx;

	/**
	 * 数据字典隐射
	 */
	private Hashtable<String, DicBean> dictMap;

	/**
	 * 私有构造方法
	 * @param ctx 上下文
	 */
	private DictManager(Context ctx){
		mCtx = ctx;
	}

	/**
	 * 获取服务实例
	 * @param ctx   上下文
	 * @return   获取服务实例
	 */
	public static DictManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (DictManager.class) {
				if (mInstance == null) {
					// The application context is stored, so the static mCtx does not keep a
					// shorter-lived context alive.
					mInstance = new DictManager(ctx.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	public Hashtable<String, DicBean> getDictMap() {
		return dictMap;
	}

	public void setDictMap(Hashtable<String, DicBean> dictMap) {
		this.dictMap = dictMap;
	}

	public String getHsidData(String key) {
		DicBean dicBean = getDictValue(key);
		return dicBean == null ? null : dicBean.getHsid();
	}

	/**
	 * Unlike getDictValue, this reads dictMap directly, so setDictMap must have run first.
	 */
	public DicBean getDicBean(String key) {
		return dictMap.get(key);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> T getDictShowData(T orig) {
		// Null and non-String values come back as they are, and so does an unmarked string,
		// untrimmed.
		if (orig == null || !(orig instanceof String))return orig;
		T result = orig;
		String tempOrig = (String) orig;
		tempOrig = tempOrig.trim();
		if (tempOrig.startsWith(IDENTIFIER)) {
			// Example: "@!@a,@!@b" looks up both pieces and joins them as "A/B", where A and B are
			// each bean's toString (or "null" when a key is missing). If any piece lacks the
			// marker, as in "@!@a,b", the whole trimmed string is looked up instead and its bean
			// is returned.
			String[] splitStr = tempOrig.split("\\,");
			if (splitStr != null) {
				StringBuilder strBuilder = new StringBuilder();
				for (String string : splitStr) {
					if (string.startsWith(IDENTIFIER)) {
						DicBean value = getDictValue(string);
						strBuilder.append(value);
						strBuilder.append("/");
					} else {
						DicBean value = getDictValue(tempOrig);
						result = (T) value;
						return result;
					}
				}
				// Drops the trailing separator added after the last piece.
				int index = strBuilder.lastIndexOf("/");
				if (index >= 0) {
					strBuilder.deleteCharAt(index);
				}
				result = (T) strBuilder.toString();
			}else {
				DicBean value = getDictValue(tempOrig);
				result = (T) value;
			}
		}
		return result;
	}

	/**
	 * Returns null when the table is unset or the key is absent.
	 */
	private DicBean getDictValue(String key) {
		Hashtable<String, DicBean> dictTable = getDictMap();
		DicBean value = null;
		if (dictTable != null)value = dictTable.get(key);
		if (value == null)value = null;
		return value;
	}

}
