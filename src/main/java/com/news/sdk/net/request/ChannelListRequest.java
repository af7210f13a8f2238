/*
 * Fetches the channel list with a high-priority GET and merges it into the local channel table
 * before the listener sees it. After parse, the base class calls updateDB on Volley's worker
 * thread. There, deleteOffLineChannel, getMaxOrderId and updateOnLineChannel combine the local and
 * server lists, and UpdataCallback is then signalled. Network errors reach only the shared default
 * listener, which logs them.
 */
package com.news.sdk.net.request;

import com.android.volley.Response;
import com.news.sdk.db.manager.ChannleManager;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.net.parser.ChannelJsonParserUtils;
import com.news.sdk.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 加载频道列表入口
 *
 */
public class ChannelListRequest extends LYBaseRequest<List<ChannelItem>> {
    private Response.Listener<List<ChannelItem>> mListener;
    private UpdataCallback mUpdataCallback;

    public ChannelListRequest(RequestParams params,
                              Response.Listener<List<ChannelItem>> listener,
                              UpdataCallback callback) {
        super(Method.GET, params.getUrl(), mDefaultErrorListener);
        mListener = listener;
        mUpdataCallback = callback;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<ChannelItem> parse(String jsonData) {
        List<ChannelItem> list = null;
        try {
            // A JSONException leaves list null, and the base class then reports a ParseError
            // instead of calling updateDB.
            list = ChannelJsonParserUtils.getInstance().parseJson(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<ChannelItem> response) {
        // Returning here skips the callback, so updata only fires after a non-empty list.
        if (response == null || response.size() == 0) {
            return;
        }

        List<ChannelItem> local = ChannleManager.getInstance().selectAll();
        // While the preference is unset or true, the table is replaced wholesale by the server
        // list and the flag is cleared. Later responses keep the local items and their order.
        if(PreferanceUtil.getBoolean("first_request_channellist", true)){
            ChannleManager.getInstance().clean();
            ChannleManager.getInstance().insertList(response);
            PreferanceUtil.setBoolean("first_request_channellist", false);
        }else{
            // Example: local ids 1,2,3 with orders 1,2,3 and online ids 2,3,4 keep local 2 and 3.
            // The max order over the full local list, removed channels included, is 3, so channel
            // 4 is appended with order 4.
            ArrayList<ChannelItem> onLine = deleteOffLineChannel(local, response);
            List<ChannelItem> resultList = updateOnLineChannel(onLine, response, getMaxOrderId(local));
            if (resultList != null && resultList.size() > 0) {
                ChannleManager.getInstance().clean();
                ChannleManager.getInstance().insertList(resultList);
            }
        }
        //加载频道列表完成
        if(mUpdataCallback!=null){
            mUpdataCallback.updata();
        }
    }

    @Override
    protected void updateCache(List<ChannelItem> response) {
        super.updateCache(response);
    }

    @Override
    protected void saveTimeStamp() {
        ChannelJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<ChannelItem>> getListener() {
        return mListener;
    }

    /**
     * Keeps each local item whose id appears online, in local order and with local fields; an item
     * is added once per matching online entry.
     */
    private ArrayList<ChannelItem> deleteOffLineChannel(List<ChannelItem> local,
                                               List<ChannelItem> online) {
        ArrayList<ChannelItem> onLineChannel = new ArrayList<ChannelItem>();
        for (ChannelItem loc : local) {
            for (ChannelItem on : online) {
                if (loc.getId() == on.getId()) {
                    onLineChannel.add(loc);
                }
            }
        }
        return onLineChannel;
    }

    /**
     * Mutates and returns the passed list. With nothing local, every online item is appended with
     * the server's orders. Otherwise each online id missing locally gets the next order after
     * orderIndex, in online order.
     */
    private List<ChannelItem> updateOnLineChannel(List<ChannelItem> local,
                                                  List<ChannelItem> online,
                                                  int orderIndex) {
        List<ChannelItem> currentList = new ArrayList<ChannelItem>();
        if (local.size() == 0) {
            local.addAll(online);
            return local;
        }
        for (ChannelItem on : online) {
            boolean isHasChannelId = false;
            for (ChannelItem loc : local) {
                if (on.getId() == loc.getId()) {
                    isHasChannelId = true;
                    break;
                }
            }
            if (!isHasChannelId) {
                on.setOrder(++orderIndex);
                currentList.add(on);
            }
        }
        local.addAll(currentList);
        return local;
    }

    /**
     * Starts at 1, so an empty list gives 1 and lower orders are ignored; e.g. orders 5 and 2 give
     * 5, so new channels get 6, 7 and so on.
     */
    private int getMaxOrderId(List<ChannelItem> list) {
        int maxId = 1;
        for (ChannelItem ch : list) {
            if (ch.getOrder() > maxId) {
                maxId = ch.getOrder();
            }
        }
        return maxId;
    }

    public interface UpdataCallback{
        void updata();
    }
}
