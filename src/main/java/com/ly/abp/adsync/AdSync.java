package com.ly.abp.adsync;

import com.ly.abp.AbpConfig;
import com.ly.abp.db.DbFilterManager;
import com.ly.abplib.AbpAPI;
import com.ly.abplib.ResourceRegister;
import com.ly.abplib.log.LogConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app's extra rules from its API server and adds them to the engine and the rule
 * database. The answer is a rule list in Adblock Plus syntax, one rule a line.
 */
public class AdSync {
    public static final String AD_FILTER_PATH = "/api/browser/adfilter";

    private final String serverUrl;

    /**
     * The system property abp.api.base, when set, replaces envServerURL (e.g. with a local
     * server). Without either there is nothing to sync.
     */
    public AdSync(String envServerURL) {
        this.serverUrl = System.getProperty("abp.api.base", envServerURL);
    }

    /**
     * Requests waiting in AbpConfig.waitForReady() are held briefly until the rules are in.
     */
    public void getServerAdFilter() {
        if (serverUrl == null || serverUrl.isEmpty()) {
            return;
        }
        AbpConfig.syncServerRule();
        try {
            List<String> rules = download(serverUrl + AD_FILTER_PATH);
            ResourceRegister register = AbpAPI.getInstance().getResourceRegister();
            if (register instanceof DbFilterManager) {
                ((DbFilterManager) register).saveFilters(rules);
            }
            LogConfig.logInfo("server rules: " + rules.size() + " lines");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AbpConfig.syncServerRuleComplete();
        }
    }

    private static List<String> download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            List<String> lines = new ArrayList<String>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
            return lines;
        } finally {
            connection.disconnect();
        }
    }
}
