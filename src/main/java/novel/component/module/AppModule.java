/*
 * Dagger module built around the Application passed to its constructor, which it keeps in a field.
 */
package novel.component.module;

import android.app.Application;

import dagger.Module;

@Module
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

}
