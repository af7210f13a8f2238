package com.hp.news.sdk.utils;

/**
 * The same codec as the news SDK's request values (the app's own AES codec).
 */
public class AESEncryptUtil extends com.news.sdk.utils.AESEncryptUtil {
}
