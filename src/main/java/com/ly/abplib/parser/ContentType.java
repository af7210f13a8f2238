package com.ly.abplib.parser;

/**
 * Request types as bits. A filter's type mask and a request's type are and-ed to decide whether
 * the filter can apply to the request.
 */
public class ContentType {
    public static final int CONTENT_TYPE_OTHER = 1;
    public static final int CONTENT_TYPE_SCRIPT = 2;
    public static final int CONTENT_TYPE_IMAGE = 4;
    public static final int CONTENT_TYPE_STYLESHEET = 8;
    public static final int CONTENT_TYPE_OBJECT = 16;
    public static final int CONTENT_TYPE_SUBDOCUMENT = 32;
    public static final int CONTENT_TYPE_DOCUMENT = 64;
    public static final int CONTENT_TYPE_WEBSOCKET = 128;
    public static final int CONTENT_TYPE_WEBRTC = 256;
    public static final int CONTENT_TYPE_CSP = 512;
    public static final int CONTENT_TYPE_PING = 1024;
    public static final int CONTENT_TYPE_XMLHTTPREQUEST = 2048;
    public static final int CONTENT_TYPE_OBJECT_SUBREQUEST = 4096;
    public static final int CONTENT_TYPE_MEDIA = 16384;
    public static final int CONTENT_TYPE_FONT = 32768;
    public static final int CONTENT_TYPE_POPUP = 1 << 24;
    public static final int CONTENT_TYPE_GENERICBLOCK = 1 << 25;
    public static final int CONTENT_TYPE_ELEMHIDE = 1 << 26;
    public static final int CONTENT_TYPE_GENERICHIDE = 1 << 27;

    /**
     * What a blocking or exception rule without type options applies to: every request type, but
     * not whole documents, element hiding, popups, CSP or the generic switches.
     */
    public static final int CONTENT_TYPE_DEFAULT = 0x7FFFFFFF & ~(CONTENT_TYPE_CSP | CONTENT_TYPE_DOCUMENT
            | CONTENT_TYPE_ELEMHIDE | CONTENT_TYPE_POPUP | CONTENT_TYPE_GENERICHIDE | CONTENT_TYPE_GENERICBLOCK);

    /**
     * The bit named by a rule option such as "script" or "object-subrequest"; 0 when the option
     * names no type.
     */
    public static int fromOption(String option) {
        switch (option.toLowerCase()) {
            case "other":
            case "xbl":
            case "dtd":
                return CONTENT_TYPE_OTHER;
            case "script":
                return CONTENT_TYPE_SCRIPT;
            case "image":
            case "background":
                return CONTENT_TYPE_IMAGE;
            case "stylesheet":
                return CONTENT_TYPE_STYLESHEET;
            case "object":
                return CONTENT_TYPE_OBJECT;
            case "subdocument":
                return CONTENT_TYPE_SUBDOCUMENT;
            case "document":
                return CONTENT_TYPE_DOCUMENT;
            case "websocket":
                return CONTENT_TYPE_WEBSOCKET;
            case "webrtc":
                return CONTENT_TYPE_WEBRTC;
            case "csp":
                return CONTENT_TYPE_CSP;
            case "ping":
                return CONTENT_TYPE_PING;
            case "xmlhttprequest":
                return CONTENT_TYPE_XMLHTTPREQUEST;
            case "object-subrequest":
                return CONTENT_TYPE_OBJECT_SUBREQUEST;
            case "media":
                return CONTENT_TYPE_MEDIA;
            case "font":
                return CONTENT_TYPE_FONT;
            case "popup":
                return CONTENT_TYPE_POPUP;
            case "genericblock":
                return CONTENT_TYPE_GENERICBLOCK;
            case "elemhide":
                return CONTENT_TYPE_ELEMHIDE;
            case "generichide":
                return CONTENT_TYPE_GENERICHIDE;
            default:
                return 0;
        }
    }
}
