/*
 * A Dagger-style factory for ReadPresenter. Each get call builds a new presenter from the
 * provider's BookService and then runs the members injector on it.
 */
package novel.ui.read;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class ReadPresenterFactory implements Factory<ReadPresenter> {
  private final MembersInjector<ReadPresenter> membersInjector;
  private final Provider<BookService> bookApiProvider;

  public ReadPresenterFactory(MembersInjector<ReadPresenter> membersInjector, Provider<BookService> bookApiProvider) {
    // These asserts only run when the JVM has assertions enabled. Without them, null arguments are
    // accepted.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public ReadPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ReadPresenter(bookApiProvider.get()));
  }

  public static Factory<ReadPresenter> create(MembersInjector<ReadPresenter> membersInjector, Provider<BookService> bookApiProvider) {
    return new ReadPresenterFactory(membersInjector, bookApiProvider);
  }
}
