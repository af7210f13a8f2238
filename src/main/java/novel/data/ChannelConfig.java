/*
 * Lazily created singleton that holds the app id, channel id and a set of business codes, each
 * with a built-in default. On first use it reads a channel string from a cached text file on
 * external storage. If that file is empty or missing, it gets the string from ChannelUtils and
 * writes it to the file. The string is split on underscores, and positions 0 to 8 overwrite the
 * fields in order.
 */
package novel.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.x.mvp.utils.ChannelUtils;
import com.x.mvp.utils.LOG;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import novel.XApplication;

public class ChannelConfig {
    private static ChannelConfig instance;

    /**
     * The defaults stay in effect when the channel string is empty or has fewer parts than a
     * field's position.
     */
    private String appId = "1001";
    private String channelId = "2217";

    String partnerCode = "9339";//合作方code
    String sourceCode = "9389";
    String adCode = "9389";//广告code

    String readerCode = "9439";
    String shareCode = "9489";
    String payCode = "9542";
    String rankCode = "9826";
    String searchCode = "9877";

    /**
     * The channel cache is read from and written to novel/channel-ly.txt under external storage.
     */
    String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/novel/";
    String channelFileName = "channel-ly.txt";

    private ChannelConfig() {

    }

    /**
     * The first call loads the channel using XApplication.getApplication(), so it must happen
     * after the application object exists.
     */
    public static ChannelConfig getInstance() {
        if(instance == null) {
            instance = new ChannelConfig();
            instance.loadChannel(XApplication.getApplication());
        }

        return instance;
    }

    /**
     * The cached file wins over ChannelUtils, so once a value is written, later launches reuse it.
     */
    private void loadChannel(Context context) {
        // 读取缓存文件
        String cacheChl = readChannelFile();

        String chl = "";
        if(TextUtils.isEmpty(cacheChl)) {
            // 没有缓存时取渠道号
            chl = ChannelUtils.getChannelCode(context);
            LOG.e(chl);

            // 存入 file文件
            saveChannel(chl);
        } else {
            chl = cacheChl;
        }

        if(!TextUtils.isEmpty(chl)) {
            // For example, "1002_3000_77" sets appId 1002, channelId 3000 and partnerCode 77, and
            // the other fields keep their defaults. "1__2" gives an empty channelId. Parts past
            // index 8 are ignored.
            String[] channel = chl.split("_");
            if(channel != null && channel.length > 0) {
                for(int i = 0;i < channel.length;i++) {
                    String str = channel[i];

                    switch (i) {
                        case 0:
                            appId = str;
                            break;

                        case 1:
                            channelId = str;
                            break;

                        case 2:
                            partnerCode = str;
                            break;

                        case 3:
                            // Position 3 sets both sourceCode and adCode.
                            sourceCode = str;
                            adCode = str;
                            break;

                        case 4:
                            readerCode = str;
                            break;

                        case 5:
                            shareCode = str;
                            break;

                        case 6:
                            payCode = str;
                            break;

                        case 7:
                            rankCode = str;
                            break;

                        case 8:
                            searchCode = str;
                            break;
                    }
                }
            }
        }
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getReaderCode() {
        return readerCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRankCode() {
        return rankCode;
    }

    public String getSearchCode() {
        return searchCode;
    }

    /**
     * Creates the folder and file if needed and overwrites the content with the string's bytes in
     * the default charset. Failures are only printed, so the in-memory values stay in use.
     */
    private void saveChannel(String strChannel) {
        File channelFolder = new File(cacheDirPath);
        if (!channelFolder.exists()) {
            channelFolder.mkdirs();
        }

        File channelFile = new File(cacheDirPath + channelFileName);

        FileOutputStream out = null;
        try {
            if(!channelFile.exists()) {
                channelFile.createNewFile();
            }

            out = new FileOutputStream(channelFile);

            out.write(strChannel.getBytes());
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            close(out);
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks. It returns "" when the file is missing or a read
     * fails, which makes loadChannel fall back to ChannelUtils.
     */
    private String readChannelFile() {
        StringBuilder sb = new StringBuilder("");
        File file = new File(cacheDirPath + channelFileName);
        if (!file.exists()) {
            return "";
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length = in.read(buffer);
            while (length > 0) {
                sb.append(new String(buffer, 0, length));
                length = in.read(buffer);
            }

            return sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            close(in);
        }

        return "";
    }

    /**
     * Close errors are printed and swallowed, so callers in finally blocks never throw from here.
     */
    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
