/*
 * Dagger factory for ReadRecordPresenter. Each get() creates a new presenter with its no-argument
 * constructor, runs the members injector on it and returns it without caching; create wraps an
 * injector in a new factory.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReadRecordPresenterFactory implements Factory<ReadRecordPresenter> {
    private final MembersInjector<ReadRecordPresenter> membersInjector;

    public ReadRecordPresenterFactory(MembersInjector<ReadRecordPresenter> membersInjector) {
        assert membersInjector!= null;
        this.membersInjector = membersInjector;
    }

    @Override
    public ReadRecordPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new ReadRecordPresenter());
    }

    public static Factory<ReadRecordPresenter> create(MembersInjector<ReadRecordPresenter> membersInjector) {
        return new ReadRecordPresenterFactory(membersInjector);
    }
}
