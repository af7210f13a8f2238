/*
 * Fixed set of server endpoint paths under /api/browser. Each constant stores its path string
 * through the private constructor, and getPath returns that string unchanged.
 */
package com.lorlenix.browser.netinterface;

public enum ServerApi {

	ONLINEAPP("/api/browser/onlineapp"),
	APPUP("/api/browser/appup"),
	RECOMMONDURLSET("/api/browser/recurl"),
	SEARCHENGINE("/api/browser/searchengine"),
    HOTWORDS("/api/browser/hotword"),
	ASSOCIATEWORD("/api/browser/associateword"),
    BANNER("/api/browser/banner"),
	HOTSITE("/api/browser/hotsite"),
	LYSPLASHAD("/api/browser/startpagead"),
	WEATHER("/api/browser/weather"),
	SWITCH("/api/browser/switch"),
	CHANNELLIST("/api/browser/chlist"),
    WEBSITE("/api/browser/classifiedsite"),
	GDTSPLASHAD("/api/browser/fmobiad");

    /**
     * Set once in the constructor and never reassigned here.
     */
    private String path;

    private ServerApi(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
