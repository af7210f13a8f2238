/*
 * Dagger members injector for ReadRecordFragment. injectMembers rejects a null fragment and
 * otherwise passes it, with the ReadRecordPresenter provider, to
 * BaseFragmentMembersInjector.injectPresenter; create wraps a provider in a new injector.
 */
package novel.ui.book;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookFragmentMembersInjector implements MembersInjector<ReadRecordFragment> {
    private final Provider<ReadRecordPresenter> provider;

    public BookFragmentMembersInjector(Provider<ReadRecordPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<ReadRecordFragment> create(Provider<ReadRecordPresenter> provider) {
        return new BookFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(ReadRecordFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, provider);
        }
    }
}
