/*
 * Annotation with no members, kept only in source, not in class files.
 */
package com.xp.browser.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchSource {
}
