/*
 * Shows a three-wheel year, month and day picker whose item lists come from one DateDataProvider
 * shared by all instances. loadAndShow builds that provider on an io thread and then, on the main
 * thread, calls setupDialog and show. A constructor builds the dialog at once only if an earlier
 * instance already loaded the provider. Moving the year wheel refills the months and then the
 * days, and moving the month wheel refills the days. Both buttons report the current wheel strings
 * to the listener, and a listener that returns true keeps the dialog open.
 */
package com.x.mvp.widget.dateselector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.data.DateDataProvider;
import com.x.mvp.widget.dateselector.view.WheelView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DateWheelDialog extends BaseDialog {
    /**
     * Static and volatile so that a provider built on a background thread is seen by every later
     * instance; it stays null until initDataProvider finishes.
     */
    private static volatile DateDataProvider dataProvider;
    private DateListener listener;
    int year = 0;
    int month = 0;
    private View contentView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public DateWheelDialog(Context context) {
        this.context = context;
        if (dataProvider != null){
            setupDialog();
        }
    }
    public void initDataProvider(){
        // Locking on the class means two dialogs loading at once build the provider only once; it
        // is fully initialised in a local before being published, so a reader never sees it
        // half-built.
        synchronized (DateWheelDialog.class) {
            if (dataProvider == null) {
                DateDataProvider provider = new DateDataProvider();
                provider.init(context);
                dataProvider = provider;
            }
        }
    }

    public DateWheelDialog(Context context, DateListener listener) {
        this.context = context;
        this.listener = listener;
        if (dataProvider != null) setupDialog();
    }

    private void setupDialog() {
        // Repeated calls, such as a constructor followed by onDataLoaded, keep the first dialog
        // and its wheels.
        if (dialog != null) return;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_date, null);

        yearWheel = (WheelView) contentView.findViewById(R.id.select_date_wheel_year_wheel);
        monthWheel = (WheelView) contentView.findViewById(R.id.select_date_month_wheel);
        dayWheel = (WheelView) contentView.findViewById(R.id.select_date_day_wheel);

        yearWheel.setWheelItemList(dataProvider.getYears());
        yearWheel.setCurrentItem(0);
        // The month list depends on the selected year string and the day list on the selected
        // month string, so the wheels must be filled in this order: year, then month, then day.
        monthWheel.setWheelItemList(dataProvider.getMonths(yearWheel.getCurrentItemStr()));
        monthWheel.setCurrentItem(0);
        dayWheel.setWheelItemList(dataProvider.getDays(monthWheel.getCurrentItemStr()));
        dayWheel.setCurrentItem(0);

        yearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                monthWheel.setWheelItemList(dataProvider.getMonths(text));
                // The first month is selected only when the list is non-empty; the days then
                // follow whatever the month wheel reports.
                if (dataProvider.getMonths(text).size() > 0) {
                    monthWheel.setCurrentItem(0);
                }
                dayWheel.setWheelItemList(dataProvider.getDays(monthWheel.getCurrentItemStr()));
            }
        });

        monthWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                dayWheel.setWheelItemList(dataProvider.getDays(text));
            }
        });

        Button cancel = (Button) contentView.findViewById(R.id.select_date_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A listener returning true has handled the click itself, so the dialog stays
                    // open.
                    if (!listener.onCancel()) dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button sure = (Button) contentView.findViewById(R.id.select_date_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!listener.onConfirm(yearWheel.getCurrentItemStr(), monthWheel.getCurrentItemStr(), dayWheel.getCurrentItemStr())) 
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.quick_dialog);
        initWindow();
        dialog.setContentView(contentView);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later, so a loadAndShow after this call is cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();
        super.onDestroy();
    }

    public void loadAndShow() {
        // Provider initialisation runs on Schedulers.io through subscribeOn, and the result is
        // delivered on the main thread, where views may be touched. The emitted empty string only
        // signals readiness. The subscription is kept so that onDestroy can cancel a load still in
        // progress.
        addSubscription(Observable.create(new Observable.OnSubscribe < String > () {
                @Override
                public void call(Subscriber< ?super String> subscriber) {
                    initDataProvider();
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(data -> {
                onDataLoaded(data);
                }, error -> DateWheelDialog.this.onError(error),
                () -> DateWheelDialog.this.onComplete()
            ));
    }

    private void onDataLoaded(String data) {
        // Because setupDialog returns early once the dialog exists, calling loadAndShow again
        // reuses the same dialog.
        setupDialog();
        show();
    }
    private static void onError(Throwable error) {
    }
    private static void onComplete() {
    }

    public void setListener(DateListener listener) {
        this.listener = listener;
    }
    public interface DateListener {
        boolean onConfirm(String year, String month, String day);

        boolean onCancel();
    }
}
