/*
 * Bundles three unrelated jobs selected by type. Type 0 sets the followUp flag on a call's
 * CallProcedure, type 1 keeps a SwipeDismissBehavior settling frame by frame, and any other value
 * runs a user-info record step. target and payload are cast differently in each branch, so the
 * caller must pass the types that branch expects.
 */
package app.network;

import android.view.View;

import common.ViewClicks;
import netmonitor.CallProcedure;
import widget.DragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.r_2;

public final class MiscTask implements Runnable {

    public final int type;
    public final Object target;
    public final Object payload;
    /**
     * For type 0 this is the followUp value, and for the default branch it decides whether the
     * extra call on the target runs after recording.
     */
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                NetworkEventReporter reporter = (NetworkEventReporter) this.target;
                CallProcedure procedure = reporter.getProcedure(this.payload);
                if (procedure != null) {
                    ViewClicks.log(reporter.getTagName(), "followUp: call = " + this.payload.toString() + ", followUp = " + this.flag);
                    // When followUp is true, the callEnd branch of PhaseEventTask (type 5) removes
                    // the procedure without reporting it, while forceEnd (type 6) still reports
                    // it.
                    procedure.followUp = this.flag;
                    return;
                }
                return;
            }
            case 1: {
                // Keep reposting while the view is still settling
                DragHelper dragHelper = ((SwipeDismissBehavior) this.target).a;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
            }
            default: {
                Object obj = this.target;
                // The whole step is skipped when the check on the target returns false.
                if (r_2.a((r_2) obj)) {
                    try {
                        if (this.payload != null) {
                            r_2.a((UserInfoBean) this.payload);
                            al.c("[UserInfo] Record user info.");
                            r_2.a((r_2) this.target, (UserInfoBean) this.payload, false);
                        }
                        if (this.flag) {
                            ((r_2) this.target).b();
                        }
                    } catch (Throwable th) {
                        // Any failure while recording is caught so it never escapes run, and the
                        // stack trace is printed only when the check on the throwable returns
                        // false.
                        if (!al.a(th)) {
                            th.printStackTrace();
                        }
                    }
                }
                return;
            }
        }
    }

    public MiscTask(Object target, Object payload, boolean flag, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }
}
