/*
 * Builds and posts system notifications for book downloads and for opening a book in the reader.
 * The public notify methods turn the book's _id into an int through ValueOfUtils.intValueOf. That
 * int is used both as the PendingIntent request code and as the notification id, so each book
 * keeps one notification that repeated calls replace. On Android O and later, a low-importance
 * "ly_download" channel is created before each build. The static helpers inflate the system
 * notification template to find its text color and decide whether the notification background is
 * dark.
 */
package novel.data;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.x.mvp.R;
import com.x.mvp.utils.ValueOfUtils;

import java.util.HashMap;
import java.util.LinkedList;

import novel.ui.download.DownloadActivity;
import novel.ui.main.NovelSDKView;
import novel.ui.read.ReadActivityNew;

import service.entity.BookListsBean;

public class DownloadNotifier {
    /**
     * Request code for the PendingIntent built in init.
     */
    private static final int defaultNotifyId = 0;
    /**
     * Notifications keyed by id, created lazily by getCachedNotification.
     */
    private HashMap<Integer, Notification> notificationCache = new HashMap<>();
    private Notification notification;
    private NotificationManager notificationManager;
    Context context;

    public DownloadNotifier(Context context) {
        this.context = context;
        init();
    }

    /**
     * Builds a template notification with the download_notify custom layout and auto-cancel plus
     * ongoing flags. Tapping it opens DownloadActivity. FLAG_IMMUTABLE states the PendingIntent's
     * mutability, which newer Android versions require.
     */
    void init() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        notification = new Notification(icon, tickerText, when);
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notify);
        notification.contentView = contentView;

        PendingIntent contentIntent = PendingIntent.getActivity(context, defaultNotifyId,
                new Intent(context, DownloadActivity.class), PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
    }

    /**
     * Returns the same Notification object for repeated calls with one id, so changes made to it
     * persist between calls.
     */
    private Notification getCachedNotification(final int id) {
        Notification notification = notificationCache.get(id);
        if (notification == null) {
            int icon = R.mipmap.ic_launcher;
            CharSequence tickerText = "开始下载";
            long when = System.currentTimeMillis();
            notification = new Notification(icon, tickerText, when);
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notify);
            notification.contentView = contentView;

            notificationCache.put(id, notification);
        }
        return notification;
    }

    /**
     * Android O and later require a channel id, so the channel is created first. Creating an
     * existing channel again does not change its importance. Older versions fall back to a plain
     * builder and priority. setOngoing(false) lets the user swipe the notification away.
     */
    private Notification buildNotification(String contentTitle, String contentText,
                                           PendingIntent mainIntent, int mainNtfDefaults) {
        final long when = System.currentTimeMillis();
        NotificationCompat.Builder notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("ly_download", "book", NotificationManager.IMPORTANCE_LOW);
            notification = new NotificationCompat.Builder(context, "ly_download");
        } else {
            notification = new NotificationCompat.Builder(context);
            notification.setPriority(Notification.PRIORITY_DEFAULT);
        }
        notification
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(mainIntent)
                .setWhen(when)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(mainNtfDefaults)
                .setSmallIcon(R.mipmap.ic_launcher)
        ;
        return notification.build();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts a download notification titled with the book name that opens DownloadActivity. Only
     * the default lights are requested.
     */
    public void notifyDownload(String bookname, String title, String _id) {
        Notification notification = buildNotification(bookname, title,
                PendingIntent.getActivity(context, ValueOfUtils.intValueOf(_id),
                new Intent(context, DownloadActivity.class), PendingIntent.FLAG_IMMUTABLE),
                Notification.DEFAULT_LIGHTS);

        notificationManager.notify(ValueOfUtils.intValueOf(_id), notification);
    }

    /**
     * Posts a notification that opens the reader for the book and requests the default sound. The
     * flags are changed after build: with NovelSDKView.cancelableNotify on, auto-cancel is added
     * to the built flags. Otherwise the flags are replaced by auto-cancel plus ongoing, which
     * drops any other flags the builder set.
     */
    public void notifyBook(String tickerText, String contentTitle, BookListsBean bookListsBean) {
        Notification notification = buildNotification(tickerText, contentTitle,
                PendingIntent.getActivity(context,
                        ValueOfUtils.intValueOf(bookListsBean._id),
                        ReadActivityNew.getStartIntent(context, bookListsBean),
                        PendingIntent.FLAG_IMMUTABLE),
                Notification.DEFAULT_SOUND);

        if (NovelSDKView.cancelableNotify) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        }

        notificationManager.notify(ValueOfUtils.intValueOf(bookListsBean._id), notification);
    }

    /**
     * 通知使用白色，通知背景色一般很深（偏黑）
     */
    public static boolean isDarkBackground(Context context) {
        // A text color that is not close to black is taken to mean a dark background. White text
        // is about 441 away from black, well past the threshold.
        int color = getNotificationTextColor(context);
        return !isColorSimilar(Color.BLACK, color);
    }

    /**
     * On Android N and later the default content view comes from Notification.Builder, and earlier
     * versions use the compat builder's contentView. The layout is inflated, and the text color of
     * android.R.id.title is preferred, falling back to a scan of the view tree.
     */
    public static int getNotificationTextColor(Context context) {
        RemoteViews contentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = new Notification.Builder(context).createContentView();
        } else {
            Notification notification = new NotificationCompat.Builder(context).build();
            contentView = notification.contentView;
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findTextColor(viewGroup);
    }

    /**
     * Both colors are forced opaque, and then their Euclidean RGB distance is compared with 180.
     * Black against (128,128,128) gives about 221.7, which is not similar; black against
     * (100,100,100) gives about 173.2, which is similar.
     */
    private static boolean isColorSimilar(int baseColor, int color) {
        baseColor = baseColor | 0xff000000;
        color = color | 0xff000000;
        int red = Color.red(baseColor) - Color.red(color);
        int green = Color.green(baseColor) - Color.green(color);
        int blue = Color.blue(baseColor) - Color.blue(color);
        double simpleValue = Math.sqrt(red * red + green * green + blue * blue);
        return simpleValue < 180.0;
    }

    /**
     * Walks the view groups breadth-first through a queue and keeps the color of the last
     * non-white TextView it meets. Returns 0 when there is none.
     */
    private static int findTextColor(final ViewGroup viewTree) {
        int systemNotificationTextColor = 0;
        LinkedList<ViewGroup> viewTreeList = new LinkedList<>();
        viewTreeList.add(viewTree);
        while (viewTreeList.size() > 0) {
            ViewGroup viewGroup = viewTreeList.getFirst();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewTreeList.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        systemNotificationTextColor = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // Removes the group just processed, which is at the head of the queue, so the loop
            // ends once every nested group has been visited.
            viewTreeList.remove(viewGroup);
        }
        return systemNotificationTextColor;
    }
}
