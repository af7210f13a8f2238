/*
 * Loads one interstitial ad for a placement id and shows it in an AdDialog over the host
 * activity's window. The constructor wires the dialog's click, touch and close listeners once.
 * loadAD stores the first bid that has an ext, along with its click URL, click-report URLs and
 * first image URL, reports its display URLs and signals onADReceive. show does nothing until a
 * load has set bid, so it must follow a successful load. Touch coordinates and location collect in
 * a shared Macros object that fills the click URL before AppActivity is opened for a result.
 */
package cn.valvorix.ad.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.valvorix.ad.sdk.a.LocationHolder;
import cn.valvorix.ad.sdk.listener.InterstitialADListener;
import cn.valvorix.ad.sdk.net.AdRequest;
import cn.valvorix.ad.sdk.net.bean.AdResponse;
import cn.valvorix.ad.sdk.net.bean.Bid;
import cn.valvorix.ad.sdk.net.bean.BidExt;
import cn.valvorix.ad.sdk.net.bean.BidGroup;
import cn.valvorix.ad.sdk.net.bean.Macros;
import cn.valvorix.ad.sdk.util.StringUtils;

import java.util.List;

public class InterstitialAD extends BaseAD {

    private String aUrl;
    private Activity activity;
    private AdDialog adview;
    /**
     * Set by loadAD; show displays the dialog only when this is non-null, and it passes the whole
     * bid to the dialog.
     */
    private Bid bid;
    private String cUrl;
    private String[] cmurl;
    private InterstitialADListener adListener;
    private Macros macros;
    private String pid;
    private PendingIntent mPendingIntent;

    public InterstitialAD(Activity activity, String pid) {
        // Chains to the full constructor with no pending intent; one can be set later through
        // setPendingIntent.
        this(activity, pid, null);
    }

    public InterstitialAD(final Activity activity, String pid, PendingIntent pendingIntent) {
        this.activity = activity;
        this.mPendingIntent = pendingIntent;
        this.pid = pid;
        macros = new Macros();
        adview = new AdDialog(activity);
        adview.setAdClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onADClicked();
                }

                // Location is copied in at click time, so the click URL and click reports use the
                // latest fix.
                if (LocationHolder.location != null) {
                    macros.setLat(LocationHolder.location.getLat());
                    macros.setLon(LocationHolder.location.getLon());
                }
                String url = StringUtils.replaceMacros(cUrl, macros);
                if (cmurl != null && cmurl.length > 0)
                    AdRequest.report(cmurl, macros);
                // Request code 100 is what the host activity's onActivityResult receives when
                // AppActivity finishes; the action marks interstitial clicks.
                Intent intent = new Intent(activity, AppActivity.class);
                intent.setAction("action.ad.interstitial");
                intent.putExtra("extra_ad_url", url);
                if (mPendingIntent != null) {
                    intent.putExtra("notification_pending_intent", mPendingIntent);
                }
                activity.startActivityForResult(intent, 100);
                if (adListener != null) {
                    adListener.onADLeftApplication();
                }
            }
        });

        adview.setAdTouchListener(new View.OnTouchListener() {

            // Returning false lets the dialog keep handling the event, so the down and up
            // coordinates are recorded before its click fires.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        macros.setUp_x(motionEvent.getRawX());
                        macros.setUp_y(motionEvent.getRawY());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        macros.setDown_x(motionEvent.getRawX());
                        macros.setDown_y(motionEvent.getRawY());
                        break;
                }
                return false;
            }
        });
        adview.setAdCloseListener(new AdDialog.OnCloseListener() {

            // Only forwards the close to the listener; the dialog handles its own dismissal.
            public void onClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }
        });
    }

    public void setADListener(InterstitialADListener adListener) {
        this.adListener = adListener;
    }

    public void loadAD() {
        // 判断是否有操作权限；
        if (hasPermission(activity)) {
            AdRequest.load(activity, pid, new AdRequest.Callback<AdResponse>() {
                @Override
                public void onSuccess(AdResponse response) {
                    List<BidGroup> bidGroups = response.getBidGroups();
                    // Unlike the banner, any non-null ext is taken whatever its stype, and return
                    // exits at the first one.
                    if (bidGroups != null) {
                        for (BidGroup bidGroup : bidGroups) {
                            List<Bid> bids = bidGroup.getBids();
                            for (Bid bid : bids) {
                                BidExt bidExt = bid.getExt();
                                if (bidExt != null) {
                                    cUrl = bidExt.getCurl();
                                    cmurl = bidExt.getCmurl();
                                    InterstitialAD.this.bid = bid;
                                    aUrl = bidExt.getAurl()[0];
                                    String murl[] = bidExt.getMurl();
                                    if (murl != null && murl.length > 0)
                                        AdRequest.report(murl, macros);
                                    if (adListener != null) {
                                        adListener.onADReceive();
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached only when no bid in any group had an ext.
                        if (adListener != null) {
                            adListener.onNoAD(1000);
                        }
                    } else {
                        if (adListener != null) {
                            adListener.onNoAD(1000);
                        }
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    if (adListener != null) {
                        // Network error 1000 counts as no fill; any other code counts as a load
                        // failure.
                        if (1000 == errorCode)
                            adListener.onNoAD(errorCode);
                        else
                            adListener.onADLoadFail(errorCode);
                    }
                }
            }, 0L);
        } else {
            if (adListener != null) {
                // Without permission no request is made, and 2005 is reported as a load failure.
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "权限不足！");
        }
    }

    public void show() {
        if (activity != null) {
            // The dialog work is posted to the UI thread, so show can be called from any thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (bid != null) {
                        adview.show(activity.getWindow().getDecorView(), bid);
                        if (adListener != null) {
                            // Exposure and opened fire together each time the dialog is shown.
                            adListener.onADExposure();
                            adListener.onADOpened();
                        }
                    }
                }
            });
        }
    }

    public void close() {
        // Dismisses only a dialog that is showing, but onADClosed fires in every case, even when
        // close runs before show.
        if (adview.isShowing()) {
            adview.dismiss();
        }
        if (adListener != null) {
            adListener.onADClosed();
        }
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }
}
