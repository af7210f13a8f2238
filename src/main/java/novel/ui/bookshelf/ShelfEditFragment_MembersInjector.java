/*
 * Dagger members injector for ShelfEditFragment. injectMembers rejects null, then hands the
 * fragment and the ShelfEditPresenter provider to ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.bookshelf;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

/**
 * Puts a ShelfEditPresenter taken from the provider into a ShelfEditFragment.
 */
public final class ShelfEditFragment_MembersInjector implements MembersInjector<ShelfEditFragment> {

  private final Provider<ShelfEditPresenter> provider;

  public ShelfEditFragment_MembersInjector(Provider<ShelfEditPresenter> provider) {
    // Enforced only when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ShelfEditFragment instance) {
    // A null instance throws NullPointerException even with assertions off.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }

  /**
   * Each call returns a new injector around the given provider.
   */
  public static MembersInjector<ShelfEditFragment> create(Provider<ShelfEditPresenter> provider) {
    return new ShelfEditFragment_MembersInjector(provider);
  }
}
