package cn.bratetia.konhx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ye {
    /** The main-thread scheduler. */
    public static Scheduler O000000o() {
        return AndroidSchedulers.mainThread();
    }
}
