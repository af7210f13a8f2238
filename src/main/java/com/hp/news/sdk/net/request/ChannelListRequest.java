/*
 * Fetches the channel list and, through the LYBaseRequest pipeline, parses it, merges it into the
 * local channel table, saves the parser's version and hands the list to the caller's listener. The
 * first successful response replaces the local table outright. Later ones keep local channels
 * still present remotely and append new remote channels after the highest local order. The
 * optional callback fires after each non-empty update.
 */
package com.hp.news.sdk.net.request;

import com.android.volley.Response;
import com.hp.news.sdk.db.manager.ChannleManager;
import com.hp.news.sdk.net.bean.ChannelItem;
import com.hp.news.sdk.net.parser.ChannelJsonParserUtils;
import com.hp.news.sdk.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChannelListRequest extends LYBaseRequest<List<ChannelItem>> {

	private Response.Listener<List<ChannelItem>> mListener;
	private UpdataCallback mUpdataCallback;

	public ChannelListRequest(RequestParams params, Response.Listener<List<ChannelItem>> listener, UpdataCallback callback) {
		super(Method.GET, params.getUrl(), mDefaultErrorListener);
		mListener = listener;
		mUpdataCallback = callback;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected List<ChannelItem> parse(String json) {
		try {
			// A JSONException yields null, which the base class turns into a ParseError, so no
			// database or listener work runs.
			return ChannelJsonParserUtils.getInstance().parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void updateDB(List<ChannelItem> result) {
		if (result == null || result.size() == 0) {
			return;
		}

		List<ChannelItem> localList = ChannleManager.getInstance().selectAll();

		// The flag defaults to true, so on a fresh install the first non-empty response is stored
		// as-is and the flag is then cleared.
		boolean isFirstRequest = PreferanceUtil.getBoolean("first_request_channellist", true);
		if (isFirstRequest) {
			// 第一次请求网络时，将服务端返回的channel列表保存到本地
			ChannleManager.getInstance().clean();
			ChannleManager.getInstance().insertList(result);
			PreferanceUtil.setBoolean("first_request_channellist", false);
		} else {
			// 非第一次请求网络，则用服务端返回的列表进行数据更新
			List<ChannelItem> newOffLineList = deleteOffLineChannel(localList, result);// 第一步 删除被下线的频道
			// The maximum order comes from the full local list, taken before the dropped channels
			// were removed.
			List<ChannelItem> updateOnLineList = updateOnLineChannel(newOffLineList, result, getMaxOrderId(localList)); // 第二步 添加频道

			if (updateOnLineList != null && updateOnLineList.size() > 0) {
				ChannleManager.getInstance().clean();
				ChannleManager.getInstance().insertList(updateOnLineList);
			}
		}
		if (mUpdataCallback != null) {
			mUpdataCallback.updata();
		}
	}

	@Override
	protected void updateCache(List<ChannelItem> result) {
		super.updateCache(result);
	}

	@Override
	protected void saveTimeStamp() {
		ChannelJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected Response.Listener<List<ChannelItem>> getListener() {
		return mListener;
	}

	private ArrayList<ChannelItem> deleteOffLineChannel(List<ChannelItem> localList, List<ChannelItem> remoteList) {// 删除被下线的频道
		ArrayList<ChannelItem> newOffLineList = new ArrayList<>();
		// Keeps local entries, with their local order values, whose id appears remotely, in local
		// order; a remote id listed twice adds its local item twice.
		for (ChannelItem localItem : localList) {
			for (ChannelItem remoteItem : remoteList) {
				if (localItem.getId() == remoteItem.getId()) {
					newOffLineList.add(localItem);
				}
			}
		}
		return newOffLineList;
	}

	private List<ChannelItem> updateOnLineChannel(List<ChannelItem> newOffLineList, List<ChannelItem> remoteList, int maxOrderId) {
		// 添加频道
		List<ChannelItem> updataList = new ArrayList<>();
		// When no local channel survives, the remote list is used unchanged and keeps the server's
		// order values.
		if (newOffLineList.size() == 0) {
			newOffLineList.addAll(remoteList);
			updataList = newOffLineList;
			return updataList;
		}
		for (ChannelItem remoteItem : remoteList) {
			boolean success = false;
			for (ChannelItem localItem : newOffLineList) {
				if (remoteItem.getId() == localItem.getId()) {
					success = true;
					break;
				}
			}
			if (!success) {
				// Example: local orders 1, 3 and 5 give maxOrderId 5, so two new remote channels
				// get orders 6 and 7 and go after the kept ones.
				remoteItem.setOrder(++maxOrderId);
				updataList.add(remoteItem);
			}
		}
		newOffLineList.addAll(updataList);
		return newOffLineList;
	}

	private int getMaxOrderId(List<ChannelItem> localList) {// 获取本地最大的orderid
		// Starting at 1 means an empty local list, or one whose orders are all 1 or lower, gives
		// new channels orders from 2 upward.
		int maxOrderId = 1;
		for (ChannelItem localItem : localList) {
			if (localItem.getOrder() > maxOrderId) {
				maxOrderId = localItem.getOrder();
			}

		}
		return maxOrderId;
	}

	public interface UpdataCallback {
		void updata();
	}
}
