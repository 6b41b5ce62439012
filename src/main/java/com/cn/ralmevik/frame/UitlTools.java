/*
 * Keeps app state in one private SharedPreferences file, each write using a synchronous commit:
 * the logged-in user as Gson JSON, the login email and password, and three attendance settings.
 * Other static helpers read screen metrics, convert dp to px, check connectivity and build Baidu
 * location options. Sort orders a list by a getter named at runtime: getValue calls that getter
 * through reflection, and compareValue ranks the results.
 */
package com.cn.ralmevik.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.baidu.location.LocationClientOption;
import com.cn.ralmevik.moudle.commonbean.RegisterObj;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工具类：本地保存的用户、账号密码、考勤设置，屏幕尺寸，网络判断，排序，定位参数
 */
public class UitlTools {

	/** SharedPreferences的文件名 */
	private static final String SP_NAME = "ralmevik_data";
	/** 登录返回的用户（json） */
	private static final String KEY_USER = "userinfo";
	/** 登录的邮箱和密码 */
	private static final String KEY_EMAIL = "email";
	private static final String KEY_PASSWORD = "password";
	/** 考勤设置：上班时间、下班时间、上班地点 */
	private static final String KEY_UPTIME = "actence_uptime";
	private static final String KEY_DOWNTIME = "actence_downtime";
	private static final String KEY_UPPLACE = "actence_upplace";

	/**
	 * Every helper below reads or writes this single private file, so keys must stay distinct
	 * across sections.
	 */
	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/******************************** 用户 ********************************/

	/**
	 * 保存登录返回的用户全部信息
	 */
	public static void saveUserDataAll(Context context, UserInfoObj obj) {
		String json = new Gson().toJson(obj);
		// commit writes synchronously, so a getUserDataAll call right after sees the new user.
		getSp(context).edit().putString(KEY_USER, json).commit();
	}

	/**
	 * 取出保存的用户；没有保存（或已退出）时返回一个空用户：id为null，email为"false"
	 */
	public static UserInfoObj getUserDataAll(Context context) {
		String json = getSp(context).getString(KEY_USER, null);
		UserInfoObj obj = null;
		if (json != null) {
			try {
				obj = new Gson().fromJson(json, UserInfoObj.class);
			} catch (Exception e) {
				// Malformed JSON is logged rather than thrown, which leaves obj null so the
				// fallback below applies.
				LG.e("getUserDataAll", "" + e);
			}
		}
		if (obj == null) {
			// Callers always get a non-null object; a null id and the email "false" mark that no
			// user is stored.
			obj = new UserInfoObj();
			obj.setEmail("false");
		}
		return obj;
	}

	/**
	 * 清除保存的用户（退出登录），邮箱和密码保留给登录页
	 */
	public static void ClearUserDataAll(Context context) {
		getSp(context).edit().remove(KEY_USER).commit();
	}

	/**
	 * 保存登录的邮箱和密码
	 */
	public static void saveUserData(Context context, RegisterObj obj) {
		getSp(context).edit().putString(KEY_EMAIL, obj.getEmail())
				.putString(KEY_PASSWORD, obj.getPassWord()).commit();
	}

	public static String getUserEmail(Context context) {
		// Missing keys read as empty strings, never null.
		return getSp(context).getString(KEY_EMAIL, "");
	}

	public static String getUserPassword(Context context) {
		return getSp(context).getString(KEY_PASSWORD, "");
	}

	/******************************** 考勤设置 ********************************/

	/**
	 * 保存考勤设置：上班时间、下班时间、上班地点
	 */
	public static void saveActenceSet(Context context, String uptime, String downtime, String upplace) {
		getSp(context).edit().putString(KEY_UPTIME, uptime)
				.putString(KEY_DOWNTIME, downtime)
				.putString(KEY_UPPLACE, upplace).commit();
	}

	/** 没有设置时返回"" */
	public static String getActenceUptime(Context context) {
		return getSp(context).getString(KEY_UPTIME, "");
	}

	public static String getActenceDowntime(Context context) {
		return getSp(context).getString(KEY_DOWNTIME, "");
	}

	public static String getActenceUpplace(Context context) {
		return getSp(context).getString(KEY_UPPLACE, "");
	}

	/******************************** 屏幕 ********************************/

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** 屏幕高度(px) */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** dp转px */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
		// gives 5.0, cast to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/******************************** 网络 ********************************/

	/**
	 * 是否有可用的网络
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which is also treated as offline.
		return info != null && info.isConnected();
	}

	/******************************** 排序 ********************************/

	/**
	 * 按对象某个get方法的返回值给list排序
	 * @param list 要排序的对象列表
	 * @param method get方法名，如 "getDepartmentId"
	 * @param sort "desc"倒序，其他为正序
	 */
	public static <T> void Sort(List<T> list, final String method, final String sort) {
		// Null or one-element lists need no sorting, so no getter is invoked for them.
		if (list == null || list.size() < 2) {
			return;
		}
		// Only the exact lowercase "desc" reverses; null, "DESC" or anything else sorts ascending.
		final boolean isDesc = "desc".equals(sort);
		try {
			Collections.sort(list, new Comparator<T>() {
				@Override
				public int compare(T a, T b) {
					int ret = compareValue(getValue(a, method), getValue(b, method));
					// Negation flips every tier, so in descending mode nulls come last.
					return isDesc ? -ret : ret;
				}
			});
		} catch (RuntimeException e) {
			// Getter failures thrown from getValue, and comparison contract errors raised by the
			// sort, are logged here and not rethrown, so the caller sees no exception.
			LG.e("Sort", "" + e);
		}
	}

	/** 反射调用get方法取值 */
	private static Object getValue(Object obj, String method) {
		if (obj == null) {
			return null;
		}
		try {
			// getMethod finds only public, parameterless methods, inherited ones included.
			Method m = obj.getClass().getMethod(method);
			return m.invoke(obj);
		} catch (Exception e) {
			// The message keeps the getter name in front of the underlying exception, for example
			// when the class has no such method.
			throw new RuntimeException(method + ": " + e, e);
		}
	}

	/** null最小，其次数字（按数值比），再其次其他字符串（按字符串比） */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValue(Object v1, Object v2) {
		if (v1 == null && v2 == null) {
			return 0;
		}
		if (v1 == null) {
			return -1;
		}
		if (v2 == null) {
			return 1;
		}
		// Two strings that both parse as doubles compare by value: "10" versus "9" gives 10.0
		// against 9.0, so "10" sorts after "9", the reverse of plain string order.
		if (v1 instanceof String && v2 instanceof String) {
			Double d1 = toNumber((String) v1);
			Double d2 = toNumber((String) v2);
			if (d1 != null && d2 != null) {
				return d1.compareTo(d2);
			}
			// In a mixed pair the numeric string ranks first, e.g. "5" before "abc".
			if (d1 != null) {
				return -1;
			}
			if (d2 != null) {
				return 1;
			}
			return ((String) v1).compareTo((String) v2);
		}
		// isInstance ensures v2 is of v1's class, so compareTo is never handed an unrelated type.
		if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
			return ((Comparable) v1).compareTo(v2);
		}
		// Any other pair, such as an Integer against a Long, compares by toString text.
		return v1.toString().compareTo(v2.toString());
	}

	/** 是数字时返回数值，否则返回null */
	private static Double toNumber(String s) {
		try {
			// Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" or
			// "NaN", so those strings count as numbers too.
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/******************************** 定位 ********************************/

	/**
	 * 百度定位参数：打开gps，百度经纬度，只定位一次，需要地址
	 */
	public static LocationClientOption setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks the client for latitude and longitude in Baidu's own coordinate system.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		return option;
	}
}
