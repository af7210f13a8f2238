/*
 * Declares the application-wide singleton component, built from three modules, which exposes Gson,
 * GlideCatch and BookService so dependent components can obtain them.
 */
package novel.component;

import com.google.gson.Gson;
import com.x.mvp.di.module.AppModule;
import com.x.mvp.utils.GlideCatch;

import dagger.Component;

import javax.inject.Singleton;

import service.api.BookService;
import service.di.module.NetworkModule;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class, novel.component.module.AppModule.class})
public interface AppComponent extends com.x.mvp.di.component.AppComponent {
    Gson getGson();

    GlideCatch getGlideCatch();

    BookService getBookService();
}
