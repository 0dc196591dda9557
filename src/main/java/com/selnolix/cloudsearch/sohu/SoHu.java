/*
 * Implements a VideoSource that searches a remote HTTP API. searchTips and searchVideos each send
 * one GET request, parse the JSON reply with fastjson into SoHuSearchObject or
 * SoHuSearchKeywordObject, and turn the entries into ResultInfo objects tagged with
 * getSourceName(). Both query methods write their URL into the shared SEARCH_URL_QUA field and
 * send the same headers, including the gid set in the constructor. startApk opens a detail screen
 * in another app by intent.
 */
package com.selnolix.cloudsearch.sohu;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.selnolix.android.tv.KKFactoryManager;
import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.common.sourcetools.SelnolixAddonAdapter;
import com.selnolix.common.sourcetools.Print;
import com.selnolix.passport.service.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SoHu extends VideoSource {

	private static final String SOURCE_NAME = "com.selnolix.cloudsearch.sohu.SoHu";

	private String SEARCH_URL_PRE = "http://api.ott.tv.snmsohu.aisee.tv/ott-api-v4/v4/search/";

	private String SEARCH_URL_QUA;

	private String api_key = "YOUR_API_KEY";

	private String gid;

	private Context mContext;

	/**
	 * Keeps the application context, which startApk later uses to start activities; gid is
	 * computed once here and sent as a header on every request.
	 */
	private SoHu(Context context) {
		mContext = context.getApplicationContext();
		Print.d("平台名称： " + SelnolixAddonAdapter.getInstance().getPlatFormName(context));
		gid = String.valueOf(KKFactoryManager.getInstance(context).getSerialNumber());
	}

	// The first four tips keep the server order, the rest are sorted by title length.
	@Override
	public List<String> searchTips(String key) {
		Print.d( "SoHu searchTips");
		List<ResultInfo> initialList = queryInitial(key);
		List<String> tips = new ArrayList<String>();
		int fixedCount = 4;
		// Clamps the fixed prefix to the result count, so with three results all three keep server
		// order and the sorting loop below never runs.
		int mini = (fixedCount >= initialList.size() ? initialList.size() : fixedCount);
		for (int i = 0; i < mini; i++) {
			tips.add(initialList.get(i).getTitle());
		}
		for (int i = mini; i < initialList.size(); i++) {
			int len = initialList.get(i).getTitle().length();
			int j;
			// Insertion sort by title length over the tail only: j walks left from the end while
			// the new title is strictly shorter, and stops at mini so the fixed prefix never
			// moves. Equal lengths stop the walk, so ties keep server order; for example, tail
			// lengths 5,3,5 become 3,5,5.
			for (j = tips.size(); j > mini && len < tips.get(j - 1).length(); j--) {

			}
			tips.add(j, initialList.get(i).getTitle());
		}
		return tips;
	}

	@Override
	public List<ResultInfo> searchVideos(String key) {
		return queryKeyword(key);
	}

	@Override
	public List<ResultInfo> searchHot(UserInfo userInfo) {
		return null;
	}

	private List<ResultInfo> queryKeyword(String value) {
		Print.d( "SoHu queryKeyword");
		// Spaces are removed before encoding, so a query of "a b" is sent as "ab".
		value = value.replace(" ", "");
		try {
			// Asks for page 1 with 10 items per page; no further pages are requested.
			SEARCH_URL_QUA = SEARCH_URL_PRE + "searchMainsite.json?query=" + URLEncoder.encode(value, "utf-8") + "&type=0&page=1&pageSize=10";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		List<ResultInfo> results = new ArrayList<ResultInfo>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(SEARCH_URL_QUA);
			Print.d("queryKeyword url" + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.addRequestProperty("api_key", api_key);
			conn.addRequestProperty("productId", "11");
			conn.addRequestProperty("service_version", "2.5");
			conn.addRequestProperty("gid", gid);
			int code = conn.getResponseCode();
			// Any other status falls through to the final return, which yields an empty list
			// rather than null.
			if (code == 200) {
				InputStream inputStream = conn.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String str = null;
				StringBuffer buffer = new StringBuffer();
				// readLine strips line breaks and the lines are joined with no separator, which
				// JSON parsing tolerates.
				while ((str = bufferedReader.readLine()) != null) {
					Print.d( "queryKeyword str " + str);
					buffer.append(str);
				}
				inputStream.close();
				bufferedReader.close();
				String result = new String(buffer);
				Print.d( "queryKeyword result" + result);
				SoHuSearchKeywordObject object = JSON.parseObject(result, SoHuSearchKeywordObject.class);
				List<SoHuSearchKeywordObject.SohuKeywordData.Items> list = object.getData().getItemsList();
				for (SoHuSearchKeywordObject.SohuKeywordData.Items items: list) {
					// Only entries whose dataType is "album" become results; each ResultInfo gets
					// the title, pic, id and source name, with its remaining fields empty.
					if (items.getDataType().equals("album")) {
						ResultInfo resultInfo = new ResultInfo(items.getTitle(),items.getPic(),items.getId(),getSourceName(),"","","");
						results.add(resultInfo);
					}
				}
				return results;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the socket on every path: success, a non-200 status or a failed read.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after a caught exception or a non-200 status, so results is still empty
		// here.
		return results;
	}

	private List<ResultInfo> queryInitial(String value) {
		try {
			// Unlike queryKeyword, this keeps spaces in value and sets no timeouts, so the
			// connection defaults apply.
			SEARCH_URL_QUA = SEARCH_URL_PRE + "searchMainsiteTip.json?key=" + URLEncoder.encode(value, "utf-8") + "&type=1&count=10";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		List<ResultInfo> results = new ArrayList<ResultInfo>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(SEARCH_URL_QUA);
			conn = (HttpURLConnection) url.openConnection();
			conn.addRequestProperty("api_key", api_key);
			conn.addRequestProperty("productId", "11");
			conn.addRequestProperty("service_version", "2.5");
			conn.addRequestProperty("gid", gid);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inputStream = conn.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String str = null;
				StringBuffer buffer = new StringBuffer();
				while ((str = bufferedReader.readLine()) != null) {
					buffer.append(str);
				}
				inputStream.close();
				bufferedReader.close();
				String result = new String(buffer);
				Print.d( "queryInitial result" + result);
				SoHuSearchObject object = JSON.parseObject(result, SoHuSearchObject.class);
				List<SoHuSearchObject.SoHuData.DataList> list = object.getData().getDataLists();
				// Only each entry's title is carried over; picture and id are empty strings, and
				// searchTips reads just getTitle().
				for (SoHuSearchObject.SoHuData.DataList dataList : list) {
					ResultInfo resultInfo = new ResultInfo(dataList.getTitle(),"","",getSourceName(),"","","");
					results.add(resultInfo);
				}
				return results;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the socket on every path: success, a non-200 status or a failed read.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return results;
	}

	@Override
	public void startApk(String id) {
		Intent it = new Intent();
		it.setAction("com.sohuott.tv.vod.action.DETAIL");
		it.putExtra("aid", id);
		it.putExtra("source_id", 1);
		// FLAG_ACTIVITY_NEW_TASK is needed because mContext is an application context, not an
		// Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Resolving the intent first means that, when no matching activity is installed, nothing
		// happens, instead of startActivity throwing ActivityNotFoundException.
		boolean canStartThirdApk = mContext.getPackageManager()
				.queryIntentActivities(it, 0).size() > 0;
		if (canStartThirdApk) {
			mContext.startActivity(it);
		}
	}

	/**
	 * Returns the fully qualified class name, which is stamped on every ResultInfo this source
	 * creates.
	 */
	@Override
	public String getSourceName() {
		return SOURCE_NAME;
	}
}
