/*
 * Dagger members injector for TagsFragment. After rejecting null, it passes the fragment and the
 * TagsPresenter provider to BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

/**
 * Puts a TagsPresenter taken from the provider into a TagsFragment.
 */
public final class TagsFragment_MembersInjector implements MembersInjector<TagsFragment> {

  private final Provider<TagsPresenter> provider;

  public TagsFragment_MembersInjector(Provider<TagsPresenter> provider) {
    // Checked only with Java assertions enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(TagsFragment instance) {
    // Null is refused explicitly, whatever the assertion setting.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, provider);
  }

  /**
   * Each call wraps the given provider in a new injector.
   */
  public static MembersInjector<TagsFragment> create(Provider<TagsPresenter> provider) {
    return new TagsFragment_MembersInjector(provider);
  }
}
