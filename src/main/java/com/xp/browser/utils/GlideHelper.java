/*
 * Wraps Glide's static API in one non-instantiable class: cache-directory lookup, singleton
 * access, test-only setup and teardown, and per-host request managers. Each getRequests overload
 * casts the RequestManager returned by Glide.with to GlideRequests.
 */
package com.xp.browser.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    private GlideHelper() {
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Returns Glide's default disk-cache directory, or null when the cache location cannot be
        // resolved.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedCacheDir(@NonNull Context context, @NonNull String cacheName) {
        // Same as getPhotoCacheDir but resolves a subdirectory with the given name.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static Glide getRetriever(@NonNull Context context) {
        // Returns the process-wide Glide instance, building it on first use.
        return Glide.get(context);
    }


    @Deprecated
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void setupGlide(Glide glide) {
        // Replaces the global Glide instance; meant for tests, hence the lint suppression.
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds the global instance from the given builder; it must run before anything triggers
        // Glide.get.
        Glide.init(context, builder);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void tearDown() {
        // Clears the global instance so that a following test can initialise a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull Context context) {
        // The request lifecycle follows the given context's host, or the application when the
        // context is not an activity.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests getRequests(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull View view) {
        // Resolves the view's enclosing fragment or activity to decide which lifecycle the
        // requests follow.
        return (GlideRequests) Glide.with(view);
    }
}
