/*
 * Reads an ad item's first adspace creative, always through a private has* guard that null-checks
 * the whole field chain before indexing. It derives display fields and click-tracking URLs from
 * that creative, and reports impressions, clicks and downloads by passing URLs to
 * NetInterfaceManager2.submitRecord and logging labelled Statistics2 events. The only shared state
 * is the lazily created singleton from getInstance. reportImpressions also updates a caller-owned
 * list so that the same first impression is not reported twice.
 */
package com.xp.browser.utils;

import android.os.Handler;

import com.xp.browser.model.data.adbean.AdItem;
import com.xp.browser.model.data.adbean.AdNative;
import com.xp.browser.model.data.adbean.Tracking;
import com.xp.browser.netinterface.NetInterfaceManager2;

import java.util.List;

public class AdItemHelper {

    public static final String separator = "&"; // 分隔符
    public static final String actTypePrefix = "acttype="; // 下载功能前缀
    public static final String actTypeOne = "acttype=1"; // 下载广告类型
    public static final String titleKey = "title"; // 标题key
    public static final String descriptionKey = "description"; // 描述key
    public static final String imageKey = "image"; // 图片key
    public static final String emptyString = ""; // 空字符串

    private static AdItemHelper instance;
    private Handler handler;

    private AdItemHelper() {
        handler = new Handler();
    }

    /**
     * Lazily creates the single instance on first call and returns the same object afterwards;
     * there is no locking around the null check.
     */
    public static AdItemHelper getInstance() {
        if (instance == null) {
            instance = new AdItemHelper();
        }
        return instance;
    }

    // 获得标准的下载广告类型
    public String normalizeActType(AdItem adItem) {
        StringBuilder sb = new StringBuilder();
        if (hasEventValue(adItem)) {
            String event_value = adItem.mAdspace.mCreative.get(0).mEvent.get(0).event_value;
            // String.split drops trailing empty parts, so "a=1&" yields only "a=1" and the
            // trailing '&' is not kept.
            String[] downloadStrings = event_value.split(separator);
            for (int i = 0; i < downloadStrings.length; i++) {
                if (downloadStrings[i].contains(actTypePrefix)) {
                    sb.append(actTypeOne);
                } else {
                    sb.append(downloadStrings[i]);
                }
                if (i < downloadStrings.length - 1) {
                    sb.append(separator); // 最后一个元素后面不要加separator
                }
            }
        }
        return sb.toString();
    }

    /**
     * Unlike hasEvent, this also requires event_value to be non-null, because normalizeActType
     * splits it.
     */
    private boolean hasEventValue(AdItem item) {
        return item != null && item.mAdspace != null
                && item.mAdspace.mCreative != null && item.mAdspace.mCreative.size() >= 1
                && item.mAdspace.mCreative.get(0).mEvent != null && item.mAdspace.mCreative.get(0).mEvent.size() >= 1
                && item.mAdspace.mCreative.get(0).mEvent.get(0).event_value != null;
    }

    /**
     * Returns -1 when there is no first event, so callers must treat -1 as "absent".
     */
    public int getEventKey(AdItem item) {
        if (hasEvent(item)) {
            return item.mAdspace.mCreative.get(0).mEvent.get(0).event_key;
        }
        return -1;
    }

    /**
     * Returns null rather than "" when absent, unlike the native-field getters below.
     */
    public String getEventValue(AdItem item) {
        if (hasEvent(item)) {
            return item.mAdspace.mCreative.get(0).mEvent.get(0).event_value;
        }
        return null;
    }

    private boolean hasEvent(AdItem item) {
        return item != null && item.mAdspace != null
                && item.mAdspace.mCreative != null && item.mAdspace.mCreative.size() >= 1
                && item.mAdspace.mCreative.get(0).mEvent != null && item.mAdspace.mCreative.get(0).mEvent.size() >= 1;
    }

    /**
     * Returns required_value from the first native entry whose index_value is "title", or "" if
     * there is none. The matched value itself may be null. Calling equals on the constant
     * tolerates null index_value.
     */
    public String getTitle(AdItem adItem) {
        if (hasNativeAds(adItem)) {
            for (AdNative ad_native : adItem.mAdspace.mCreative.get(0).mAd_native) {
                if (titleKey.equals(ad_native.index_value)) {
                    return ad_native.required_value;
                }
            }
        }
        return emptyString;
    }

    public String getDescription(AdItem adItem) {
        if (hasNativeAds(adItem)) {
            for (AdNative ad_native : adItem.mAdspace.mCreative.get(0).mAd_native) {
                if (descriptionKey.equals(ad_native.index_value)) {
                    return ad_native.required_value;
                }
            }
        }
        return emptyString;
    }

    public String getImage(AdItem adItem) {
        if (hasNativeAds(adItem)) {
            for (AdNative ad_native : adItem.mAdspace.mCreative.get(0).mAd_native) {
                if (imageKey.equals(ad_native.index_value)) {
                    return ad_native.required_value;
                }
            }
        }
        return emptyString;
    }

    /**
     * Only a non-null mAd_native is required; an empty list just makes the getters fall through to
     * "".
     */
    private boolean hasNativeAds(AdItem item) {
        return item != null && item.mAdspace != null
                && item.mAdspace.mCreative != null && item.mAdspace.mCreative.size() >= 1
                && item.mAdspace.mCreative.get(0).mAd_native != null;
    }

    /**
     * Picks the first tracking entry with key 1 and takes its first URL, replacing every
     * "%%CLICKID%%" placeholder with realClickId. For example, "id=%%CLICKID%%" with "42" gives
     * "id=42". realClickId must be non-null because String.replace rejects null. It returns ""
     * when no entry or no value exists.
     */
    public String getFirstTrackingUrl(AdItem item, String realClickId) {
        List<Tracking> trackings = getTrackings(item);
        if (trackings != null) {
            for (Tracking tracking : trackings) {
                if (tracking.tracking_key == 1) {
                    if (tracking.tracking_value == null || tracking.tracking_value.isEmpty()) {
                        return emptyString;
                    }
                    return tracking.tracking_value.get(0).replace("%%CLICKID%%", realClickId);
                }
            }
        }
        return emptyString;
    }

    /**
     * Same lookup as getFirstTrackingUrl, but for tracking key 2.
     */
    public String getSecondTrackingUrl(AdItem item, String realClickId) {
        List<Tracking> trackings = getTrackings(item);
        if (trackings != null) {
            for (Tracking tracking : trackings) {
                if (tracking.tracking_key == 2) {
                    if (tracking.tracking_value == null || tracking.tracking_value.isEmpty()) {
                        return emptyString;
                    }
                    return tracking.tracking_value.get(0).replace("%%CLICKID%%", realClickId);
                }
            }
        }
        return emptyString;
    }

    /**
     * Same lookup as getFirstTrackingUrl, but for tracking key 3.
     */
    public String getThirdTrackingUrl(AdItem item, String realClickId) {
        List<Tracking> trackings = getTrackings(item);
        if (trackings != null) {
            for (Tracking tracking : trackings) {
                if (tracking.tracking_key == 3) {
                    if (tracking.tracking_value == null || tracking.tracking_value.isEmpty()) {
                        return emptyString;
                    }
                    return tracking.tracking_value.get(0).replace("%%CLICKID%%", realClickId);
                }
            }
        }
        return emptyString;
    }

    /**
     * Returns the creative's own list, not a copy, or null when it is missing.
     */
    public List<Tracking> getTrackings(AdItem item) {
        if (hasTrackings(item)) {
            return item.mAdspace.mCreative.get(0).mTracking;
        }
        return null;
    }

    private boolean hasTrackings(AdItem item) {
        return item != null && item.mAdspace != null
                && item.mAdspace.mCreative != null && item.mAdspace.mCreative.size() >= 1
                && item.mAdspace.mCreative.get(0).mTracking != null;
    }

    /**
     * May return an empty list, because hasImpressions does not check the size.
     */
    public List<String> getImpressions(AdItem item) {
        if (hasImpressions(item)) {
            return item.mAdspace.mCreative.get(0).mImpression;
        }
        return null;
    }

    private boolean hasImpressions(AdItem item) {
        return item != null && item.mAdspace != null
                && item.mAdspace.mCreative != null && item.mAdspace.mCreative.size() >= 1
                && item.mAdspace.mCreative.get(0).mImpression != null;
    }

    public List<String> getClicks(AdItem item) {
        if (hasClicks(item)) {
            return item.mAdspace.mCreative.get(0).mClick;
        }
        return null;
    }

    /**
     * Unlike hasImpressions, this also requires at least one click URL.
     */
    private boolean hasClicks(AdItem item) {
        return item != null && item.mAdspace != null
                && item.mAdspace.mCreative != null && item.mAdspace.mCreative.size() >= 1
                && item.mAdspace.mCreative.get(0).mClick != null && item.mAdspace.mCreative.get(0).mClick.size() >= 1;
    }

    /**
     * shouldReportList is caller-owned and is mutated: the first impression URL is appended once
     * reported. If that URL is already in the list, the whole call returns early, so the later
     * URLs are skipped as well.
     */
    public void reportImpressions(AdItem adItem, List<String> shouldReportList) {
        List<String> impressions = getImpressions(adItem);
        if (impressions != null) {
            // 第一个展示地址已上报过时整体不再上报
            if (impressions.size() >= 1) {
                String url = impressions.get(0);
                if (shouldReportList != null && shouldReportList.size() > 0) {
                    for (String reportedUrl : shouldReportList) {
                        if (url != null && url.equals(reportedUrl)) {
                            return;
                        }
                    }
                }
                // A null first URL sends nothing and fires no show event, but the remaining URLs
                // are still submitted below.
                if (url != null) {
                    if (shouldReportList != null && !shouldReportList.contains(url)) {
                        shouldReportList.add(url);
                    }
                    NetInterfaceManager2.getInstance().submitRecord(url);
                    reportAdShow(adItem);
                }
            }
            // URLs from index 1 on carry no dedup and fire no statistics event. They are submitted
            // whenever the first URL was not found in the list.
            if (impressions.size() >= 2) {
                for (int j = 1; j < impressions.size(); j++) {
                    String url = impressions.get(j);
                    if (url != null) {
                        NetInterfaceManager2.getInstance().submitRecord(url);
                    }
                }
            }
        }
    }

    /**
     * adformat 3 is logged as "splash" and 5 as "native". Any other value, including the -1
     * returned for a missing adspace, logs nothing.
     */
    private void reportAdShow(AdItem adItem) {
        final int adFormat = getAdFormat(adItem);
        switch (adFormat) {
            case 3:
                Statistics2.onEventWithLabel("gdt_ad_show", "splash");
                break;
            case 5:
                Statistics2.onEventWithLabel("gdt_ad_show", "native");
                break;
        }
    }

    /**
     * -1 marks a missing item or adspace; it matches none of the switch cases.
     */
    private int getAdFormat(AdItem adItem) {
        if (adItem != null && adItem.mAdspace != null) {
            return adItem.mAdspace.adformat;
        }
        return -1;
    }

    /**
     * Submits each non-null click URL in order, then logs a single click event. Nothing happens,
     * not even the event, when the list is null or empty.
     */
    public void reportClicks(AdItem adItem) {
        List<String> clicks = getClicks(adItem);
        if (clicks == null || clicks.size() == 0) {
            return;
        }
        for (int j = 0; j < clicks.size(); j++) {
            String url = clicks.get(j);
            if (url != null) {
                NetInterfaceManager2.getInstance().submitRecord(url);
            }
        }
        reportClick(adItem);
    }

    private void reportClick(AdItem adItem) {
        final int adFormat = getInstance().getAdFormat(adItem);
        switch (adFormat) {
            case 3:
                Statistics2.onEventWithLabel("gdt_ad_click", "splash");
                break;
            case 5:
                Statistics2.onEventWithLabel("gdt_ad_click", "native");
                break;
        }
    }

    /**
     * The label is the format name with mAdRequestId appended directly, with no separator. For
     * example, format 5 with id "abc" gives "nativeabc", and a null id gives "nativenull".
     */
    public void reportDownload(AdItem adItem,String mAdRequestId) {
        final int adFormat = getInstance().getAdFormat(adItem);
        switch (adFormat) {
            case 3://开屏
                Statistics2.onEventWithLabel("gdt_ad_download", "splash"+mAdRequestId);
                break;
            case 5:
                Statistics2.onEventWithLabel("gdt_ad_download", "native"+mAdRequestId);
                break;
        }
    }

}
