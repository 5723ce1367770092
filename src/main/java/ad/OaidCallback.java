/*
 * When OAID lookup finishes, stores the value read again from OaidHelper rather than the oaid
 * argument, then tells the event view model that the OAID is ready.
 */
package ad;

import com.cytavex.app.DemoApplicaion;

import oaid.OaidHelper;
import oaid.OaidListener;

import org.jetbrains.annotations.Nullable;

public final class OaidCallback implements OaidListener {

    @Override
    public void onOaidResult(@Nullable String oaid, @Nullable Exception exception) {
        OaidListener.super.onOaidResult(oaid, exception);
        DemoApplicaion.Companion.setOaid(OaidHelper.getOAID(DemoApplicaion.Companion.getApplicaion()));
        DemoApplicaion.Companion.getAllEventViewModel().onOaidReady();
    }
}
