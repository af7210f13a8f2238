/*
 * Members injector that fills an ActivityView's presenter field from a provider. The instance
 * method throws on a null target. The static injectPresenter makes the same assignment without
 * that check, and subclass injectors reuse it.
 */
package com.x.mvp.base.view.activity;

import com.x.mvp.base.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityViewMembersInjector <P extends BasePresenter> implements MembersInjector<ActivityView<P>> {
    private final Provider<P> presenterProvider;

    public ActivityViewMembersInjector(Provider<P> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<ActivityView<P>> create(Provider<P> presenterProvider) {
        return new ActivityViewMembersInjector<>(presenterProvider);
    }

    @Override
    public void injectMembers(ActivityView<P> instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls the provider again, so whether views share a presenter depends
            // on how the provider is scoped.
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static <P extends BasePresenter> void injectPresenter(ActivityView<P> instance, Provider<P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
